// Stand-in for Umeng push's IUmengRegisterCallback (outside service, not served). Written from the
// app's callers.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
