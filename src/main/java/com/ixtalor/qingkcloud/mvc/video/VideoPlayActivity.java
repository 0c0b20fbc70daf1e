/*
 * Plays one video address in a GSY player. onCreate strips the page's flag from the extra, sets up
 * the player with a cover image and starts playback at once. A single OrientationUtils is shared
 * by the full-screen button and onBackPressed, so one turns the screen to landscape and the other
 * turns it back before leaving. The lifecycle callbacks pass pause and resume on to the player,
 * and onDestroy releases GSY playback and the orientation listener.
 */
package com.ixtalor.qingkcloud.mvc.video;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 网页里的视频播放（BaseWebView 拦截到带 videoflag=android 的视频地址时打开）
 * <p>
 * Extra "videoUrl": the address the page's script rewrote (src + "?videoflag=android"); the flag
 * is taken off before playing. Playback starts at once. Like SimplePlayer: the full-screen button
 * turns the screen, and Back in landscape turns it back first.
 */
public class VideoPlayActivity extends AppCompatActivity {
    private static final String TAG = "VideoPlayActivity";

    private StandardGSYVideoPlayer player;
    private OrientationUtils orientationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_play);
        String videoUrl = playUrl(getIntent().getStringExtra("videoUrl"));
        PrintLog.printDebug(TAG, "播放:" + videoUrl);

        player = findViewById(R.id.video_player);
        // In GSY's setUp the second argument asks the player to cache the video while it plays,
        // and the empty string is the title.
        player.setUp(videoUrl, true, "");
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.double_qkmall);
        player.setThumbImageView(imageView);
        player.getBackButton().setVisibility(View.VISIBLE);
        orientationUtils = new OrientationUtils(this, player);
        player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });
        player.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        player.startPlayLogic();
    }

    /**
     * 去掉 videoflag=android，例如 "a.mp4?videoflag=android" → "a.mp4"，
     * "a.mp4?x=1&videoflag=android" → "a.mp4?x=1"
     */
    private static String playUrl(String url) {
        if (url == null) {
            return null;
        }
        // Order matters here. The "?videoflag=android&" form is replaced by "?" first, so
        // "a.mp4?videoflag=android&x=1" becomes "a.mp4?x=1". Running the plain
        // "?videoflag=android" removal first would leave "a.mp4&x=1". A null extra returns null
        // before any replace.
        return url.replace("?videoflag=android&", "?").replace("?videoflag=android", "")
                .replace("&videoflag=android", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callbacks are cleared before releaseAllVideos, so events raised while releasing
        // reach no listener of this finishing screen.
        player.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        orientationUtils.releaseListener();
    }

    @Override
    public void onBackPressed() {
        // In landscape the first Back only turns the screen back through resolveByClick. A second
        // Back, now in portrait, leaves the screen.
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            orientationUtils.resolveByClick();
            return;
        }
        super.onBackPressed();
    }
}
