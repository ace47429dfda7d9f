// Stand-in for the crash-reporting kit base class (Fabric Kit, obfuscated name as called).
package b.a.a.a;

public abstract class l {
}
