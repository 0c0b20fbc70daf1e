/*
 * Standalone activity that plays one URL with a title in a StandardGSYVideoPlayer. start() puts
 * both values in intent extras; onCreate reads them back, sets a fixed cover, wires fullscreen
 * through OrientationUtils and starts playback at once. Pause and resume are forwarded to the
 * player, and onDestroy releases every video and the rotation listener. Back from landscape first
 * returns to portrait.
 */
package com.ixtalor.qingkcloud.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.ixtalor.qingkcloud.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 视频简单播放  ，初步demo
 */
public class SimplePlayer extends AppCompatActivity {

    StandardGSYVideoPlayer player;
    OrientationUtils orientationUtils;
    private String playUrl = "";
    private String playTitle = "";

    public static void start(Context ctx, String url, String title) {
        Intent intent = new Intent(ctx, SimplePlayer.class);
        // The extra keys must match the ones initPlayer reads.
        intent.putExtra("playUrl", url);
        intent.putExtra("playTitle", title);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_play);
        initPlayer();
    }

    private void initPlayer() {
        playUrl = "http://9890.vod.myqcloud.com/9890_4e292f9a3dd011e6b4078980237cc3d3.f20.mp4";
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra yields null for an absent key, and that null replaces the default
            // assigned above.
            playUrl = intent.getStringExtra("playUrl");
            playTitle = intent.getStringExtra("playTitle");
        }
        player = findViewById(R.id.video_player);
        // Passing true asks the library to cache the stream while it plays.
        player.setUp(playUrl, true, playTitle);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.double_qkmall);//cover
        player.setThumbImageView(imageView);
        player.getTitleTextView().setVisibility(View.VISIBLE);
        player.getBackButton().setVisibility(View.VISIBLE);
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, player);

        // Fullscreen goes through resolveByClick, which rotates the activity, instead of through
        // the player's own fullscreen window.
        player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });

        //是否可以滑动调整
        player.setIsTouchWiget(true);
        //设置返回按键功能
        player.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Starts playback right away, without waiting for a tap.
        player.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses along with the activity so playback does not go on in the background.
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
        // Releases the video and stops the rotation listener so neither outlives the activity.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            player.getFullscreenButton().performClick();//一定要，手动点击
            return;
        }
        //释放所有
        player.setVideoAllCallBack(null);
        // Only reached in portrait: the first back press in landscape returns to portrait, and the
        // second one leaves.
        super.onBackPressed();
    }
}
