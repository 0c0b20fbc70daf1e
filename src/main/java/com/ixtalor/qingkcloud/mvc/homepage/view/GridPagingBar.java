/*
 * Lays out home grid items as swipeable pages of up to eight cells, four per row and two rows per
 * page. The constructor wires a ViewPager whose adapter serves prebuilt page views from pageList.
 * It then requests the items through the base class's requestItems, whose result arrives in
 * showItems. showItems rebuilds pageList, recomputes the pager height and resets the page counter
 * each time it runs.
 */
package com.ixtalor.qingkcloud.mvc.homepage.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.GridPagingBarBean;
import com.ixtalor.qingkcloud.bean.HomeItemBean;
import com.ixtalor.qingkcloud.general.image.ImageLoader;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.mvc.homepage.listeners.AdOnClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页宫格分页栏：请求 gridPaging/list，每页 2 行 4 列的图标和名称，多于一页时左右滑动翻页并显示页码
 * 点击宫格打开对应页面；没有宫格时隐藏
 */
public class GridPagingBar extends IndexItemsBar<HomeItemBean> {

    private static final int COLUMNS = 4;//每行的宫格数
    private static final int ROWS = 2;//每页的行数
    private ViewPager viewPager;
    private TextView pageNumView;
    /**
     * Shared state: showItems rebuilds this list and the adapter reads it by position. Its size is
     * the page count.
     */
    private List<View> pageList = new ArrayList<>();

    public GridPagingBar(Context context, GridPagingBarBean gridPagingBarBean) {
        super(context, null, true);
        LayoutInflater.from(context).inflate(R.layout.index_grid_paging_bar, this, true);
        viewPager = findViewById(R.id.index_grid_pager);
        pageNumView = findViewById(R.id.index_grid_page_num);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pageList.get(position);
                // Pages are built once per showItems and only attached or detached here, so
                // swiping never rebuilds cells.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and re-create every page, which is
                // needed because showItems replaces the page Views.
                return POSITION_NONE;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageNum(position);
            }
        });
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("model", "gridPaging");
        paramsMap.put("method", "list");
        paramsMap.put("step", "40");
        requestItems(paramsMap, HomeItemBean.class, new TypeToken<List<HomeItemBean>>() {
        }.getType());
    }

    @Override
    protected void showItems(List<HomeItemBean> list) {
        pageList.clear();
        int pageSize = COLUMNS * ROWS;
        // Slices the list into pages of eight. For example, 11 items give pages [0,8) and [8,11),
        // holding 8 and 3 cells.
        for (int start = 0; start < list.size(); start += pageSize) {
            pageList.add(createPage(list.subList(start, Math.min(start + pageSize, list.size()))));
        }
        //高度按第一页的行数设置，ViewPager不能自适应高度
        int rows = Math.min(ROWS, (list.size() + COLUMNS - 1) / COLUMNS);
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        lp.height = rows * getResources().getDimensionPixelSize(R.dimen.home_grid_cell_height);
        viewPager.setLayoutParams(lp);
        // The adapter must be told after pageList changes, or getCount and the pages shown
        // disagree.
        viewPager.getAdapter().notifyDataSetChanged();
        // Returns to the first page after each reload so the counter restarts at 1.
        viewPager.setCurrentItem(0);
        showPageNum(0);
    }

    /**
     * 一页宫格：每行 COLUMNS 个，等宽
     */
    private View createPage(List<HomeItemBean> pageItems) {
        LinearLayout page = new LinearLayout(ctx);
        page.setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        int cellHeight = getResources().getDimensionPixelSize(R.dimen.home_grid_cell_height);
        LinearLayout row = null;
        for (int i = 0; i < pageItems.size(); i++) {
            // A new row starts at indices 0 and 4. Since weightSum is fixed at 4, a row with fewer
            // items leaves the rest empty instead of stretching its cells.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(ctx);
                row.setOrientation(HORIZONTAL);
                row.setWeightSum(COLUMNS);
                page.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
            }
            HomeItemBean item = pageItems.get(i);
            // The cell is inflated with row as the parent for its layout params but is not
            // attached here; it is added below with its own weighted params.
            View cell = inflater.inflate(R.layout.index_recommend_circle_item, row, false);
            ImageView imageView = cell.findViewById(R.id.index_item_img);
            ((TextView) cell.findViewById(R.id.index_item_title)).setText(item.getTitle());
            ImageLoader.INSTANCE.displayImage(ctx, imageView, item.getImg(), 0, 0, 0);
            cell.setOnClickListener(new AdOnClickListener<HomeItemBean>(ctx, item));
            // Width 0 with weight 1 gives each cell exactly one quarter of the row.
            LayoutParams cellLp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            cellLp.topMargin = CommonUtils.dip2px(ctx, 8);
            row.addView(cell, cellLp);
        }
        return page;
    }

    private void showPageNum(int position) {
        // The counter is hidden when there is one page or none. For example, position 1 of 3 pages
        // shows "2/3".
        if (pageList.size() > 1) {
            pageNumView.setVisibility(View.VISIBLE);
            pageNumView.setText((position + 1) + "/" + pageList.size());
        } else {
            pageNumView.setVisibility(View.GONE);
        }
    }
}
