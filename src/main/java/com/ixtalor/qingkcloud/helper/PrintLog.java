/*
 * Sends log messages to android.util.Log at error, debug or info level, and drops all of them
 * while the static debug flag is false.
 */
package com.ixtalor.qingkcloud.helper;

import android.util.Log;

/**
 * 日志输出工具，通过 android.util.Log 输出，受调试开关控制
 */
public class PrintLog {
    /**
     * Off until the application switches it on (AppContext.onCreate calls setDebug(true)).
     */
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void printError(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null tag or message into "null", so a missing value still
            // produces a log line.
            Log.e(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void printDebug(String tag, String msg) {
        if (debug) {
            Log.d(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void printInfor(String tag, String msg) {
        if (debug) {
            Log.i(String.valueOf(tag), String.valueOf(msg));
        }
    }
}
