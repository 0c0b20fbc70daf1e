// Stand-in for the GSY video player's Debuger.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    private static final String TAG = "GSYVideoPlayer";

    public static void printfLog(String log) {
        // Always logs; the library's Debuger logs only after Debuger.enable() has been called.
        Log.d(TAG, String.valueOf(log));
    }
}
