/*
 * Fetches a share URL for a piece of content from the "qkmark"/"shareUrl" endpoint and passes it
 * to a ShareUrlCallback through setUrl. Both systemError and loadString end in one setUrl call:
 * the parsed URL on success, and an empty string on any failure, bad code or parse exception.
 * detach removes the callback so late responses go nowhere.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.model;

import android.content.Context;

import com.ixtalor.qingkcloud.general.request.ApiRequest;
import com.ixtalor.qingkcloud.general.callback.RequestCallback;
import com.ixtalor.qingkcloud.general.listener.QkmarkCallbacks;
import com.ixtalor.qingkcloud.helper.GsonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class QkmarkShareModel {

    private Context context;

    private QkmarkCallbacks.ShareUrlCallback shareUrlCallBack;

    public QkmarkShareModel(Context context, QkmarkCallbacks.ShareUrlCallback shareUrlCallBack) {
        // The application context is kept, so the model does not hold on to an Activity passed in.
        this.context = context.getApplicationContext();
        this.shareUrlCallBack = shareUrlCallBack;
    }

    /**
     * 获取分享Url
     *
     * @param componentId  资讯 id
     * @param locationType 资讯的所属子栏目
     * @param appendValue  追加参数
     */
    public void getShareUrl(String componentId, String locationType, String appendValue) {
        Map<String, String> params = new HashMap<>();
        params.put("model", "qkmark");
        params.put("method", "shareUrl");
        params.put("componentId", componentId);
        params.put("locationType", locationType);
        params.put("appendValue", appendValue);
        // A new request is built for each call from the params and context only.
        ApiRequest mDataSource = new ApiRequest(params, context);
        mDataSource.load(new RequestCallback() {
            @Override
            public void loadList(List list) {

            }

            @Override
            public void systemError(Request request, String errorMsg, Exception e) {
                setUrl("");
            }

            @Override
            public void retLoad(String ret) {
            }

            @Override
            public void loadString(String body) {
                try {
                    // Success needs code "200" at the top level and ret "100" inside results. Only
                    // then is body read and its shareUrl field taken, for example
                    // {"code":"200","results":{"ret":"100","body":{"shareUrl":…}}}.
                    if ("200".equals(GsonUtils.getNoteJsonString(body, "code"))) {
                        String results = GsonUtils.getNoteJsonString(body, "results");
                        if ("100".equals(GsonUtils.getNoteJsonString(results, "ret"))) {
                            String resultsBody = GsonUtils.getNoteJsonString(results, "body");
                            String shareUrl = GsonUtils.getJsonString(resultsBody, "shareUrl");
                            PrintLog.printError("shareUrl","shareUrl:"+shareUrl);
                            setUrl(shareUrl);
                        } else {
                            setUrl("");//返回错误
                        }
                    } else {//接口错误
                        setUrl("");
                    }
                } catch (Exception e) {
                    setUrl("");
                }
            }
        });
    }

    /**
     * Does nothing once detach has run.
     */
    public void setUrl(String url) {
        if (this.shareUrlCallBack != null) this.shareUrlCallBack.onUrlCallBack(url);
    }

    public void detach() {
        this.shareUrlCallBack = null;
    }

}
