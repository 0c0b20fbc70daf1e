/*
 * Builds the detail panel under the player: the current video's title, info line and description,
 * a tappable list of programs from the same column, and the comment list. The constructor inflates
 * the layout and, when given a video, takes its column and channel and shows it; loadProgramList
 * then fetches that column's programs and always ends in listLoaded, whether it succeeds or fails.
 * curProgramID ties the parts together: setCurrentVideo and setCurProgramID update it, markCurrent
 * colors the matching row, and isLastItem compares it with the last program to decide on the next
 * button. Comment calls pass straight through to the embedded CommentListView.
 */
package com.ixtalor.qingkcloud.mvc.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.CommentBean;
import com.ixtalor.qingkcloud.bean.VideoBean;
import com.ixtalor.qingkcloud.general.baseactivity.BaseDetailActivity;
import com.ixtalor.qingkcloud.general.callback.RequestCallback;
import com.ixtalor.qingkcloud.general.listener.LoadCompleteCallBack;
import com.ixtalor.qingkcloud.general.request.ApiRequest;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.mvc.livevideo.LiveVideoDetailActivity;
import com.ixtalor.qingkcloud.mvc.paike.view.CommentListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 点播详情：节目名称和信息、节目单（同栏目的节目）、评论（LiveVideoDetailActivity 加在 intractLayout 里）
 * <p>
 * The program list is {model: "video", method: "list", columnId, step: 50}. A tap on another
 * program calls BaseDetailActivity.loadSelectedVideo; when the current program is not the last
 * one the player's "下一个" is shown (BaseDetailActivity.showNext). When the list has come (or
 * failed) it sets LiveVideoDetailActivity.isGetRecent and calls onPlaylistLoadComplete.
 */
public class VideoDetailInfoLayout extends FrameLayout {
    private static final String TAG = "VideoDetailInfoLayout";
    /**
     * Sent as the step parameter of the single program list request this class makes.
     */
    private static final String LIST_SIZE = "50";

    private final String programType;
    private final LoadCompleteCallBack loadCompleteCallBack;
    private VideoBean videoBean;
    private String columnId;
    private String curProgramID;
    private String channelId;
    /**
     * Defaults to "1", so the play count shows until setShowPV changes it.
     */
    private String showPV = "1";
    private String showQkmall;
    private String nowMonthTime;
    private String httpTag;
    /**
     * Holds the last list given to showPrograms; it is final and only cleared and refilled, so the
     * reference from getProgrameList always sees the current programs.
     */
    private final List<VideoBean> programList = new ArrayList<VideoBean>();

    private ScrollView scrollView;
    private TextView titleView;
    private TextView infoView;
    private TextView descView;
    private TextView errorView;
    private TextView listTitleView;
    private LinearLayout listLayout;
    private CommentListView commentListView;

    public VideoDetailInfoLayout(Context context, VideoBean videoBean, String programType,
                                 LoadCompleteCallBack loadCompleteCallBack) {
        super(context);
        this.programType = programType;
        this.loadCompleteCallBack = loadCompleteCallBack;
        LayoutInflater.from(context).inflate(R.layout.layout_program_detail, this, true);
        scrollView = findViewById(R.id.program_detail_scroll);
        titleView = findViewById(R.id.program_detail_title);
        infoView = findViewById(R.id.program_detail_info);
        descView = findViewById(R.id.program_detail_desc);
        errorView = findViewById(R.id.program_detail_error);
        listTitleView = findViewById(R.id.program_detail_list_title);
        listLayout = findViewById(R.id.program_detail_list);
        commentListView = findViewById(R.id.program_detail_comments);
        // Without a video the column id stays null, and loadProgramList then skips the request.
        if (videoBean != null) {
            columnId = videoBean.getColumnId();
            channelId = videoBean.getChannelId();
            setCurrentVideo(videoBean);
        }
    }

    /**
     * 请求标记（请求按页面类名标记，页面关闭时一起取消）
     */
    public void setHttpTag(String httpTag) {
        this.httpTag = httpTag;
    }

    /**
     * "1" 显示播放次数
     */
    public void setShowPV(String showPV) {
        this.showPV = showPV;
        // Redraws the info line at once; before any video is set, showInfo leaves it unchanged.
        showInfo();
    }

    /**
     * 节目是否带商城商品（"1" 带）
     */
    public void setShowQkmall(String showQkmall) {
        this.showQkmall = showQkmall;
    }

