// Stand-in for the crash-reporting framework (Fabric, obfuscated name as called): keeps the kits, reports nothing.
package b.a.a.a;

public class b_2 {
    static b_2 instance;
    final l[] kits;

    b_2(e builder) { kits = builder.kits; }

    public static b_2 a(b_2 fabric) {
        if (instance == null) instance = fabric;
        return instance;
    }
}
