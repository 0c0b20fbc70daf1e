/*
 * Shows the home-page linkage bar as a single centre-cropped image of the first item from
 * linkage/list for the bar's position. Loading goes through the base class. showItems stores the
 * shown item, links its click, and reports an exposure through the static addStaticCount. The home
 * page is then told whether the bar is empty through onLinkageViewComplete, which passes this
 * view.
 */
package com.ixtalor.qingkcloud.mvc.homepage.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.bean.LinkageBar;
import com.ixtalor.qingkcloud.bean.LinkageBean;
import com.ixtalor.qingkcloud.general.appmanage.AppContext;
import com.ixtalor.qingkcloud.general.callback.RequestCallback;
import com.ixtalor.qingkcloud.general.image.ImageLoader;
import com.ixtalor.qingkcloud.general.listener.HomePageCompleteCallback;
import com.ixtalor.qingkcloud.general.request.ApiRequest;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.mvc.homepage.fragment.IndexFragment;
import com.ixtalor.qingkcloud.mvc.homepage.listeners.AdOnClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 首页联动栏：按联动栏的组件（position）请求 linkage/list，显示当前联动项（第一项）的图片
 * 显示时统计一次曝光量（addStaticCount），点击打开对应页面；没有联动项时回调首页移除本栏
 */
public class LinkageView extends IndexItemsBar<LinkageBean> {

    /**
     * A static tag is needed because addStaticCount is static and cannot use the base class's
     * instance TAG.
     */
    private static final String TAG = "LinkageView";
    private ImageView imageView;
    /**
     * Null when the last list was empty. Callers read it through getCurrentBean.
     */
    private LinkageBean currentBean;//当前显示的联动项

    public LinkageView(Context context, Boolean isRequestData, HomePageCompleteCallback homePageCompeleteBack, LinkageBar linkageBar, IndexFragment indexFragment) {
        super(context, homePageCompeleteBack, isRequestData);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is the bar's only child and fills the bar.
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("model", "linkage");
        paramsMap.put("method", "list");
        // A null position is stored as null. The cache name then gets no suffix and becomes
        // "linkagelist".
        paramsMap.put("componentId", linkageBar.getPosition());
        requestItems(paramsMap, LinkageBean.class, new TypeToken<List<LinkageBean>>() {
        }.getType());
    }

    public LinkageBean getCurrentBean() {
        return currentBean;
    }

    @Override
    protected void showItems(List<LinkageBean> list) {
        // Only the first item is shown, and any further items are ignored.
        currentBean = list.isEmpty() ? null : list.get(0);
        if (currentBean != null) {
            ImageLoader.INSTANCE.displayImage(ctx, imageView, currentBean.getImg(), 0, 0, 0);
            imageView.setOnClickListener(new AdOnClickListener<LinkageBean>(ctx, currentBean));
            // Counts one exposure every time an item is shown. When a non-empty cache is followed
            // by network data, one load counts twice.
            addStaticCount(currentBean.getLinkageId(), "1");
        } else {
            // Clearing the listener stops a tap on an empty bar from opening the previously shown
            // item.
            imageView.setOnClickListener(null);
        }
        if (homePageCompeleteBack != null) {
            // The second argument is true when there is no item to show.
            homePageCompeleteBack.onLinkageViewComplete(this, currentBean == null, false);
        }
    }

    /**
     * 联动项的曝光量统计（linkage/addCount），结果只记日志
     *
     * @param linkageId 联动id
     * @param count     增加的次数
     */
    public static void addStaticCount(String linkageId, String count) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("model", "linkage");
        paramsMap.put("method", "addCount");
        // A null id is sent as "".
        paramsMap.put("linkageId", linkageId == null ? "" : linkageId);
        paramsMap.put("count", count);
        // Uses the application instance instead of a view context, so the static method can run
        // without a view. Only errors and the raw body are logged.
        new ApiRequest<LinkageBean>(paramsMap, AppContext.getInstance()).execute(new RequestCallback<LinkageBean>() {
            @Override
            public void loadList(List<LinkageBean> list) {
            }

            @Override
            public void systemError(Request request, String msg, Exception e) {
                PrintLog.printError(TAG, "曝光量统计失败：" + msg);
            }

            @Override
            public void retLoad(String ret) {
            }

            @Override
            public void loadString(String body) {
                PrintLog.printDebug(TAG, "曝光量统计：" + body);
            }
        });
    }
}
