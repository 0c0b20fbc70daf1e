/*
 * Builds the app's top bar as a RelativeLayout. Each constructor inflates head_bar_view into the
 * view, binds its children through ButterKnife, styles them from the header colour saved in shared
 * preferences, and wires the user, search and back buttons. Colour state lives in preferences, not
 * in fields: setThemeBar and setHeadColor apply a ThemeBar and save the header colour as an int
 * through setBaseHeaderColor, and setStatusBar, setTopStatusViewHeadColor and setHeadIconColor
 * read that "headerColor" int back. A white header (-1) switches to the "2" icon set, the
 * translucent status colour, headwhitefontcolor text and a visible divider; any other colour gives
 * white text and the plain icons. setTitleBar picks logo or text title, loads the logo with
 * Picasso and records whether search and the title name show.
 */
package com.ixtalor.qingkcloud.mvc.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.ThemeBar;
import com.ixtalor.qingkcloud.bean.TitleBar;
import com.ixtalor.qingkcloud.general.commonview.RecyclableImageView;
import com.ixtalor.qingkcloud.general.navigation.PageNavigator;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;
import com.ixtalor.qingkcloud.helper.StatusBarCompat;
import com.ixtalor.qingkcloud.mvc.webpage.WebFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Description:公共TopBar视图
 */

public class HeadBarView extends RelativeLayout {
    private static final String TAG = "HeadBarView";
    private final LayoutInflater mInflater;
    /**
     * Compared two ways: as a parsed int (equal to -1, i.e. 0xFFFFFFFF) and as a string in
     * setHeadColor, where the letter case does not matter ("#FFFFFF" matches too).
     */
    private String whiteColorString="#ffffff";//白色
    /**
     * Used for both the status strip and the system status bar whenever the header is white; its
     * alpha byte 0x7f makes it about half opaque.
     */
    private String statusColorString="#7f000000";//状态栏
    private String defaultColorString="#b2b2b2";//默认底色
    private String defaultTextColorString="#999999";//默认字体颜色
    /**
     * Boxed Boolean returned by getShowSearch; setTitleBar sets it in step with the search
     * button's visibility.
     */
    private Boolean isShowSearch=true;
    /**
     * Cleared only by setTitleBar for the "pic" style, where the text title is hidden and only the
     * logo shows.
     */
    private boolean isShowTitleName = true;

    //标题栏
    @BindView(R.id.topStatusView)
    View topStatusView;//顶部状态栏视图
    @BindView(R.id.riv_logoImage)
    RecyclableImageView logoImage;//logo图片，非标准样式
    @BindView(R.id.iv_topBack)
    ImageView homeTopBack;//返回按钮
    @BindView(R.id.tv_leftTitleTextView)
    TextView leftTitleTextView;//左侧名称菜单
    @BindView(R.id.tv_bar_title)
    TextView tvBarTitle; //中间标题，用于标准样式
    @BindView(R.id.ib_search)
    ImageButton toolbarSearch;//关闭/打开搜索
    @BindView(R.id.ib_share)
    ImageButton toolbarShare;//关闭/打开分享
    @BindView(R.id.ib_user)
    ImageButton toolbarUser;//个人中心入口
    @BindView(R.id.iv_headXiaoXiTiXing)
    ImageView headXiaoXi;//消息提醒
    @BindView(R.id.rl_rightPart)
    RelativeLayout toolBarRightPart;//关闭/打开整个右侧区域
    @BindView(R.id.rl_index_tool_bar)
    RelativeLayout indexToolBar;//关闭/打开整个顶部titlebar控件
    /**
     * Divider under the bar: every white-header branch makes it visible, and only setThemeBar
     * hides it again.
     */
    @BindView(R.id.lly_linear_bar)
    LinearLayout linearBar;//标题底部分割线


    /**
     * Used for preferences, navigation, Picasso and dp conversion; showTitleBar changes window
     * flags only when this is an Activity.
     */
    private Context mContext;

