/*
 * Drives a generic list page inside a given root view: a pull-to-refresh RecyclerView, a tips text
 * shown while the list is empty, and an optional horizontal channel bar. pageParams holds the
 * current ListParamsBean: its dataMap is the list request, its keyList maps row fields to item
 * slots, and its pageType decides where a tap leads. Every refresh creates a new ApiRequest stored
 * in pageRequest. PageCallback ignores any reply whose request is no longer that one, so switching
 * channel or refreshing drops late replies. Row fields are read by reflection (getter, then
 * field), so any bean class can be shown.
 */
package com.ixtalor.qingkcloud.general.baseactivity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.ListParamsBean;
import com.ixtalor.qingkcloud.general.callback.RequestCallback;
import com.ixtalor.qingkcloud.general.navigation.PageNavigator;
import com.ixtalor.qingkcloud.general.request.ApiRequest;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.GsonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 通用列表页（BaseListActivity、BaseListFragement 共用）：可选的频道栏 + 分页列表，
 * 由 ListParamsBean 描述。
 * <ul>
 * <li>List: dataMap is sent as is (plus page/step by ApiRequest.refresh/loadMore); rows are
 * parsed with mType/clazz. Pull-to-refresh when enabled; the next page is asked for when the
 * list is scrolled to its end while fewer rows than totalCount are held.</li>
 * <li>Rows: each keyList entry "slot_field" puts the row bean's field (getter or field, by
 * name) into a slot of R.layout.base_list_item: img, firstName, secondName, thirdName.
 * modeType "grid" lays rows out two per line; anything else (Default) one per line.</li>
 * <li>Tap on a row: a row bean with a pageCode (and params map) opens that page; otherwise by
 * pageType: "categoryVideo" → categoryVideoDetail (categoryVideoID = videoId), "video" →
 * videoDetail (videoID = videoId), "liveVideo" → liveVideoDetail (liveVideoID = liveVideoId),
 * "newsDetail" → newsDetail (newsID = newsId), "lottery"/"activity" → lotteryDetailPage
 * (activityId = activityLotteryKey), "subject" → subjectDetailPage (subjectId = subjectKey);
 * otherwise the row's link (webSiteUrl, url, detailsUrl, linkUrl or platformUrl) through
 * PageNavigator.navigate.</li>
 * <li>Channel bar: the channel params are sent as a string request whose reply is cached under
 * the given key; each item of results.list gives an id ("programTypeId", "channelId", "typeId"
 * or "id") and a name ("programTypeName", "channelName", "typeName", "name" or "title"). The
 * bar starts with "全部" (channelId "-1": no channelId sent). A tap sets the channel into the
 * ListParamsBean and its dataMap and reloads the list.</li>
 * </ul>
 */
public class ListPageController {
    private static final String TAG = "ListPageController";
    /**
     * Id of the "全部" tab. It is stored as the channelId in ListParamsBean and as that tab's tag,
     * but is never sent to the server.
     */
    private static final String ALL_CHANNEL = "-1";

    private final Context context;
    private final HorizontalScrollView channelScroll;
    private final LinearLayout channelBar;
    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final TextView tipsView;
    /**
     * Backing list of the adapter. setPageList, selectChannel and PageCallback.loadList all
     * replace its contents.
     */
    private final List<Object> rows = new ArrayList<Object>();
    private final RowAdapter adapter = new RowAdapter();
    private ListParamsBean pageParams;
    /**
     * The request that current callbacks must match; replaced on every refresh.
     */
    private ApiRequest<Object> pageRequest;
    /**
     * True from the start of a request until its callback. It blocks loadMore but not refresh,
     * which always starts a new request.
     */
    private boolean isLoading;
    private TextView titleView;

