/*
 * Lists microblog news entries for one tab, page by page, using the tab flag, mark id and keyword
 * from its arguments as request filters. The view is inflated, wired and loaded once, on the first
 * onCreateView. Every call, including reuse of the cached root, reports the root to the host's
 * InformationPagerListener, which must be set before the view is created. Responses are parsed
 * from their results node and appended to the list the adapter renders, and each outcome ends with
 * LoadDataListener.finishLoadMore. Further pages arrive only when the host calls loadMore, which
 * stops once the list holds totalCount rows.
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
import com.ixtalor.qingkcloud.bean.QkhInfomationBean;
import com.ixtalor.qingkcloud.bean.QkhInfomationResultBean;
import com.ixtalor.qingkcloud.general.request.ApiRequest;
import com.ixtalor.qingkcloud.general.navigation.PageNavigator;
import com.ixtalor.qingkcloud.general.listener.RequestCallback;
import com.ixtalor.qingkcloud.helper.GsonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.mvc.qingkhao.LoadDataListener;
import com.ixtalor.qingkcloud.mvc.qingkhao.adapter.InformationListAdapter;
import com.ixtalor.qingkcloud.mvc.qingkhao.widget.MyRecycleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class InformationFragment extends Fragment {
    public static final String TAG = "InformationFragment";

    private View rootView;
    private MyRecycleView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private InformationListAdapter adapter;
    /**
     * The same list instance the adapter draws from; responses only append to it.
     */
    private List<QkhInfomationBean> data = new ArrayList<>(); //列表数据
    /**
     * Server total from the latest response; until one arrives it stays zero and loadMore requests
     * nothing.
     */
    private int totalCount;
    private int page = 1; //页面
    private int step = 10;// 每页条数
    private String tabFlag = "1";
    private String qkmarkId = "";
    private String keyWord = "";

    private LoadDataListener loadDataListener;
    private InformationPagerListener informationPagerListener;

    /**
     * Filters ride in the arguments bundle so they are restored if the system recreates the
     * fragment.
     */
    public static InformationFragment newInstance(String tabFlag, String qkmarkId, String keyWord) {
        InformationFragment informationFragment = new InformationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabFlag", tabFlag);
        bundle.putString("qkmarkId", qkmarkId);
        bundle.putString("keyWord", keyWord);
        informationFragment.setArguments(bundle);
        return informationFragment;
    }

    public void setLoadDataListener(LoadDataListener loadDataListener) {
        this.loadDataListener = loadDataListener;
    }

    public void setInformationPagerListener(InformationPagerListener informationPagerListener) {
        this.informationPagerListener = informationPagerListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Building only once keeps loaded rows and avoids a refetch when the pager recreates the
        // view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_qkh_information, container, false);
            initView(rootView);
            initData();
        } else {
            // Detaching first avoids the error Android raises when a view that already has a
            // parent is added to another.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // The listener is dereferenced directly, so it must be set before the pager creates this
        // view.
        informationPagerListener.setInformationPager(rootView);
        return rootView;
    }

    private void initView(final View rootView) {
        recyclerView = rootView.findViewById(R.id.infomation_recyclerView);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext()
                , DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_divider_gray));
        adapter = new InformationListAdapter(data, getContext());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setInformationListener(new InformationListAdapter.InformationListener() {
            @Override
            public void onItemClickList(int position) {
                // The adapter reports the row index into data, which it also renders.
                if (data == null || data.get(position) == null) return;
                QkhInfomationBean item = data.get(position);
                HashMap<String, String> buttonParamMap = new HashMap<>();
                // The microblog key goes to the newsDetail route under newsID.
                buttonParamMap.put("newsID", item.getMicroblogKey());
                PageNavigator.openPage(getContext(), "newsDetail", buttonParamMap, true);
            }
        });
    }

    private void initData() {
        if (getArguments() != null) {
            // getString yields null for a missing key, replacing the defaults above.
            tabFlag = getArguments().getString("tabFlag");
            qkmarkId = getArguments().getString("qkmarkId");
            keyWord = getArguments().getString("keyWord");
        }
        // Details mode depends only on the tab flag, so it is set once here, before any rows
        // exist.
        if ("3".equals(tabFlag)) {
            adapter.setDetails(true);
        } else {
            adapter.setDetails(false);
        }
        getListData();
    }

    //获取列表数据
    private void getListData() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("model", "qkmark/content");
        paramMap.put("method", "microblogList");
        paramMap.put("tabFlag", tabFlag);
        paramMap.put("keyword", keyWord);
        // page holds 1 on the first load and whatever loadMore computed afterwards.
        paramMap.put("page", page + "");
        paramMap.put("step", step + "");
        paramMap.put("qkmarkId", qkmarkId);

        Type type = new TypeToken<QkhInfomationBean>() {
        }.getType();
        new ApiRequest<>(paramMap.get("method"), true, true, paramMap, getContext(),
                QkhInfomationBean.class, type)
                .sendRequest(new RequestCallback() {
                    @Override
                    public void loadList(List list) {
                    }

                    @Override
                    public void systemError(Request request, String errorMsg, Exception e) {
                        PrintLog.printDebug(TAG, "-----获取推荐列表异常 -----");
                        // A failed page ends a pending load-more too.
                        if (loadDataListener != null) {
                            loadDataListener.finishLoadMore();
                        }
                    }

                    @Override
                    public void loadString(String response) {
                        // Parses only the results node; a null body makes Gson return null, so
                        // nothing is appended but the load still finishes.
                        String body = GsonUtils.getNoteJsonString(response, "results");
                        QkhInfomationResultBean infomationResultBean = new Gson().fromJson(body,
                                QkhInfomationResultBean.class);
                        if (infomationResultBean != null) {
                            List<QkhInfomationBean> list = infomationResultBean.getList();
                            totalCount = infomationResultBean.getTotalCount();
                            if (list != null && !list.isEmpty()) {
                                // Empty pages leave the list untouched and trigger no redraw.
                                data.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Reached for every parsed response, whether rows were added or not, so an
                        // empty page still ends the pending load-more.
                        if (loadDataListener != null) {
                            loadDataListener.finishLoadMore();
                        }
                        PrintLog.printDebug(TAG, "返回数据body:" + body);
                    }

                    @Override
                    public void retLoad(String retcode) {
                    }
                });
    }

    public void loadMore() {
        if (data.size() < totalCount) {
            // The page number follows from the rows held: 10 rows with step 10 ask for page 2, and
            // 15 rows ask for page 2 as well.
            page = (data.size() / step) + 1;
            getListData();
        } else {
            // Nothing is left to fetch, so the pending load-more is ended at once.
            if (loadDataListener != null) {
                loadDataListener.finishLoadMore();
            }
        }
    }

    /**
     * Lets the host receive this fragment's root view on every onCreateView.
     */
    public interface InformationPagerListener {
        void setInformationPager(View view);
    }
}
