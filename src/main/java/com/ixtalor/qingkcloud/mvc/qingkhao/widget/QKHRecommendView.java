/*
 * A home-page recommendation block that shows a title and a horizontal list of ranked entries from
 * QkmarkRankModel. Each constructor inflates and wires the views, creates the model, and requests
 * data immediately. The two constructors that take a RecommendBar also register a
 * QkhConcerBroadcast, which reloads the list whenever it fires. The block hides itself when a load
 * fails or returns nothing, and each outcome is reported to the HomePageCompleteCallback. Tapping
 * an entry opens QkhDetailsActivity with the entry's key.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.QkmarkRankBean;
import com.ixtalor.qingkcloud.bean.RecommendBar;
import com.ixtalor.qingkcloud.general.callback.DataCallback;
import com.ixtalor.qingkcloud.general.listener.HomePageCompleteCallback;
import com.ixtalor.qingkcloud.helper.EmptyUtils;
import com.ixtalor.qingkcloud.mvc.homepage.fragment.IndexFragment;
import com.ixtalor.qingkcloud.mvc.homepage.presenter.RecommendContentTitlePresenter;
import com.ixtalor.qingkcloud.mvc.qingkhao.QkhConcerBroadcast;
import com.ixtalor.qingkcloud.mvc.qingkhao.QkhDetailsActivity;
import com.ixtalor.qingkcloud.mvc.qingkhao.adapter.QKHRecommendAdapter;
import com.ixtalor.qingkcloud.mvc.qingkhao.model.QkmarkRankModel;
import com.ixtalor.qingkcloud.widget.HorizontalRecycleview;
import com.ixtalor.qingkcloud.widget.adpter_divider.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页青客号推荐位
 */
public class QKHRecommendView extends RelativeLayout{
    @BindView(R.id.title_presenter)
    RecommendContentTitlePresenter titlePresenter;
    @BindView(R.id.concern_recycle)
    HorizontalRecycleview concernRecycle;
    private QKHRecommendAdapter concernAdapter;
    private Context context;
    private List<QkmarkRankBean> mDataList = new ArrayList<>();
    /**
     * It is final, so every constructor assigns it after initView and before requestData, which
     * needs it.
     */
    private final QkmarkRankModel qkmarkRankModel;
    private Boolean isRequestData;
    RecommendBar qkhaoRecommend;
    private String ad_style;
    private HomePageCompleteCallback homePageCompeleteBack;
    /**
     * Non-null only after registerBroadcast; destroy uses that to decide whether there is anything
     * to unregister.
     */
    private QkhConcerBroadcast qkhConcerBroadcast;
    private IndexFragment indexFragment;
    private boolean isInit;

    /**
     * This path neither registers the broadcast nor sets qkhaoRecommend, so destroy does nothing
     * and item taps do not navigate.
     */
    public QKHRecommendView(Context context) {
        super(context);
        initView(context);
        qkmarkRankModel = new QkmarkRankModel(context);
        requestData();
    }

    /**
     * qkhaoRecommend must be set before initView, which passes it to the title presenter.
     */
    public QKHRecommendView(Context context, Boolean isRequestData, RecommendBar qkhaoRecommend, HomePageCompleteCallback homePageCompeleteBack) {
        super(context);
        this.isRequestData = isRequestData;
        this.qkhaoRecommend = qkhaoRecommend;
        this.homePageCompeleteBack = homePageCompeleteBack;
        initView(context);
        qkmarkRankModel = new QkmarkRankModel(context);
        registerBroadcast();
        requestData();
    }
    public QKHRecommendView(Context context, Boolean isRequestData, RecommendBar qkhaoRecommend, HomePageCompleteCallback homePageCompeleteBack,IndexFragment indexFragment) {
        super(context);
        this.isRequestData = isRequestData;
        this.qkhaoRecommend = qkhaoRecommend;
        this.homePageCompeleteBack = homePageCompeleteBack;
        this.indexFragment = indexFragment;
        initView(context);
        qkmarkRankModel = new QkmarkRankModel(context);
        registerBroadcast();
        requestData();
    }

