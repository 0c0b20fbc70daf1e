/*
 * Builds the information panel below the live player: the program title and info line, the channel
 * list, and the comment list. The host calls loadData to fill the channels and forwards comment
 * results through the comment methods. programId is the shared state: refreVideoData sets it,
 * markCurrent colours the matching channel row, and openChannel ignores taps on it.
 */
package com.ixtalor.qingkcloud.mvc.livevideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.ixtalor.qingkcloud.bean.LiveProgramBean;
import com.ixtalor.qingkcloud.general.baseactivity.BaseDetailActivity;
import com.ixtalor.qingkcloud.general.callback.RequestCallback;
import com.ixtalor.qingkcloud.general.listener.LoadCompleteCallBack;
import com.ixtalor.qingkcloud.general.request.ApiRequest;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.mvc.paike.view.CommentListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 直播详情：直播名称、直播频道列表、评论（LiveVideoDetailActivity 加在 intractLayout 里）
 * <p>
 * loadData (when the live program's isShow is set) asks {model: "liveVideo", method: "list"} and
 * lists the channels; a tap on another channel opens it in a new detail screen in place of this
 * one. When the list has come (or failed) it sets LiveVideoDetailActivity.isGetRecent and calls
 * onPlaylistLoadComplete. showErrorLayout(true) means no live program, false a failed load; the
 * latter reloads the screen when tapped.
 */
public class DetailInfoLayout extends FrameLayout {
    private static final String TAG = "DetailInfoLayout";

    /**
     * Passed on as the videoType extra when another channel is opened, so the new screen keeps the
     * same type.
     */
    private final String programType;
    private final LoadCompleteCallBack loadCompleteCallBack;
    private LiveProgramBean liveProgramBean;
    /**
     * Starts as the id given to the constructor. It is replaced by the bean's live video id
     * whenever refreVideoData gets a non-null bean; while it is null, no row is marked as current.
     */
    private String programId;
    private String httpTag;

    private ScrollView scrollView;
    private TextView titleView;
    private TextView infoView;
    private TextView errorView;
    private TextView listTitleView;
    private LinearLayout listLayout;
    private CommentListView commentListView;

    public DetailInfoLayout(Context context, String programId, String programType,
                            LoadCompleteCallBack loadCompleteCallBack, LiveProgramBean liveProgramBean) {
        super(context);
        this.programId = programId;
        this.programType = programType;
        this.loadCompleteCallBack = loadCompleteCallBack;
        LayoutInflater.from(context).inflate(R.layout.layout_program_detail, this, true);
        scrollView = findViewById(R.id.program_detail_scroll);
        titleView = findViewById(R.id.program_detail_title);
        infoView = findViewById(R.id.program_detail_info);
        errorView = findViewById(R.id.program_detail_error);
        listTitleView = findViewById(R.id.program_detail_list_title);
        listLayout = findViewById(R.id.program_detail_list);
        commentListView = findViewById(R.id.program_detail_comments);
        // Runs last because refreVideoData writes to the views found above. A null bean leaves
        // programId as passed in and the views as inflated.
        refreVideoData(liveProgramBean);
    }

    /**
     * 请求标记（请求按页面类名标记，页面关闭时一起取消）
     */
    public void setHttpTag(String httpTag) {
        this.httpTag = httpTag;
    }

    /**
     * 显示直播信息
     */
    public void refreVideoData(LiveProgramBean bean) {
        liveProgramBean = bean;
        if (bean == null) {
            return;
        }
        // Set before markCurrent, so when the channel rows already exist, switching programs
        // recolours them without a reload.
        programId = bean.getLiveVideoId();
        showContent(true);
        titleView.setText(bean.getLiveVideoName());
        infoView.setText(R.string.program_detail_live);
        markCurrent();
    }

    /**
     * 错误页
     *
     * @param isEmpty true 没有直播内容，false 加载失败（点击重新加载）
     */
    public void showErrorLayout(boolean isEmpty) {
        showContent(false);
        if (isEmpty) {
            errorView.setText(R.string.program_detail_live_empty);
            // Clearing the listener matters when the view was earlier shown as a load failure:
            // without it, a tap on the empty message would still trigger onRefresh.
            errorView.setOnClickListener(null);
        } else {
            errorView.setText(R.string.program_detail_error);
            errorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reload goes through the hosting BaseDetailActivity's onRefresh; when the
                    // context is any other type, the tap does nothing.
                    if (getContext() instanceof BaseDetailActivity) {
                        ((BaseDetailActivity) getContext()).onRefresh();
                    }
                }
            });
        }
    }

    /**
     * 加载直播频道列表
     */
    public void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("model", "liveVideo");
        params.put("method", "list");
        PrintLog.printDebug(TAG, "直播频道列表 " + httpTag);
        // Sends no componentId and no page, so one request returns every live channel; rows are
        // parsed as LiveProgramBean through the TypeToken.
        new ApiRequest<LiveProgramBean>(null, false, false, params, getContext(), LiveProgramBean.class,
                new TypeToken<List<LiveProgramBean>>() {
                }.getType()).loadListData(new RequestCallback<LiveProgramBean>() {
            @Override
            public void loadList(List<LiveProgramBean> list) {
                showChannels(list);
                // listLoaded runs on success and on both failure paths, so the activity learns the
                // list step has ended whatever the outcome. On failure the rows stay as they were.
                listLoaded();
            }

            @Override
            public void systemError(Request request, String msg, Exception e) {
                PrintLog.printError(TAG, "直播频道列表加载失败:" + msg);
                listLoaded();
            }

            @Override
            public void retLoad(String msg) {
                PrintLog.printError(TAG, "直播频道列表加载失败:" + msg);
                listLoaded();
            }

            @Override
            public void loadString(String body) {
            }
        });
    }

    public void jumpToListPosition() {
        scrollView.smoothScrollTo(0, commentListView.getTop());
    }

    public void hasNoData() {
        commentListView.showNoData();
    }

    public void setCommentlistData(List<CommentBean> list, int newCount) {
        commentListView.setComments(list, newCount);
    }

    public void refreshOrMoreError() {
        commentListView.showError();
    }

    private void listLoaded() {
        LiveVideoDetailActivity.isGetRecent = true;
        if (loadCompleteCallBack != null) {
            loadCompleteCallBack.onPlaylistLoadComplete();
        }
    }

    private void showChannels(List<LiveProgramBean> list) {
        // Rows are rebuilt from scratch, so a second loadData replaces the list rather than
        // appending to it.
        listLayout.removeAllViews();
        listTitleView.setText(R.string.program_detail_live_list);
        listTitleView.setVisibility(list.isEmpty() ? GONE : VISIBLE);
        for (final LiveProgramBean bean : list) {
            TextView row = new TextView(getContext());
            row.setText(bean.getLiveVideoName());
            // The tag holds the channel id, so markCurrent can match rows against programId
            // without keeping the beans.
            row.setTag(bean.getLiveVideoId());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    getResources().getDisplayMetrics());
            row.setPadding(0, padding, 0, padding);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChannel(bean);
                }
            });
            listLayout.addView(row);
        }
        // Colours the current program's row now that rows exist; the earlier call from
        // refreVideoData found none if the list had not arrived yet.
        markCurrent();
    }

    /**
     * 打开另一个直播频道（当前页面关闭）
     */
    private void openChannel(LiveProgramBean bean) {
        // Empty ids and the channel already shown are ignored, so tapping the highlighted row does
        // not restart the screen.
        if (TextUtils.isEmpty(bean.getLiveVideoId()) || bean.getLiveVideoId().equals(programId)) {
            return;
        }
        Intent intent = new Intent(getContext(), LiveVideoDetailActivity.class);
        intent.putExtra("videoType", programType);
        intent.putExtra("liveVideoID", bean.getLiveVideoId());
        getContext().startActivity(intent);
        // Finishing after starting the new screen leaves one detail screen on the back stack
        // instead of one per channel tapped.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    private void markCurrent() {
        int normal = getResources().getColor(R.color.headwhitefontcolor);
        int current = getResources().getColor(R.color.common_sort_text_sel);
        for (int i = 0; i < listLayout.getChildCount(); i++) {
            // listLayout must hold only TextView rows, as showChannels builds them, because each
            // child is cast to TextView.
            View row = listLayout.getChildAt(i);
            ((TextView) row).setTextColor(programId != null && programId.equals(row.getTag()) ? current : normal);
        }
    }

    private void showContent(boolean show) {
        int visibility = show ? VISIBLE : GONE;
        titleView.setVisibility(visibility);
        infoView.setVisibility(visibility);
        listLayout.setVisibility(visibility);
        commentListView.setVisibility(visibility);
        // The heading follows the rows: it hides with the content and comes back only when the
        // channel list has rows, so an empty list never shows a bare heading.
        if (!show) {
            listTitleView.setVisibility(GONE);
        } else if (listLayout.getChildCount() > 0) {
            listTitleView.setVisibility(VISIBLE);
        }
        errorView.setVisibility(show ? GONE : VISIBLE);
    }
}
