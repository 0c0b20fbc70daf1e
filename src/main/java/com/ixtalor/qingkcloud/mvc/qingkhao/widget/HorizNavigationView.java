/*
 * A horizontal navigation strip for the home page that inflates its layout, colours itself from an
 * optional TopNavBar, and loads its items through NavigationModel as soon as it is built. Each
 * load result goes to the adapter and decides whether the whole strip is shown or hidden. Every
 * result is reported to the HomePageCompleteCallback. The first time the strip becomes visible, it
 * asks the IndexFragment to add a top spacer of the bar's bottom margin. Tapping an item opens the
 * "newsList" page, the more icon opens AllHorNaviActivity, and freshSelectedItem syncs each item's
 * selected flag with a bean stored in SPUtils.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.HorizNavigationBean;
import com.ixtalor.qingkcloud.bean.TopNavBar;
import com.ixtalor.qingkcloud.general.stat.PageNavigator;
import com.ixtalor.qingkcloud.general.callback.DataCallback;
import com.ixtalor.qingkcloud.general.listener.HomePageCompleteCallback;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.EmptyUtils;
import com.ixtalor.qingkcloud.helper.SPUtils;
import com.ixtalor.qingkcloud.mvc.homepage.fragment.IndexFragment;
import com.ixtalor.qingkcloud.mvc.qingkhao.AllHorNaviActivity;
import com.ixtalor.qingkcloud.mvc.qingkhao.adapter.HorizNavigationAdapter;
import com.ixtalor.qingkcloud.mvc.qingkhao.model.NavigationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述: 横向导航view
 */
public class HorizNavigationView extends RelativeLayout{
    @BindView(R.id.rcyv_view)
    RecyclerView rcyvView;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    /**
     * Backing list handed to the adapter at creation; later loads replace the adapter's data
     * through setNewData rather than filling this list.
     */
    List<HorizNavigationBean> mDatas = new ArrayList<>();
    private Context context;
    private HorizNavigationAdapter navigationAdapter;
    private NavigationModel navigationModel;
    /**
     * Passed unchanged to onComplete after a successful load; it is a boxed Boolean and may be
     * null when the one-argument constructor is used.
     */
    private Boolean isRequestData;
    private TopNavBar topNavBar;
    private HomePageCompleteCallback homePageCompeleteBack;
    /**
     * Set after the first successful addButtom, so the fragment gets at most one spacer per view
     * instance.
     */
    private boolean isInit;
    private IndexFragment indexFragment;


    public HorizNavigationView(Context context) {
        super(context);
        initView(context);
    }


    /**
     * Fields are assigned before initView because initView reads topNavBar for colours and starts
     * the first request immediately.
     */
    public HorizNavigationView(Context context, Boolean isRequestData,TopNavBar topNavBar, HomePageCompleteCallback homePageCompeleteBack) {
        super(context);
        this.isRequestData = isRequestData;
        this.topNavBar = topNavBar;
        this.homePageCompeleteBack = homePageCompeleteBack;
        initView(context);
    }

    public HorizNavigationView(Context context, Boolean isRequestData,TopNavBar topNavBar, HomePageCompleteCallback homePageCompeleteBack,IndexFragment indexFragment) {
        super(context);
        this.isRequestData = isRequestData;
        this.topNavBar = topNavBar;
        this.homePageCompeleteBack = homePageCompeleteBack;
        this.indexFragment = indexFragment;
        initView(context);
    }

    /**
     * Fluent setters only update fields; colours are applied once in initView, so a later
     * setTopNavBar affects only addButtom and not the styling.
     */
    public HorizNavigationView setRequestData(Boolean requestData) {
        isRequestData = requestData;
        return this;
    }

    public HorizNavigationView setTopNavBar(TopNavBar topNavBar) {
        this.topNavBar = topNavBar;
        return this;
    }

    public HorizNavigationView setHomePageCompeleteBack(HomePageCompleteCallback homePageCompeleteBack) {
        this.homePageCompeleteBack = homePageCompeleteBack;
        return this;
    }

