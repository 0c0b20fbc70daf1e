/*
 * Shows every navigation channel as wrapped tags in a flow-layout list, and tapping one opens the
 * "newsList" page for that channel and closes this screen. The base pager activity drives the
 * steps: initView binds the shared list and status views, initData adds spacing, creates the
 * NavigationModel and attaches the item click, and requestData fetches the channels. Results come
 * back through the callback's loadList and go into bindStepData, and a failure switches to the
 * error view.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.HorizNavigationBean;
import com.ixtalor.qingkcloud.general.baseactivity.BasePagerActivity;
import com.ixtalor.qingkcloud.general.stat.PageNavigator;
import com.ixtalor.qingkcloud.general.callback.DataCallback;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.StatusBarCompat;
import com.ixtalor.qingkcloud.mvc.qingkhao.adapter.HorizNavigationAdapter;
import com.ixtalor.qingkcloud.mvc.qingkhao.model.NavigationModel;
import com.ixtalor.qingkcloud.widget.recyclerview_divider.FlowLayoutManager;
import com.ixtalor.qingkcloud.widget.recyclerview_divider.SpaceItemDecoration;

import java.util.HashMap;
import java.util.List;

/**
 * 频道列表
 */
public class AllHorNaviActivity extends BasePagerActivity<HorizNavigationBean> {
    /**
     * Assigned in initData and used by requestData, so it stays null until initData runs.
     */
    private NavigationModel navigationModel;

    public static void startAct(Context context) {
        context.startActivity(new Intent(context, AllHorNaviActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_hor_navi;
    }

    /**
     * The only clickable control, the close icon, gets its own listener in initView, so this
     * override has nothing to handle.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void initView() {
        // These base-class fields point at this screen's own layout ids, so the base list and
        // status handling act on these views.
        baseRcy = findViewById(R.id.base_rcy);
        baseStatusView = findViewById(R.id.base_status_view);
        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // There is no toolbar (hasToolBar returns false), so the status bar is tinted white to
        // match the page.
        StatusBarCompat.compatStatusColor(this, Color.parseColor("#FFFFFFFF"));
        // The list gets 15dp margins on the left and right and none on the top or bottom.
        CommonUtils.setMargins(baseRcy, SizeUtils.dp2px(15), 0, SizeUtils.dp2px(15), 0);
    }

    @Override
    protected boolean hasToolBar() {
        return false;
    }

    @Override
    protected RecyclerView.LayoutManager getRcyLayoutManager() {
        // Lays the channel tags out left to right and wraps them onto new rows, rather than using
        // a fixed grid.
        return new FlowLayoutManager();
    }

    @Override
    public void initData() {
        // Adds 8dp and 4dp of spacing between the tags.
        baseRcy.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(8),SizeUtils.dp2px(4)));
        // Created before super.initData(), so a request started during base setup already finds
        // the model.
        navigationModel = new NavigationModel(this);
        super.initData();
        // The adapter is read only after super.initData(), and the click listener is skipped if no
        // adapter exists.
        if (mBaseAdapter!= null)
            mBaseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HorizNavigationBean horizNavigationBean = (HorizNavigationBean) mBaseAdapter.getItem(position);

                // A position with no item is ignored, and the screen stays open.
                if (horizNavigationBean != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("componentId", horizNavigationBean.getAppComponentKey());
                    map.put("targetName", horizNavigationBean.getTitle());
                    // The channel's component key and title go to the "newsList" page, and
                    // finish() then removes this picker from the back stack.
                    PageNavigator.open(mContext, "newsList", map, true);
                    finish();
                }

            }
        });
    }

    @Override
    public BaseQuickAdapter getRcyAdapter() {
        // The adapter shares mDataList, so data bound by the base class shows up without a copy.
        return new HorizNavigationAdapter(mDataList)
                .setUiType(HorizNavigationAdapter.TYPE_GRID);
    }

    @Override
    public void requestData() {
        super.requestData();
        // Results come back only through this callback: onError shows the error views and loadList
        // binds the rows.
        navigationModel.requestNavigationList(true, new DataCallback<HorizNavigationBean>() {
            @Override
            public void onError(int error, String msg) {
                showErrorViews();
            }

            @Override
            public void onSuccess(HorizNavigationBean data) {

            }

            @Override
            public void loadList(List loadList) {
                // The raw list is bound together with the total count from getDataSource().
                bindStepData(loadList, getDataSource().getTotalCount());

            }

        });
    }
}
