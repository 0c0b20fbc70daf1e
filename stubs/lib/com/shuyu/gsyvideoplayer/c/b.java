// Stand-in for the GSY video player's all-events callback adapter (library not served), under the
// obfuscated name the app calls. Written from the app's callers: every method does nothing until
// a subclass overrides it, and each caller overrides a different subset.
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