    /**
     * Runs only when an IndexFragment and a TopNavBar were supplied and no spacer was added yet;
     * it is reached from setVisibileView(true).
     */
    private void addButtom(){
        if (!isInit && indexFragment!=null && topNavBar!=null) {
            indexFragment.addTopButtomView(topNavBar.getBottomMargin());
            isInit = true;
        }
    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.home_hor_navi_view, this);
        ButterKnife.bind(this);
        LogUtils.d("initView: --topNavBar--"+topNavBar);
        navigationAdapter = new HorizNavigationAdapter(mDatas);
        if (topNavBar != null) {
            // Color.parseColor throws on a malformed string, so the background may already be set
            // when the icon tint fails; either way the adapter still receives the bar below.
            try {
                rlRoot.setBackgroundColor(Color.parseColor(topNavBar.getBgcolor()));
                Drawable wrapDrawable = CommonUtils.tintDrawable(ivMore.getDrawable(), Color.parseColor(topNavBar.getFontColor()));
                ivMore.setImageDrawable(wrapDrawable);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d("topNavBar字体颜色出错--" + topNavBar.getFontColor());
            }
            navigationAdapter.setTopNavBar(topNavBar);
        }
        rcyvView.setAdapter(navigationAdapter);
        navigationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns null for an out-of-range position, so the click is ignored
                // instead of crashing on the bean's getters.
                HorizNavigationBean item = (HorizNavigationBean) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                HashMap<String,String> map = new HashMap<>();
                map.put("componentId",item.getAppComponentKey());
                map.put("targetName",item.getTitle());
                // The target page receives the item's component key as "componentId" and its title
                // as "targetName"; the final argument is passed as true.
                PageNavigator.navigate(context,"newsList",map,true);
            }
        });

        ivMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AllHorNaviActivity.startAct(context);
            }
        });
        navigationModel = new NavigationModel(context);
        // Every constructor path ends here, so each new instance loads its list right away with
        // isShow set to true.
        requestData(true);
    }

    /**
     * isShow is forwarded to the model as is; the model's results arrive through loadList or
     * onFail, and onSuccess is left empty.
     */
    public void requestData(boolean isShow) {
        navigationModel.requestNavigationList(isShow,new DataCallback<HorizNavigationBean>() {
            @Override
            public void onSuccess(HorizNavigationBean horizNavigationBean) {

            }

            @Override
            public void loadList(List list) {
                if (homePageCompeleteBack != null)
                    homePageCompeleteBack.onComplete(isRequestData);
                navigationAdapter.setNewData(list);
                // An empty or null list hides the strip exactly as a failure does, so an empty
                // navigation leaves no blank row.
                setVisibileView(EmptyUtils.isNotEmpty(list));
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (homePageCompeleteBack != null){
                    homePageCompeleteBack.onComplete();
                }
                setVisibileView(false);
            }
        });
    }

    /**
     * Toggles the container, the more icon and the list together, and only the visible case can
     * add the fragment spacer.
     */
    private void setVisibileView(boolean isShow){
        setVisibility(isShow?View.VISIBLE:View.GONE);
        ivMore.setVisibility(isShow?View.VISIBLE:View.GONE);
        rcyvView.setVisibility(isShow?View.VISIBLE:View.GONE);
        if (isShow)
            addButtom();
    }

    /**
     * 刷新选中item的背景色
     */
    public void freshSelectedItem() {
        // The selected bean is read from the "home_horiz_navigation_selected" key; with items
        // keyed A, B, C and a stored key B, only B ends up selected. TextUtils.equals also treats
        // two null keys as equal.
        HorizNavigationBean selectedBean = (HorizNavigationBean) SPUtils.getInstance().getObject("home_horiz_navigation_selected");
        List<HorizNavigationBean> data = navigationAdapter.getData();
        if (EmptyUtils.isNotEmpty(data) && EmptyUtils.isNotEmpty(selectedBean)) {
            for (HorizNavigationBean horizNavigationBean : data) {
                if (TextUtils.equals(horizNavigationBean.getAppComponentKey(), selectedBean.getAppComponentKey())) {
                    horizNavigationBean.setSelected(true);
                } else {
                    horizNavigationBean.setSelected(false);
                }
            }
            // A full refresh is used because any number of items may change their selected flag in
            // one pass.
            navigationAdapter.notifyDataSetChanged();

        }
    }
}
