// Stand-in for the GSY video player's Debuger (library not served). Written from the app's
// callers: it writes the player's debug lines to the Android log.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    private static final String TAG = "GSYVideoPlayer";

    public static void printfLog(String log) {
        Log.d(TAG, String.valueOf(log));
    }
}
