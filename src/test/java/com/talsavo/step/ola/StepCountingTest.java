/*
 * Checks step counting end to end. Launcher.move feeds accelerometer samples to QubuStepService,
 * and the tests read the count back from Preferences, the day's row in DataCenter, the home circle
 * and the foreground notification with id 17. move gives two steps per second of walking, so 5 s
 * should count 10, 2 s 4 and 3 s 6, while standing still adds none. Day change, shutdown and boot
 * are driven by broadcasts.
 */
package com.talsavo.step.ola;

import static com.talsavo.step.ola.Launcher.app;
import static com.talsavo.step.ola.Launcher.move;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talsavo.step.ola.activity.MainActivity;
import com.talsavo.step.ola.activity.RubbishActivity;
import com.talsavo.step.ola.database.DataCenter;
import com.talsavo.step.ola.entity.Step;
import com.talsavo.step.ola.receiver.TimeReceiver;
import com.talsavo.step.ola.step.QubuStepService;
import com.talsavo.step.ola.util.CaloriesAndKm;
import com.talsavo.step.ola.util.Preferences;
import com.talsavo.step.ola.util.TimeUtil;
import com.tantao.ola.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StepCountingTest {

    private static String homeCircle(MainActivity main) {
        return ((TextView) main.findViewById(R.id.home_page_step)).getText().toString();
    }

    /**
     * Returns the last stored row whose date matches today's yyyy-MM-dd, or null when there is
     * none.
     */
    private static Step today() {
        Step found = null;
        for (Step step : DataCenter.get().query()) {
            if (step.getDate().equals(TimeUtil.getToday("yyyy-MM-dd"))) {
                found = step;
            }
        }
        return found;
    }

    /**
     * Inflates the notification's RemoteViews into a throwaway FrameLayout to read one line; id
     * chooses the TextView, while the notification id is fixed at 17.
     */
    private static String notificationLine(int id) {
        Notification notification = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(17);
        View view = notification.contentView.apply(app(), new FrameLayout(app()));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsStoredCountAndWalkingIsCounted() throws Exception {
        // Preferences is initialised by hand so a count can be stored before launch, and the home
        // circle must then show that 7.
        Preferences.get().init(app());
        Preferences.get().putString("steps", "7");
        MainActivity main = Launcher.launch();
        assertEquals("7", homeCircle(main));

        // The walked count of 10 replaces the stored 7 instead of adding to it, which would give
        // 17.
        move(5, true);
        assertEquals("10", Preferences.get().getString("steps", null));
        // Distance and calories are compared with CaloriesAndKm for the same 10 steps, so the
        // stored values and the notification must agree with that formula.
        assertEquals(CaloriesAndKm.getDistanceByStep(10), Preferences.get().getString("km", null));
        assertEquals(CaloriesAndKm.getCalorieByStep(10), Preferences.get().getString("calories", null));
        assertEquals("10", today().getStep_number());
        assertEquals(CaloriesAndKm.getDistanceByStep(10), today().getKm());
        assertEquals("今日行走了10步", notificationLine(R.id.frog_step_num));
        assertEquals("步行距离：" + CaloriesAndKm.getDistanceByStep(10) + "，消耗卡路里：" + CaloriesAndKm.getCalorieByStep(10),
                notificationLine(R.id.frog_step_km));
        assertEquals("10", homeCircle(main));

        // Standing still must add no steps and must not write a second row for the day.
        move(5, false);
        assertEquals("10", Preferences.get().getString("steps", null));
        assertEquals(1, DataCenter.get().query().size());
    }

    @Test
    public void runsInForegroundAndItsNotificationOpensMain() throws Exception {
        Launcher.launch();
        assertEquals(17, shadowOf(Launcher.service.get()).getLastForegroundNotificationId());
        Notification notification = shadowOf(Launcher.service.get()).getLastForegroundNotification();
        assertEquals("今日行走了0步", notificationLine(R.id.frog_step_num));
        // Sending the notification's content intent must start MainActivity.
        notification.contentIntent.send();
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewDayStartsFromZero() throws Exception {
        Launcher.launch();
        move(2, true);
        assertEquals("4", Preferences.get().getString("steps", null));
        // A tick on the same day leaves the count unchanged.
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Launcher.idle();
        assertEquals("4", Preferences.get().getString("steps", null));

        TimeReceiver receiver = ReflectionHelpers.getField(Launcher.service.get(), "timeReceiver");
        // Setting the receiver's remembered day to a past date makes the next tick count as a new
        // day, resetting the count to 0; one more second of walking then gives 2.
        ReflectionHelpers.setField(receiver, "mDay", "2019-12-17");
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Launcher.idle();
        assertEquals("0", Preferences.get().getString("steps", null));
        move(1, true);
        assertEquals("2", Preferences.get().getString("steps", null));
    }

    @Test
    public void shutdownKeepsTheDayAndBootGoesOnFromIt() throws Exception {
        Launcher.launch();
        move(3, true);
        // Rows are cleared first, so the row checked after shutdown can only come from the
        // shutdown broadcast, holding the 6 steps of 3 s of walking.
        DataCenter.get().deleteAll();
        app().sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        Launcher.idle();
        assertNotNull(today());
        assertEquals("6", today().getStep_number());
        assertEquals(CaloriesAndKm.getCalorieByStep(6), today().getCalories());

        // The old service is destroyed and started services cleared, so the next started service
        // is the one the boot broadcast asked for. It is then built and started by hand.
        Launcher.service.destroy();
        shadowOf(app()).clearStartedServices();
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Launcher.idle();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(QubuStepService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(QubuStepService.class, started).create().startCommand(0, 1);
        move(1, true);
        // The new service continues from the stored 6: one second adds 2, giving 8 rather than
        // restarting at 2.
        assertEquals("8", Preferences.get().getString("steps", null));
        assertEquals("8", today().getStep_number());
    }

    @Test
    public void homeBannerOpensRubbishLookup() throws Exception {
        MainActivity main = Launcher.launch();
        // Tapping the home banner must start RubbishActivity, which Launcher.next checks by class.
        Launcher.tap(main.findViewById(R.id.rubbish_img));
        Launcher.next(RubbishActivity.class);
    }
}
