/*
 * Opens a CommonWebActivity whose default page style is citizenslist. All loading and intent
 * handling stay in the parent class.
 */
package com.ixtalor.qingkcloud.mvc.civilization.ordersheet;

import com.ixtalor.qingkcloud.mvc.webpage.CommonWebActivity;

/**
 * 市民点单列表（登录页从 "citizenslist" 返回的界面）
 * <p>
 * A web page: the API host's page for the style "citizenslist" (see CommonWebActivity), unless
 * the intent names a url or style.
 */
public class CitizenOrderListActivity extends CommonWebActivity {

    @Override
    protected String getDefaultPageStyle() {
        return "citizenslist";
    }
}
