// Stand-in for the GSY video player's GSYVideoManager.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {

    private static GSYVideoManager instance;

    private GSYBaseVideoPlayer listener;
    private String playTag = "";
    private int playPosition = -1;
    private final List<VideoOptionModel> optionModelList = new ArrayList<>();

    /**
     * The manager (one per process).
     */
    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /**
     * Leaves full screen if a full-screen player covers the activity of this context.
     *
     * @return true when a full-screen player was closed
     */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = scanForActivity(context);
        if (activity == null) {
            return false;
        }
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) content;
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child instanceof GSYBaseVideoPlayer && ((GSYBaseVideoPlayer) child).isIfCurrentIsFullscreen()) {
                ((GSYBaseVideoPlayer) child).clearFullscreenLayout();
                return true;
            }
        }
        return false;
    }

    /**
     * Releases the current player (back to its cover, position 0) and forgets its tag and position.
     */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        GSYBaseVideoPlayer current = manager.listener;
        manager.listener = null;
        manager.playTag = "";
        manager.playPosition = -1;
        if (current != null) {
            // No media player is freed; the library's releaseAllVideos also releases its native
            // player.
            current.releaseToNormal();
        }
    }

    /**
     * Pauses the current player.
     */
    public static void onPause() {
        GSYBaseVideoPlayer current = instance().listener;
        if (current != null) {
            current.onVideoPause();
        }
    }

    /**
     * Resumes the current player.
     */
    public static void onResume() {
        GSYBaseVideoPlayer current = instance().listener;
        if (current != null) {
            current.onVideoResume();
        }
    }

    /**
     * Keeps the options for the native player. Nothing is decoded here, so they are only logged.
     */
    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList.clear();
        if (optionModelList != null) {
            this.optionModelList.addAll(optionModelList);
        }
        Debuger.printfLog("player options " + this.optionModelList);
    }

    /**
     * The play position recorded when the current player started, -1 when none.
     */
    public int getPlayPosition() {
        return playPosition;
    }

    /**
     * The play tag recorded when the current player started, "" when none.
     */
    public String getPlayTag() {
        return playTag;
    }

    /**
     * The current player's position in milliseconds, 0 when there is none.
     */
    public int getCurrentPosition() {
        return listener == null ? 0 : listener.getCurrentPositionWhenPlaying();
    }

    /**
     * The current player (stand-in plumbing for the player classes).
     */
    public GSYBaseVideoPlayer listener() {
        return listener;
    }

    /**
     * Makes a player current and records its play tag and position (stand-in plumbing for the
     * player classes; the previous player is not touched here).
     */
    public void setListener(GSYBaseVideoPlayer player) {
        listener = player;
        if (player != null) {
            playTag = player.getPlayTag();
            playPosition = player.getPlayPosition();
        }
    }

    private static Activity scanForActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
