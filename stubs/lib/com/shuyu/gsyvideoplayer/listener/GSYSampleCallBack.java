// Stand-in for the GSY video player's GSYSampleCallBack, its all-events callback adapter.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {

    /**
     * The start icon was tapped on a player that was not playing.
     */
    public void onClickStartIcon(String url, Object... objects) {
    }

    /**
     * The player is prepared and playing.
     */
    public void onPrepared(String url, Object... objects) {
    }

    /**
     * The start icon was tapped on a paused player, which then resumes.
     */
    public void onClickResume(String url, Object... objects) {
    }

    /**
     * The start icon was tapped on a player in the error state.
     */
    public void onClickStartError(String url, Object... objects) {
    }
}
