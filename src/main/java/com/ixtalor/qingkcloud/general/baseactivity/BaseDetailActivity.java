/*
 * Base for program detail screens: it builds server request maps for a program's detail, for the
 * next program and for a page-view count, and passes the replies to a BaseDetailCallBack. Both
 * detail lookups differ only in the map they build and share requestDetail, which unpacks
 * results.ret and results.body and then calls back in a fixed order: collection state first, then
 * the body. addViewOnKeyBoard puts one comment box at the bottom of a given layout. It posts the
 * text with this activity's programId and programType fields, so the subclass must set those
 * before the user sends. The abstract hooks are the screen's side of the player and list
 * callbacks.
 */
package com.ixtalor.qingkcloud.general.baseactivity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.CommentBean;
import com.ixtalor.qingkcloud.bean.VideoBean;
import com.ixtalor.qingkcloud.general.callback.RequestCallback;
import com.ixtalor.qingkcloud.general.request.ApiRequest;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.GsonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.helper.ToaskShow;
import com.ixtalor.qingkcloud.mvc.paike.model.WorkCommentModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 节目详情页基类（直播、点播、分类点播）
 * <p>
 * Server calls (replies in the usual envelope; results.body is the program):
 * <ul>
 * <li>getBeanDetailInfoByID, live ("liveVideo"): {model: "liveVideo", method: "detail",
 * liveVideoId, componentId} (either may be missing: without an id the component's current
 * program is meant).</li>
 * <li>getBeanDetailInfoByID, otherwise: {model: "video", method: "detail", videoId, videoType}.</li>
 * <li>getNextBeanDetailInfoByID: {model: "video", method: "next", videoId, videoType}: the
 * program after videoId.</li>
 * <li>addProgramPageView: {model: "common", method: "programView", programId, programType,
 * pageName}.</li>
 * </ul>
 * A reply with ret "100" and a body goes to sendBeanDetailInfo(body), after sendCollectionID
 * (body.collectId not empty) or removeCollectionID; anything else to dealException.
 * <p>
 * The player and list hooks below are called by the player view and the detail layouts through
 * this class; the detail screen implements them.
 */
public abstract class BaseDetailActivity extends BaseActivity {
    /**
     * Marks the comment box inside rootLayout, so a later addViewOnKeyBoard call can find the
     * earlier box and remove it; at most one box is shown at a time.
     */
    private static final String COMMENT_INPUT_TAG = "base_comment_input";

    /** 节目id */
    protected String programId;
    /** 节目类型：liveVideo、video、categoryVideo */
    protected String programType;

    /**
     * 详情数据回调
     */
    public interface BaseDetailCallBack {
        /** 已收藏，收藏id */
        void sendCollectionID(String collectionId);

        /** 未收藏 */
        void removeCollectionID();

        /** 详情 JSON（results.body） */
        void sendBeanDetailInfo(String baseDetailInfo);

        /** 请求失败或返回错误 */
        void dealException(String baseDetailInfo, Exception e);
    }

    /**
     * 按id获取节目详情
     *
     * @param positionId 直播组件id，没有节目id时取该组件的直播
     */
    public void getBeanDetailInfoByID(String programId, String programType, String positionId,
                                      BaseDetailCallBack callBack) {
        Map<String, String> params = new HashMap<String, String>();
        // Live programs omit empty ids entirely. Every other type always sends videoId and
        // videoType, with null sent as "". For example, programType null takes the video branch
        // and sends videoType "".
        if ("liveVideo".equals(programType)) {
            params.put("model", "liveVideo");
            params.put("method", "detail");
            if (!CommonUtils.isEmpty(programId)) {
                params.put("liveVideoId", programId);
            }
            if (!CommonUtils.isEmpty(positionId)) {
                params.put("componentId", positionId);
            }
        } else {
            params.put("model", "video");
            params.put("method", "detail");
            params.put("videoId", programId == null ? "" : programId);
            params.put("videoType", programType == null ? "" : programType);
        }
        requestDetail(params, callBack);
    }

    /**
     * 获取下一个节目的详情
     */
    public void getNextBeanDetailInfoByID(String programId, String programType, BaseDetailCallBack callBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("model", "video");
        params.put("method", "next");
        params.put("videoId", programId == null ? "" : programId);
        params.put("videoType", programType == null ? "" : programType);
        requestDetail(params, callBack);
    }

    /**
     * Shared by both detail lookups. The callback may be null: then errors are dropped and
     * successful replies are ignored.
     */
    private void requestDetail(final Map<String, String> params, final BaseDetailCallBack callBack) {
        PrintLog.printDebug(TAG, "节目详情请求:" + params);
        new ApiRequest<String>(params, this).execute(new RequestCallback<String>() {
            @Override
            public void loadList(List<String> list) {
            }

            @Override
            public void systemError(Request request, String msg, Exception e) {
                if (callBack != null) {
                    // dealException always gets a non-null exception; when the request layer gives
                    // none, one is made from msg.
                    callBack.dealException(msg, e != null ? e : new Exception(msg));
                }
            }

            @Override
            public void retLoad(String ret) {
            }

            @Override
            public void loadString(String json) {
                // With no callback the reply is not parsed at all.
                if (callBack == null) {
                    return;
                }
                String results = GsonUtils.getNoteJsonString(json, "results");
                String ret = GsonUtils.getNoteJsonString(results, "ret");
                String body = GsonUtils.getNoteJsonString(results, "body");
                // A reply with ret "100" but an empty body is still reported as an error. The raw
                // JSON goes to dealException, and the exception text carries ret and msg.
                if (!"100".equals(ret) || CommonUtils.isEmpty(body)) {
                    callBack.dealException(json, new Exception("ret:" + ret + " msg:"
                            + GsonUtils.getNoteJsonString(results, "msg")));
                    return;
                }
                // The collection callback runs before sendBeanDetailInfo, so the screen knows the
                // collected state by the time it handles the body.
                String collectId = GsonUtils.getNoteJsonString(body, "collectId");
                if (CommonUtils.isEmpty(collectId)) {
                    callBack.removeCollectionID();
                } else {
                    callBack.sendCollectionID(collectId);
                }
                callBack.sendBeanDetailInfo(body);
            }
        });
    }

