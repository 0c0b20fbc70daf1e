// Stand-in for the GSY video player's native player manager, under the obfuscated name e.b.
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
