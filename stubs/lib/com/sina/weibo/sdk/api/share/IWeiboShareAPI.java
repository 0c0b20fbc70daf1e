// Stand-in for the Weibo SDK's IWeiboShareAPI.
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {

    /**
     * Registers the app with the (absent) Weibo client; true once registered.
     */
    boolean registerApp();
}
