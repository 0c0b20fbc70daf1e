/*
 * Shows the recommended-content list for one tab. newInstance puts the tab flag in the arguments,
 * and onCreateView inflates the list layout only once and reuses that root view on later calls.
 * The first creation wires the RecyclerView and sends one recommendList request, whose items are
 * appended to a list that the adapter shares. Item clicks go to a detail page chosen by item type
 * through PageNavigator. setRecommendPagerListener has to be called before the view is created,
 * because onCreateView hands the root view to that listener on every call.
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
import com.ixtalor.qingkcloud.bean.QkhRecommendBean;
import com.ixtalor.qingkcloud.bean.QkhRecommendResultBean;
import com.ixtalor.qingkcloud.general.listener.RequestCallback;
import com.ixtalor.qingkcloud.general.navigation.PageNavigator;
import com.ixtalor.qingkcloud.general.network.ApiRequest;
import com.ixtalor.qingkcloud.helper.GsonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.mvc.qingkhao.adapter.RecommendListAdapter;
import com.ixtalor.qingkcloud.mvc.qingkhao.widget.MyRecycleView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class RecommendFragment extends Fragment {

    public static final String TAG = "RecommendFragment";
    /**
     * The same list object is given to the adapter and is never reassigned, so appending here and
     * calling notifyDataSetChanged is how new rows appear.
     */
    private List<QkhRecommendBean> data = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private RecommendListAdapter adapter;
    private MyRecycleView recyclerView;
    private RecommendPagerListener recommendPagerListener;
    /**
     * Default used when the fragment has no arguments; if arguments exist but lack the key,
     * getString returns null and replaces it.
     */
    private String tabFlag = "1";
    private View rootView;
    /**
     * Total item count reported by the server, updated only by a response that has a non-null
     * list.
     */
    private int totalCount;

    /**
     * Keeping the flag in the arguments bundle lets it survive when the system recreates the
     * fragment; initData reads it back.
     */
    public static RecommendFragment newInstance(String tabFlag){
        RecommendFragment recommendFragment = new RecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabFlag", tabFlag);
        recommendFragment.setArguments(bundle);
        return recommendFragment;
    }

    public void setRecommendPagerListener(RecommendPagerListener recommendPagerListener) {
        this.recommendPagerListener = recommendPagerListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates, wires and requests data. Later calls reuse the kept view
        // and first detach it from its old parent, because a view that still has a parent cannot
        // be added to a new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_qkh_information,container,false);
            initView(rootView);
            initData();
        }else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on both the first and the reused path, so the listener sees the root view each time
        // it is returned.
        recommendPagerListener.onRootViewCreated(rootView);
        return rootView;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.infomation_recyclerView);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.line_divider_gray));
        // The adapter gets the data list itself, not a copy, which is what the notify call in
        // loadString relies on.
        adapter = new RecommendListAdapter(data, getContext());
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setMultiClickListener(new RecommendListAdapter.MultiClickListener() {
            @Override
            public void onClick(int position, Object bean, int type) {
                // The three information styles all open news detail, VIDEO_TYPE opens a category
                // video, ACTIVITY_TYPE a lottery and SPECIAL_TYPE a subject. Any other type does
                // nothing.
                switch (type){
                    case RecommendListAdapter.INFORMATION:
                    case RecommendListAdapter.INFORMATION_T:
                    case RecommendListAdapter.INFORMATION_N:
                        // The null check skips a null element at the clicked position; the item
                        // key becomes the newsID parameter.
                        if (data != null && data.get(position) != null) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("newsID", data.get(position).getMicroblogKey());
                            PageNavigator.openPage(getContext(), "newsDetail", map, true);
                        }
                        break;
                    case RecommendListAdapter.VIDEO_TYPE:
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("videoType","categoryVideo");
                        hashMap.put("categoryVideoID",data.get(position).getVideoKey());
                        // The current playback position of the shared GSYVideoManager goes along
                        // as a string under videoPercent.
                        hashMap.put("videoPercent", GSYVideoManager.instance().getCurrentPosition()+"");//当前进度传递
                        PageNavigator.openPage(getContext(),"categoryVideoDetail", hashMap, true);
                        break;
                    case RecommendListAdapter.ACTIVITY_TYPE:
                        if (data != null && data.get(position) != null) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("activityId", data.get(position).getActivityLotteryKey());
                            PageNavigator.openPage(getContext(), "lotteryDetailPage", map, true);
                        }
                        break;
                    case RecommendListAdapter.SPECIAL_TYPE:
                        if (data != null && data.get(position) != null) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("subjectId", data.get(position).getSubjectKey());
                            PageNavigator.openPage(getContext(), "subjectDetailPage", map, true);
                        }
                        break;
                    default:
                        break;
                }


            }
        });
    }

    private void initData() {
        // getArguments is null only when the fragment was built without newInstance, and then
        // tabFlag keeps its default "1".
        if(getArguments() != null){
            tabFlag = getArguments().getString("tabFlag");
        }
        getListData();
    }

    /**获取列表数据*/
    private void getListData() {
        // A single unpaged request with an empty keyword; each success appends, so calling this
        // again would add the same items a second time.
        HashMap<String,String> params = new HashMap<>();
        params.put("model", "qkmark/content");
        params.put("method", "recommendList");
        params.put("tabFlag",tabFlag);
        params.put("keyword","");
        Type itemType = new TypeToken<QkhRecommendBean>() {}.getType();
        new ApiRequest<>(
                params.get("method"),
                true,
                true,
                params,
                getContext(),
                QkhRecommendBean.class,
                itemType
        ).sendRequest(new RequestCallback() {
            // The results are read in loadString; this list callback does nothing here.
            @Override
            public void loadList(List list) {
            }

            @Override
            public void systemError(Request request, String msg, Exception e) {
                // A failure is only logged; the list and totalCount stay as they were.
                PrintLog.printDebug(TAG,"-----获取推荐列表异常 -----");
            }


            @Override
            public void loadString(String body) {
                // The results node is extracted from the response body and parsed into a result
                // bean whose list and totalCount are read.
                String noteJsonString = GsonUtils.getNoteJsonString(body, "results");
                QkhRecommendResultBean qkhRecommendResultBean = new Gson().fromJson(noteJsonString, QkhRecommendResultBean.class);
                List<QkhRecommendBean> qkhRecommendBeanList = qkhRecommendResultBean.getList();
                // A null list leaves the data, totalCount and the adapter untouched.
                if (qkhRecommendBeanList != null ) {
                    totalCount = qkhRecommendResultBean.getTotalCount();
                    data.addAll(qkhRecommendBeanList);
                    adapter.notifyDataSetChanged();
                    PrintLog.printDebug(TAG, "返回数据body:" + noteJsonString);
                }
            }

            @Override
            public void retLoad(String result) {

            }
        });
    }

   /**
    * Package-private callback that receives the root view each time onCreateView returns it.
    */
   interface RecommendPagerListener{
        void onRootViewCreated(View rootView);
    }
}
