/*
 * Sends the user to a settings screen where the app can be allowed to start on its own: a
 * maker-specific auto-start screen looked up by the device's manufacturer name, or else the system
 * app-details page for this package.
 */
package com.talsavo.step.ola.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

public class MobieUtil {

    /**
     * 各厂商的自启动管理界面
     */
    private static final Map<String, ComponentName> START_INTERFACES = new HashMap<>();

    static {
        START_INTERFACES.put("xiaomi", new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        START_INTERFACES.put("huawei", new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
        START_INTERFACES.put("oppo", new ComponentName("com.coloros.safecenter",
                "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
    }

    /**
     * Opens this phone maker's auto-start settings; where there is none, or it can't be started,
     * the app-details settings of this app.
     */
    public static void jumpStartInterface(Context context) {
        // The name is lower-cased before the lookup, so any casing of one of the three keys
        // matches; any other maker gets null and goes straight to the app-details page.
        ComponentName comp = START_INTERFACES.get(Build.MANUFACTURER.toLowerCase());
        if (comp != null) {
            try {
                Intent intent = new Intent();
                // NEW_TASK lets the call work from a context that is not an activity, such as the
                // application.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(comp);
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