    /**
     * All three constructors repeat the same setup because mInflater is final and must be assigned
     * in each one before initView uses it.
     */
    public HeadBarView(Context context) {

        super(context);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        initView();
    }

    public HeadBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        initView();
    }

    public HeadBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        initView();
    }

    public Boolean getShowSearch() {
        return isShowSearch;
    }



    public boolean isShowTitleName() {
        return isShowTitleName;
    }

    private void initView() {
        mInflater.inflate(R.layout.head_bar_view, this);
        ButterKnife.bind(this);
        setStatusBar();
        setHeadIconColor();//默认
        setOnClickListener();
    }

    private void setOnClickListener() {
        //个人中心
        toolbarUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintLog.printError("HomePageActivity", "打开或关闭右侧导航");
                PageNavigator.openPage(mContext, "myInfoPage", null,true);
            }
        });

        //搜索
        toolbarSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.openPage(mContext, "searchList", null,true);
            }
        });
        //头部返回图标
        homeTopBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the web page can go back, this tap goes back, the button stays visible and its
                // listener is replaced, so later taps call onBack. Otherwise the button is hidden.
                if (WebFragment.getInstance().showBack()) {
                    WebFragment.getInstance().onBack();
                    homeTopBack.setVisibility(VISIBLE);
                    // The replacement listener only calls onBack; it never checks showBack or
                    // hides the button again, so the button stays visible from then on.
                    homeTopBack.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebFragment.getInstance().onBack();
                        }
                    });
                } else {
                    homeTopBack.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Sizes the status strip to the system status bar height on KitKat and later and to 0 below
     * that, then colours the strip and left title from the saved header colour. Example: a saved
     * -1 (white) gives a #7f000000 strip, headwhitefontcolor title text and a visible divider; any
     * other value leaves the strip background unchanged and only whitens the title.
     */
    public void setStatusBar() {
        int headColor = SharedPreUtils.getPreIntInfo(mContext, "headerColor");
        int statusHeight = CommonUtils.getStatusBarHeight(mContext);
        LogUtils.d(TAG, "setStatusBar---statusHeight---" + statusHeight);
        ViewGroup.LayoutParams layoutParams = topStatusView.getLayoutParams();

        //设置状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.height = statusHeight;
        } else {
            layoutParams.height = 0;
        }
        // Forcing the left title visible here overrides a "pic" style that hid it, though
        // isShowTitleName stays false.
        topStatusView.setVisibility(View.VISIBLE);
        leftTitleTextView.setVisibility(View.VISIBLE);
        // The params object was changed in place; setting it back is what makes the view take the
        // new height.
        topStatusView.setLayoutParams(layoutParams);
        //根据标题栏色值改变
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Color.parseColor(whiteColorString) == headColor) {
            topStatusView.setBackgroundColor(Color.parseColor(statusColorString));
        }
        //titlebar默认字体颜色改变
        if (Color.parseColor(whiteColorString) == headColor) {
            leftTitleTextView.setTextColor(getResources().getColor(R.color.headwhitefontcolor));
            topStatusView.setBackgroundColor(Color.parseColor(statusColorString));
            linearBar.setVisibility(View.VISIBLE);//白色设置分割线
        } else {
            leftTitleTextView.setTextColor(Color.WHITE);
        }
    }

    /**
     * 设置顶部状态栏的背景颜色
     */
    public void setTopStatusViewHeadColor() {

        // Unlike setStatusBar, a non-white saved colour is painted on the strip directly; a saved
        // #3366cc makes the strip that colour.
        int headColor = SharedPreUtils.getPreIntInfo(mContext, "headerColor");
        if (Color.parseColor(whiteColorString) == headColor) {
            topStatusView.setBackgroundColor(Color.parseColor(statusColorString));
            linearBar.setVisibility(View.VISIBLE);
        } else {
            topStatusView.setBackgroundColor(headColor);

        }

    }


    /**
     * 主题色
     *
     * @param themeBar
     */
    public void setThemeBar(ThemeBar themeBar) {
        // Color.parseColor throws for a null or unparseable theme colour, so nothing is saved and
        // no styling happens in that case.
        setStatusColor(Color.parseColor(themeBar.getThemeColor()));
        SharedPreUtils.setStringToPre(mContext, "themeColor", themeBar.getThemeColor());
        PrintLog.printError("HeadBarView", " ThemeColor:" + themeBar.getThemeColor());
        //保存应用ID
        SharedPreUtils.setStringToPre(mContext, "appId", themeBar.getAppId());
        // Hidden before setHeadColor runs, so the divider ends visible for a white header and gone
        // for any other.
        linearBar.setVisibility(View.GONE);//灰色不设置分割线，白色设置分割线
        setHeadColor(themeBar);
    }

    /**
     * 保存状态栏颜色
     *
     * @param color
     */
    public void setStatusColor(int color) {
        SharedPreUtils.setIntToPre(mContext, "statusColor", color);

    }

    /**
     * 设置顶部颜色
     *
     * @param themeBar
     */
    public void setHeadColor(ThemeBar themeBar) {
        PrintLog.printError("HeadBarView", " HeaderColor:" + themeBar.getHeaderColor());
        // An empty header colour falls back to the theme colour through setHeaderColor on the
        // ThemeBar that was passed in.
        if (CommonUtils.isEmpty(themeBar.getHeaderColor())) {
            themeBar.setHeaderColor(themeBar.getThemeColor());
        }
        //顶部色值为白色时
        if (whiteColorString.equalsIgnoreCase(themeBar.getHeaderColor())) {
            PrintLog.printError("HeadBarView", "白色");
            toolbarSearch.setBackgroundResource(R.mipmap.bt_top_search2);
            toolbarUser.setBackgroundResource(R.mipmap.general_user2);
            homeTopBack.setBackgroundResource(R.mipmap.general_back2);
            toolbarShare.setBackgroundResource(R.mipmap.bt_dsxq_share2);
            linearBar.setVisibility(View.VISIBLE);//白色设置分割线，灰色不设置
            //状态栏颜色修改
            StatusBarCompat.compat(mContext, Color.parseColor(statusColorString));
            topStatusView.setBackgroundColor(Color.parseColor(statusColorString));
            leftTitleTextView.setTextColor(getResources().getColor(R.color.headwhitefontcolor));
            tvBarTitle.setTextColor(getResources().getColor(R.color.headwhitefontcolor));
        } else {
            toolbarSearch.setBackgroundResource(R.mipmap.bt_top_search);
            toolbarUser.setBackgroundResource(R.mipmap.general_user);
            homeTopBack.setBackgroundResource(R.mipmap.general_back);
            toolbarShare.setBackgroundResource(R.mipmap.bt_dsxq_share);
            //状态栏颜色修改
            topStatusView.setBackgroundColor(Color.parseColor(themeBar.getHeaderColor()));
            StatusBarCompat.compat(mContext, Color.parseColor(themeBar.getHeaderColor()));
            leftTitleTextView.setTextColor(Color.WHITE);
            tvBarTitle.setTextColor(Color.WHITE);
        }
        // The bar body always takes the header colour itself; for white, only the strip and system
        // status bar use the translucent colour.
        indexToolBar.setBackgroundColor(Color.parseColor(themeBar.getHeaderColor()));
        // Saving the int lets setStatusBar, setTopStatusViewHeadColor and setHeadIconColor repeat
        // this styling later, including when a new view is built.
        setBaseHeaderColor(themeBar.getHeaderColor());//保存标题栏色值
    }

    /**
     * 顶部默认颜色
     */
    public void setHeadIconColor() {
        // Color.WHITE is the int of "#ffffff", so this branch is the white theme.
        int headColor = SharedPreUtils.getPreIntInfo(mContext, "headerColor");
        //顶部色值为白色时
        if (headColor == Color.WHITE) {
            PrintLog.printError("HeadBarView", "白色");
            toolbarSearch.setBackgroundResource(R.mipmap.bt_top_search2);
            toolbarUser.setBackgroundResource(R.mipmap.general_user2);
            homeTopBack.setBackgroundResource(R.mipmap.general_back2);
            toolbarShare.setBackgroundResource(R.mipmap.bt_dsxq_share2);
            linearBar.setVisibility(View.VISIBLE);//白色设置分割线，灰色不设置
            //状态栏颜色修改
            StatusBarCompat.compat(mContext, Color.parseColor(statusColorString));
            topStatusView.setBackgroundColor(Color.parseColor(statusColorString));
            leftTitleTextView.setTextColor(getResources().getColor(R.color.headwhitefontcolor));
            tvBarTitle.setTextColor(getResources().getColor(R.color.headwhitefontcolor));
        } else {
            toolbarSearch.setBackgroundResource(R.mipmap.bt_top_search);
            toolbarUser.setBackgroundResource(R.mipmap.general_user);
            homeTopBack.setBackgroundResource(R.mipmap.general_back);
            toolbarShare.setBackgroundResource(R.mipmap.bt_dsxq_share);
            //状态栏颜色修改
            CommonUtils.setBackgroundInHeadColor(mContext, topStatusView);
            StatusBarCompat.compat(mContext, headColor);
            leftTitleTextView.setTextColor(Color.WHITE);
            tvBarTitle.setTextColor(Color.WHITE);
        }
        CommonUtils.setBackgroundInHeadColor(mContext, indexToolBar);
    }

    /**
     * 保存基本颜色
     *
     * @param headColor
     */
    public void setBaseHeaderColor(String headColor) {
        // An unparseable string throws before anything is stored.
        SharedPreUtils.setIntToPre(mContext, "headerColor", Color.parseColor(headColor));
    }

    /**
     * 设置titlebar
     *
     * @param titleBar
     */
    public void setTitleBar(TitleBar titleBar) {
        // Any exception is only logged, so a failure part-way leaves earlier visibility changes in
        // place and skips the title text and search settings.
        try {
            PrintLog.printDebug("HeadBarView", "---titleBar--" + titleBar.getStyle());

            // A null or unknown style fails both string checks and reaches the last branch, which
            // shows both logo and text.
            if ("pic".equals(titleBar.getStyle())) {
                leftTitleTextView.setVisibility(View.GONE);
                isShowTitleName = false;
                logoImage.setVisibility(View.VISIBLE);
            } else if ("text".equals(titleBar.getStyle())) {
                leftTitleTextView.setVisibility(View.VISIBLE);
                isShowTitleName = true;
                logoImage.setVisibility(View.GONE);
            } else {
                leftTitleTextView.setVisibility(View.VISIBLE);
                isShowTitleName = true;
                logoImage.setVisibility(View.VISIBLE);
            }

            //Picasso回调方式
            Target target = new Target() {
                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    PrintLog.printDebug("HeadBarView", "onPrepareLoad");

                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    try {
                        float picWidth=bitmap.getWidth();//原图宽度
                        float picHeight=bitmap.getHeight();//原图高度
                        float proportion=picWidth/picHeight;//原图比例
                        // The MATCH_PARENT height is replaced two lines down. Example: a 200×50
                        // logo gives proportion 4.0, so if 34dp is 68px the width is 272px.
                        RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.height= CommonUtils.dip2px(mContext,34);
                        layoutParams.width= (int) (proportion* layoutParams.height);
                        layoutParams.leftMargin= CommonUtils.dip2px(mContext,10);
                        // Only the "pic" style with logoPosition "center" centres the logo
                        // horizontally; otherwise it sits at the left, 10dp in, centred
                        // vertically.
                        if(!CommonUtils.isEmpty(titleBar.getStyle())&&titleBar.getStyle().equals("pic") && !CommonUtils.isEmpty(titleBar.getLogoPosition()) && "center".equals(titleBar.getLogoPosition())){
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        }
                        logoImage.setLayoutParams(layoutParams);
                        logoImage.setImageBitmap(bitmap);
                    }catch (Exception e){
                        PrintLog.printError("HeadBarView","setlogoImage失败："+e.getMessage());
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // On failure the logo keeps its earlier image and layout.
                    PrintLog.printError("HeadBarView", "图片读取错误");
                }

            };
            Picasso.with(mContext).load(titleBar.getLogo()).into(target);//logo加载
            // Picasso keeps only a weak reference to a Target, so the tag holds it until a
            // callback runs; each call replaces the previous tag.
            logoImage.setTag(target);
            leftTitleTextView.setText(titleBar.getTitle());
            SharedPreUtils.setStringToPre(mContext, "titleName", titleBar.getTitle());
            PrintLog.printError("HeadBarView", "是否显示搜索按钮  " + titleBar.getShowSearch());
            // Updating the button and isShowSearch together keeps getShowSearch in step with what
            // the bar shows.
            if (!titleBar.getShowSearch()) {
                toolbarSearch.setVisibility(View.GONE);
                isShowSearch = false;
            } else {
                toolbarSearch.setVisibility(View.VISIBLE);
                isShowSearch = true;
            }
        }catch (Exception e){
            PrintLog.printError("HeadBarView","setTitleBar失败："+e.getMessage());
        }

    }

    /**
     * 显示
     */
    public void showTitleBar() {
        topStatusView.setVisibility(View.VISIBLE);
        // instanceof is already false for null; with a non-Activity context only the two views are
        // shown and the window is left unchanged.
        if (mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setBackgroundDrawableResource(R.color.white);
        }
        indexToolBar.setVisibility(View.VISIBLE);
    }

    /**
     * @return the tooBarTitle
     */
    public TextView getTooBarTitle() {
        return tvBarTitle;
    }

    /**
     * @return the topStatusView
     */
    public View getTopStatusView() {
        return topStatusView;
    }

    /**
     * @return the toolbarShare
     */
    public ImageButton getToolbarShare() {
        return toolbarShare;
    }

    /**
     * @return the toolbarSearch
     */
    public ImageButton getToolbarSearch() {
        return toolbarSearch;
    }

    /**
     * @return the indexToolBar
     */
    public RelativeLayout getIndexToolBar() {
        return indexToolBar;
    }

    /**
     * @return the toolbarUser
     */
    public ImageButton getToolbarUser() {
        return toolbarUser;
    }

    /**
     * 取消titleBar
     */
    public void removeTitleBar() {
        // Hides only the bar body; the status strip stays, and showTitleBar makes the bar visible
        // again.
        indexToolBar.setVisibility(View.GONE);
    }

    /**
     * @return the logoImage
     */
    public RecyclableImageView getLogoImage() {
        return logoImage;
    }

    /**
     * @return the leftTitleTextView
     */
    public TextView getLeftTitleTextView() {
        return leftTitleTextView;
    }



    /**
     * @return the homeTopBack
     */
    public ImageView getHomeTopBack() {
        return homeTopBack;
    }

    /**
     * Hiding the user button also hides the message badge; showing it does not restore the badge,
     * which needs setShowXiaoXi(true).
     */
    public void setShowUser(boolean isShowUser){
        toolbarUser.setVisibility(isShowUser?VISIBLE:GONE);
        if(!isShowUser){
            headXiaoXi.setVisibility(GONE);
        }
    }

    public void setShowXiaoXi(boolean isShowXiaoXi){
        headXiaoXi.setVisibility(isShowXiaoXi?VISIBLE:GONE);
    }

}