    public ListPageController(Context context, View root) {
        this.context = context;
        channelScroll = root.findViewById(R.id.base_channel_scroll);
        channelBar = root.findViewById(R.id.base_channel_bar);
        refreshLayout = root.findViewById(R.id.base_list_refresh);
        recyclerView = root.findViewById(R.id.base_list_rcy);
        tipsView = root.findViewById(R.id.base_list_tips);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh stays off until setRefreshEnabled(true).
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Fires only on downward scrolls that reach the bottom, so layout passes with dy 0
                // do not trigger a load.
                if (dy > 0 && !view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        // Tapping the tips text (loading, empty or error) retries the first page.
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    /**
     * 是否可以下拉刷新
     */
    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    /**
     * 选中频道时显示频道名的控件
     */
    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    /**
     * 显示列表：先显示 data，再按 params 请求第一页
     */
    public void setPageList(List data, ListParamsBean params) {
        pageParams = params;
        rows.clear();
        if (data != null) {
            rows.addAll(data);
        }
        // A modeType of "grid", in any letter case, gives two columns; null or any other value
        // gives one row per line.
        if (params != null && params.getModeType() != null && "grid".equalsIgnoreCase(params.getModeType())) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
        adapter.notifyDataSetChanged();
        // The given rows are shown at once and then replaced by the first page's reply.
        refresh();
    }

    /**
     * 请求频道栏并显示列表
     *
     * @param channelParams 频道请求参数
     * @param channelType   频道列表类型（频道项按回复中的 JSON 字段读取）
     * @param key           频道缓存的 key
     * @param params        列表参数
     */
    public void setChannelList(HashMap<String, String> channelParams, Type channelType, String key,
                               final ListParamsBean params) {
        // An empty channel becomes "-1" so the "全部" tab is marked. dataMap is left unchanged, so
        // no channelId is sent.
        if (params != null && CommonUtils.isEmpty(params.getChannelId())) {
            params.setChannelId(ALL_CHANNEL);
        }
        // The list request starts before the channel bar is loaded.
        setPageList(new ArrayList(), params);
        if (channelParams == null) {
            return;
        }
        final ApiRequest<String> channelRequest = new ApiRequest<String>(channelParams, context, key, true);
        // A cached bar is shown right away; a later successful reply rebuilds it. Only replies
        // with ret "100" are written to the cache.
        String cache = channelRequest.getCacheData();
        if (!CommonUtils.isEmpty(cache)) {
            showChannels(cache);
        }
        channelRequest.execute(new RequestCallback<String>() {
            @Override
            public void loadList(List<String> list) {
            }

            @Override
            public void systemError(Request request, String msg, Exception e) {
                PrintLog.printError(TAG, "频道请求失败:" + msg);
            }

            @Override
            public void retLoad(String ret) {
            }

            @Override
            public void loadString(String json) {
                String results = GsonUtils.getNoteJsonString(json, "results");
                if ("100".equals(GsonUtils.getNoteJsonString(results, "ret"))) {
                    channelRequest.saveCache(json);
                    showChannels(json);
                } else {
                    PrintLog.printError(TAG, "频道请求错误:" + GsonUtils.getNoteJsonString(results, "msg"));
                }
            }
        });
    }

    private void showChannels(String json) {
        JsonArray list;
        // A reply without a parsable results.list array is logged and leaves the bar as it was.
        try {
            String results = GsonUtils.getNoteJsonString(json, "results");
            JsonElement element = new JsonParser().parse(GsonUtils.getNoteJsonString(results, "list"));
            list = element.getAsJsonArray();
        } catch (RuntimeException e) {
            PrintLog.printError(TAG, "频道数据错误:" + e);
            return;
        }
        // The bar is rebuilt from scratch, so the fresh network reply replaces the tabs built from
        // the cache.
        channelBar.removeAllViews();
        addChannel(ALL_CHANNEL, "全部");
        for (JsonElement item : list) {
            if (!item.isJsonObject()) {
                continue;
            }
            JsonObject channel = item.getAsJsonObject();
            // For each item the first of these keys holding a primitive wins. For example,
            // {"channelId": 3, "name": "x"} gives id "3" and name "x". Items lacking either an id
            // or a name are skipped.
            String id = firstOf(channel, "programTypeId", "channelId", "typeId", "id");
            String name = firstOf(channel, "programTypeName", "channelName", "typeName", "name", "title");
            if (id != null && name != null) {
                addChannel(id, name);
            }
        }
        channelScroll.setVisibility(View.VISIBLE);
        markSelectedChannel();
    }

    private static String firstOf(JsonObject object, String... keys) {
        for (String key : keys) {
            JsonElement value = object.get(key);
            // JSON nulls, objects and arrays are not primitives, so they fall through to the next
            // key.
            if (value != null && value.isJsonPrimitive()) {
                return value.getAsString();
            }
        }
        return null;
    }

    private void addChannel(final String id, final String name) {
        TextView tab = new TextView(context);
        tab.setText(name);
        // The tag holds the channel id; markSelectedChannel compares against it.
        tab.setTag(id);
        tab.setTextSize(15);
        tab.setGravity(Gravity.CENTER);
        int padding = CommonUtils.dip2px(context, 12);
        tab.setPadding(padding, 0, padding, 0);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChannel(id, name);
            }
        });
        channelBar.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Selecting before any setPageList does nothing.
     */
    private void selectChannel(String id, String name) {
        if (pageParams == null) {
            return;
        }
        pageParams.setChannelId(id);
        // The list request is filtered through dataMap, so the channel is added there too, and
        // removed again for "全部".
        if (pageParams.getDataMap() != null) {
            if (ALL_CHANNEL.equals(id)) {
                pageParams.getDataMap().remove("channelId");
            } else {
                pageParams.getDataMap().put("channelId", id);
            }
        }
        if (titleView != null) {
            titleView.setText(name);
        }
        markSelectedChannel();
        // Clearing the rows before refresh makes "加载中..." show instead of the previous channel's
        // rows.
        rows.clear();
        adapter.notifyDataSetChanged();
        refresh();
    }