    /**
     * 加载节目单（同栏目的节目）。商城商品没有对应的接口，不在这里列出。
     */
    public void loadProgramList() {
        // An empty column or "-1" means there is nothing to list; listLoaded still runs, so the
        // host's callback fires once for every call.
        if (TextUtils.isEmpty(columnId) || "-1".equals(columnId)) {
            listLoaded();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("model", "video");
        params.put("method", "list");
        params.put("columnId", columnId);
        params.put("step", LIST_SIZE);
        PrintLog.printDebug(TAG, "节目单 columnId:" + columnId + " showQkmall:" + showQkmall + " " + httpTag);
        // The column is captured so a late answer for an older column is not drawn: request A,
        // then setColumnId(B), and A's list is dropped while B's is shown; listLoaded runs for
        // both.
        final String requestColumnId = columnId;
        new ApiRequest<VideoBean>(null, false, false, params, getContext(), VideoBean.class,
                new TypeToken<List<VideoBean>>() {
                }.getType()).loadListData(new RequestCallback<VideoBean>() {
            @Override
            public void loadList(List<VideoBean> list) {
                if (requestColumnId.equals(columnId)) {
                    showPrograms(list);
                }
                listLoaded();
            }

            @Override
            public void systemError(Request request, String msg, Exception e) {
                PrintLog.printError(TAG, "节目单加载失败:" + msg);
                listLoaded();
            }

            @Override
            public void retLoad(String msg) {
                PrintLog.printError(TAG, "节目单加载失败:" + msg);
                listLoaded();
            }

            @Override
            public void loadString(String body) {
            }
        });
    }

    /**
     * 栏目变了时重新加载节目单
     */
    public void setColumnId(String columnId) {
        // TextUtils.equals treats two nulls as equal, so setting the same column again, or null
        // twice, makes no request.
        if (TextUtils.equals(this.columnId, columnId)) {
            return;
        }
        this.columnId = columnId;
        loadProgramList();
    }

    /**
     * 显示当前节目
     */
    public void setCurrentVideo(VideoBean bean) {
        // The field is set even for null, so showInfo stops drawing, though the views keep the
        // previous video's text.
        videoBean = bean;
        if (bean == null) {
            return;
        }
        curProgramID = bean.getVideoId();
        // Showing the content also hides any error tip left by showErrorLayout.
        showContent(true);
        titleView.setText(bean.getVideoName());
        String desc = bean.getVideoDescription();
        descView.setText(desc);
        // An empty description hides the view rather than leaving a blank gap.
        descView.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);
        showInfo();
        // Before the list arrives there are no rows to color; showPrograms calls setCurProgramID
        // to color them later.
        markCurrent();
    }

