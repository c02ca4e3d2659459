package com.talsavo.step.ola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.talsavo.step.ola.activity.MainActivity;
import com.talsavo.step.ola.activity.SplashActivity;
import com.talsavo.step.ola.step.QubuStepService;
import com.tantao.ola.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android does, playing the system's part under Robolectric: the manifest's
 * launcher activity, the splash's 2 s, the activities it starts, and QubuStepService, created and
 * bound when MainActivity's home tab asks for it, on a device with an accelerometer.
 */
public final class Launcher {
    public static ServiceController<QubuStepService> service;
    /** The sensor clock, in ns since boot. */
    private static long sClock = 1_000_000_000L;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the launcher activity that the manifest names. */
    @SuppressWarnings("unchecked")
    public static SplashActivity splash() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        return (SplashActivity) Robolectric.buildActivity(type, launch).setup().get();
    }

    /** The dialog on screen, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Clicks a button of the dialog on screen. */
    public static void click(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        idle();
    }

    /** Lets the splash's 2 s pass and starts what it started, which must be MainActivity. */
    public static MainActivity main() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        service = Robolectric.buildService(QubuStepService.class).create();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), QubuStepService.class), service.get().onBind(null));
        MainActivity main = start(next, MainActivity.class);
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(QubuStepService.class.getName(), started.getComponent().getClassName());
        service.withIntent(started).startCommand(0, 1);
        idle();
        return main;
    }

    /** Launches the app from its launcher, agreeing to the privacy notice if it shows. */
    public static MainActivity launch() throws Exception {
        splash();
        if (dialog() != null) {
            click(R.id.privacy_agree);
        }
        return main();
    }

    public static <T extends Activity> T start(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the last action started. */
    public static <T extends Activity> T next(Class<T> type) {
        return start(shadowOf(app()).getNextStartedActivity(), type);
    }

    public static void tap(View view) {
        assertTrue(view.performClick());
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Accelerometer samples at 50 Hz: a walk of two steps a second, or standing still. */
    public static void move(int seconds, boolean walking) {
        SensorManager manager = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (int i = 0; i < seconds * 50; i++) {
            float vertical = 9.8f + (walking ? 3f * (float) Math.sin(2 * Math.PI * 2 * i / 50.0) : 0.2f * (i % 2));
            shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{0.3f, vertical, 0.5f})
                    .setTimestamp(sClock += 20_000_000L).build());
        }
        idle();
    }
}
