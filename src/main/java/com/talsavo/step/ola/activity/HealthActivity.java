/*
 * Shows the bundled health-knowledge text on one screen: onCreate inflates the layout, initView
 * binds its views and click handling, and initData fills the text view from the asset, while
 * tapping the back control closes the screen.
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
 * 健康知识
 */
public class HealthActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout mBack;
    TextView mHealthTv;
    private LinearLayout mAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_layout);

        // initView has to run first, because initData writes into mHealthTv, which stays null
        // until bound.
        initView();
        initData();
    }

    public void initView() {
        mBack = findViewById(R.id.back_rl);
        mHealthTv = findViewById(R.id.health_tv);
        mAdContainer = findViewById(R.id.view_ad_banner);
        mBack.setOnClickListener(this);
    }

    public void initData() {
        // The text from the "health_knowledge" asset is shown exactly as read.
        String s = AssetsUtil.readAssetsTxt(this, "health_knowledge");
        // A missing or unreadable asset leaves the view blank, since readAssetsTxt gives empty
        // text on failure.
        mHealthTv.setText(s);
    }

    @Override
    public void onClick(View v) {
        // Only the back control has this listener set, so the identity check matches it alone.
        if (v == mBack) {
            finish();
        }
    }

}
