// Stand-in for the GSY video player's GSYVideoProgressListener.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {

    /**
     * @param progress        played part in percent (0-100)
     * @param secProgress     buffered part in percent (0-100)
     * @param currentPosition position in milliseconds
     * @param duration        length in milliseconds, 0 when unknown
     */
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
