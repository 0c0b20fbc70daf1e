/*
 * Shows a paged vertical list of videos from the "qkmark/content" videoList endpoint and plays
 * them inline through the shared GSYVideoManager player. onCreateView builds the view once. It
 * then runs initData, which reads the newInstance arguments and calls getListData for the first
 * page. Later pages come only when an outside caller invokes loadMore. Each response is appended
 * to the list the adapter shares, and each load path ends by calling finishLoadMore on the
 * LoadDataListener. The player is paused when the fragment pauses or stops being visible to the
 * user, released when the playing row scrolls off screen, and released on destroy.
 * setVideoPagerListener must be called before the view is created, because onCreateView uses that
 * listener with no null check.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.QkhVideoBean;
import com.ixtalor.qingkcloud.bean.QkhVideoResultBean;
import com.ixtalor.qingkcloud.bean.VideoBean;
import com.ixtalor.qingkcloud.general.request.ApiRequest;
import com.ixtalor.qingkcloud.general.callback.RequestCallback;
import com.ixtalor.qingkcloud.general.stat.PageNavigator;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.GsonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.mvc.qingkhao.LoadDataListener;
import com.ixtalor.qingkcloud.mvc.qingkhao.adapter.VideoListAdapter;
import com.ixtalor.qingkcloud.mvc.qingkhao.widget.MyRecycleView;
import com.ixtalor.qingkcloud.video.VideoCacheManager;
import com.ixtalor.qingkcloud.widget.MultipleStatusView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class VideoFragment extends Fragment {
    public static final String TAG="VideoFragment";

    private MyRecycleView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The same list object is handed to VideoListAdapter in initView. Loaded pages are appended to
     * it and never cleared here, so its size also decides the page number in loadMore.
     */
    private List<QkhVideoBean> data = new ArrayList<>();
    private VideoListAdapter adapter;
    /**
     * This is a 1-based page number sent as the "page" parameter. It starts at 1 for the first
     * load, and loadMore recomputes it from the rows already held.
     */
    private int page = 1;
    /**
     * Rows per page, sent as "step"; loadMore also divides by it to find the next page.
     */
    private int step = 10;
    /**
     * The value "3" turns on the adapter's details mode in initData. This default is replaced by
     * the argument whenever arguments are present.
     */
    private String tabFlag = "1";
    /**
     * Total row count from the latest response. It starts at 0, so a loadMore call before the
     * first response arrives only calls finishLoadMore.
     */
    private int totalCount;
    private LoadDataListener loadDataListener;
    private View rootView;
    private String qkmarkId = "";
    private String keyWord = "";
    private MultipleStatusView statusView;
    private VideoPagerListener videoPagerListener;

    /**
     * The values are stored in the arguments Bundle rather than in fields, so they survive
     * fragment recreation; initData reads them back.
     */
    public static VideoFragment newInstance(String tabFlag, String qkmarkId, String keyWord) {
        VideoFragment pagerFragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString("tabFlag", tabFlag);
        args.putString("qkmarkId", qkmarkId);
        args.putString("keyWord", keyWord);
        pagerFragment.setArguments(args);
        return pagerFragment;
    }

    public void setVideoPagerListener(VideoPagerListener videoPagerListener) {
        this.videoPagerListener = videoPagerListener;
    }

    public void setLoadDataListener(LoadDataListener lis) {
        this.loadDataListener = lis;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built and data requested only on the first call. Later calls reuse the
        // cached view and first detach it from its old parent, because a View with a parent cannot
        // be added to another container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_qkh_information, container, false);
            initView(rootView);
            initData();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on every onCreateView, including when the cached view is reused, so the listener
        // always gets the current root view.
        this.videoPagerListener.setVideoPager(rootView);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d(TAG, "onHiddenChanged() called with: hidden = [" + hidden + "]");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.d(TAG, "setUserVisibleHint() called with: isVisibleToUser = [" + isVisibleToUser + "]");
        // Playback is paused only when the fragment becomes invisible; becoming visible again does
        // not resume it.
        if (!isVisibleToUser) {
            GSYVideoManager.onPause();
        }
    }

    /**
     * Both values are refreshed on each onScrolled call from the layout manager and bound the
     * range in which the playing row counts as visible.
     */
    private int lastVisibleItem, firstVisibleItem;

    private void initView(View view) {
        statusView = view.findViewById(R.id.multv);
        recyclerView = view.findViewById(R.id.infomation_recyclerView);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The adapter holds the same list as data, so addAll followed by notifyDataSetChanged in
        // loadString is enough to show new rows.
        adapter = new VideoListAdapter(data);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_divider_gray));
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                QkhVideoBean item = (QkhVideoBean) adapter.getItem(position);
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // The player is paused only when it is playing this list (tag matches
                // VideoListAdapter.TAG) and the playing row is the tapped row.
                int playPosition = GSYVideoManager.instance().getPlayPosition();
                if (GSYVideoManager.instance().getPlayTag().equals(VideoListAdapter.TAG) && playPosition == position) {//当被点击的是正在播放
                    GSYVideoManager.onPause();
                }

                // videoPercent is taken from the shared player's current position, not from the
                // tapped row, and is sent as a string next to the item's video key.
                Map<String, String> params = new HashMap<>();
                params.put("videoType", "categoryVideo");
                params.put("categoryVideoID", item.getVideoKey());
                params.put("videoPercent", "" + GSYVideoManager.instance().getCurrentPosition());
                //跳转到qk号视频播放页面
                PageNavigator.openPage(getContext(), "categoryVideoDetail", params, true);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Nested scrolling is switched off again on every scroll callback.
                recyclerView.setNestedScrollingEnabled(false);
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                LogUtils.d(TAG, "onScrolled:---firstVisibleItem-- " + firstVisibleItem + "---lastVisibleItem--" + lastVisibleItem);
                // Example: rows 3 to 7 visible and playPosition 2 means the playing row is above
                // the screen, so the player is released; playPosition 5 leaves it playing.
                // Negative play positions skip the check.
                int playPosition = 0;
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    playPosition = GSYVideoManager.instance().getPlayPosition();
                    LogUtils.d(TAG, "onScrolled:---playPosition-- " + playPosition + "---getPlayTag---" + GSYVideoManager.instance().getPlayTag());
                    // 正在播放的条目滑出可见范围时释放播放器
                    if (GSYVideoManager.instance().getPlayTag().equals(VideoListAdapter.TAG) && (playPosition < firstVisibleItem || playPosition > lastVisibleItem)) {
                        LogUtils.d(TAG, "onScrolled:---getActivity() -- " + getActivity() + "---isFullState---" + !GSYVideoManager.backFromWindowFull(getActivity()));
                        // Skipped when the fragment has no activity or when GSYVideoManager.backFromWindowFull(activity) is
                        // true. notifyDataSetChanged rebinds all rows, so the row that scrolled
                        // away is redrawn.
                        if (getActivity() != null && !GSYVideoManager.backFromWindowFull(getActivity())) {
                            GSYVideoManager.releaseAllVideos();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });


    }

    public void onBackPressed() {
        if (GSYVideoManager.backFromWindowFull(getActivity())) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG, "onPause: ");
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume: ");
    }

    /**
     * GSYVideoManager is a process-wide singleton, so players are released here rather than left
     * to another screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Without arguments the field defaults stay: tab "1", empty qkmarkId and keyword.
     */
    private void initData() {
        if (getArguments() != null) {
            tabFlag = getArguments().getString("tabFlag");
            qkmarkId = getArguments().getString("qkmarkId");
            keyWord = getArguments().getString("keyWord");
        }

        // Writing the comparison as "3".equals(tabFlag) keeps a null tabFlag from throwing; null
        // simply selects the non-detail mode.
        if ("3".equals(tabFlag)) {
            adapter.setDetails(true);
        } else {
            adapter.setDetails(false);
        }
        getListData();
    }


    private void getListData() {
        LogUtils.d(TAG, "getListData: ");
        // Every load, including loadMore, first calls GSYVideoManager.releaseAllVideos() and clears the
        // cached QKHAO_TYPE list before the request.
        GSYVideoManager.releaseAllVideos();
        VideoCacheManager.getInstance().clearVideoList(VideoBean.QKHAO_TYPE);
        // Page and step are sent as decimal strings; keyword and qkmarkId are passed as given.
        Map<String, String> params = new HashMap<>();
        params.put("model", "qkmark/content");
        params.put("method", "videoList");
        params.put("tabFlag", tabFlag);
        params.put("keyword", keyWord);
        params.put("page", page + "");
        params.put("qkmarkId", qkmarkId);
        params.put("step", step + "");
        Type listType = new TypeToken<QkhVideoBean>() {
        }.getType();
        // The method name "videoList" is the request's first constructor argument. Only
        // systemError and loadString do work in this callback.
        ApiRequest<QkhVideoBean> mDataSource = new ApiRequest<>(params.get("method"), true, true, params, getContext(), QkhVideoBean.class, listType);
        mDataSource.load(new RequestCallback() {
            @Override
            public void loadList(List list) {
            }

            // On failure the error view is shown, and the listener's load-more state is still
            // ended so it does not stay in a loading state.
            @Override
            public void systemError(Request request, String errorMsg, Exception e) {
                PrintLog.printDebug("VideoFragment", "-----获取推荐列表异常 -----");
                showError();
                if (loadDataListener != null) {
                    loadDataListener.finishLoadMore();
                }
            }

            @Override
            public void retLoad(String ret) {

            }

            @Override
            public void loadString(String body) {
                // The "results" node is pulled out of the body as a string and parsed into
                // QkhVideoResultBean. totalCount is updated from any non-null result, even one
                // with an empty list.
                String results = GsonUtils.getNoteJsonString(body, "results");
                QkhVideoResultBean resultBean = new Gson().fromJson(results, QkhVideoResultBean.class);
                PrintLog.printDebug("VideoFragment", "返回数据body:" + results);
                if (resultBean != null) {
                    List<QkhVideoBean> list = resultBean.getList();
                    totalCount = resultBean.getTotalCount();
                    // A page with rows is appended after the rows already held, so page 2 extends
                    // page 1 instead of replacing it.
                    if (list != null && !list.isEmpty()) {
                        showContent();
                        data.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        showEmpty();
                    }
                } else {
                    showEmpty();
                }

                // finishLoadMore is reported from this success path, from systemError and from
                // loadMore's no-more-rows branch.
                if (loadDataListener != null) {
                    loadDataListener.finishLoadMore();
                }
            }
        });
    }


    /**
     * The statusView null check covers calls made before initView has run.
     */
    private void showContent() {
        if (statusView != null) {
            statusView.showContent();
        }
    }

    private void showEmpty() {
        if (statusView != null) {
        }
    }

    private void showError() {
        if (statusView != null) {
            statusView.showError();
        }
    }

    /**
     * Receives the fragment's root view each time onCreateView returns it.
     */
    public interface VideoPagerListener {
        void setVideoPager(View view);
    }

    /**
     * Example with step 10: 20 rows held and totalCount 45 gives page 20/10+1 = 3. With 25 rows,
     * integer division also gives 3. With 45 of 45 held, no request is made and only
     * finishLoadMore is called.
     */
    public void loadMore() {
        if (data.size() < totalCount) {
            page = data.size() / step + 1;
            getListData();
        } else {
            if (loadDataListener != null) {
                loadDataListener.finishLoadMore();
            }
        }
    }
}
