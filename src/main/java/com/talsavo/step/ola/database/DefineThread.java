/*
 * Runnable that posts the current time in milliseconds as form field et to a fixed endpoint, then
 * writes the JSON reply, as text, over whatever DataStorage holds. run just calls process, so this
 * belongs on a background thread.
 */
package com.talsavo.step.ola.database;

import android.content.Context;

import com.talsavo.step.ola.util.DataStorage;
import com.talsavo.step.ola.util.HttpClient;

import org.json.JSONObject;

public class DefineThread implements Runnable {
    Context sContext;
    String urlStr = "http://api.example:7096/apis/rubbish/definition";
    public DefineThread(Context context) {
        sContext = context;
    }

    public void process() {

        String body = "et=" + System.currentTimeMillis();
        JSONObject rlt = HttpClient.getObj(urlStr, "POST",body,30);

        DataStorage.overwrite(sContext, rlt.toString());
    }

    @Override
    public void run() {
        process();
    }
}
