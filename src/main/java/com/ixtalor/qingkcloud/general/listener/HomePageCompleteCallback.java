/*
 * A base class for home-page load reports. Every method is either a no-op or a one-line forward,
 * so a subclass overrides only the reports it handles.
 */
package com.ixtalor.qingkcloud.general.listener;

import com.ixtalor.qingkcloud.mvc.homepage.view.IndexAdsBar;
import com.ixtalor.qingkcloud.mvc.homepage.view.IndexAnnScrollTextViewBar;
import com.ixtalor.qingkcloud.mvc.homepage.view.IndexAnnunceBar;
import com.ixtalor.qingkcloud.mvc.homepage.view.LinkageView;

/**
 * 首页各个view加载完成回调。
 * Each implementation overrides only the methods it needs, so every method has a body here. The
 * views report under two sets of names (IndexFragment listens on onAdsBarComplete and friends,
 * TestActivity and the bars use onLoadComplete / onAnnScrollBarComplete / ...): the second set
 * forwards to the first, so a listener of either set hears the report. Declare no other methods:
 * anonymous subclasses call methods of their enclosing class by simple name.
 */
public abstract class HomePageCompleteCallback {

    /** 广告栏加载完成；isRemove 为 true 时移除该广告栏 */
    public void onAdsBarComplete(IndexAdsBar adBar, Boolean isRemove, Boolean isRecommenSiteAD) {
    }

    /** 公告栏加载完成 */
    public void onAnnounceBarComplete(IndexAnnunceBar announceBar, Boolean isRemove) {
    }

    /** 滚动公告栏加载完成 */
    public void onAnnounceScrollComplete(IndexAnnScrollTextViewBar announceBar, Boolean isRemove, Boolean isSpot) {
    }

    /** 推荐栏加载完成 */
    public void onRecommendComplete(Boolean isRecommenSiteCompele) {
    }

    /** 某个view加载失败 */
    public void onLoadError() {
    }

    /** 联动栏加载完成 */
    public void onLinkageComplete(LinkageView linkageView, Boolean isRemove, Boolean isSpot) {
    }

    /**
     * This and the next two completion hooks forward to nothing, so only a subclass that overrides
     * the exact method hears them.
     */
    public void onComplete() {
    }

    public void onComplete(Boolean isRequestData) {
    }

    public void onLoadComplete(Boolean isRequestData) {
    }

    /**
     * IndexAdsBar reports here (isEmpty true means the bar has no ads and is to be removed). The
     * bar does not say whether it is a recommend-site ad, so that flag is passed on as false.
     */
    public void onLoadComplete(IndexAdsBar adBar, Boolean isEmpty, Boolean isRequestData) {
        // For example, onLoadComplete(bar, true, x) reaches onAdsBarComplete(bar, true, false),
        // and isRequestData is dropped.
        onAdsBarComplete(adBar, isEmpty, Boolean.FALSE);
    }

    /**
     * Forwards with the same arguments; a subclass that overrides this method stops the call from
     * reaching onAnnounceScrollComplete unless it calls super.
     */
    public void onAnnScrollBarComplete(IndexAnnScrollTextViewBar scrollTextViewBar, Boolean isRemove, Boolean isSpot) {
        onAnnounceScrollComplete(scrollTextViewBar, isRemove, isSpot);
    }

    /**
     * The same forward to onLinkageComplete, with the same override rule.
     */
    public void onLinkageViewComplete(LinkageView linkageView, Boolean isRemove, Boolean isSpot) {
        onLinkageComplete(linkageView, isRemove, isSpot);
    }

    /**
     * Forwards to onAnnounceBarComplete with the same arguments.
     */
    public void onAnnunceBarComplete(IndexAnnunceBar indexAnnunceBar, Boolean isRemove) {
        onAnnounceBarComplete(indexAnnunceBar, isRemove);
    }
}
