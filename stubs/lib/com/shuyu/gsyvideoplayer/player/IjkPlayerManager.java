// Stand-in for the GSY video player's IjkPlayerManager, the native player's manager.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {

    private static int logLevel;

    /**
     * Sets the native player's log level (the app passes 8).
     */
    public static void setLogLevel(int level) {
        // The level is only stored and never read in this stub; the library applies it to each
        // native player it creates.
        logLevel = level;
    }
}
