/*
 * Builds a screen frame that stacks a caller's layout under an inflated toolbar and keeps
 * references to the toolbar's title, button and icon views so activities can configure them. The
 * constructor creates the FrameLayout root first, adds the caller's layout with a top margin that
 * leaves room for the bar, and then inflates the toolbar layout into the same frame so it is drawn
 * above the content. On Android 4.4 a spacer view sized to the status bar is shown and tinted from
 * the saved header or status colour, read through SharedPreUtils. The getters hand out the views
 * found during construction.
 */
package com.ixtalor.qingkcloud.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.general.stat.PageNavigator;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 类描述：ToolBar辅助类
 */
public class ToolBarHelper {
    private static final String TAG="ToolBarHelper";
    private FrameLayout mContentView;
    private Toolbar mToolBar;
    private LayoutInflater mInflater;
    private View mUserView;
    /**
     * Position matters: initUserView reads index 0 of the styled result as the overlay flag.
     */
    private static int[] ATTRS = { R.attr.windowActionBarOverlay,
            R.attr.actionBarSize, };
    private Context mContext;
    private TextView mToolBarCenterTitle;
    private ImageButton searchButton,shareButton,userInfoButton,feedBackButton;
    private TextView moreButton,joinExitView,closeButton;
    private View statusHeightView,lineView;
    private TextView mToolBarLeftTitle;
    //小喜页面
    private ImageView xiaoxiView;
    //侧滑标签页面的view
    private RelativeLayout navigaView;
    private ImageButton navigaButton;
    public TextView getCloseButton() {
        return closeButton;
    }

    /**
     * Only the stored reference changes; the new view is not put into the layout and the old
     * button stays on screen. The other setters below behave the same way.
     */
    public void setCloseButton(TextView closeButton) {
        this.closeButton = closeButton;
    }

