/*
 * Logging facade whose methods all have empty bodies, so every call compiles but writes nothing.
 * Each level V, D, I, W and E has overloads taking a String tag or a Class, with and without a
 * Throwable, plus forceLogW variants. The public flags let callers guard log calls; DEBUG and
 * DEBUG_BIG_DATA are false while the per-level flags are true.
 */
package com.yandex.promolib.utils;

public final class DebugUtils {

    public static final boolean DEBUG_V = true;
    public static final boolean DEBUG_D = true;
    public static final boolean DEBUG_I = true;
    public static final boolean DEBUG_W = true;
    public static final boolean DEBUG_E = true;

    private static final boolean DEBUG_GT = true;

    /**
     * Being a constant false, any block guarded by it never runs.
     */
    public static final boolean DEBUG = false;

    public static final boolean DEBUG_BIG_DATA = false;

    private static final String TAG = "com.yandex.promolib.YPL_TAG";

    private DebugUtils() {
    }

    /**
     * The bodies are empty, so arguments are still evaluated at each call site even though nothing
     * is logged.
     */
    public static final void logV(String tag, String msg) {
    }

    public static final void logV(String tag, String msg, Throwable e) {
    }

    public static final void logV(Class c, String msg) {
    }

    public static final void logV(Class c, String msg, Throwable e) {
    }

    public static final void logD(String tag, String msg) {
    }

    public static final void logD(String tag, String msg, Throwable e) {
    }

    public static final void logD(Class c, String msg) {
    }

    public static final void logD(Class c, String msg, Throwable e) {
    }

    public static final void logI(String tag, String msg) {
    }

    public static final void logI(String tag, String msg, Throwable e) {
    }

    public static final void logI(Class c, String msg) {
    }

    public static final void logI(Class c, String msg, Throwable e) {
    }

    public static final void logW(String tag, String msg) {
    }

    public static final void logW(String tag, String msg, Throwable e) {
    }

    public static final void logW(Class c, String msg) {
    }

    public static final void logW(Class c, String msg, Throwable e) {
    }

    public static final void logE(String tag, String msg) {
    }

    public static final void logE(String tag, String msg, Throwable e) {
    }

    public static final void logE(Class c, String msg) {
    }

    public static final void logE(Class c, String msg, Throwable e) {
    }

    /**
     * The forced variants are empty as well and log nothing despite their name.
     */
    public static final void forceLogW(Class c, String msg) {
    }

    public static final void forceLogW(Class c, String msg, Throwable e) {
    }

    public static final void forceLogW(String tag, String msg) {
    }
}
