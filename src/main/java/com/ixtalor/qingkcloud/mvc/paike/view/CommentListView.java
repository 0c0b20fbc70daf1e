/*
 * Renders a flat list of comment rows in a vertical LinearLayout and switches between three
 * states: rows with an optional "more" link (setComments), an empty tip (showNoData) and a retry
 * tip (showError). Each setComments call rebuilds every row from the list it is given, so callers
 * pass all comments held so far, not only the newest page. Clicks reach the host by casting
 * getContext(), so they act only when the view sits directly in a BaseDetailActivity or
 * LiveVideoDetailActivity; in any other context a tap does nothing.
 */
package com.ixtalor.qingkcloud.mvc.paike.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.CommentBean;
import com.ixtalor.qingkcloud.general.baseactivity.BaseDetailActivity;
import com.ixtalor.qingkcloud.mvc.livevideo.LiveVideoDetailActivity;

import java.util.List;

/**
 * 节目详情页的评论列表（DetailInfoLayout、VideoDetailInfoLayout 共用）
 * <p>
 * A tap on a comment replies to it (BaseDetailActivity.replayAction); "查看更多评论" shows while
 * fewer rows than the total are held and loads the next page, and the error tip reloads the
 * first page (LiveVideoDetailActivity.loadMoreComment / refreshCommentData).
 */
public class CommentListView extends LinearLayout {

    /**
     * These child views come from layout_comment_list and are looked up once in the constructor;
     * the state methods only change their text, listeners and visibility.
     */
    private TextView titleView;
    private LinearLayout itemsLayout;
    private TextView tipsView;
    private TextView moreView;

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true adds the layout's content under this view, which is
        // what lets the findViewById calls below find it.
        LayoutInflater.from(context).inflate(R.layout.layout_comment_list, this, true);
        titleView = findViewById(R.id.comment_list_title);
        itemsLayout = findViewById(R.id.comment_list_items);
        tipsView = findViewById(R.id.comment_list_tips);
        moreView = findViewById(R.id.comment_list_more);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof check makes the tap a no-op when the context is some other
                // object, instead of throwing ClassCastException.
                if (getContext() instanceof LiveVideoDetailActivity) {
                    ((LiveVideoDetailActivity) getContext()).loadMoreComment();
                }
            }
        });
    }

    /**
     * 显示评论
     *
     * @param list  到目前为止加载的全部评论
     * @param total 评论总数
     */
    public void setComments(List<CommentBean> list, int total) {
        // Rows are rebuilt from scratch: with 10 comments and then 20, the second call shows 20
        // rows, not 30.
        itemsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final CommentBean bean : list) {
            // Passing the parent with attachToRoot false gives the row the container's
            // LayoutParams; addView below attaches it.
            View item = inflater.inflate(R.layout.item_comment, itemsLayout, false);
            ((TextView) item.findViewById(R.id.comment_item_name)).setText(bean.getCustomerName());
            ((TextView) item.findViewById(R.id.comment_item_time)).setText(bean.getCreateTime());
            ((TextView) item.findViewById(R.id.comment_item_content)).setText(bean.getContent());
            // The listener captures the final loop variable, so each row replies to its own bean.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() instanceof BaseDetailActivity) {
                        ((BaseDetailActivity) getContext()).replayAction(bean);
                    }
                }
            });
            itemsLayout.addView(item);
        }
        // The title uses the server total, not list.size(), so it shows the full count while only
        // one page is held.
        titleView.setText(getResources().getString(R.string.comment_list_count, total));
        tipsView.setVisibility(GONE);
        // Example: 20 held of 35 shows "more"; 35 of 35 hides it, and so does a total smaller than
        // the list size.
        moreView.setVisibility(list.size() < total ? VISIBLE : GONE);
    }

    /**
     * 没有评论
     */
    public void showNoData() {
        itemsLayout.removeAllViews();
        titleView.setText(R.string.comment_list_title);
        moreView.setVisibility(GONE);
        tipsView.setText(R.string.comment_list_empty);
        // Removes any retry listener that showError set, so the empty tip is not clickable.
        tipsView.setOnClickListener(null);
        tipsView.setVisibility(VISIBLE);
    }

    /**
     * 加载失败：已有评论时不变（“更多”可再点），没有时显示可点击重试的提示
     */
    public void showError() {
        // Rows exist only after setComments, so this separates a failed next-page load from a
        // failed first load.
        if (itemsLayout.getChildCount() > 0) {
            return;
        }
        moreView.setVisibility(GONE);
        tipsView.setText(R.string.comment_list_error);
        // The retry listener is set again on every error; showNoData removes it.
        tipsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof LiveVideoDetailActivity) {
                    ((LiveVideoDetailActivity) getContext()).refreshCommentData();
                }
            }
        });
        tipsView.setVisibility(VISIBLE);
    }
}
