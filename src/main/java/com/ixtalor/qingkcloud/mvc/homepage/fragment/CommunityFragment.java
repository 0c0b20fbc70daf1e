/*
 * Shows the circle feed: a single-image ad strip above a BaseListFragement list of circle items.
 * initData loads the list through setHomeItemPageList. loadAd fetches the ad separately, using the
 * component id stored by refreshAdView. One shared instance lives in inStance, and its root view
 * is built once and reused, so returning to the tab reattaches the same views. refreshAdView may
 * run before or after onCreateView; whichever runs second sends the ad request.
 */
package com.ixtalor.qingkcloud.mvc.homepage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.TopAdItem;
import com.ixtalor.qingkcloud.general.basefragement.BaseListFragement;
import com.ixtalor.qingkcloud.general.callback.RequestCallback;
import com.ixtalor.qingkcloud.general.navigation.PageNavigator;
import com.ixtalor.qingkcloud.general.request.ApiRequest;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 圈子（首页底部导航 quanzi / circletui）：组件的广告图 + 圈子条目列表（circle/list）。
 */
public class CommunityFragment extends BaseListFragement {
    /**
     * Shared by all callers; once set, newStance returns this same object.
     */
    public static CommunityFragment inStance;

    private View root;
    /**
     * This is null until the first onCreateView. refreshAdView checks it to decide whether to load
     * the ad now or later.
     */
    private ImageView adView;
    /**
     * 广告位置（组件 id）
     */
    private String adPosition;

    public CommunityFragment() {

    }

    /**
     * Creates an instance only on the first call; later calls overwrite the arguments of that same
     * object.
     */
    public static CommunityFragment newStance(String position, boolean isHomePageActivity) {
        if (inStance == null) {
            inStance = new CommunityFragment();
        }
        Bundle args = new Bundle();
        // The component id is stored under the key compentId, spelled as written.
        args.putString("compentId", position);
        args.putBoolean("isHomePageActivity", isHomePageActivity);
        inStance.setArguments(args);
        return inStance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 只创建一次，列表页（BaseListFragement 的视图）放进 community_list
        if (root == null) {
            // Passing attachToRoot false leaves it to the caller to attach the returned root to
            // the container.
            root = inflater.inflate(R.layout.fragment_community, container, false);
            adView = root.findViewById(R.id.community_ad);
            FrameLayout listLayout = root.findViewById(R.id.community_list);
            // The base class's list view is created with listLayout as its parent hint and then
            // nested inside it.
            listLayout.addView(super.onCreateView(inflater, listLayout, savedInstanceState));
            // If refreshAdView ran before the view existed, the stored position is loaded here.
            if (adPosition != null) {
                loadAd();
            }
        } else if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        // Later calls return the cached root. The else branch first detaches it from its old
        // parent, because a View can have only one parent and adding it to the new container would
        // throw.
        return root;
    }

    /**
     * 圈子条目列表
     */
    @Override
    public void initData() {
        // Skips the request while the fragment is detached, for example when resetFragment reaches
        // the shared instance before it has been added.
        if (!isAdded()) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "circle");
        params.put("method", "list");
        params.put("componentId", getComponentId());
        setHomeItemPageList(params, "circle");
    }

    /**
     * 再次切到圈子时重新加载列表
     */
    public void resetFragment() {
        // root is non-null only after the first onCreateView, so no reload is attempted before the
        // view exists.
        if (root != null) {
            initData();
        }
    }

    /**
     * 加载 position 位置的广告图；视图还没创建时，创建后再加载
     */
    public void refreshAdView(String position) {
        adPosition = position;
        if (adView != null) {
            loadAd();
        }
    }

    private void loadAd() {
        final Context context = getActivity();
        // A detached fragment has no activity, in which case the request is skipped.
        if (context == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("model", "ad");
        params.put("method", "list");
        params.put("componentId", adPosition);
        new ApiRequest<TopAdItem>(null, false, false, params, context, TopAdItem.class,
                new TypeToken<List<TopAdItem>>() {}.getType()).requestList(new RequestCallback<TopAdItem>() {
            @Override
            public void loadList(List<TopAdItem> list) {
                // Only the first ad is used. If the list is empty, or the first ad has no image,
                // the strip is hidden. For example, with two ads where only the second has an
                // image, the strip still disappears.
                if (list == null || list.isEmpty() || CommonUtils.isEmpty(list.get(0).getAdvImg())) {
                    adView.setVisibility(View.GONE);
                    return;
                }
                final TopAdItem ad = list.get(0);
                adView.setVisibility(View.VISIBLE);
                Picasso.with(context).load(ad.getAdvImg()).into(adView);
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An ad without a clientUrl is shown but does nothing when tapped, and the
                        // tap is not counted.
                        if (CommonUtils.isEmpty(ad.getClientUrl())) {
                            return;
                        }
                        // The click is counted before navigation starts.
                        CommonUtils.addCount(context, null, ad.getAdvertisementId());
                        PageNavigator.navigate(context, ad.getClientUrl(), true);
                    }
                });
            }

            @Override
            public void systemError(Request request, String msg, Exception e) {
                PrintLog.printError(TAG, "广告请求失败:" + msg);
                // A failed request hides the strip rather than leaving an earlier image visible.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void retLoad(String ret) {
                // retLoad hides the strip in the same way as a system error.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void loadString(String body) {
            }
        });
    }
}
