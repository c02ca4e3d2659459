/*
 * Walks the app through Launcher's helpers in the order a user would and prints each screen as an
 * indented view tree: resource name, then the text of TextViews or the background drawable's name
 * for other views. The order matters: splash, answer the privacy dialog, main, close the setting
 * dialog, then tap through to the search screen.
 */
package com.talsavo.step.ola;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talsavo.step.ola.activity.MainActivity;
import com.talsavo.step.ola.activity.RubbishActivity;
import com.tantao.ola.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rubbish.RubbishServer;

/**
 * The README's start command: with the stand-in server running, starts the app from the
 * manifest's launcher through StepApp into MainActivity, as a first launch that agrees to the
 * privacy notice, then looks up a name (-Dname, 电池 unless given) from the home banner, printing
 * what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        RubbishServer.start();
        Launcher.splash();
        // getLatestDialog gives the dialog shown most recently, here the privacy notice the splash
        // opens on a first launch.
        print("SplashActivity: privacy dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        Launcher.click(R.id.privacy_agree);
        MainActivity main = Launcher.main();
        print("MainActivity: setting dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        Launcher.click(R.id.setting_cancel);
        print("MainActivity", main.getWindow().getDecorView());

        Launcher.tap(main.findViewById(R.id.rubbish_img));
        RubbishActivity rubbish = Launcher.next(RubbishActivity.class);
        String name = System.getProperty("name", "电池");
        ((EditText) rubbish.findViewById(R.id.et_search)).setText(name);
        Launcher.tap(rubbish.findViewById(R.id.btn_search));
        View detail = rubbish.findViewById(R.id.ll_detail);
        View unknown = rubbish.findViewById(R.id.tv_no_detail);
        // The answer comes later, so this waits until the screen shows either the not-found view
        // or a non-empty class.
        Launcher.waitFor(() -> unknown.getVisibility() == View.VISIBLE || !((TextView) rubbish.findViewById(R.id.tv_rubbish_classify)).getText().toString().isEmpty());
        print("RubbishActivity: " + name, rubbish.getWindow().getDecorView());
    }

    private static void print(String title, View root) {
        System.out.println("\n===== " + title);
        print(root, "");
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id, such as NO_ID (−1), get no name.
        String line = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        } else if (view.getBackground() != null && shadowOf(view.getBackground()).getCreatedFromResId() > 0) {
            line += " [" + view.getResources().getResourceEntryName(shadowOf(view.getBackground()).getCreatedFromResId()) + "]";
        }
        // A view with neither a name nor text prints no line, but its children are still walked
        // one indent deeper.
        if (!line.trim().isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + line.trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
