/*
 * Drives whole launches through Launcher: the privacy notice on the splash, MainActivity's tabs,
 * the settings dialog that follows a launch, and the back key. Stored choices stay in Preferences
 * between launches in one test, so a second Launcher.splash() sees what the first stored.
 * ShadowDialog.reset() drops the earlier dialog so that dialog() reports only a newly shown one.
 */
package com.talsavo.step.ola;

import static com.talsavo.step.ola.Launcher.app;
import static com.talsavo.step.ola.Launcher.click;
import static com.talsavo.step.ola.Launcher.dialog;
import static com.talsavo.step.ola.Launcher.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talsavo.step.ola.activity.MainActivity;
import com.talsavo.step.ola.fragment.DataDetailFragment;
import com.talsavo.step.ola.fragment.HomePageFragment;
import com.talsavo.step.ola.fragment.LifeSkillsFragment;
import com.talsavo.step.ola.util.Preferences;
import com.talsavo.step.ola.widget.PrivacyDialog;
import com.talsavo.step.ola.widget.SettingDialog;
import com.tantao.ola.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void agreeingOpensMainAndIsRemembered() throws Exception {
        Launcher.splash();
        assertTrue(dialog() instanceof PrivacyDialog);
        click(R.id.privacy_agree);
        assertNull(dialog());
        // The default of false makes this prove true was actually written, not merely missing.
        assertTrue(Preferences.get().getBoolean("privacy", false));
        Launcher.main();

        ShadowDialog.reset();
        Launcher.splash();
        // The remembered agreement means the second splash shows no dialog at all.
        assertNull(dialog());
        Launcher.main();
    }

    @Test
    public void refusingOpensMainAndAsksAgainNextLaunch() throws Exception {
        Launcher.splash();
        click(R.id.privacy_refuse);
        // The default of true makes this prove false was written; refusing still lets
        // Launcher.main find MainActivity started.
        assertFalse(Preferences.get().getBoolean("privacy", true));
        Launcher.main();

        ShadowDialog.reset();
        Launcher.splash();
        // A refusal is not remembered as final, so the next splash shows the notice again.
        assertTrue(dialog() instanceof PrivacyDialog);
    }

    /**
     * Requires every fragment of the shown class to be visible and every other one hidden, using
     * the fragment's class name as the failure message. It also requires each tab image's
     * background to come from the expected mipmap id.
     */
    private static void assertTab(MainActivity main, Class<? extends Fragment> shown, int home, int data, int life) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            assertEquals(fragment.getClass().getSimpleName(), shown.isInstance(fragment), !fragment.isHidden());
        }
        assertEquals(home, shadowOf(main.findViewById(R.id.home_page_img).getBackground()).getCreatedFromResId());
        assertEquals(data, shadowOf(main.findViewById(R.id.data_detail_img).getBackground()).getCreatedFromResId());
        assertEquals(life, shadowOf(main.findViewById(R.id.life_skills_img).getBackground()).getCreatedFromResId());
    }

    @Test
    public void tabsSwitchFragmentAndIcons() throws Exception {
        MainActivity main = Launcher.launch();
        assertTab(main, HomePageFragment.class, R.mipmap.home_page_small_yes, R.mipmap.data_detaill_small_no, R.mipmap.life_skills_small_no);
        tap(main.findViewById(R.id.data_detail_rl));
        assertTab(main, DataDetailFragment.class, R.mipmap.home_page_small_no, R.mipmap.data_detaill_small_yes, R.mipmap.life_skills_small_no);
        tap(main.findViewById(R.id.life_skills_rl));
        assertTab(main, LifeSkillsFragment.class, R.mipmap.home_page_small_no, R.mipmap.data_detaill_small_no, R.mipmap.life_skills_small_yes);
        tap(main.findViewById(R.id.home_page_rl));
        assertTab(main, HomePageFragment.class, R.mipmap.home_page_small_yes, R.mipmap.data_detaill_small_no, R.mipmap.life_skills_small_no);
        // Three fragments after a full round means each tab's fragment is added once and later
        // only shown or hidden.
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void settingDialogOpensAutoStartSettingsOrCloses() throws Exception {
        Launcher.launch();
        assertTrue(dialog() instanceof SettingDialog);
        click(R.id.setting_cancel);
        assertNull(dialog());
        // Null here means cancel started no activity.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Each launch asks again while "ziqi" is not stored; a maker without its own screen gets the app's details.
        Launcher.launch();
        click(R.id.setting_yes);
        assertNull(dialog());
        Intent settings = shadowOf(app()).getNextStartedActivity();
        // With Robolectric's default manufacturer, the fallback is the app's own details screen,
        // addressed by a package: URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app().getPackageName(), settings.getDataString());

        // MANUFACTURER is a static final field, so it is set by reflection; its value decides
        // which settings package the yes button opens.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        Launcher.launch();
        click(R.id.setting_yes);
        // Each of these two manufacturer values leads to its own package instead of the details
        // screen.
        assertEquals("com.miui.securitycenter", shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());

        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "vivo");
        Launcher.launch();
        click(R.id.setting_yes);
        assertEquals("com.iqoo.secure", shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void backTwiceWithinTwoSecondsEndsTheApp() throws Exception {
        MainActivity main = Launcher.launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press returns false and shows a toast instead of finishing the activity.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // This manager allows everything except exit, which it turns into a SecurityException
        // carrying the status. That lets the test see an exit with status 0 without stopping the
        // JVM, and finally restores the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // Reached only if the second back press returned without trying to exit.
            fail("the second back within 2 s must end the process");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }
}
