/*
 * Routes a tap on a home-page item to its destination based on the item's runtime type. A
 * TopAdItem tap is counted first and then opened according to its link prefix. A HomeItemBean tap
 * is forwarded to PageNavigator.openPage by page code.
 */
package com.ixtalor.qingkcloud.mvc.homepage.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixtalor.qingkcloud.bean.HomeItemBean;
import com.ixtalor.qingkcloud.bean.TopAdItem;
import com.ixtalor.qingkcloud.general.navigation.PageNavigator;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.mvc.webpage.CommonWebActivity;

/**
 * 首页条目的点击事件
 * 1.广告项（TopAdItem）：先统计点击（ad/click），再打开链接：http、https、www 开头的用网页打开，qk 开头的交给 PageNavigator
 * 2.首页各栏的列表项（HomeItemBean）：按 pageCode 和 params 交给 PageNavigator.openPage
 * 其它类型的条目不处理
 */
public class AdOnClickListener<T> implements View.OnClickListener {

    private Context ctx;
    private T item;

    public AdOnClickListener(Context ctx, T item) {
        this.ctx = ctx;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // T has no bound, so the branch is chosen with instanceof. A null item or any other type
        // does nothing.
        if (item instanceof TopAdItem) {
            TopAdItem adItem = (TopAdItem) item;
            CommonUtils.addCount(ctx, null, adItem.getAdvertisementId());
            openAdDetail(adItem);
        } else if (item instanceof HomeItemBean) {
            HomeItemBean homeItem = (HomeItemBean) item;
            if (!CommonUtils.isEmpty(homeItem.getPageCode())) {
                PageNavigator.openPage(ctx, homeItem.getPageCode(), homeItem.getParams(), true);
            }
        }
    }

    /**
     * 打开广告链接
     */
    private void openAdDetail(TopAdItem adItem) {
        String clientUrl = adItem.getClientUrl();
        if (CommonUtils.isEmpty(clientUrl)) {
            return;
        }
        if (clientUrl.toLowerCase().startsWith("http") || clientUrl.startsWith("www")) {//网页
            Intent intent = new Intent(ctx, CommonWebActivity.class);
            intent.putExtra("url", clientUrl);
            // page_style "ad" overrides the default style that a CommonWebActivity subclass would
            // otherwise use.
            intent.putExtra("page_style", "ad");
            ctx.startActivity(intent);
        } else if (clientUrl.startsWith("qk")) {
            PageNavigator.openLink(ctx, clientUrl);
        }
    }
}
