/*
 * Helps run a service in the foreground across Android versions. startSelfService picks the start
 * call by API level, and build or build2 create the notification such a service shows, registering
 * a channel on API 26 and later.
 */
package com.talsavo.step.ola.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class StartUtil {
    public static final String CHANNEL_ID_STRING = "pcy003";

    public static void startSelfService(Context mContext, Intent service ) {
        // From API 26 a service started this way is expected to call startForeground promptly
        // after it starts.
        if(Build.VERSION.SDK_INT >= 26){
            mContext.startForegroundService(service);
        }else{
            mContext.startService(service);
        }
    }

    public static Notification build(Context context){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        Notification notification;
        if(Build.VERSION.SDK_INT >= 26){
            // Both builders register the same channel id with different names, so whichever runs
            // later sets the name the user sees.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID_STRING, "callui", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
            builder.setChannelId(CHANNEL_ID_STRING);
            notification = builder.build();

        }else{
            notification = builder.build();
        }
        return notification;
    }

    public static Notification build2(Context context){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        Notification notification;
        if(Build.VERSION.SDK_INT >= 26){
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID_STRING, "incallui", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
            builder.setChannelId(CHANNEL_ID_STRING);
            notification = builder.build();

        }else{
            notification = builder.build();
        }
        return notification;
    }
}
