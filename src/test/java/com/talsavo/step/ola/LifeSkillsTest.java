/*
 * Opens each row of MainActivity's life-skills tab and checks the screen it starts, its text, and
 * that its back control finishes it. open taps a row and builds the started activity through
 * Launcher.next, which also asserts the class. closeByBack taps back_rl and requires isFinishing.
 * The tension test checks that each bracketed placeholder in its text is covered by an image span
 * drawn from the matching mipmap.
 */
package com.talsavo.step.ola;

import static com.talsavo.step.ola.Launcher.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.talsavo.step.ola.activity.HealthActivity;
import com.talsavo.step.ola.activity.MainActivity;
import com.talsavo.step.ola.activity.RunningActivity;
import com.talsavo.step.ola.activity.TensionActivity;
import com.talsavo.step.ola.util.AssetsUtil;
import com.tantao.ola.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Comparator;

@RunWith(RobolectricTestRunner.class)
public class LifeSkillsTest {

    /**
     * Under Robolectric a tap only records the start intent; Launcher.next turns that intent into
     * a running activity of the given type.
     */
    private static <T extends Activity> T open(MainActivity main, int row, Class<T> type) {
        tap(main.findViewById(row));
        return Launcher.next(type);
    }

    private static void closeByBack(Activity screen) {
        tap(screen.findViewById(R.id.back_rl));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rowsOpenTheirScreensAndBackClosesThem() throws Exception {
        MainActivity main = Launcher.launch();
        // The rows belong to the life-skills tab, so that tab is shown first.
        tap(main.findViewById(R.id.life_skills_rl));

        RunningActivity running = open(main, R.id.running_skills_rl, RunningActivity.class);
        String text = ((TextView) running.findViewById(R.id.running_tv)).getText().toString();
        // The shown text must equal the running_skills asset read through AssetsUtil, with nothing
        // added around it.
        assertEquals(AssetsUtil.readAssetsTxt(running, "running_skills"), text);
        assertTrue(text.startsWith("跑步技巧"));
        closeByBack(running);

        HealthActivity health = open(main, R.id.health_knowledge_rl, HealthActivity.class);
        text = ((TextView) health.findViewById(R.id.health_tv)).getText().toString();
        assertTrue(text.startsWith("健康知识"));
        closeByBack(health);

        // Only opening and closing are checked for tension here; its text is checked by the next
        // test.
        closeByBack(open(main, R.id.tension_rl, TensionActivity.class));
    }

    @Test
    public void tensionDrawsEachPlaceholderAsItsPicture() throws Exception {
        MainActivity main = Launcher.launch();
        tap(main.findViewById(R.id.life_skills_rl));
        TensionActivity tension = open(main, R.id.tension_rl, TensionActivity.class);
        Spanned text = (Spanned) ((TextView) tension.findViewById(R.id.tension_tv)).getText();
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        // The order of getSpans results need not follow text position, so spans are sorted by
        // start to pair the nth placeholder with the nth picture.
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        int[] pictures = {R.mipmap.tension1, R.mipmap.tension2, R.mipmap.tension3, R.mipmap.tension4, R.mipmap.tension5};
        assertEquals(pictures.length, spans.length);
        for (int i = 0; i < spans.length; i++) {
            String covered = text.subSequence(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])).toString();
            // Each span must cover exactly one bracketed token without nested brackets, such as
            // [a]; the covered text is the failure message.
            assertTrue(covered, covered.matches("\\[[^\\[\\]]+\\]"));
            BitmapDrawable picture = (BitmapDrawable) spans[i].getDrawable();
            // getCreatedFromResId ties each bitmap to the resource it came from, expected as
            // tension1 to tension5 in text order.
            assertEquals(pictures[i], shadowOf(picture.getBitmap()).getCreatedFromResId());
        }
    }
}