    /**
     * The order matters: both later init methods add children to mContentView, so it must exist
     * first, and adding the user view before the toolbar makes the toolbar the later child, which
     * FrameLayout draws on top.
     */
    public ToolBarHelper(Context context,int layoutId){
        mContext=context;
        mInflater=LayoutInflater.from(mContext);
        initContentView();
        initUserView(layoutId);
        initToolBar();
    }
    private void initContentView(){
        mContentView=new FrameLayout(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(params);

    }

    /**
     * 初始化ToolBar
     */
    private void initToolBar(){
        /** 获取ToolBar */
        View toolBar = mInflater.inflate(R.layout.toolbar, mContentView);
        // Because inflate was given mContentView as parent, it attaches the toolbar and returns
        // mContentView itself, so toolBar is the whole frame and every lookup below searches the
        // caller's layout as well.
        AutoUtils.autoSize(toolBar);
        /**设置状态高度view*/
        statusHeightView= toolBar.findViewById(R.id.topStatusView);
        //android4.4没有状态栏颜色变化所以做平滑过渡
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Only on API 19 and 20 is the spacer shown, with its height set to the status bar
            // height.
            statusHeightView.setVisibility(View.VISIBLE);
            int statusHeight=CommonUtils.getStatusBarHeight(mContext);
            ViewGroup.LayoutParams layoutParams=statusHeightView.getLayoutParams();
            layoutParams.height=statusHeight;
            statusHeightView.setLayoutParams(layoutParams);
            int statusColor= SharedPreUtils.getPreIntInfo(mContext, "headerColor");
            // 0 is what getPreIntInfo returns for an unset key, so an unsaved header colour falls
            // back to the status colour; if that is also unset, the spacer gets 0, which is fully
            // transparent.
            if(statusColor == 0)
                statusColor=SharedPreUtils.getPreIntInfo(mContext, "statusColor");
            statusHeightView.setBackgroundColor(statusColor);
            //如果是白色，则设置状态栏
            if (Color.parseColor("#ffffff") == statusColor) {
                statusHeightView.setBackgroundColor(Color.parseColor("#7f000000"));
            }
        }
        mToolBar=toolBar.findViewById(R.id.id_tool_bar);
        mToolBarCenterTitle=toolBar.findViewById(R.id.too_bar_title);
        mToolBarLeftTitle=toolBar.findViewById(R.id.leftTitleTextView);
        userInfoButton=toolBar.findViewById(R.id.toolbar_user);
        shareButton=toolBar.findViewById(R.id.toolbar_share);
        searchButton=toolBar.findViewById(R.id.toolbar_search);
        moreButton=toolBar.findViewById(R.id.toolbar_more);
        joinExitView=toolBar.findViewById(R.id.join_exit);
        feedBackButton=toolBar.findViewById(R.id.toolbar_edit);
        closeButton=toolBar.findViewById(R.id.toolbar_close);
        lineView=toolBar.findViewById(R.id.linear_bar);
        xiaoxiView=toolBar.findViewById(R.id.tooBar_xiaoxi);
        // Search is wired here for every screen: a click logs and calls PageNavigator with the
        // "searchList" page; a screen can replace this listener through getSearchButton.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintLog.printError(TAG,"跳转到搜索页面");
                PageNavigator.navigate(mContext, "searchList", null, true);
            }
        });
        navigaView=toolBar.findViewById(R.id.toolbar_caidan);
        // The side menu container starts hidden; a screen has to show it through getNavigaView.
        navigaView.setVisibility(View.GONE);
        navigaButton=toolBar.findViewById(R.id.tooBar_caiDanButton);
    }

    /**
     * 初始化ContentView
     */
    private void  initUserView(int layoutId){
        // Inflated without a parent, so the root's own layout params from XML are not applied; the
        // full-size params below are used instead.
        mUserView=mInflater.inflate(layoutId,null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        TypedArray a = mContext.getTheme().obtainStyledAttributes(ATTRS);
        boolean overlay = a.getBoolean(0, false);
        // 46dp is converted to pixels for the toolbar's height; on Android 4.4 the status bar
        // height is added because the spacer sits above the bar.
        int size =CommonUtils.dip2px(mContext,46);
        //android4.4没有状态栏颜色变化所以做平滑过渡
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int statusHeight=CommonUtils.getStatusBarHeight(mContext);
            size=size+statusHeight;
        }
        a.recycle();
        // Example: with windowActionBarOverlay false on Android 4.4 and a 50px status bar, the top
        // margin is the pixel value of 46dp plus 50; with overlay true the margin is 0 and the
        // content starts under the toolbar.
        params.topMargin = overlay ? 0 : size;
        mContentView.addView(mUserView, params);
    }
    /**
     * Root frame holding both the caller's layout and the toolbar; the caller's layout alone does
     * not contain the toolbar.
     */
    public FrameLayout getContentView(){
        return mContentView;
    }

    public Toolbar getToolBar(){
        return mToolBar;
    }

    public TextView getToolBarCenterTitle() {
        return mToolBarCenterTitle;
    }

    public TextView getmToolBarLeftTitle() {
        return mToolBarLeftTitle;
    }

    /**
     * 搜索按钮
     * @return
     */
    public ImageButton getSearchButton() {
        return searchButton;
    }

    public ImageButton getShareButton() {
        return shareButton;
    }

    public ImageButton getUserInfoButton() {
        return userInfoButton;
    }

    public TextView getMoreButton() {
        return moreButton;
    }

    public ImageButton getFeedBackButton() {
        return feedBackButton;
    }

    public TextView getJoinExitView() {
        return joinExitView;
    }

    public View getLineView() {
        return lineView;
    }

    public void setLineView(View lineView) {
        this.lineView = lineView;
    }

    public ImageButton getNavigaButton() {
        return navigaButton;
    }

    public void setNavigaButton(ImageButton navigaButton) {
        this.navigaButton = navigaButton;
    }

    /**
     * 小喜icon
     * @return
     */
    public ImageView getXiaoxiView() {
        return xiaoxiView;
    }

    public void setXiaoxiView(ImageView xiaoxiView) {
        this.xiaoxiView = xiaoxiView;
    }

    public RelativeLayout getNavigaView() {
        return navigaView;
    }

    public void setNavigaView(RelativeLayout navigaView) {
        this.navigaView = navigaView;
    }
}
