/*
 * Sets up a list screen of category videos on top of BaseListActivity. initData reads the display
 * mode from the intent, then getDataList builds a ListParamsBean for the video list request. After
 * that, getChannelList passes that bean, together with the channel-type request, to
 * setChannelList. The order matters: paramsBean is created only in getDataList, so calling
 * getChannelList first would pass null.
 */
package com.ixtalor.qingkcloud.mvc.video;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.bean.ListParamsBean;
import com.ixtalor.qingkcloud.bean.ProgramTypeBean;
import com.ixtalor.qingkcloud.bean.VideoBean;
import com.ixtalor.qingkcloud.general.baseactivity.BaseListActivity;
import com.ixtalor.qingkcloud.helper.PrintLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryVideoListActivity extends BaseListActivity {

	private static final String TAGS = "CategoryVideoListActivity";
	/**
	 * "-1" means no channel filter; nothing in this class changes it, so the video request is sent
	 * without a channelId.
	 */
	private String channelId = "-1";
	private ListParamsBean paramsBean;
	private String modeType;

	@Override
	protected String setTitle() {
		return "分类视频";
	}

	@Override
	protected void onBeforeSetContentLayout() {
		// Runs before the content layout is set, so pageCode already holds this value when the
		// base class uses it.
		pageCode = "classifyvideo-list";
	}

	@Override
	public void initData() {
		PrintLog.printError(TAGS,"进入分类视频列表页");
		// Returns null if the intent has no "showType" extra; the value is copied into paramsBean
		// unchanged.
		modeType = this.getIntent().getStringExtra("showType");
		getDataList();
		getChannelList();
	}

	private void getChannelList() {
		PrintLog.printError(TAGS,"加载频道分类列表数据");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("model", "programType");
		params.put("method", "list");
		params.put("itemsType", "6");
		super.setChannelList(params, new TypeToken<List<ProgramTypeBean>>() {}.getType(),"videoColumnList",paramsBean);
	}

	/**
	 * 分类视频获取数据
	 */
	private void getDataList() {
		PrintLog.printError(TAGS,"分类视频获取数据开始  拼接请求参数");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("model", "video");
		params.put("method", "list");
        // The channelId parameter is added only for a real channel, never for the "-1" default.
        if(!"-1".equals(channelId)) {
			params.put("channelId", channelId);
		}
		Type mType = new TypeToken<List<VideoBean>>() {
		}.getType();
		// These key strings are passed unchanged to the list parameters through setKeyList.
		List<String> keyList = new ArrayList<String>();
		keyList.add("firstName_videoName");
		keyList.add("thirdName_playTime");
		keyList.add("img_videoImg");
		paramsBean = new ListParamsBean();
		paramsBean.setmType(mType);
		paramsBean.setModeType(modeType);
		paramsBean.setPageType("categoryVideo");
		paramsBean.setKeyList(keyList);
		paramsBean.setDataMap(params);
		paramsBean.setChannelId(channelId);
		paramsBean.setClazz(VideoBean.class);
	}

}
