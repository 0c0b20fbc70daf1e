/*
 * Finds the seventeen views of the login screen in the source view, stores each in the matching
 * field of the target LoginActivity, and clears them all in unbind. The bound views are the
 * account and password inputs, the password eye toggle, the agreement check row with its two
 * agreement links, the forgot-password, register and submit buttons, the error prompt, and the
 * icons loginSina, loginQq and loginWeixin. The constructor needs the whole layout present,
 * because each lookup is required; unbind runs once and then refuses.
 */
package com.ixtalor.qingkcloud.mvc.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtalor.qingkcloud.R;

/**
 * Binds the views of activity_login.
 * Written by hand in the form butterknife-compiler gives; ButterKnife.bind finds it by name.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    protected T target;

    @UiThread
    public LoginActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Every view is required: a missing id or a view of another class throws here.
        target.loginTopPart = Utils.findRequiredViewAsType(source, R.id.login_topPart, "field 'loginTopPart'", RelativeLayout.class);
        target.loginLayout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'loginLayout'", RelativeLayout.class);
        // nameView and passwordView are typed EditText, so a plain TextView with the same id would
        // fail the type check and throw.
        target.nameView = Utils.findRequiredViewAsType(source, R.id.login_nameText, "field 'nameView'", EditText.class);
        target.passwordView = Utils.findRequiredViewAsType(source, R.id.login_passText, "field 'passwordView'", EditText.class);
        target.loginEyes = Utils.findRequiredViewAsType(source, R.id.login_eyes, "field 'loginEyes'", ImageView.class);
        target.llCheck = Utils.findRequiredViewAsType(source, R.id.ll_check, "field 'llCheck'", LinearLayout.class);
        target.ivCheckedAgreement = Utils.findRequiredViewAsType(source, R.id.iv_checked_agreement, "field 'ivCheckedAgreement'", ImageView.class);
        target.tvRegisterAgreement = Utils.findRequiredViewAsType(source, R.id.tv_register_agreement, "field 'tvRegisterAgreement'", TextView.class);
        target.tvPrivateAgreement = Utils.findRequiredViewAsType(source, R.id.tv_private_agreement, "field 'tvPrivateAgreement'", TextView.class);
        target.loginPassPart = Utils.findRequiredViewAsType(source, R.id.login_pass_part, "field 'loginPassPart'", RelativeLayout.class);
        target.loginForgetPassword = Utils.findRequiredViewAsType(source, R.id.login_forgetPassword, "field 'loginForgetPassword'", TextView.class);
        target.loginRegistButton = Utils.findRequiredViewAsType(source, R.id.login_registButton, "field 'loginRegistButton'", TextView.class);
        // The submit button has the id login_submit but is stored in loginButton. Field and id
        // names differ here, so search for both when renaming either.
        target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_submit, "field 'loginButton'", TextView.class);
        target.loginErrorPrompt = Utils.findRequiredViewAsType(source, R.id.login_errorPrompt, "field 'loginErrorPrompt'", TextView.class);
        target.loginSina = Utils.findRequiredViewAsType(source, R.id.login_sina, "field 'loginSina'", ImageView.class);
        target.loginQq = Utils.findRequiredViewAsType(source, R.id.login_qq, "field 'loginQq'", ImageView.class);
        target.loginWeixin = Utils.findRequiredViewAsType(source, R.id.login_weixin, "field 'loginWeixin'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields releases the views. Any code in LoginActivity that runs after unbind
        // sees null for every one of them.
        target.loginTopPart = null;
        target.loginLayout = null;
        target.nameView = null;
        target.passwordView = null;
        target.loginEyes = null;
        target.llCheck = null;
        target.ivCheckedAgreement = null;
        target.tvRegisterAgreement = null;
        target.tvPrivateAgreement = null;
        target.loginPassPart = null;
        target.loginForgetPassword = null;
        target.loginRegistButton = null;
        target.loginButton = null;
        target.loginErrorPrompt = null;
        target.loginSina = null;
        target.loginQq = null;
        target.loginWeixin = null;

        this.target = null;
    }
}
