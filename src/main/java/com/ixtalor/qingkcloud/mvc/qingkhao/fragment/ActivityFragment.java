/*
 * Shows a paged list of activity lottery entries for one tab, filtered by a mark id and keyword
 * passed in through arguments. The first onCreateView inflates the list, reads the arguments and
 * fetches page 1; later calls reuse the same root view, and every call hands it to the host's
 * ActivityPagerListener, which must therefore be set beforehand. Each response is parsed from its
 * results node and appended to the data list, updating totalCount, and the host's LoadDataListener
 * is told the load finished. The host calls loadMore to fetch the next page until data reaches
 * totalCount.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.QkhActivityBean;
import com.ixtalor.qingkcloud.bean.QkhActivityResultBean;
import com.ixtalor.qingkcloud.general.request.ApiRequest;
import com.ixtalor.qingkcloud.general.navigation.PageNavigator;
import com.ixtalor.qingkcloud.general.listener.RequestCallback;
import com.ixtalor.qingkcloud.helper.GsonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.mvc.qingkhao.LoadDataListener;
import com.ixtalor.qingkcloud.mvc.qingkhao.adapter.ActivityListAdapter;
import com.ixtalor.qingkcloud.mvc.qingkhao.widget.MyRecycleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class ActivityFragment  extends Fragment {
    public static final String TAG = "ActivityFragment";

    private View rootView;
    private MyRecycleView  recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ActivityListAdapter adapter;
    /**
     * Backs the adapter directly and only grows; each page is appended.
     */
    private List<QkhActivityBean> data = new ArrayList<>(); //列表数据
    /**
     * Total reported by the last response; zero until one arrives, so loadMore before then only
     * finishes.
     */
    private int totalCount;
    private int  page = 1; //页面
    private int  step = 10;// 每页条数
    private String tabFlag = "1";
    private String qkmarkId="" ;
    private String keyWord="";

    private ActivityPagerListener activityPagerListener;
    private LoadDataListener loadDataListener ;
    /**
     * Arguments survive fragment recreation, unlike fields, which is why the filters travel in the
     * bundle.
     */
    public static ActivityFragment newInstance(String tabFlag, String qkmarkId, String keyWord) {
        ActivityFragment newFragment = new ActivityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabFlag", tabFlag);
        bundle.putString("qkmarkId", qkmarkId);
        bundle.putString("keyWord", keyWord);
        newFragment.setArguments(bundle);
        return newFragment;
    }
    public void  setLoadDataListener(LoadDataListener loadDataListener){
        this.loadDataListener =loadDataListener ;
    }
    public void  setActivityPagerListener(ActivityPagerListener  activityPagerListener){
        this.activityPagerListener =activityPagerListener ;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and its data are built once per fragment instance, so a pager that destroys and
        // recreates this fragment's view does not refetch.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_qkh_information, container, false);
            initView(rootView);
            initData();
        } else {
            // A view can have only one parent, so the cached root is detached from its old
            // container before being returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on every creation, including the reuse path, so the host gets the current root
        // view; the listener is dereferenced directly and must already be set.
        activityPagerListener.setActivityPager(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.infomation_recyclerView);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        adapter = new ActivityListAdapter(data, getContext());
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(getContext()
                , DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_divider_gray));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setActivityClickListener(new ActivityListAdapter.ActivityClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position comes from the adapter and indexes the same list the adapter
                // renders.
                if (data == null || data.get(position) == null) return;
                QkhActivityBean  item= data.get(position);
                HashMap<String, String> buttonParamMap = new HashMap<>();
                // The lottery key is passed as activityId to the lotteryDetailPage route.
                buttonParamMap.put("activityId", item.getActivityLotteryKey());
                PageNavigator.openPage(getContext(), "lotteryDetailPage", buttonParamMap, true);
            }
        });
    }

    private void initData() {
        if (getArguments() != null) {
            // Missing keys come back as null and overwrite the field defaults.
            tabFlag = getArguments().getString("tabFlag");
            qkmarkId = getArguments().getString("qkmarkId");
            keyWord = getArguments().getString("keyWord");
        }
        getListData();
    }

    //获取列表数据
    private void getListData() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("model", "qkmark/content");
        paramMap.put("method", "activityLotteryList");
        paramMap.put("tabFlag", tabFlag);
        paramMap.put("qkmarkId", qkmarkId);
        // page is 1 for the first load and whatever loadMore last computed afterwards.
        paramMap.put("page", page + "");
        paramMap.put("step", step + "");
        paramMap.put("keyword", keyWord);

        Type type = new TypeToken<QkhActivityBean>() {}.getType();
        new ApiRequest<>(paramMap.get("method"), true, true , paramMap, getContext(), QkhActivityBean.class, type)
                .sendRequest(new RequestCallback() {
                    @Override
                    public void loadList(List list) {
                    }

                    @Override
                    public void systemError(Request request, String errorMsg, Exception e) {
                        PrintLog.printDebug(TAG, "-----获取推荐列表异常 -----");
                        // A failed page ends a pending load-more too.
                        if (loadDataListener!=null){
                            loadDataListener.finishLoadMore();
                        }
                    }
                    @Override
                    public void loadString(String response) {
                        // Only the results node of the response is parsed; a null body makes Gson
                        // return a null result bean, which skips the append but still finishes the
                        // load below.
                        String body = GsonUtils.getNoteJsonString(response,"results");
                        QkhActivityResultBean  qkhActivityResultBean =new Gson().fromJson(body, QkhActivityResultBean.class);
                        PrintLog.printDebug(TAG, "返回数据body:" + body);
                        if (qkhActivityResultBean != null) {
                            List<QkhActivityBean> list= qkhActivityResultBean.getList();
                            totalCount = qkhActivityResultBean.getTotalCount();
                            if (list != null && !list.isEmpty()) {
                                data.addAll(list);
                                // Tab 3 switches rows to details mode; the flag is set again on
                                // each non-empty page.
                                if ("3".equals(tabFlag)){
                                    adapter.setDetails(true);
                                }else {
                                    adapter.setDetails(false);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Called whether or not rows were added, so the host's load-more indicator
                        // stops after any parsed response.
                        if (loadDataListener!=null){
                            loadDataListener.finishLoadMore();
                        }
                    }

                    @Override
                    public void retLoad(String retcode) {
                    }
                });
    }

    public void loadMore() {
        if (data.size() < totalCount) {
            // The next page derives from the rows held: with step 10, 20 rows ask for page 3, and
            // 25 rows also ask for page 3.
            page = (data.size()/step) + 1;
            getListData();
        } else {
            // All rows are loaded, so the indicator is stopped without a request.
            if (loadDataListener!=null){
                loadDataListener.finishLoadMore();
            }
        }
    }
    /**
     * Host callback that receives the root view each time it is created or reused.
     */
    public   interface  ActivityPagerListener{
        public  void  setActivityPager(View view);
    }
}
