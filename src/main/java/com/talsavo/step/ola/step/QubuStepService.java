/*
 * Long-running service that counts steps from the accelerometer and records them. onCreate takes a
 * partial wake lock and feeds accelerometer events into QubuStepDetector, which passes them to
 * QubuStepCount; QubuStepCount was given mValuePassListener. That listener writes Preferences,
 * saves today's Step through DataCenter, refreshes the ForegNotify notification and calls any
 * registered UpdateUiCallBack. onStartCommand puts the service in the foreground and asks to be
 * restarted if killed, and onDestroy undoes what onCreate registered. Clients bind through
 * StepBinder to register a UI callback or reset the count.
 */
package com.talsavo.step.ola.step;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.Nullable;

import com.talsavo.step.ola.database.DataCenter;
import com.talsavo.step.ola.entity.Step;
import com.talsavo.step.ola.receiver.ShutDownReceiver;
import com.talsavo.step.ola.receiver.TimeReceiver;
import com.talsavo.step.ola.service.ForegNotify;
import com.talsavo.step.ola.util.CaloriesAndKm;
import com.talsavo.step.ola.util.Preferences;
import com.talsavo.step.ola.util.TimeUtil;

public class QubuStepService extends Service{

    private static final int GRAY_SERVICE_ID = 1001;
    /**
     * Returned for every bind, so a client in the same process gets this service instance
     * directly.
     */
    private final IBinder mBinder = new StepBinder();
    private SensorManager mSensorManager;
    private QubuStepDetector mStepDetector;
    private Sensor mSensor;
    private QubuStepCount mStepCount;
    TimeReceiver timeReceiver;
    ShutDownReceiver shutDownReceiver;
    private PowerManager.WakeLock wakeLock;
    private UpdateUiCallBack mCallback;

    /**
     * Treats steps as today's total, derives km and calories from it, and saves a record dated
     * yyyy-MM-dd, the format SearchTh parses.
     */
    private QubuStepValuePassListener mValuePassListener =new QubuStepValuePassListener() {
        @Override
        public void stepChanged(int steps) {
            //分别获取步数，卡路里、距离
            Log.e("aaaaa","当前步数："+steps);
            Preferences.get().putString("steps",""+steps);

            Step step=new Step();
            step.setStep_number(String.valueOf(steps));
            String calories= CaloriesAndKm.getCalorieByStep(steps);
            String km=CaloriesAndKm.getDistanceByStep(steps);
            step.setCalories(calories);
            step.setKm(km);
            Preferences.get().putString("km",""+km);
            Preferences.get().putString("calories",""+calories);

            String time= TimeUtil.getToday("yyyy-MM-dd");
            step.setDate(time);
            DataCenter.get().updateOrAdd(step);
            // Depends on ForegNotify.init having run in onStartCommand.
            ForegNotify.getInstance().updateNotifiction(QubuStepService.this);
            if (mCallback != null) {
                mCallback.updateUi();
            }

        }
    };
    /**
     * TIME_TICK reaches only receivers registered at runtime; both receivers must be unregistered
     * in onDestroy.
     */
    public void registerReceive(){
        timeReceiver = new TimeReceiver();
        timeReceiver.setService(this);
        shutDownReceiver=new ShutDownReceiver();
        IntentFilter intentFilter=new IntentFilter();
        IntentFilter intentFilter2=new IntentFilter();

        intentFilter.addAction("android.intent.action.TIME_TICK");
        intentFilter2.addAction("android.intent.action.ACTION_SHUTDOWN");

        registerReceiver(timeReceiver,intentFilter);
        registerReceiver(shutDownReceiver,intentFilter2);



    }
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void onCreate() {
        super.onCreate();
        // Preferences is initialised before any sensor-driven step change can write to it.
        Preferences.get().init(this.getApplicationContext());
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"QubuStepService");
        // Acquired without a timeout and held until onDestroy, keeping the CPU awake so sensor
        // events keep arriving while the screen is off.
        wakeLock.acquire();
     //注册传感器
        mStepDetector = new QubuStepDetector();
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(mStepDetector,mSensor,SensorManager.SENSOR_DELAY_UI);
        mStepCount = new QubuStepCount(getApplicationContext());
        mStepCount.initListener(mValuePassListener);

        //步数传递
        mStepDetector.initListener(mStepCount);
        registerReceive();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start, so the shared ForegNotify takes this service's NotificationManager.
        ForegNotify.getInstance().init(this);
        ForegNotify.getInstance().startForeg(this);

        // START_STICKY makes the system recreate the service after it is killed; the intent is not
        // read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // 取消传感器监听
        mSensorManager.unregisterListener(mStepDetector);
        wakeLock.release();
        unregisterReceiver(timeReceiver);
        unregisterReceiver(shutDownReceiver);


        super.onDestroy();

    }

    // create a gray service
    public static class GrayInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Posts an empty Notification with ID 1001, removes it at once and stops itself.
            startForeground(GRAY_SERVICE_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * Holds one callback; a new registration replaces the old one, and unbinding does not clear
     * it.
     */
    public void registerCallback(UpdateUiCallBack paramICallback){

        this.mCallback = paramICallback;

    }
    /**
     * Zeroes both the stored step preference and the counter's own total.
     */
    public void resetValues()
    {
        Preferences.get().putString("steps","0");
        mStepCount.setSteps(0);


    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public class StepBinder extends Binder {
        public QubuStepService getService(){
            return QubuStepService.this;
        }
    }


}
