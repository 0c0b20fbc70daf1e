/*
 * Shows a paged list of subject entries for a tab, optionally filtered by a qkmark id and a
 * keyword. newInstance puts the three filters in the arguments, and onCreateView inflates the list
 * once and reuses it afterwards. initData reads the filters and requests the first page. Each
 * response is appended to a list that the adapter shares. loadMore derives the next page number
 * from how many items are already loaded. The optional LoadDataListener is told finishLoadMore
 * after each response, after each failure, and when no more items remain. setSpecialPagerListener
 * must be set before the view is created.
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
import com.ixtalor.qingkcloud.bean.QkhSpecialBean;
import com.ixtalor.qingkcloud.bean.QkhSpecialResultBean;
import com.ixtalor.qingkcloud.general.listener.RequestCallback;
import com.ixtalor.qingkcloud.general.navigation.PageNavigator;
import com.ixtalor.qingkcloud.general.network.ApiRequest;
import com.ixtalor.qingkcloud.helper.GsonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.mvc.qingkhao.LoadDataListener;
import com.ixtalor.qingkcloud.mvc.qingkhao.adapter.SpecialListAdapter;
import com.ixtalor.qingkcloud.mvc.qingkhao.widget.MyRecycleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class SpecialFragment extends Fragment {

    public static final String TAG = "SpecialFragment";
    /**
     * The adapter holds this same list, so appended pages show after notifyDataSetChanged.
     */
    private List<QkhSpecialBean> data = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private SpecialListAdapter adapter;
    private MyRecycleView recyclerView;
    private SpecialPagerListener specialPagerListener;
    /**
     * Zero until the first response, so a loadMore call before then only calls finishLoadMore.
     */
    private int totalCount;
    /**
     * Page number, starting at 1 and recomputed by loadMore from the loaded count.
     */
    private int page = 1;
    /**
     * Page size, sent as step and used as the divisor when loadMore works out the page.
     */
    private int step = 10;
    private String tabFlag = "1";
    private String qkmarkId ="";
    private String keyWord = "";
    /**
     * Optional; every call to it is guarded by a null check.
     */
    private LoadDataListener loadDataListener;


    public static SpecialFragment newInstance(String tabFlag, String qkmarkId, String keyWord){
        SpecialFragment specialFragment = new SpecialFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabFlag", tabFlag);
        bundle.putString("qkmarkId", qkmarkId);
        bundle.putString("keyWord", keyWord);
        specialFragment.setArguments(bundle);
        return specialFragment;
    }

    public void setLoadDataListener(LoadDataListener loadDataListener) {
        this.loadDataListener = loadDataListener;
    }



    public void setSpecialPagerListener(SpecialPagerListener specialPagerListener) {
        this.specialPagerListener = specialPagerListener;
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same reuse scheme as the recommend list: inflate and request once, then detach the kept
        // view from its old parent on later calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_qkh_information, container, false);
            initView(rootView);
            initData();
        }else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Called on every onCreateView, so the listener must be set before the first one.
        specialPagerListener.setSpecialPager(rootView);
        return rootView;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.infomation_recyclerView);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        adapter = new SpecialListAdapter(data, getContext());
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.line_divider_gray));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setSpecialClickListener(new SpecialListAdapter.SpecialClickListener() {
            @Override
            public void onItemClick(int position) {
                if (data != null && data.get(position) != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("subjectId", data.get(position).getSubjectKey());
                    PageNavigator.openPage(getContext(), "subjectDetailPage", map, true);
                }
            }
        });
    }

    private void initData() {
        if(getArguments() != null){
            tabFlag = getArguments().getString("tabFlag");
            // getString returns null for a missing key, and that null replaces the default.
            qkmarkId = getArguments().getString("qkmarkId");
            keyWord = getArguments().getString("keyWord");
        }
        getListData();
    }

    /**获取列表数据*/
    private void getListData() {
        HashMap<String,String> params = new HashMap<>();
        params.put("model", "qkmark/content");
        params.put("method", "subjectList");
        params.put("tabFlag",tabFlag);
        params.put("qkmarkId",qkmarkId);
        // Page and step go out as decimal strings together with the three filters.
        params.put("page",page+"");
        params.put("step",step+"");
        params.put("keyword",keyWord);
        Type itemType = new TypeToken<QkhSpecialBean>() {}.getType();
        new ApiRequest<>(
                params.get("method"),
                true,
                true,
                params,
                getContext(),
                QkhSpecialBean.class,
                itemType
        ).sendRequest(new RequestCallback() {
            @Override
            public void loadList(List list) {
            }

            @Override
            public void systemError(Request request, String msg, Exception e) {
                PrintLog.printDebug(TAG,"-----获取推荐列表异常 -----");
                // A failed page ends a pending load-more too.
                if(loadDataListener != null){
                    loadDataListener.finishLoadMore();
                }
            }


            @Override
            public void loadString(String body) {
                String noteJsonString = GsonUtils.getNoteJsonString(body, "results");
                PrintLog.printDebug(TAG, "返回数据body:" + noteJsonString);
                // Gson returns null for null or empty input, and this check then skips the update.
                QkhSpecialResultBean qkhSpecialResultBean = new Gson().fromJson(noteJsonString, QkhSpecialResultBean.class);
                if (qkhSpecialResultBean != null) {
                    List<QkhSpecialBean> qkhSpecialBeanList = qkhSpecialResultBean.getList();
                    // totalCount is refreshed even when the page brings no items, which lets
                    // loadMore stop at the new total.
                    totalCount = qkhSpecialResultBean.getTotalCount();
                    if (qkhSpecialBeanList == null || qkhSpecialBeanList.size() == 0){
                    }else {
                        data.addAll(qkhSpecialBeanList);
                        // Tab "3" puts the adapter in details mode; the flag is set before the
                        // refresh so the redraw uses it.
                        if ("3".equals(tabFlag)){
                            adapter.setIsDetails(true);
                        }else {
                            adapter.setIsDetails(false);
                        }
                        adapter.notifyDataSetChanged();
                    }

                }
                // Runs whether or not items arrived, so a pending load-more indicator is always
                // ended.
                if(loadDataListener != null){
                    loadDataListener.finishLoadMore();
                }
            }

            @Override
            public void retLoad(String result) {

            }
        });
    }

    /**
     * Requests the next page only while fewer items are loaded than the total. Example: step 10,
     * 20 items loaded, total 35 gives page = 20/10 + 1 = 3 by integer division. With 35 of 35
     * loaded, no request is sent and finishLoadMore is called at once.
     */
    public void loadMore() {
        if (data.size() < totalCount){
            page = data.size()/step + 1;
            getListData();
        }else {
            if(loadDataListener != null){
                loadDataListener.finishLoadMore();
            }
        }
    }


    /**
     * Public callback that receives the root view each time onCreateView returns it.
     */
    public interface SpecialPagerListener {
        void setSpecialPager(View rootView);
    }
}
