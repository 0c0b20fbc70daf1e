// Stand-in for the GSY video player's all-events callback adapter, under the obfuscated name c.b.
package com.shuyu.gsyvideoplayer.c;

public class b {

    /**
     * The start icon was tapped on a player that was not playing.
     */
    public void a(String url, Object... objects) {
    }

    /**
     * The player is prepared and playing.
     */
    public void b(String url, Object... objects) {
    }

    /**
     * The start icon was tapped on a paused player, which then resumes.
     */
    public void c(String url, Object... objects) {
    }

    /**
     * The start icon was tapped on a player in the error state.
     */
    public void d(String url, Object... objects) {
    }
}