    /**
     * 节目访问统计
     */
    public void addProgramPageView(String pageName, String programId, String programType) {
        // Returns without a request when there is no programId or no network, and reports nothing.
        // Request failures are only logged.
        if (CommonUtils.isEmpty(programId) || !CommonUtils.isNetOk(this)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("model", "common");
        params.put("method", "programView");
        params.put("programId", programId);
        params.put("programType", programType == null ? "" : programType);
        params.put("pageName", pageName == null ? "" : pageName);
        new ApiRequest<String>(params, this).execute(new RequestCallback<String>() {
            @Override
            public void loadList(List<String> list) {
            }

            @Override
            public void systemError(Request request, String msg, Exception e) {
                PrintLog.printError(TAG, "节目统计失败:" + msg);
            }

            @Override
            public void retLoad(String ret) {
            }

            @Override
            public void loadString(String body) {
                PrintLog.printDebug(TAG, "节目统计完成");
            }
        });
    }

    /**
     * 在键盘上方显示评论输入框，发送后通过 WorkCommentModel 提交评论
     *
     * @param activity     详情页（实现 WorkCommentModel.IComment 时由它接收提交结果）
     * @param rootLayout   输入框所在的根布局
     * @param commentBean  回复的评论，null 为直接评论
     * @param detailLayout 详情布局，输入框关闭后重新获得焦点
     */
    public void addViewOnKeyBoard(final Activity activity, final RelativeLayout rootLayout,
                                  final CommentBean commentBean, final View detailLayout, Object extra) {
        // With no rootLayout nothing is shown and the keyboard is not opened.
        if (rootLayout == null) {
            return;
        }
        // Removing any earlier box first means repeated calls replace it instead of stacking
        // boxes.
        View old = rootLayout.findViewWithTag(COMMENT_INPUT_TAG);
        if (old != null) {
            rootLayout.removeView(old);
        }
        // The view is inflated without attaching, so the explicit bottom-aligned, full-width
        // params below decide its placement.
        final View inputView = LayoutInflater.from(activity).inflate(R.layout.base_comment_input, rootLayout, false);
        inputView.setTag(COMMENT_INPUT_TAG);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(inputView, params);
        final EditText editText = inputView.findViewById(R.id.base_comment_edit);
        if (commentBean != null) {
            editText.setHint("回复评论...");
        }
        // Focus is requested before showSoftInput because the keyboard opens for the focused
        // EditText.
        editText.requestFocus();
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
        inputView.findViewById(R.id.base_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString().trim();
                // Text that is empty after trimming keeps the box open and only shows a toast.
                if (content.length() == 0) {
                    ToaskShow.showToast(activity, "请输入评论内容", Toast.LENGTH_SHORT);
                    return;
                }
                // The comment is posted only when the activity implements
                // WorkCommentModel.IComment, which also receives the result. In either case the
                // keyboard is hidden and the box removed afterwards.
                if (activity instanceof WorkCommentModel.IComment) {
                    // The third argument is "0" for a direct comment and "1" when a commentBean
                    // was given. programId and programType are this activity's fields, not values
                    // passed to this method.
                    new WorkCommentModel(activity, programId, programType).postCommentData(content, programId,
                            commentBean == null ? "0" : "1", (WorkCommentModel.IComment) activity);
                }
                if (imm != null) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                rootLayout.removeView(inputView);
                // Focus goes back to the detail layout so it does not stay on the removed
                // EditText.
                if (detailLayout != null) {
                    detailLayout.requestFocus();
                }
            }
        });
    }

    // ------------------------------------------------------------------ 播放器与列表回调

    /** 回复评论，null 为直接评论 */
    public abstract void replayAction(CommentBean itemBean);

    /** 去掉播放器的加载视图 */
    public abstract void removeLoadingView();

    /** 显示上次观看位置 */
    public abstract void showWatchTime(String time);

    /** 隐藏上次观看位置 */
    public abstract void hiddenWatchTime();

    /** 播放列表中选中的节目 */
    public abstract void loadSelectedVideo(VideoBean videoBean);

    /** 播放下一个节目 */
    public abstract void playNextVideo();

    /** 重新加载 */
    public abstract void onRefresh();

    /** 网络错误 */
    public abstract void onNetError();

    /** 显示加载框 */
    public abstract void showLoadingKView();

    /** 关闭加载框 */
    public abstract void removeLoadingKView();

    /** 播放地址错误 */
    public abstract void onReachErrorUrl();

    /** 播放器处理返回键 */
    public abstract void activityOnKeyDown();

    /** 显示“下一个”按钮 */
    public abstract void showNext();
}
