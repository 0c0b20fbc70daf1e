// Stand-in for the GSY video player's progress listener, under the obfuscated name c.d.
package com.shuyu.gsyvideoplayer.c;

public interface d {

    /**
     * @param progress        played part in percent (0-100)
     * @param secProgress     buffered part in percent (0-100)
     * @param currentPosition position in milliseconds
     * @param duration        length in milliseconds, 0 when unknown
     */
    void a(int progress, int secProgress, int currentPosition, int duration);
}
