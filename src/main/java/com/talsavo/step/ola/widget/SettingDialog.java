/*
 * A title-less dialog with a yes and a cancel button, each calling its own listener if set; unlike
 * the privacy dialog it stays cancelable, so back or an outside touch closes it without either
 * listener being called.
 */
package com.talsavo.step.ola.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.tantao.ola.R;

/**
 * 自启动设置弹窗：请用户允许应用自启动并在后台持续计步
 */
public class SettingDialog extends Dialog implements View.OnClickListener {

    private OnYesClickListener mYesListener;
    private OnCancelClickListener mCancelListener;

    public SettingDialog(Context context) {
        super(context);
        // Must come before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_dialog);
        findViewById(R.id.setting_yes).setOnClickListener(this);
        findViewById(R.id.setting_cancel).setOnClickListener(this);
    }

    public void setOnYesClickListener(OnYesClickListener listener) {
        this.mYesListener = listener;
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        this.mCancelListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Every other registered click, that is the cancel button, goes to the cancel listener.
        if (view.getId() == R.id.setting_yes) {
            if (mYesListener != null) {
                mYesListener.onYesClick();
            }
        } else if (mCancelListener != null) {
            mCancelListener.onCancleClick();
        }
    }

    public interface OnYesClickListener {
        void onYesClick();
    }

    public interface OnCancelClickListener {
        void onCancleClick();
    }
}
