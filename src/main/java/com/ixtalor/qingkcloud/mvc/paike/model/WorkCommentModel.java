/*
 * Loads a program's comments page by page and posts new ones, reporting to an IComment listener.
 * One list ApiRequest is kept and reused for refresh and loadMore. setProgramId drops it, and each
 * callback remembers its own request and ignores replies once that request is no longer current.
 * Posting is a separate one-off request whose JSON reply is checked for ret "100". Set the
 * listener before loading, since results that arrive with no listener are dropped.
 */
package com.ixtalor.qingkcloud.mvc.paike.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.bean.CommentBean;
import com.ixtalor.qingkcloud.general.callback.RequestCallback;
import com.ixtalor.qingkcloud.general.request.ApiRequest;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.GsonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.helper.ToaskShow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 节目评论：分页加载、刷新、发表
 * <p>
 * Server calls:
 * <ul>
 * <li>list: {model: "comment", method: "list", programId, page, step}; rows are CommentBean. The
 * program id alone names the program, so the list is not narrowed by programType.</li>
 * <li>post: {model: "comment", method: "add", programId, programType, content, bindDone}
 * (bindDone "1" for a reply, "0" otherwise); needs a logged-in user (the token).</li>
 * </ul>
 * Results go to the IComment set by setCommentInterface: an empty first page to
 * noDataListener, rows to hasDataListener(every row held, the server total), failures to
 * netErrorListener.
 */
public class WorkCommentModel {
    private static final String TAG = "WorkCommentModel";
    private static final String PAGE_SIZE = "10";

    /**
     * 评论结果回调
     */
    public interface IComment {
        /** 没有评论 */
        void noDataListener();

        /** 评论列表（到目前为止加载的全部）和评论总数 */
        void hasDataListener(List<CommentBean> commentBeanList, int newCount);

        /** 开始发表评论 */
        void addCommentListener();

        /** 评论发表成功 */
        void commitDataListenwe();

        /** 加载、刷新或加载更多失败 */
        void netErrorListener();

        /** 发表成功后恢复输入框提示语 */
        void updateCommentText();
    }

    private final Context context;
    private String programId;
    private final String programType;
    private IComment iComment;
    /**
     * Null until the first refresh, and null again after setProgramId. listCallback compares its
     * identity to spot stale replies.
     */
    private ApiRequest<CommentBean> listRequest;

    public WorkCommentModel(Context context, String programId, String programType) {
        this.context = context;
        this.programId = programId;
        this.programType = programType;
    }

    public void setCommentInterface(IComment iComment) {
        this.iComment = iComment;
    }

    /**
     * 换节目：之前的列表请求作废，下次加载从第一页开始
     */
    public void setProgramId(String programId) {
        // Nulling listRequest makes the next refreshData build a new request with the new id, and
        // makes callbacks of the old request return early.
        this.programId = programId;
        listRequest = null;
    }

    /**
     * 加载第一页评论
     */
    public void loadCommentData() {
        refreshData();
    }

    /**
     * 重新加载第一页评论
     */
    public void refreshData() {
        // With no program id there is nothing to ask for: the listener hears "no data" at once, no
        // request is made, and listRequest is left untouched.
        if (TextUtils.isEmpty(programId)) {
            if (iComment != null) {
                iComment.noDataListener();
            }
            return;
        }
        ApiRequest<CommentBean> request = listRequest();
        request.refresh(listCallback(request));
    }

    /**
     * 加载下一页评论；还没有加载过时加载第一页
     */
    public void loadMoreData() {
        // loadMore before any refresh, or after setProgramId, falls back to the first page, so the
        // listener never gets a later page without the first.
        if (listRequest == null) {
            refreshData();
            return;
        }
        listRequest.loadMore(listCallback(listRequest));
    }

    private ApiRequest<CommentBean> listRequest() {
        if (listRequest == null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("model", "comment");
            params.put("method", "list");
            // programId is read once, when the request is built. A later setProgramId clears this
            // request rather than updating the map.
            params.put("programId", programId);
            params.put("step", PAGE_SIZE);
            listRequest = new ApiRequest<CommentBean>(null, false, false, params, context, CommentBean.class,
                    new TypeToken<List<CommentBean>>() {
                    }.getType());
        }
        return listRequest;
    }

