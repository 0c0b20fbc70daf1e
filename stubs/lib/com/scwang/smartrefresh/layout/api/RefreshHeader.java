/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshHeader.
 */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * A refresh header: a View shown above the content while it is pulled down and while a refresh
 * runs. A plain View subclass implements it with getView() returning this.
 */
public interface RefreshHeader {

    /** The header's view; SmartRefreshLayout adds it above its content. */
    @NonNull
    View getView();

    /**
     * The visible part of the header changed (finger drag, or the slide in/out animation).
     *
     * @param percent offset / height; 1 or more means that releasing now starts a refresh
     * @param offset  how many pixels of the header are showing
     * @param height  the header's height, the distance at which a refresh is triggered
     */
    void onPulling(float percent, int offset, int height);

    /** A refresh has started (after a release past the height). */
    void onRefreshStart();

    /**
     * The refresh has ended (finishRefresh).
     *
     * @return milliseconds to keep the header showing before it slides away
     */
    int onRefreshFinish(boolean success);
}
