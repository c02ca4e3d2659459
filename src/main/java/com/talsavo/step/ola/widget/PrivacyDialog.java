/*
 * A title-less dialog that back and outside touches can't close, whose two buttons each call one
 * listener; a click doesn't dismiss the dialog itself, so the listener has to.
 */
package com.talsavo.step.ola.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.tantao.ola.R;

/**
 * 隐私政策弹窗：同意或拒绝，各自回调对应的监听
 */
public class PrivacyDialog extends Dialog implements View.OnClickListener {

    private OnAgreeListener mAgreeListener;
    private OnRefuseLisenter mRefuseListener;

    public PrivacyDialog(Context context) {
        super(context);
        // Must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.privacy_dialog);
        // The notice must be answered with one of its two buttons.
        setCancelable(false);
        findViewById(R.id.privacy_agree).setOnClickListener(this);
        findViewById(R.id.privacy_refuse).setOnClickListener(this);
    }

    public void setOnAgreeListener(OnAgreeListener listener) {
        this.mAgreeListener = listener;
    }

    public void setOnRefuseLisenter(OnRefuseLisenter listener) {
        this.mRefuseListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Any click that isn't agree is taken as refuse; only the two buttons are registered, so
        // that is the refuse button.
        if (view.getId() == R.id.privacy_agree) {
            // With no listener set, the click does nothing and the dialog stays open.
            if (mAgreeListener != null) {
                mAgreeListener.agree();
            }
        } else if (mRefuseListener != null) {
            mRefuseListener.refuse();
        }
    }

    public interface OnAgreeListener {
        void agree();
    }

    public interface OnRefuseLisenter {
        void refuse();
    }
}
