/*
 * Root object onto which the whole home layout XML maps. Each annotated field binds one element
 * name to a bean type, and the getters hand the parsed pieces to the code that builds the page.
 * The annotations only take effect once the XStream instance has processed this class, for example
 * through processAnnotations; otherwise the root name and the implicit lists are not recognised.
 * Several element names share RecommendBar, so the list an entry lands in depends only on its
 * element name. Any getter may return null, so callers must check before iterating.
 */
package com.ixtalor.qingkcloud.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 首页模板（common/checkUpdate 的 layout，Base64 解码后的 xml），由 IndexFragment 用 XStream 解析。
 * 根元素名为 {@code <layout>}；底部导航 {@code <bottomnavbar>}（RecomNavBar）下每个 tab 是重复的
 * {@code <item .../>}（BottomNavbar）。
 * 单个节点（topnavbar、bottomnavbar、linkagebar、themeBar、titleBar、stationSearch、
 * circlerecommendcontent）最多出现一次；其余节点可重复，按出现的次序依次放入各自的列表。
 * XStream 不执行构造和字段初始化，没有出现的节点对应 null。
 */
@XStreamAlias("layout")
public class BaseBean {

    @XStreamAlias("topnavbar")
    private TopNavBar topnavbar;//顶部导航
    @XStreamAlias("bottomnavbar")
    private RecomNavBar recomNavBar;//底部导航
    @XStreamAlias("linkagebar")
    private LinkageBar linkageBar;//联动
    /**
     * These three fields have no alias, so the element name is the field name itself, and these
     * nodes must be written as themeBar, titleBar and stationSearch with exactly that case.
     */
    private ThemeBar themeBar;//主题色
    private TitleBar titleBar;//顶部标题
    private SearchBar stationSearch;//搜索框
    @XStreamAlias("circlerecommendcontent")
    private RecommendBar circleRecommendContent;//圆形图片推荐
    /**
     * Implicit lists collect repeated sibling elements directly under the root, with no wrapper
     * element; for example, two adBar elements and one singleAdBar give lists of sizes 2 and 1.
     * Both lists hold ADBar, so after parsing only the list an entry sits in, or singleAd once it
     * is set, tells the two kinds apart.
     */
    @XStreamImplicit(itemFieldName = "adBar")
    private List<ADBar> adBarList;//轮播图
    @XStreamImplicit(itemFieldName = "singleAdBar")
    private List<ADBar> singleAdBarList;//单个广告
    @XStreamImplicit(itemFieldName = "recommendcontent")
    private List<RecommendBar> recommendList;//推荐列表
    @XStreamImplicit(itemFieldName = "hotspotbar")
    private List<RecommendBar> hotspotbarList;//热点推荐
    @XStreamImplicit(itemFieldName = "navrecombar")
    private List<RecommendBar> navrecombarList;//站点推荐
    @XStreamImplicit(itemFieldName = "announcementBar")
    private List<AnnouncementBar> announcementBarList;//滚动公告
    @XStreamImplicit(itemFieldName = "layoutBar")
    private List<LayoutBar> layoutBarList;//自定义布局
    @XStreamImplicit(itemFieldName = "gridPagingBar")
    private List<GridPagingBarBean> gridPagingBarList;//宫格分页
    @XStreamImplicit(itemFieldName = "civilizationactivityrecommend")
    private List<RecommendBar> civilizationaRecommend;//文明活动推荐
    @XStreamImplicit(itemFieldName = "qingkhaorecomend")
    private List<RecommendBar> qingkhaoRecomend;//轻快号推荐

    public TopNavBar getTopnavbar() {
        return topnavbar;
    }

    public RecomNavBar getRecomNavBar() {
        return recomNavBar;
    }

    public LinkageBar getLinkageBar() {
        return linkageBar;
    }

    public ThemeBar getThemeBar() {
        return themeBar;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public SearchBar getStationSearch() {
        return stationSearch;
    }

    public RecommendBar getCircleRecommendContent() {
        return circleRecommendContent;
    }

    public List<ADBar> getAdBarList() {
        return adBarList;
    }

    public List<ADBar> getSingleAdBarList() {
        return singleAdBarList;
    }

    public List<RecommendBar> getRecommendList() {
        return recommendList;
    }

    public List<RecommendBar> getHotspotbarList() {
        return hotspotbarList;
    }

    public List<RecommendBar> getNavrecombarList() {
        return navrecombarList;
    }

    public List<AnnouncementBar> getAnnouncementBarList() {
        return announcementBarList;
    }

    public List<LayoutBar> getLayoutBarList() {
        return layoutBarList;
    }

    public List<GridPagingBarBean> getGridPagingBarList() {
        return gridPagingBarList;
    }

    public List<RecommendBar> getCivilizationaRecommend() {
        return civilizationaRecommend;
    }

    public List<RecommendBar> getQingkhaoRecomend() {
        return qingkhaoRecomend;
    }
}
