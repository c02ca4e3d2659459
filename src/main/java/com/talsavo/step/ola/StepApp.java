/*
 * Sets up three app-wide singletons with the application context when the process starts, before
 * any activity is created.
 */
package com.talsavo.step.ola;

import android.app.Application;

import com.talsavo.step.ola.database.DataCenter;
import com.talsavo.step.ola.service.SearchTh;
import com.tantao.ola.PcbTh;

public class StepApp extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        PcbTh.init(this);
        DataCenter.get().init(this);
        SearchTh.get().init(this);
    }
}