    private void markSelectedChannel() {
        String selected = pageParams == null || pageParams.getChannelId() == null
                ? ALL_CHANNEL : pageParams.getChannelId();
        // A stored colour of 0 counts as unset and falls back to the resource colour.
        int themeColor = SharedPreUtils.getPreIntInfo(context, "statusColor");
        if (themeColor == 0) {
            themeColor = context.getResources().getColor(R.color.common_sort_text_sel);
        }
        for (int i = 0; i < channelBar.getChildCount(); i++) {
            TextView tab = (TextView) channelBar.getChildAt(i);
            tab.setTextColor(selected.equals(tab.getTag()) ? themeColor : Color.parseColor("#666666"));
        }
    }

    /**
     * 重新请求第一页
     */
    @SuppressWarnings("unchecked")
    public void refresh() {
        // Without params or a dataMap there is nothing to request; only the refresh spinner is
        // stopped.
        if (pageParams == null || pageParams.getDataMap() == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // A fresh request per refresh means callbacks bound to the old one fail the identity check
        // in PageCallback.
        pageRequest = new ApiRequest<Object>(null, false, false, pageParams.getDataMap(), context,
                (Class<Object>) pageParams.getClazz(), pageParams.getmType());
        isLoading = true;
        if (rows.isEmpty()) {
            showTips("加载中...");
        }
        pageRequest.refresh(new PageCallback(pageRequest));
    }

    private void loadMore() {
        // No next page while a request is running, before any refresh, or once the rows reach the
        // request's totalCount. For example, with 20 rows and a totalCount of 20 nothing is
        // requested.
        if (isLoading || pageRequest == null || rows.size() >= pageRequest.getTotalCount()) {
            return;
        }
        isLoading = true;
        pageRequest.loadMore(new PageCallback(pageRequest));
    }

    /**
     * 列表为空时显示提示（加载中、暂无数据、错误）
     */
    private void showTips(String text) {
        tipsView.setText(text);
        // The text is set every time but is visible only while there are no rows, so "暂无数据" after
        // a non-empty reply stays hidden.
        tipsView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 分页回调；换频道后旧请求的回复不再处理
     */
    private class PageCallback implements RequestCallback<Object> {
        private final ApiRequest<Object> request;

        PageCallback(ApiRequest<Object> request) {
            this.request = request;
        }

        @Override
        public void loadList(List<Object> list) {
            // Replies from a request that has since been replaced are dropped whole, without
            // touching isLoading or the rows.
            if (request != pageRequest) {
                return;
            }
            isLoading = false;
            refreshLayout.setRefreshing(false);
            // Rows are replaced by the delivered list for refresh and loadMore alike, so after a
            // loadMore the list handed back is what is shown.
            rows.clear();
            if (list != null) {
                rows.addAll(list);
            }
            adapter.notifyDataSetChanged();
            showTips("暂无数据");
        }

        @Override
        public void systemError(Request req, String msg, Exception e) {
            if (request != pageRequest) {
                return;
            }
            isLoading = false;
            refreshLayout.setRefreshing(false);
            PrintLog.printError(TAG, "列表请求失败:" + msg);
            showTips("网络不给力，点击重试");
        }

        @Override
        public void retLoad(String ret) {
            if (request != pageRequest) {
                return;
            }
            isLoading = false;
            refreshLayout.setRefreshing(false);
            // A ret reply shows its text, or "暂无数据" when empty, on the tips view; the rows are
            // left as they were.
            showTips(CommonUtils.isEmpty(ret) ? "暂无数据" : ret);
        }

        @Override
        public void loadString(String body) {
        }
    }

    /**
     * 读取列表项的字段：先找 getter，再找同名字段
     */
    static Object readValue(Object bean, String name) {
        // Returns null for a null bean, an empty name or a field that cannot be found.
        if (bean == null || CommonUtils.isEmpty(name)) {
            return null;
        }
        // For example, "videoId" is looked up as the public getter getVideoId, inherited or not.
        String getter = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        try {
            Method method = bean.getClass().getMethod(getter);
            // A getter that exists and returns null ends the lookup with null; the field is not
            // tried.
            return method.invoke(bean);
        } catch (Exception ignored) {
            // no getter: fall back to the field
        }
        // Declared fields are searched from the bean's class up to, but not including, Object, so
        // private fields of superclasses are found.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(bean);
            } catch (Exception ignored) {
                // try the superclass
            }
        }
        return null;
    }

    static String readField(Object bean, String name) {
        Object value = readValue(bean, name);
        // Non-string values are converted to text, for example an Integer 5 becomes "5".
        return value == null ? null : String.valueOf(value);
    }

