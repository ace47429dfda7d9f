// Stand-in for the crash-reporting framework's builder (Fabric.Builder, obfuscated name as called).
package b.a.a.a;

import android.content.Context;

public class e {
    final Context context;
    l[] kits = new l[0];
    boolean debuggable;

    public e(Context context) { this.context = context; }

    public e a(l[] kits) { this.kits = kits; return this; }

    public e a(boolean debuggable) { this.debuggable = debuggable; return this; }

    public b_2 a() { return new b_2(this); }
}
