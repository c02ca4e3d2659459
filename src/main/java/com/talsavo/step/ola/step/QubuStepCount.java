package com.talsavo.step.ola.step;

import android.content.Context;

import com.talsavo.step.ola.database.DataCenter;
import com.talsavo.step.ola.entity.Step;
import com.talsavo.step.ola.util.TimeUtil;

import java.util.List;

/**
 * Keeps the day's running total and hands every new total to the service's listener.
 */
public class QubuStepCount implements QubuStepCountListener {

    private int mCount = 0;
    private QubuStepValuePassListener mValuePassListener;

    /**
     * Starts from today's stored row, so a service created again, after a kill or a reboot, goes on
     * from the day's count; a day without a row starts from 0. StepApp has initialised DataCenter
     * in this process before any service is created.
     */
    public QubuStepCount(Context context) {
        List<Step> steps = DataCenter.get().query();
        String today = TimeUtil.getToday("yyyy-MM-dd");
        if (steps != null) {
            for (Step step : steps) {
                if (today.equals(step.getDate())) {
                    mCount = Integer.parseInt(step.getStep_number());
                }
            }
        }
    }

    public void initListener(QubuStepValuePassListener listener) {
        this.mValuePassListener = listener;
    }

    public void setSteps(int steps) {
        this.mCount = steps;
    }

    @Override
    public void countStep() {
        mCount++;
        if (mValuePassListener != null) {
            mValuePassListener.stepChanged(mCount);
        }
    }
}