    /**
     * 点击列表项：条目自带 pageCode（及 params）时打开它；否则按 pageType 打开详情；
     * 再否则打开条目的链接（webSiteUrl、url、detailsUrl、linkUrl、platformUrl）
     */
    @SuppressWarnings("unchecked")
    private void onRowClick(Object bean) {
        String pageType = pageParams == null ? null : pageParams.getPageType();
        HashMap<String, String> params = new HashMap<String, String>();
        // A row's own pageCode takes precedence over the list's pageType.
        String pageCode = readField(bean, "pageCode");
        if (!CommonUtils.isEmpty(pageCode)) {
            Object itemParams = readValue(bean, "params");
            if (itemParams instanceof Map) {
                params.putAll((Map<String, String>) itemParams);
            }
            PageNavigator.openPage(context, pageCode, params, true);
            return;
        }
        String code = null;
        if ("categoryVideo".equals(pageType)) {
            code = "categoryVideoDetail";
            params.put("videoType", "categoryVideo");
            params.put("categoryVideoID", readField(bean, "videoId"));
            params.put("videoPercent", "0");
        } else if ("video".equals(pageType)) {
            code = "videoDetail";
            params.put("videoType", "video");
            params.put("videoID", readField(bean, "videoId"));
            params.put("videoPercent", "0");
        } else if ("liveVideo".equals(pageType)) {
            code = "liveVideoDetail";
            params.put("liveVideoID", readField(bean, "liveVideoId"));
        } else if ("newsDetail".equals(pageType) && !CommonUtils.isEmpty(readField(bean, "newsId"))) {
            code = "newsDetail";
            params.put("newsID", readField(bean, "newsId"));
        } else if ("lottery".equals(pageType) || "activity".equals(pageType)) {
            code = "lotteryDetailPage";
            params.put("activityId", readField(bean, "activityLotteryKey"));
        } else if ("subject".equals(pageType)) {
            code = "subjectDetailPage";
            params.put("subjectId", readField(bean, "subjectKey"));
        }
        if (code != null) {
            PageNavigator.openPage(context, code, params, true);
            return;
        }
        // The first non-empty link, in this order, is opened.
        for (String name : new String[]{"webSiteUrl", "url", "detailsUrl", "linkUrl", "platformUrl"}) {
            String link = readField(bean, name);
            if (!CommonUtils.isEmpty(link)) {
                PageNavigator.navigate(context, link, true);
                return;
            }
        }
        // When nothing can be opened the tap is only logged.
        PrintLog.printDebug(TAG, "列表项没有可打开的页面，页面类型:" + pageType);
    }

    private class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(context).inflate(R.layout.base_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            final Object bean = rows.get(position);
            // keyList is read at bind time, so rows bound after pageParams changes use the new
            // mapping.
            holder.bind(bean, pageParams == null ? null : pageParams.getKeyList());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClick(bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    private class RowHolder extends RecyclerView.ViewHolder {
        final ImageView img;
        final TextView first;
        final TextView second;
        final TextView third;

        RowHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.base_item_img);
            first = itemView.findViewById(R.id.base_item_first);
            second = itemView.findViewById(R.id.base_item_second);
            third = itemView.findViewById(R.id.base_item_third);
        }

        void bind(Object bean, List<String> keyList) {
            // All slots start hidden, so a recycled view does not keep slots from the previous
            // row; only slots named in keyList become visible.
            img.setVisibility(View.GONE);
            first.setVisibility(View.GONE);
            second.setVisibility(View.GONE);
            third.setVisibility(View.GONE);
            if (keyList == null) {
                return;
            }
            for (String key : keyList) {
                // Splits at the first underscore: "firstName_title" reads field "title" into the
                // first text, and "img_cover_url" reads field "cover_url". Keys with no
                // underscore, or with one at the start, are skipped, and unknown slot names are
                // ignored.
                int split = key == null ? -1 : key.indexOf('_');
                if (split <= 0) {
                    continue;
                }
                String slot = key.substring(0, split);
                String value = readField(bean, key.substring(split + 1));
                if ("img".equals(slot)) {
                    img.setVisibility(View.VISIBLE);
                    // An empty image value clears the drawable so a recycled view does not show an
                    // earlier image.
                    if (!CommonUtils.isEmpty(value)) {
                        Picasso.with(context).load(value).into(img);
                    } else {
                        img.setImageDrawable(null);
                    }
                } else if ("firstName".equals(slot)) {
                    setText(first, value);
                } else if ("secondName".equals(slot)) {
                    setText(second, value);
                } else if ("thirdName".equals(slot)) {
                    setText(third, value);
                }
            }
        }

        private void setText(TextView view, String value) {
            // A null value still shows the slot, with empty text.
            view.setText(value == null ? "" : value);
            view.setVisibility(View.VISIBLE);
        }
    }
}
