/*
 * Asks the backend for a program's playback URL through ApiRequest and hands the parsed VideoBean
 * to the callback.
 */
package com.ixtalor.qingkcloud.video;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.bean.VideoBean;
import com.ixtalor.qingkcloud.general.callback.DataCallback;
import com.ixtalor.qingkcloud.general.request.ApiRequest;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取视频播放链接   和后台封装的接口对接
 */
public class VideoUrlRequester {
    public ApiRequest request;
    private Context context;
    public VideoUrlRequester(Context context) {
        this.context=context;
    }
    public void loadVideoBean(String programId, String programType,DataCallback<VideoBean> callback){
        Map<String, String> params = new HashMap<>();
        params.put("model", "mediaPlayer");
        params.put("method", "getPlayerUrl");
        params.put("programId", programId);
        params.put("programType", programType);
        params.put("sign", "true");
        Type type=new TypeToken<List<VideoBean>>(){}.getType();
        // Built once, on the first call, with that call's params and with its cache off; later
        // calls reuse it and pass their own params to loadData.
        if (request == null) {
            // The request key joins model and method with no separator, giving
            // mediaPlayergetPlayerUrl.
            request = new ApiRequest<VideoBean>(params.get("model")+params.get("method"), false, false, params, context, VideoBean.class,type);
            request.setCacheEnabled(false);
        }
        request.loadData(params, callback);
    }
}
