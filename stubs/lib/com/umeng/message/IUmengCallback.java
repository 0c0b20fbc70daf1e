// Stand-in for Umeng push's IUmengCallback (outside service, not served). Written from the app's
// callers.
package com.umeng.message;

public interface IUmengCallback {

    void onSuccess();

    void onFailure(String s, String s1);
}