    /**
     * 错误页
     *
     * @param isEmpty true 没有节目内容，false 加载失败（点击重新加载）
     */
    public void showErrorLayout(boolean isEmpty) {
        // Hides title, info, list, comments, description and list title, so only the error tip is
        // left.
        showContent(false);
        if (isEmpty) {
            errorView.setText(R.string.program_detail_video_empty);
            // The empty case offers no retry, and a listener left from an earlier failure is
            // removed.
            errorView.setOnClickListener(null);
        } else {
            errorView.setText(R.string.program_detail_error);
            errorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() instanceof BaseDetailActivity) {
                        ((BaseDetailActivity) getContext()).onRefresh();
                    }
                }
            });
        }
    }

    /**
     * 节目所属月份（显示在信息行）
     */
    public void setNowMonthTime(String nowMonthTime) {
        this.nowMonthTime = nowMonthTime;
        showInfo();
    }

    /**
     * 当前播放的节目：在节目单里标出；后面还有节目时显示“下一个”
     */
    public void setCurProgramID(String curProgramID) {
        this.curProgramID = curProgramID;
        markCurrent();
        // Example: with programs [a, b, c], current b shows the next button; current c or an empty
        // list does not call showNext.
        if (!programList.isEmpty() && !isLastItem() && getContext() instanceof BaseDetailActivity) {
            ((BaseDetailActivity) getContext()).showNext();
        }
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * 当前节目是否是节目单的最后一个（节目单为空时也算）
     */
    public boolean isLastItem() {
        // An empty list counts as last, so no next program is offered.
        if (programList.isEmpty()) {
            return true;
        }
        // Only the last program's id is compared, so an id that is not in the list at all counts
        // as not last.
        return TextUtils.equals(programList.get(programList.size() - 1).getVideoId(), curProgramID);
    }

    public List<VideoBean> getProgrameList() {
        return programList;
    }

    public void jumpToListPosition() {
        // getTop is relative to the comment list's parent, so the offset matches the scroll
        // position only when that parent is the scroll view's content.
        scrollView.smoothScrollTo(0, commentListView.getTop());
    }

    public void hasNoData() {
        commentListView.showNoData();
    }

    public void setCommentlistData(List<CommentBean> list, int newCount) {
        commentListView.setComments(list, newCount);
    }

    public void loadCommentError() {
        commentListView.showError();
    }

    private void listLoaded() {
        // The static flag is set before the callback, so the host already sees it set while the
        // callback runs.
        LiveVideoDetailActivity.isGetRecent = true;
        if (loadCompleteCallBack != null) {
            loadCompleteCallBack.onPlaylistLoadComplete();
        }
    }

    /**
     * 信息行：播放次数（showPV 为 "1"）、播出时间、栏目、月份
     */
    private void showInfo() {
        if (videoBean == null) {
            return;
        }
        StringBuilder info = new StringBuilder();
        // Example: play count "120", play time T and column C with no month give "120次播放  T  C".
        if ("1".equals(showPV) && !TextUtils.isEmpty(videoBean.getPlayCount())) {
            info.append(videoBean.getPlayCount()).append("次播放");
        }
        append(info, videoBean.getPlayTime());
        append(info, videoBean.getColumnName());
        append(info, nowMonthTime);
        infoView.setText(info.toString());
    }

    /**
     * Skips empty parts and puts two spaces only between non-empty ones, so no leading or doubled
     * separator appears.
     */
    private static void append(StringBuilder info, String part) {
        if (TextUtils.isEmpty(part)) {
            return;
        }
        if (info.length() > 0) {
            info.append("  ");
        }
        info.append(part);
    }

    private void showPrograms(List<VideoBean> list) {
        programList.clear();
        programList.addAll(list);
        listLayout.removeAllViews();
        listTitleView.setText(R.string.program_detail_video_list);
        // The list title stays hidden for an empty list or while the error tip shows;
        // showContent(true) brings it back once rows exist.
        listTitleView.setVisibility(list.isEmpty() || errorView.getVisibility() == VISIBLE ? GONE : VISIBLE);
        // 10dp is converted to pixels so the row spacing looks the same at every screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        for (final VideoBean bean : list) {
            TextView row = new TextView(getContext());
            row.setText(bean.getVideoName());
            // The video id is stored as the row's tag; markCurrent compares it with curProgramID.
            row.setTag(bean.getVideoId());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setPadding(0, padding, 0, padding);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the program that is already playing does nothing.
                    if (!TextUtils.equals(bean.getVideoId(), curProgramID)
                            && getContext() instanceof BaseDetailActivity) {
                        ((BaseDetailActivity) getContext()).loadSelectedVideo(bean);
                    }
                }
            });
            listLayout.addView(row);
        }
        // Applies the current id to the new rows, which colors the current row and decides on the
        // next button for the new list.
        setCurProgramID(curProgramID);
    }

    private void markCurrent() {
        int normal = getResources().getColor(R.color.headwhitefontcolor);
        int current = getResources().getColor(R.color.common_sort_text_sel);
        // Every row is recolored, so the row that was current before goes back to the normal
        // color; a null id leaves all rows normal.
        for (int i = 0; i < listLayout.getChildCount(); i++) {
            View row = listLayout.getChildAt(i);
            ((TextView) row).setTextColor(curProgramID != null && curProgramID.equals(row.getTag()) ? current : normal);
        }
    }

    /**
     * Switches between the content views and the error tip; exactly one of the two is visible
     * after each call.
     */
    private void showContent(boolean show) {
        int visibility = show ? VISIBLE : GONE;
        titleView.setVisibility(visibility);
        infoView.setVisibility(visibility);
        listLayout.setVisibility(visibility);
        commentListView.setVisibility(visibility);
        if (!show) {
            descView.setVisibility(GONE);
            listTitleView.setVisibility(GONE);
        } else if (listLayout.getChildCount() > 0) {
            listTitleView.setVisibility(VISIBLE);
        }
        errorView.setVisibility(show ? GONE : VISIBLE);
    }
}
