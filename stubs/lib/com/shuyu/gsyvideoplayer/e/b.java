// Stand-in for the GSY video player's native player manager (library not served), under the
// obfuscated name the app calls. Written from the app's callers: it keeps the log level the app
// sets; nothing is decoded, so nothing reads it but the stand-in itself.
package com.shuyu.gsyvideoplayer.e;

public class b {

    private static int logLevel;

    /**
     * Sets the native player's log level (the app passes 8).
     */
    public static void a(int level) {
        logLevel = level;
    }
}
