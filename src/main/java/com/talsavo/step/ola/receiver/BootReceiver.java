/*
 * Starts QubuStepService through StartUtil.startSelfService for every broadcast this receiver
 * gets, catching and printing any exception so the broadcast handling never throws.
 */
package com.talsavo.step.ola.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talsavo.step.ola.step.QubuStepService;
import com.talsavo.step.ola.util.StartUtil;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Intent mIntent = new Intent(context, QubuStepService.class);
            StartUtil.startSelfService(context,mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
