package com.talsavo.step.ola.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talsavo.step.ola.step.QubuStepService;
import com.talsavo.step.ola.util.TimeUtil;

/**
 * Registered by QubuStepService for TIME_TICK. On the first tick of a new day it starts the
 * day's count from 0 through the service that registered it.
 */
public class TimeReceiver extends BroadcastReceiver {

    private String mDay = TimeUtil.getToday("yyyy-MM-dd");
    private QubuStepService mService;

    public void setService(QubuStepService service) {
        this.mService = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String today = TimeUtil.getToday("yyyy-MM-dd");
        if (!today.equals(mDay)) {
            mDay = today;
            mService.resetValues();
        }
    }
}
