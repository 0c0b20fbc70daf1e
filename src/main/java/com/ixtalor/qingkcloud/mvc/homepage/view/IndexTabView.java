/*
 * Builds one bottom-navigation tab from a BottomNavbar entry, with an icon and a title. A click
 * switches the activity to the tab's fragment and then asks the activity to update icons for the
 * tab's position. setTabIcon tints the icon and title: the stored theme color when selected, fixed
 * greys otherwise. Every tab starts unselected.
 */
package com.ixtalor.qingkcloud.mvc.homepage.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.BottomNavbar;
import com.ixtalor.qingkcloud.general.image.ImageLoader;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;
import com.ixtalor.qingkcloud.mvc.homepage.HomePageActivity;

/**
 * 底部导航中间的一个 tab（模板 bottomnavbar 的 item）：图标 + 标题
 * 点击时首页切换到该 tab 的组件（HomePageActivity.changeToFragment），并把该 tab 设为选中；
 * 选中时图标和标题用主题色，未选中时为灰色，与首页、我的两个 tab 一致
 */
public class IndexTabView extends LinearLayout {

    private static final String ICON_COLOR = "#b2b2b2";//未选中时图标的颜色
    private static final String TEXT_COLOR = "#999999";//未选中时标题的颜色
    private BottomNavbar tabBar;
    private ImageView iconView;
    private TextView titleView;

    public IndexTabView(final HomePageActivity activity, final BottomNavbar tabBar) {
        super(activity);
        this.tabBar = tabBar;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(activity).inflate(R.layout.index_tab_view, this, true);
        iconView = findViewById(R.id.index_tab_icon);
        titleView = findViewById(R.id.index_tab_title);
        titleView.setText(tabBar.getTitle());
        // With an empty icon address, the icon view is hidden and only the title is shown.
        if (CommonUtils.isEmpty(tabBar.getIcon())) {
            iconView.setVisibility(View.GONE);
        } else {
            ImageLoader.INSTANCE.displayImage(activity, iconView, tabBar.getIcon(), 0, 0, 0);
        }
        // Starts unselected. The selected look comes only from a later setTabIcon(true) call.
        setTabIcon(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tabs missing a recommendType or a position ignore clicks.
                if (CommonUtils.isEmpty(tabBar.getRecommendType()) || tabBar.getPosition() == null) {
                    return;
                }
                // The fragment is switched first, then the icons are updated for the same
                // position.
                activity.changeToFragment(tabBar.getRecommendType(), tabBar.getPosition());
                activity.changeIcon(tabBar.getPosition());
            }
        });
    }

    public BottomNavbar getTabBar() {
        return tabBar;
    }

    /**
     * 设置选中状态
     */
    public void setTabIcon(boolean isSelected) {
        if (isSelected) {
            // Reads the saved "statusColor" value. A value of 0 counts as unset and falls back to
            // the resource color.
            int themeColor = SharedPreUtils.getPreIntInfo(getContext(), "statusColor");
            if (themeColor == 0) {
                themeColor = getResources().getColor(R.color.common_sort_text_sel);
            }
            // The color filter tints the whole loaded icon with the theme color.
            iconView.setColorFilter(themeColor);
            titleView.setTextColor(themeColor);
        } else {
            iconView.setColorFilter(Color.parseColor(ICON_COLOR));
            titleView.setTextColor(Color.parseColor(TEXT_COLOR));
        }
    }
}
