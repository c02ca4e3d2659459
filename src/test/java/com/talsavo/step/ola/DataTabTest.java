/*
 * Checks the data tab of MainActivity: rows are stored through DataCenter, the process start is
 * replayed so SearchTh recomputes from them, and the charts are read back by touching every x
 * pixel and collecting the tip texts drawn. A last test counts the sample rows TestActivity
 * stores.
 */
package com.talsavo.step.ola;

import static com.talsavo.step.ola.Launcher.app;
import static com.talsavo.step.ola.Launcher.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talsavo.step.ola.activity.MainActivity;
import com.talsavo.step.ola.activity.TestActivity;
import com.talsavo.step.ola.database.DataCenter;
import com.talsavo.step.ola.entity.Step;
import com.talsavo.step.ola.service.SearchTh;
import com.talsavo.step.ola.util.Preferences;
import com.talsavo.step.ola.util.TimeUtil;
import com.talsavo.step.ola.widget.LineChartView;
import com.tantao.ola.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DataTabTest {

    /**
     * Only date and step count matter here; distance and calories are stored as "0".
     */
    private static void add(String date, String steps) {
        Step step = new Step();
        step.setDate(date);
        step.setStep_number(steps);
        step.setKm("0");
        step.setCalories("0");
        DataCenter.get().add(step);
    }

    /** The process starts again over the stored rows; SearchTh is one per process. */
    private static void restart() throws InterruptedException {
        // A fresh SearchTh replaces the static one, so the replayed start computes from the rows
        // stored in this test.
        ReflectionHelpers.setStaticField(SearchTh.class, "one", new SearchTh());
        ((StepApp) app()).onCreate();
        ((Thread) ReflectionHelpers.getField(SearchTh.get(), "th")).join(10_000);
        assertEquals(12, SearchTh.get().getYearList().size());
    }

    /** Every tip the chart shows, touched across its whole width. */
    private static Set<String> tips(LineChartView chart) {
        Set<String> tips = new TreeSet<>();
        // Every pixel column is touched and drawn, and the TreeSet keeps each distinct tip once,
        // sorted.
        for (int x = 0; x < chart.getWidth(); x++) {
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
            Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
            chart.draw(canvas);
            ShadowLegacyCanvas drawn = Shadow.extract(canvas);
            for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
                // Tips are told from the x labels by the full-width colon onDraw puts in them.
                if (drawn.getDrawnTextEvent(i).text.contains("：")) {
                    tips.add(drawn.getDrawnTextEvent(i).text);
                }
            }
        }
        return tips;
    }

    private static MainActivity openDataTab() throws Exception {
        MainActivity main = Launcher.launch();
        tap(main.findViewById(R.id.data_detail_rl));
        return main;
    }

    @Test
    public void showsTodayAndTheMonthAndYearCharts() throws Exception {
        String year = TimeUtil.getToday("yyyy");
        int month = Integer.parseInt(TimeUtil.getToday("MM"));
        // A second month of the same year that is never the current one: 2 in January, 1
        // otherwise.
        int other = month == 1 ? 2 : 1;
        // Last year's rows share month numbers with this year's, so the charts must match the year
        // as well as the month.
        add((Integer.parseInt(year) - 1) + String.format("-%02d-03", month), "8000");
        add(year + String.format("-%02d-01", month), "500");
        add(year + String.format("-%02d-02", month), "700");
        add(year + String.format("-%02d-10", other), "3000");
        add(year + String.format("-%02d-11", other), "1000");
        add((Integer.parseInt(year) - 1) + String.format("-%02d-10", other), "9000");
        restart();
        // The tab's today figure comes from the "steps" preference, set here to 700.
        Preferences.get().init(app());
        Preferences.get().putString("steps", "700");

        MainActivity main = openDataTab();
        assertEquals("700", ((TextView) main.findViewById(R.id.data_detail_step)).getText().toString());
        TextView yearTab = main.findViewById(R.id.year_step_data_tv);
        TextView monthTab = main.findViewById(R.id.month_step_data_tv);
        // The month chart shows first; the year chart's layout starts hidden.
        assertEquals(View.GONE, main.findViewById(R.id.year_step_data_ll).getVisibility());
        Set<String> monthTips = tips(main.findViewById(R.id.month_step_data));
        // Month tips read "day：steps" with a two-digit day, so the rows of the 1st and 2nd give
        // "01：500" and "02：700".
        assertTrue(monthTips.toString(), monthTips.contains("01：500") && monthTips.contains("02：700"));

        tap(yearTab);
        assertEquals(View.GONE, main.findViewById(R.id.month_step_data_ll).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.year_step_data_ll).getVisibility());
        assertEquals(main.getColor(R.color.orange), yearTab.getCurrentTextColor());
        assertEquals(main.getColor(R.color.white), monthTab.getCurrentTextColor());
        Set<String> yearTips = tips(main.findViewById(R.id.year_step_data));
        // One tip per month, months without rows included.
        assertEquals(12, yearTips.size());
        // Year tips read "N月：total" with no leading zero: 500 + 700 = 1200 and 3000 + 1000 = 4000,
        // leaving out last year's 8000 and 9000.
        assertTrue(yearTips.toString(), yearTips.contains(month + "月：1200") && yearTips.contains(other + "月：4000"));

        tap(monthTab);
        assertEquals(View.VISIBLE, main.findViewById(R.id.month_step_data_ll).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.year_step_data_ll).getVisibility());
        assertEquals(main.getColor(R.color.orange), monthTab.getCurrentTextColor());
        assertEquals(main.getColor(R.color.white), yearTab.getCurrentTextColor());
    }

    @Test
    public void aMonthWithoutRowsShowsZeroForEachDay() throws Exception {
        // With no rows stored, the month chart still has a point for each day of the current
        // month, each 0.
        restart();
        MainActivity main = openDataTab();
        Set<String> monthTips = tips(main.findViewById(R.id.month_step_data));
        assertEquals(TimeUtil.dayByMonth(new Date()), monthTips.size());
        for (String tip : monthTips) {
            assertTrue(tip, tip.endsWith("：0"));
        }
    }

    @Test
    public void testActivityFillsSampleRows() {
        Robolectric.buildActivity(TestActivity.class).setup();
        // The sum is 63, so index 62 is the last row the query returns.
        assertEquals(16 + 30 + 17, DataCenter.get().query().size());
        assertEquals("2019-10-16", DataCenter.get().query().get(0).getDate());
        assertEquals("2019-12-17", DataCenter.get().query().get(62).getDate());
    }
}
