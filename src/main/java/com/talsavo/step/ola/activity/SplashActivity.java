/*
 * Launch screen gated by a stored privacy flag. When the flag is already true it schedules the
 * move to MainActivity after 2000 ms. Otherwise it shows PrivacyDialog, and either choice stores
 * the flag and schedules the same move.
 */
package com.talsavo.step.ola.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.talsavo.step.ola.util.Preferences;
import com.talsavo.step.ola.widget.PrivacyDialog;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {
    private boolean privacy = false;
    Handler handler = new Handler();
    /**
     * Finishing after starting MainActivity keeps this screen off the back stack.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must be initialized with this context before the flag is read.
        Preferences.get().init(this);
        privacy = Preferences.get().getBoolean("privacy", false);
      if (!privacy){
          showPrivacy();
      } else{
          handler.postDelayed(runnable, 2000);//2000为停留时间
      }
    }

    public void showPrivacy() {
        PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.setOnAgreeListener(new PrivacyDialog.OnAgreeListener() {
            @Override
            public void agree() {
                Preferences.get().putBoolean("privacy", true);
                handler.postDelayed(runnable, 2000);//2000为停留时间
                dialog.dismiss();
            }
        });

        dialog.setOnRefuseLisenter(new PrivacyDialog.OnRefuseLisenter() {
            @Override
            public void refuse() {
                // Refusing stores false, so the dialog appears again on the next launch, yet the
                // app still moves on to MainActivity.
                Preferences.get().putBoolean("privacy", false);
                handler.postDelayed(runnable, 2000);//2000为停留时间
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash early drops the pending move to MainActivity.
        handler.removeCallbacks(runnable);
    }

}
