// Stand-in for the Weibo SDK's WeiboShareSDK (outside service, not served). Written from the app's
// callers: it makes an IWeiboShareAPI the app can hold. Registering only marks it registered; no
// Weibo client is reached and no sign-in happens.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi(appKey);
    }

    private static final class ShareApi implements IWeiboShareAPI {

        private final String appKey;
        private boolean registered;

        ShareApi(String appKey) {
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            registered = true;
            return registered;
        }

        @Override
        public String toString() {
            return "IWeiboShareAPI[appKey=" + appKey + ", registered=" + registered + "]";
        }
    }
}
