// Stand-in for the QQ SDK's Tencent.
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
}
