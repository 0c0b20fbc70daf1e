/*
 * A web page activity that only supplies "recommend" as its default page style; loading and
 * everything else come from CommonWebActivity.
 */
package com.ixtalor.qingkcloud.mvc.circle;

import com.ixtalor.qingkcloud.mvc.webpage.CommonWebActivity;

/**
 * 推荐页（没有直播模块时，登录页从 "leaveMessage" 返回的界面）
 * <p>
 * A web page: the API host's page for the style "recommend" (see CommonWebActivity), unless the
 * intent names a url or style. The extra "pageFrom" ("loginPage") only says where it came from.
 */
public class RecomActivity extends CommonWebActivity {

    @Override
    protected String getDefaultPageStyle() {
        return "recommend";
    }
}