    public QKHRecommendView setRequestData(Boolean requestData) {
        isRequestData = requestData;
        return this;
    }

    public QKHRecommendView setHomePageCompeleteBack(HomePageCompleteCallback homePageCompeleteBack) {
        this.homePageCompeleteBack = homePageCompeleteBack;
        return this;
    }

    private void addButtom(){
        LogUtils.d("addButtom--getBottomMargin--- ");
        if (!isInit && indexFragment!=null && qkhaoRecommend!=null) {
            LogUtils.d("addButtom--getBottomMargin--- "+qkhaoRecommend.getBottomMargin());
            indexFragment.addButtomView(qkhaoRecommend.getBottomMargin());
            isInit = true;
        }
    }
    /**
     * Each fresh callback reruns requestData, so a broadcast replaces the list with a newly loaded
     * one.
     */
    private void registerBroadcast() {
        qkhConcerBroadcast = new QkhConcerBroadcast();
        qkhConcerBroadcast.registerBroadcast(context).setFreshCallback(new QkhConcerBroadcast.RereshCallback() {
            @Override
            public void fresh() {
                requestData();
            }
        });
    }

    /**
     * The owner should call this when the view is discarded so that the receiver registered in the
     * constructor is released.
     */
    public void destroy() {
        if (qkhConcerBroadcast != null)
            qkhConcerBroadcast.unregisterReceiver();
    }

    public void requestData() {
        LogUtils.d("requestData: ");
        // The arguments "1" and true are passed to the model as they stand; the results arrive in
        // loadList or onFail.
        qkmarkRankModel.getHomeRankList("1",true,new DataCallback<QkmarkRankBean>() {
            @Override
            public void onSuccess(QkmarkRankBean qkmarkRankBean) {

            }

            @Override
            public void loadList(List list) {
                LogUtils.d("loadList() called with: list = [" + list.toString() + "]");
                if (homePageCompeleteBack != null)
                    homePageCompeleteBack.onComplete(isRequestData);
                boolean hasAdapter = false;
                if (concernAdapter != null) hasAdapter = true;
                // The list is shown only when the adapter exists and the loaded list is non-empty;
                // otherwise the block and its list are hidden.
                if(hasAdapter & EmptyUtils.isNotEmpty(list)){
                    setVisibility(View.VISIBLE);
                    concernRecycle.setVisibility(View.VISIBLE);
                    concernAdapter.setNewData(list);
                } else {
                    concernRecycle.setVisibility(View.GONE);
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                LogUtils.d("loadFail() called with: errorCode = [" + errorCode + "], errorMsg = [" + errorMsg + "]");
                // A failure hides the block and calls the no-argument onComplete, unlike the
                // success path, which passes isRequestData.
                setVisibility(View.GONE);
                concernRecycle.setVisibility(View.GONE);
                if (homePageCompeleteBack != null){
                    homePageCompeleteBack.onComplete();
                }
            }

        });
    }
    public void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.qkhao_recommend_view, this);
        ButterKnife.bind(this);
        // ad_style is not assigned before this point in any constructor, so the presenter receives
        // its default value.
        titlePresenter.setData(qkhaoRecommend, ad_style);
        concernAdapter = new QKHRecommendAdapter(mDataList);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(20,0);
        concernRecycle.addItemDecoration(spaceItemDecoration);
        concernRecycle.setAdapter(concernAdapter);
        concernAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The key is read before the qkhaoRecommend check, and navigation happens only
                // when a RecommendBar was supplied.
                String qkmark_key = ((QkmarkRankBean) adapter.getItem(position)).getQkMarkKey();
                if (qkhaoRecommend != null) {
                    QkhDetailsActivity.startAcitivty(context,qkmark_key);
                }
            }
        });
    }
}
