/*
 * Hosts a two-tab home screen that switches between a recommend page and a concern page, each a
 * QkhPageFragment child. onCreateView builds the view once and reuses it after that. On the first
 * build, initView styles the header and attaches listeners, then initData registers the refresh
 * broadcast, creates both pages, requests the share URL and adds the tabs. Tab selection, the
 * broadcast and onResume each refresh the page chosen by tabFlag or by the selected tab position.
 * The share URL arrives later through onUrlCallBack, which shows the share button and wires it up.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.general.appmanage.AppContext;
import com.ixtalor.qingkcloud.general.baseactivity.BaseActivity;
import com.ixtalor.qingkcloud.general.basefragement.BaseFragment;
import com.ixtalor.qingkcloud.general.commonview.SharePopView;
import com.ixtalor.qingkcloud.general.listener.QkmarkCallbacks;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.Constants;
import com.ixtalor.qingkcloud.helper.EmptyUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;
import com.ixtalor.qingkcloud.mvc.login.LoginActivity;
import com.ixtalor.qingkcloud.mvc.qingkhao.QkhHomeBroadcast;
import com.ixtalor.qingkcloud.mvc.qingkhao.QkmarkContentSearchActivity;
import com.ixtalor.qingkcloud.mvc.qingkhao.model.QkmarkShareModel;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class QkhHomeFragment extends BaseFragment implements TabLayout.OnTabSelectedListener,
        View.OnClickListener, QkmarkCallbacks.ShareUrlCallback,QkhPageFragment.RefreshShareListener {

    /**
     * Inflated once and kept when the view is recreated, so tab state and child pages survive; see
     * onCreateView.
     */
    private View root;

    /**
     * Created in initFramgents and always cast to QkhPageFragment; both are added as children on
     * the first tab selection.
     */
    private Fragment recommendFragment;
    private Fragment concernFragment;
    /**
     * True when the fragment runs in its own activity, which shows the back button and hides the
     * status bar placeholder. It must be set before the first onCreateView, because initView reads
     * it only once.
     */
    private boolean isHaveActivity;
    /**
     * Set only when the host is a BaseActivity and cleared on detach; the broadcast and resume
     * handlers treat null as a reason to skip their work.
     */
    private BaseActivity mActivity;
    private SharePopView sharePop;
    public static String TAG = QkhPageFragment.class.getSimpleName();
    QkmarkShareModel shareModel;

    /**
     * 当前选中的tab
     */
    private String tabFlag;
    @BindView(R.id.statusView)
    View statusView;
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.share_img)
    ImageView shareImg;
    @BindView(R.id.search_iv)
    ImageView searchImg;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    private QkhHomeBroadcast qkhHomeBroadcast;

    @BindView(R.id.title_bar)
    RelativeLayout titleLayout;

    /**
     * statusColor comes from AppContext and headColor from the saved headerColor preference;
     * initView reads both once.
     */
    private int statusColor,headColor;



    /**
     * Returns the shared instance, creating it with empty arguments on the first call.
     * onCreateView resets it to the live fragment and onDestroy clears it, so the next call after
     * destruction builds a new one.
     */
    public static synchronized QkhHomeFragment newInstance() {
        if (inStance == null) {
            inStance = new QkhHomeFragment();
            Bundle bundle = new Bundle();
            inStance.setArguments(bundle);
        }
        return inStance;
    }
    public static  QkhHomeFragment inStance = null;


    /**
     * Fluent setter, so the flag can be chained onto newInstance().
     */
    public QkhHomeFragment isHaveActivity(boolean isHaveActivity) {
        this.isHaveActivity = isHaveActivity;
        return this;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BaseActivity) {
            mActivity = (BaseActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and initialised only once. On later calls the kept root is first
        // detached from its old parent, because Android refuses to add a view that already has a
        // parent.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_qkh_home, container, false);
            ButterKnife.bind(this, root);
            initView();
            initData();
        } else {
            if (root.getParent() != null) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
        }
        // Binding again on every call keeps the annotated fields pointing at root's views when
        // root is reused.
        ButterKnife.bind(this, root);
        inStance=this;
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume refreshes the selected page only when the saved changeLoginState flag is true;
        // this method reads the flag without changing it.
        boolean isLoginStateChanage = SharedPreUtils.getPreBooleanInfo(mActivity, "changeLoginState");
        PrintLog.printError(TAG, "\u8f7b\u5feb\u53f7changeLoginState" + isLoginStateChanage);
        if (mActivity != null && isLoginStateChanage) {
            // On the recommend tab, only the concern list inside that page is refreshed. On the
            // concern tab, a logged-out user is moved back to the recommend tab, which is then
            // refreshed.
            if (tabLayout.getSelectedTabPosition() == 0) {
                ((QkhPageFragment)recommendFragment).refreshConcernList();
            } else if (tabLayout.getSelectedTabPosition() == 1) {
                if (CommonUtils.isLogin(getContext())) {
                    ((QkhPageFragment)concernFragment).refreshPage();
                } else {
                    tabLayout.getTabAt(0).select();
                    ((QkhPageFragment)recommendFragment).refreshPage();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG, "onPause: ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach see null and do nothing.
        mActivity=null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver set up in initData, and drops the shared instance so that
        // newInstance creates a fresh one.
        if (qkhHomeBroadcast != null) {
            qkhHomeBroadcast.unregisterReceiver();
        }
        inStance = null;
    }


    private void setStatusView() {
        // Runs only on API 19 and above. When embedded in another screen, the placeholder is sized
        // to the status bar height and painted with headColor so the header colour reaches under
        // the status bar; inside its own activity it is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!isHaveActivity) {
                int statusBarHeight = CommonUtils.getStatusBarHeight(mActivity);
                ViewGroup.LayoutParams params = statusView.getLayoutParams();
                params.height = statusBarHeight;
                statusView.setLayoutParams(params);
                statusView.setVisibility(View.VISIBLE);
                //设置状态栏颜色
                statusView.setBackgroundColor(headColor);
            } else {
                statusView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d(TAG, "onHiddenChanged() called with: hidden = [" + hidden + "]");
        // Releases every video once this screen is hidden.
        if (hidden) {
            GSYVideoManager.releaseAllVideos();
        }

    }

    private void initView() {
        statusColor= AppContext.getInstance().getStatusColor();
        // headColor must be read before setStatusView, at the end of this method, paints the
        // placeholder with it.
        headColor=SharedPreUtils.getPreIntInfo(getContext(),"headerColor");
        titleLayout.setBackgroundColor(headColor);

        // A white header (parseColor gives 0xFFFFFFFF, which is -1 as an int) gets dark icons and
        // statusColor for the selected text and indicator. Any other colour gets white icons with
        // half-white unselected text.
        if (headColor==Color.parseColor("#FFFFFF")){
            backButton.setBackgroundResource(R.mipmap.general_back2);
            tabLayout.setTabTextColors(getResources().getColor(R.color.horiz_nagviga_color), statusColor);
            tabLayout.setSelectedTabIndicatorColor(statusColor);
            shareImg.setImageResource(R.mipmap.bt_dsxq_share2);
            searchImg.setImageResource(R.mipmap.bt_top_search2);
        }else {
            backButton.setBackgroundResource(R.mipmap.general_back);
            tabLayout.setTabTextColors(getResources().getColor(R.color.half_white), getResources().getColor(R.color.white));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
            shareImg.setImageResource(R.mipmap.bt_dsxq_share);
            searchImg.setImageResource(R.mipmap.bt_top_search);

        }


        CommonUtils.setTabWidth(tabLayout, 30);

        // The listener is attached before addTabTitles runs, so adding the first tab already
        // triggers onTabSelected.
        tabLayout.addOnTabSelectedListener(this);

        // The share button has no case in onClick; it acts only after onUrlCallBack installs its
        // own listener.
        backButton.setOnClickListener(this);
        shareImg.setOnClickListener(this);
        searchImg.setOnClickListener(this);
        setStatusView();
        backButton.setVisibility(isHaveActivity ? View.VISIBLE : View.GONE);
    }

    /**
     * Order matters here. The pages must exist before addTabTitles, because TabLayout selects the
     * first tab added to an empty layout and onTabSelected then uses both fragments.
     */
    private void initData() {
        registerBroadcast();
        initFramgents();
        shareModel= new QkmarkShareModel(getActivity().getApplicationContext(),this);
        shareModel.getShareUrl(Constants.QKMARK_COMPONENT_ID, "1", null);
        addTabTitles();
    }

    private void registerBroadcast() {
        qkhHomeBroadcast = new QkhHomeBroadcast();
        // When the broadcast arrives, only the page matching tabFlag is refreshed. Nothing happens
        // before any tab is selected, when tabFlag is null, or after detach.
        qkhHomeBroadcast.registerBroadcast(getContext())
                .setFreshCallback(new QkhHomeBroadcast.RereshCallback() {
                    @Override
                    public void fresh() {
                        if (mActivity != null) {
                            PrintLog.printError(TAG, "\u63a5\u53d7\u5230\u5e7f\u64ad");
                            if (QkhPageFragment.RECOMMEND_TYPE.equals(tabFlag)) {
                                ((QkhPageFragment)recommendFragment).refreshPage();
                            } else if (QkhPageFragment.CONCERN_TYPE.equals(tabFlag)) {
                                ((QkhPageFragment)concernFragment).refreshPage();
                            }
                        }
                    }
                });
    }

    private void addTabTitles() {
        // This tab's text must equal the literal checked in onTabSelected, which picks the page by
        // title rather than by position.
        TabLayout.Tab recommentTab = tabLayout.newTab();
        recommentTab.setText("\u63a8\u8350");
        recommentTab.setTag(1);
        tabLayout.addTab(recommentTab);

        TabLayout.Tab attentionTab = tabLayout.newTab();
        attentionTab.setText("\u5173\u6ce8");
        attentionTab.setTag(2);
        tabLayout.addTab(attentionTab);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Both children are added to the container on the first selection only; later selections
        // just hide one and show the other.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!recommendFragment.isAdded()) {
            transaction.add(R.id.content_frame_layout, recommendFragment);
        }

        if (!concernFragment.isAdded()) {
            transaction.add(R.id.content_frame_layout, concernFragment);
        }
        // A title matching the first tab selects the recommend page; any other title means the
        // concern page.
        if ("\u63a8\u8350".equals(tab.getText().toString())) {
            tabFlag = QkhPageFragment.RECOMMEND_TYPE;
            ((QkhPageFragment)recommendFragment).refreshPage();
            transaction.hide(concernFragment).show(recommendFragment).commit();
        } else {
            // Playback is paused before leaving the recommend page.
            GSYVideoManager.onPause();
            tabFlag = QkhPageFragment.CONCERN_TYPE;
            if (CommonUtils.isLogin(getContext())) {
                ((QkhPageFragment)concernFragment).refreshPage();
                transaction.hide(recommendFragment).show(concernFragment).commit();
            } else {
                // When logged out, the transaction is left uncommitted and login opens with
                // request code 20. The first tab is then reselected, which runs this method again
                // and commits on the recommend branch.
                Intent intent = new Intent(getContext(), LoginActivity.class);
                intent.putExtra("page_from", "qkhhomepage");
                startActivityForResult(intent, 20);
                tabLayout.getTabAt(0).select();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful return from the login with request code 20 selects the concern tab again,
        // which re-enters onTabSelected and checks login once more.
        if (resultCode == Activity.RESULT_OK && requestCode == 20) {
            tabLayout.getTabAt(1).select();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Each page gets this fragment as its RefreshShareListener, so it can ask for the share URL
     * again through onRefreshShare.
     */
    private void initFramgents() {
        recommendFragment = QkhPageFragment.newInstance(QkhPageFragment.RECOMMEND_TYPE);
        concernFragment = QkhPageFragment.newInstance(QkhPageFragment.CONCERN_TYPE);
        ((QkhPageFragment) recommendFragment).setRefreshShareListener(this);
        ((QkhPageFragment) concernFragment).setRefreshShareListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                // Back closes the whole host activity.
                getActivity().finish();
                break;
            case R.id.search_iv:
                Intent searchIntent = new Intent(getActivity(), QkmarkContentSearchActivity.class);
                // The search screen receives the current tabFlag, which is null until a tab has
                // been selected.
                searchIntent.putExtra("tabFlag", tabFlag);
                getActivity().startActivity(searchIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onUrlCallBack(final String url) {
        // An empty or null URL leaves the share button as it was. Otherwise the button is shown,
        // and its click listener is replaced by one that shares this URL.
        if (!EmptyUtils.isEmpty(url)) {
            shareImg.setVisibility(View.VISIBLE);
            shareImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareAction(getContext(), null, "\u8f7b\u5feb\u53f7_\u793a\u4f8b\u9891\u9053", "\u66f4\u591a\u7cbe\u5f69\uff0c\u5c3d\u5728\u793a\u4f8b\u9891\u9053!", null, url, "qkmarkRank");
                }
            });
        }
    }

    public void shareAction(Context context, View view, String shareTitle, String shareContent, String imgURL, String url, String shareModel) {
        // Only one popup shows at a time: while one is open, further calls do nothing. Otherwise a
        // new popup is built, with its title and content passed through replaceSpecialChar.
        if (sharePop != null && sharePop.isShowing()) {

        } else {
            sharePop = new SharePopView(context, R.style.Dialog_Fullscreen,
                    CommonUtils.replaceSpecialChar(shareTitle),
                    CommonUtils.replaceSpecialChar(shareContent), imgURL, url, shareModel);
            sharePop.showDialog();
        }
    }


    @Override
    public void onRefreshShare() {
        // Requests the share URL again with the same arguments as initData; the result comes back
        // through onUrlCallBack.
        shareModel.getShareUrl(Constants.QKMARK_COMPONENT_ID, "1", null);
    }
}
