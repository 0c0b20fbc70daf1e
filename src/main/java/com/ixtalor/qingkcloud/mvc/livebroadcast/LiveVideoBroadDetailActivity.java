package com.ixtalor.qingkcloud.mvc.livebroadcast;

import com.ixtalor.qingkcloud.mvc.livevideo.LiveVideoDetailActivity;

/**
 * 直播详情（登录页从 "liveVideoBroadDetailPage" 返回时的界面）
 * <p>
 * The live detail screen itself: the same extras (videoType, absent or "liveVideo";
 * liveVideoID; componentId), layout and behaviour as LiveVideoDetailActivity, whose view binding
 * ButterKnife finds through the superclass.
 */
public class LiveVideoBroadDetailActivity extends LiveVideoDetailActivity {
}
