// Stand-in for the crash-reporting kit (Crashlytics, obfuscated name as called).
package com.b.a;

public class h extends b.a.a.a.l {
}
