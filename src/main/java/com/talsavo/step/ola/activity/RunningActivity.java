/*
 * Shows running tips: onCreate inflates the layout, initView binds the views and the back
 * listener, and initData loads the "running_skills" asset text into the text view.
 */
package com.talsavo.step.ola.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsavo.step.ola.util.AssetsUtil;
import com.tantao.ola.R;

/**
 * 跑步技巧
 */
public class RunningActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout mBack;
    TextView mRunningTv;
    private LinearLayout mAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.running_layout);

        initView();
        initData();
    }

    public void initView() {
        mBack = findViewById(R.id.back_rl);
        mRunningTv = findViewById(R.id.running_tv);
        mAdContainer = findViewById(R.id.view_ad_banner);
        mBack.setOnClickListener(this);
    }

    public void initData() {
        // The whole asset is read on the main thread during onCreate, before the screen is first
        // drawn.
        String s = AssetsUtil.readAssetsTxt(this, "running_skills");
        mRunningTv.setText(s);
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            // Back closes only this screen.
            finish();
        }
    }

}
