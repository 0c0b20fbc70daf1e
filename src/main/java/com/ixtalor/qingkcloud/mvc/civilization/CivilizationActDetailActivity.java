/*
 * Opens a CommonWebActivity whose default page style is civilizationActDetail. All loading and
 * intent handling stay in the parent class.
 */
package com.ixtalor.qingkcloud.mvc.civilization;

import com.ixtalor.qingkcloud.mvc.webpage.CommonWebActivity;

/**
 * 文明活动详情（登录页从 "civilizationActDetail" 返回的界面）
 * <p>
 * A web page: the API host's page for the style "civilizationActDetail" (see CommonWebActivity),
 * unless the intent names a url or style.
 */
public class CivilizationActDetailActivity extends CommonWebActivity {

    @Override
    protected String getDefaultPageStyle() {
        return "civilizationActDetail";
    }
}