    /**
     * Replies of a request that setProgramId has replaced are dropped.
     */
    private RequestCallback<CommentBean> listCallback(final ApiRequest<CommentBean> request) {
        return new RequestCallback<CommentBean>() {
            @Override
            public void loadList(List<CommentBean> list) {
                // Stale replies, and replies with no listener, are dropped. Comparing by reference
                // works because setProgramId nulls the field and the next build makes a new
                // object.
                if (request != listRequest || iComment == null) {
                    return;
                }
                if (list == null || list.isEmpty()) {
                    iComment.noDataListener();
                } else {
                    // The total passed is never below the rows in hand: if getTotalCount gives 0
                    // for a list of 10 rows, the listener gets 10.
                    iComment.hasDataListener(list, Math.max(request.getTotalCount(), list.size()));
                }
            }

            @Override
            public void systemError(Request req, String msg, Exception e) {
                PrintLog.printError(TAG, "评论加载失败:" + msg);
                if (request == listRequest && iComment != null) {
                    iComment.netErrorListener();
                }
            }

            @Override
            public void retLoad(String msg) {
                PrintLog.printError(TAG, "评论加载失败:" + msg);
                if (request == listRequest && iComment != null) {
                    iComment.netErrorListener();
                }
            }

            @Override
            public void loadString(String body) {
            }
        };
    }

    /**
     * 发表评论
     *
     * @param bindDone "1" 回复评论，"0" 直接评论
     * @param callBack 接收结果；本对象的 IComment（不同时）也会收到发表成功
     */
    public void postCommentData(String content, String programId, String bindDone, final IComment callBack) {
        // The caller hears that the post has started before the request is sent; only callBack
        // gets this, not this object's IComment.
        if (callBack != null) {
            callBack.addCommentListener();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("model", "comment");
        params.put("method", "add");
        // Null arguments become empty strings and bindDone falls back to "0", so the params map
        // never holds null.
        params.put("programId", programId == null ? "" : programId);
        params.put("programType", programType == null ? "" : programType);
        params.put("content", content == null ? "" : content);
        params.put("bindDone", bindDone == null ? "0" : bindDone);
        // A one-off request, not kept in listRequest, so posting does not disturb list paging or
        // the stale-reply checks.
        new ApiRequest<String>(params, context).execute(new RequestCallback<String>() {
            @Override
            public void loadList(List<String> list) {
            }

            @Override
            public void systemError(Request request, String msg, Exception e) {
                PrintLog.printError(TAG, "评论发表失败:" + msg);
                ToaskShow.showToast(context, "评论失败，请稍后重试", Toast.LENGTH_SHORT);
            }

            @Override
            public void retLoad(String ret) {
            }

            @Override
            public void loadString(String json) {
                // The reply is read as JSON: first the results object, then its ret field. Only
                // the string "100" counts as success; any other value shows the server's msg or a
                // generic failure text.
                String results = GsonUtils.getNoteJsonString(json, "results");
                String ret = GsonUtils.getNoteJsonString(results, "ret");
                if ("100".equals(ret)) {
                    ToaskShow.showToast(context, "评论成功", Toast.LENGTH_SHORT);
                    if (callBack != null) {
                        callBack.commitDataListenwe();
                        callBack.updateCommentText();
                    }
                    // When callBack is the same object as iComment, it already got
                    // commitDataListenwe above; this check stops it being told twice.
                    if (iComment != null && iComment != callBack) {
                        iComment.commitDataListenwe();
                    }
                } else {
                    String msg = CommonUtils.removeQuotes(GsonUtils.getNoteJsonString(results, "msg"));
                    // An empty msg falls back to the fixed failure text, so the toast never shows
                    // blank.
                    ToaskShow.showToast(context, TextUtils.isEmpty(msg) ? "评论失败" : msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
