/*
 * Process-wide in-memory record of playback progress, one VideoBean per cacheKey, plus a shared
 * flag that limits the mobile-data warning. Players write percent and position under their key on
 * each progress tick and read the position back on init and retry. clearVideoList zeroes progress
 * for one module, and clearAll drops every bean. Lookups scan the list in order.
 */
package com.ixtalor.qingkcloud.video;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.ixtalor.qingkcloud.bean.VideoBean;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 视频播放缓存
 */
public class VideoCacheManager {

    static VideoCacheManager instance = null;
    /**
     * Starts true; retryPlay clears it after showing the mobile warning once, for all players.
     */
    public boolean showMobileWarning = true;
    public ArrayList<VideoBean> videoBeans = new ArrayList<>();

    private VideoCacheManager() {
    }

    /**
     * The holder class is initialised on the first call, which builds the single instance lazily
     * and only once, as JVM class initialisation guarantees.
     */
    public static VideoCacheManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static VideoCacheManager instance = new VideoCacheManager();
    }

    public void addVideoBean(VideoBean videoBean) {
        LogUtils.d("addVideoBean() called with: videoBean = [" + videoBean + "]");
        // A bean whose key is already present is not stored; only its percent is copied onto each
        // matching entry, and the existing position is kept.
        boolean hasAdd = false;
        if (videoBean != null) {
            for (VideoBean cachedBean : videoBeans) {
                if (TextUtils.equals(cachedBean.getCacheKey(), videoBean.getCacheKey())) {
                    cachedBean.setCurrentPercent(videoBean.getCurrentPercent());
                    hasAdd = true;
                }
            }
            if (!hasAdd)
                videoBeans.add(videoBean);
        }
    }

    public void updatePercent(String cacheKey, int percent) {
        for (VideoBean videoBean : videoBeans) {
            if (TextUtils.equals(videoBean.getCacheKey(), cacheKey)) {
                videoBean.setCurrentPercent(percent);
            }
        }
    }

    public void updatePercentAndPos(String cacheKey, int percent, int currentPos) {
        // Updates every entry with this key, not only the first.
        for (VideoBean videoBean : videoBeans) {
            if (TextUtils.equals(videoBean.getCacheKey(), cacheKey)) {
                videoBean.setCurrentPercent(percent);
                videoBean.setCurrentPos(currentPos);
            }
        }
    }

    /**
     * Returns the first entry whose key matches, or null if none does; TextUtils.equals also
     * treats two null keys as equal.
     */
    public VideoBean getVideoBean(String cacheKey) {
        LogUtils.d("getVideoBean() called with: cacheKey = [" + cacheKey + "]");
        VideoBean bean=null;
        Iterator<VideoBean> iterator = videoBeans.iterator();
        while ( iterator.hasNext()) {
            VideoBean videoBean =iterator.next();
            if (TextUtils.equals(videoBean.getCacheKey(), cacheKey)) {
                bean=videoBean;
                break;
            }
        }

        return bean;
    }

    /**
     * 所有子模块 置零
     *
     * @param moduleType
     */
    public void clearVideoList(int moduleType) {
        LogUtils.d("clearVideoList() called with: moduleType = [" + moduleType + "]");
        LogUtils.d("clearVideoList() called with: videoList = [" + videoBeans + "]");
        synchronized (videoBeans) {
            for (VideoBean videoBean : videoBeans) {
                // Only progress is reset; the entries stay in the list.
                if (videoBean.getMoudleType() == moduleType) {
                    videoBean.setCurrentPercent(0);
                    videoBean.setCurrentPos(0);
                }
            }
        }

    }

    public void clearAll() {
        videoBeans.clear();
    }
}
