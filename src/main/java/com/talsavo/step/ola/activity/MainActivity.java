/*
 * Hosts three tab fragments in one container and switches between them by hiding the current one
 * and adding or showing the target, so each fragment is created once and keeps its state. Whenever
 * the activity is created while the stored boolean "ziqi" is false, it shows a settings dialog.
 * The dialog's confirm button opens a vendor screen on vivo devices and a helper-chosen screen
 * elsewhere. The back key is intercepted so that a second press within two seconds ends the
 * process.
 */
package com.talsavo.step.ola.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talsavo.step.ola.fragment.DataDetailFragment;
import com.talsavo.step.ola.fragment.HomePageFragment;
import com.talsavo.step.ola.fragment.LifeSkillsFragment;
import com.talsavo.step.ola.util.MobieUtil;
import com.talsavo.step.ola.util.Preferences;
import com.talsavo.step.ola.widget.SettingDialog;
import com.tantao.ola.R;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    private RelativeLayout mHomePageRl;
    private RelativeLayout mDataDetailRl;
    private RelativeLayout mLifeSkillsRl;
    private TextView mHomePageTv;
    private TextView mDataDetailTv;
    private TextView mLifeSkillsTv;
    private ImageView mHomePageImg;
    private ImageView mDataDetailImg;
    private ImageView mLifeSkillsImg;
    private HomePageFragment mHomePageFragment;
    private DataDetailFragment mDataDetailFragment;
    private LifeSkillsFragment mLifeSkillsFragment;
    /**
     * The fragment now shown. switchFragment hides it before showing the target, so it must always
     * point at an added fragment; it starts as the home page.
     */
    Fragment currentFragment;
    /**
     * Time in ms of the last back press that showed the toast. It starts at 0, so the first press
     * always shows the toast.
     */
    long exitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set here as well because this activity extends FragmentActivity, not BaseActivity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_main);
        initView();
        initFragment();

        // A missing key reads as false, so the dialog appears on every creation until true is
        // stored under "ziqi".
        Boolean check = Preferences.get().getBoolean("ziqi", false);
        if (check == false) {
            showSettingDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns without calling super, so the default back action of finishing the activity
        // never runs; exit() decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    public void exit() {
        // Example: presses at t=10000 and t=11500 are 1500 ms apart, so the second one exits. If
        // the second press came at t=12500 instead, the 2500 ms gap shows the toast again and
        // restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // Ends the whole process at once instead of finishing the activity, so normal
            // lifecycle teardown is skipped.
            System.exit(0);
        }
    }


    /**
     * The three containers share this activity as their click listener, and onClick tells them
     * apart by view id.
     */
    public void initView() {
        mHomePageRl = findViewById(R.id.home_page_rl);
        mDataDetailRl = findViewById(R.id.data_detail_rl);
        mLifeSkillsRl = findViewById(R.id.life_skills_rl);

        mHomePageTv = findViewById(R.id.home_page_tv);
        mDataDetailTv = findViewById(R.id.data_detail_tv);
        mLifeSkillsTv = findViewById(R.id.life_skills_tv);

        mHomePageImg = findViewById(R.id.home_page_img);
        mDataDetailImg = findViewById(R.id.data_detail_img);
        mLifeSkillsImg = findViewById(R.id.life_skills_img);

        mHomePageRl.setOnClickListener(this);
        mDataDetailRl.setOnClickListener(this);
        mLifeSkillsRl.setOnClickListener(this);
    }

    /**
     * Both buttons dismiss the dialog, and neither stores anything under "ziqi" here, so the
     * dialog returns on the next creation.
     */
    public void showSettingDialog() {
        SettingDialog dialog = new SettingDialog(MainActivity.this);
        dialog.setOnCancelClickListener(new SettingDialog.OnCancelClickListener() {
            @Override
            public void onCancleClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnYesClickListener(new SettingDialog.OnYesClickListener() {
            @Override
            public void onYesClick() {
                // The manufacturer string is compared case-sensitively with lowercase "vivo"; any
                // other value goes to MobieUtil.jumpStartInterface.
                String mBrand = Build.MANUFACTURER;
                if (mBrand.equals("vivo")) {
                    // First tries another app's component, named by explicit package and class,
                    // and passes this package name as an extra. If starting it throws, for example
                    // because that component is absent, it falls back to the system app-details
                    // page for the current package.
                    try {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("packageName", "com.talsavo.step.ola");
                        ComponentName comp = new ComponentName("com.iqoo.secure", "com.iqoo.secure.MainActivity");
                        intent.setComponent(comp);
                        startActivityForResult(intent, 102);
                    } catch (Exception e) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 102);
                    }
                } else {
                    MobieUtil.jumpStartInterface(MainActivity.this);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only the home fragment is committed here, through replace. The other two are added lazily by
     * switchFragment the first time they are selected.
     */
    public void initFragment() {
        mHomePageFragment = new HomePageFragment();
        mDataDetailFragment = new DataDetailFragment();
        mLifeSkillsFragment = new LifeSkillsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.fragment_content, mHomePageFragment, null).commit();
        currentFragment = mHomePageFragment;
    }

    /**
     * Hide-then-add/show keeps every selected fragment attached, so switching back reuses its view
     * and state instead of recreating it. Selecting the fragment already shown hides and shows it
     * in one transaction, which leaves it visible.
     */
    private void switchFragment(Fragment targetFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (!targetFragment.isAdded()) {
            transaction.hide(currentFragment).add(R.id.fragment_content, targetFragment).commit();
        } else {
            transaction.hide(currentFragment).show(targetFragment).commit();
        }

        currentFragment = targetFragment;
    }

    @Override
    public void onClick(View view) {
        // Each case sets all three tab icons so exactly one shows its selected image. The
        // life-skills case switches after setting the icons and the other two before, with the
        // same end state.
        switch (view.getId()) {
            case R.id.home_page_rl:
                switchFragment(mHomePageFragment);
                mHomePageImg.setBackground(getResources().getDrawable(R.mipmap.home_page_small_yes));
                mDataDetailImg.setBackground(getResources().getDrawable(R.mipmap.data_detaill_small_no));
                mLifeSkillsImg.setBackground(getResources().getDrawable(R.mipmap.life_skills_small_no));
                break;
            case R.id.data_detail_rl:
                switchFragment(mDataDetailFragment);
                mHomePageImg.setBackground(getResources().getDrawable(R.mipmap.home_page_small_no));
                mDataDetailImg.setBackground(getResources().getDrawable(R.mipmap.data_detaill_small_yes));
                mLifeSkillsImg.setBackground(getResources().getDrawable(R.mipmap.life_skills_small_no));
                break;
            case R.id.life_skills_rl:
                mHomePageImg.setBackground(getResources().getDrawable(R.mipmap.home_page_small_no));
                mDataDetailImg.setBackground(getResources().getDrawable(R.mipmap.data_detaill_small_no));
                mLifeSkillsImg.setBackground(getResources().getDrawable(R.mipmap.life_skills_small_yes));
                switchFragment(mLifeSkillsFragment);
                break;
        }
    }
}
