/*
 * Thin wrapper over android.util.Log; the "" + message concatenation turns a null message into the
 * text null.
 */
package com.ixlara.jay.obs.BaseClasses.util.permission;

/**
 * The app's log, written through android.util.Log.
 */
public class Log {
    public static void e(String tag, String message) {
        android.util.Log.e(tag, "" + message);
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, "" + message);
    }
}
