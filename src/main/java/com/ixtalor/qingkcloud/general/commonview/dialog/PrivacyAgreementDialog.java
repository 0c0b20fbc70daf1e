/*
 * A dialog with two agreement links and agree and disagree buttons that hands each tap to an
 * optional AgreementCallback. The layout and listeners are set up in the constructor, so the
 * dialog can be shown right after it is built.
 */
package com.ixtalor.qingkcloud.general.commonview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.ixtalor.qingkcloud.R;

/**
 * 隐私政策/用户协议弹窗：两个协议链接，“同意”与“不同意”按钮。
 * The host decides what each choice does through AgreementCallback; "不同意" also closes the
 * dialog (the agreement stays unread, so it shows again next time).
 */
public class PrivacyAgreementDialog extends Dialog implements View.OnClickListener {

    private AgreementCallback agreementCallback;

    /**
     * @param cancelOnTouchOutside 点击弹窗外部是否关闭
     */
    public PrivacyAgreementDialog(Context context, boolean cancelOnTouchOutside) {
        super(context);
        // The no-title feature must be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy_agreement);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        findViewById(R.id.tv_register_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy_agreement).setOnClickListener(this);
        findViewById(R.id.tv_agreement_confirm).setOnClickListener(this);
        findViewById(R.id.tv_agreement_cancel).setOnClickListener(this);
    }

    /**
     * This can be called at any time before a tap; passing null returns the dialog to its
     * no-callback behaviour.
     */
    public void setConfirmCancelListener(AgreementCallback agreementCallback) {
        this.agreementCallback = agreementCallback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With a callback set, agreeing does not close the dialog, so onConfirm has to dismiss it;
        // without a callback, agreeing just closes it.
        if (id == R.id.tv_agreement_confirm) {
            if (agreementCallback != null) {
                agreementCallback.onConfirm();
            } else {
                dismiss();
            }
        } else if (id == R.id.tv_agreement_cancel) {
            if (agreementCallback != null) {
                agreementCallback.onCancel();
            }
            dismiss();
        } else if (id == R.id.tv_register_agreement) {
            if (agreementCallback != null) {
                agreementCallback.onRegisterAgreement();
            }
        } else if (id == R.id.tv_privacy_agreement) {
            if (agreementCallback != null) {
                agreementCallback.onPrivacyAgreement();
            }
        }
    }

    /**
     * 弹窗操作回调
     */
    public interface AgreementCallback {
        /** 同意 */
        void onConfirm();

        /** 不同意 */
        void onCancel();

        /** 服务协议 */
        void onRegisterAgreement();

        /** 隐私政策 */
        void onPrivacyAgreement();
    }
}
