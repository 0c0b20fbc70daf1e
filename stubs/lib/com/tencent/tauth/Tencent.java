// Stand-in for the QQ SDK's Tencent (outside service, not served). Written from the app's callers:
// an object the app can hold, with the app id it was made for. No sign-in happens.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context == null ? null : context.getApplicationContext());
    }

    @Override
    public String toString() {
        return "Tencent[appId=" + appId + "]";
    }
}
