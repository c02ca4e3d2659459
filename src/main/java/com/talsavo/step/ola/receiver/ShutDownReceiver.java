package com.talsavo.step.ola.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talsavo.step.ola.database.DataCenter;
import com.talsavo.step.ola.entity.Step;
import com.talsavo.step.ola.util.Preferences;
import com.talsavo.step.ola.util.TimeUtil;

/**
 * Registered by QubuStepService for ACTION_SHUTDOWN: keeps the day's count, distance and calories
 * in today's row, where the service starts from after the next boot.
 */
public class ShutDownReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Step step = new Step();
        step.setDate(TimeUtil.getToday("yyyy-MM-dd"));
        step.setStep_number(Preferences.get().getString("steps", "0"));
        step.setKm(Preferences.get().getString("km", "0"));
        step.setCalories(Preferences.get().getString("calories", "0"));
        DataCenter.get().updateOrAdd(step);
    }
}
