/*
 * Looks up eight views of the live video detail layout in the source view, stores them in the
 * target activity's fields, and unbind sets the same fields back to null. The constructor needs
 * the layout already in place. unbind can run only once, because it clears target and throws on a
 * second call. The type parameter lets subclasses of LiveVideoDetailActivity, such as
 * LiveVideoBroadDetailActivity, be bound by the same code.
 */
package com.ixtalor.qingkcloud.mvc.livevideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.general.commonview.PlayVideoView;

/**
 * Binds the player, the detail container and the comment bar of activity_live_video.
 * Written by hand in the form butterknife-compiler gives; ButterKnife.bind finds it by name.
 */
public class LiveVideoDetailActivity_ViewBinding<T extends LiveVideoDetailActivity> implements Unbinder {
    /**
     * Null after unbind; unbind uses that as its already-cleared check.
     */
    protected T target;

    @UiThread
    public LiveVideoDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Every view is required: a missing id or a view of another class throws here.
        target.liveVideoLayout = Utils.findRequiredViewAsType(source, R.id.live_video_layout, "field 'liveVideoLayout'", RelativeLayout.class);
        // The quoted field names only feed the exception message. The ids must exist in the layout
        // that source was inflated from.
        target.bottomCommentPart = Utils.findRequiredViewAsType(source, R.id.bottomCommentPart, "field 'bottomCommentPart'", RelativeLayout.class);
        target.intractLayout = Utils.findRequiredViewAsType(source, R.id.intractLayout, "field 'intractLayout'", RelativeLayout.class);
        target.commentShareView = Utils.findRequiredViewAsType(source, R.id.comment_shareView, "field 'commentShareView'", ImageView.class);
        target.commentContentTextview = Utils.findRequiredViewAsType(source, R.id.comment_content_textview, "field 'commentContentTextview'", TextView.class);
        target.commentTotalCountView = Utils.findRequiredViewAsType(source, R.id.comment_totalCountView, "field 'commentTotalCountView'", TextView.class);
        target.commentPart = Utils.findRequiredViewAsType(source, R.id.comment_commitPart, "field 'commentPart'", RelativeLayout.class);
        target.playVideoView = Utils.findRequiredViewAsType(source, R.id.playVideoView, "field 'playVideoView'", PlayVideoView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.liveVideoLayout = null;
        target.bottomCommentPart = null;
        target.intractLayout = null;
        target.commentShareView = null;
        target.commentContentTextview = null;
        target.commentTotalCountView = null;
        target.commentPart = null;
        target.playVideoView = null;

        // Dropping the target last means this binder no longer holds the activity once unbind
        // returns.
        this.target = null;
    }
}
