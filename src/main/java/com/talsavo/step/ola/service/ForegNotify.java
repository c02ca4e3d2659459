/*
 * Builds and posts the single ongoing notification that keeps the step service in the foreground,
 * showing today's steps, distance and calories read from Preferences. A service must call init
 * first to obtain the NotificationManager, then startForeg. After each step change,
 * updateNotifiction rebuilds the notification from the current preference values, and stopForeg
 * leaves the foreground while reposting the last one built. All callers share one lazily created
 * instance and notification ID 17, so each post replaces the previous one.
 */
package com.talsavo.step.ola.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import com.talsavo.step.ola.activity.MainActivity;
import com.talsavo.step.ola.util.Preferences;
import com.tantao.ola.R;

public class ForegNotify {

    private static ForegNotify instance;
    private static int NOTIFICATION_ID = 17;
     /**
      * Last notification built; null until notification() first runs, and kept so stopForeg can
      * repost it.
      */
     Notification notification;

    private NotificationManager notificationManager;

    private ForegNotify (){}

    public static ForegNotify getInstance(){

        if (instance==null){
            instance = new ForegNotify();
        }
        return instance;
    }
    /**
     * Must run before updateNotifiction, stopForeg and cancelAll, which use the manager without a
     * null check.
     */
    public void init(Service service){

        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

    }

    public Notification notification(Context context){
        Preferences.get().init(context);
        // Each value falls back to "0" when the service has not stored one yet.
        String steps = Preferences.get().getString("steps", "0");
        String km = Preferences.get().getString("km", "0");
        String calories = Preferences.get().getString("calories", "0");
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.foreg_layout);
        remoteViews.setTextViewText(R.id.frog_step_num, "今日行走了" + steps+"步");
        remoteViews.setTextViewText(R.id.frog_step_km,"步行距离："+km+"，消耗卡路里："+calories);

        Notification.Builder builder=new Notification.Builder(context.getApplicationContext()).setContent(remoteViews);
        Intent nfIntent = new Intent(context, MainActivity.class); //点击通知后的动作，这里是打开 Activity
      //创建 通知所需的 channelID
        String CHANNEL_ID = "qubu.step";
        String CHANNEL_ONE_NAME = "Qubu_channel";
        // Channels exist only on API 26 and later; creating a channel again with the same ID on
        // every rebuild does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // If init has not run, no channel is created here, but the channel ID is still set on
            // the builder.
            if (null != notificationManager) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            builder.setChannelId(CHANNEL_ID);
        }

        builder.setContentIntent(PendingIntent.getActivity(context,0,nfIntent,0))
                .setSmallIcon(R.mipmap.step_logo);
        notification =  builder.build();
        // Assigning the flag replaces any flags the builder set, so the notification cannot be
        // swiped away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.priority = Notification.PRIORITY_MAX;
        notification.icon = R.mipmap.step_logo;
        return notification;
    }

    public void startForeg(Service service){
        service.startForeground(NOTIFICATION_ID, notification(service));

    }

    public void stopForeg(Service service){
        if (notification!=null){
            // Passing false keeps the notification; reposting it under the same ID leaves it
            // visible after the service leaves the foreground.
            service.stopForeground(false);
            notificationManager.notify(NOTIFICATION_ID,notification);

        }
    }
    public void updateNotifiction(Service service){
        notificationManager.notify(NOTIFICATION_ID,notification(service));
    }

    public void cancelAll() {
        notificationManager.cancelAll();
    }
}
