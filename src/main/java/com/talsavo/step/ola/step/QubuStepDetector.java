package com.talsavo.step.ola.step;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Finds steps in the accelerometer samples: a step is the magnitude of the acceleration rising
 * over UP_THRESHOLD, after it has fallen back under DOWN_THRESHOLD since the last step, at least
 * MIN_INTERVAL_NS after it. Standing still stays near gravity, 9.8 m/s², and counts nothing.
 */
public class QubuStepDetector implements SensorEventListener {

    private static final float UP_THRESHOLD = 11.5f;
    private static final float DOWN_THRESHOLD = 10.5f;
    private static final long MIN_INTERVAL_NS = 250_000_000L;

    private QubuStepCountListener mStepListener;
    private boolean mAbove = false;
    private long mLastStepTime = 0;

    public void initListener(QubuStepCountListener listener) {
        this.mStepListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
        if (!mAbove && magnitude > UP_THRESHOLD && event.timestamp - mLastStepTime >= MIN_INTERVAL_NS) {
            mAbove = true;
            mLastStepTime = event.timestamp;
            if (mStepListener != null) {
                mStepListener.countStep();
            }
        } else if (mAbove && magnitude < DOWN_THRESHOLD) {
            mAbove = false;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
