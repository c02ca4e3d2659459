/*
 * Seeds the step table with made-up rows for three consecutive months, 63 in all, by inserting one
 * Step per day through the shared DataCenter. It sets no layout and does nothing else.
 */
package com.talsavo.step.ola.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.talsavo.step.ola.database.DataCenter;
import com.talsavo.step.ola.entity.Step;

import java.util.Random;

public class TestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Random random = new Random();
        // Every value is a random string: steps and calories fall in 0 to 999, and km in 0 to 9.
        // The day is zero-padded, so i = 5 yields a date ending in -05.
        for (int i =  16; i <= 31; i++) {
            Step step = new Step();
            String date = "2019-10-"+String.format("%02d",i);
            String number = String.valueOf(random.nextInt(1000));
            String km = String.valueOf(random.nextInt(10));
            String calories = String.valueOf(random.nextInt(1000));
            step.setDate(date);
            step.setStep_number(number);
            step.setKm(km);
            step.setCalories(calories);

            // DataCenter.init must have run earlier. add swallows any exception, so without init
            // nothing is stored and no error shows. Each launch inserts again, so repeat runs
            // duplicate dates.
            DataCenter.get().add(step);
        }
        for (int i =  1; i <= 30; i++) {
            Step step = new Step();
            String date = "2019-11-"+String.format("%02d",i);
            String number = String.valueOf(random.nextInt(1000));
            String km = String.valueOf(random.nextInt(10));
            String calories = String.valueOf(random.nextInt(1000));
            step.setDate(date);
            step.setStep_number(number);
            step.setKm(km);
            step.setCalories(calories);

            DataCenter.get().add(step);
        }
        for (int i =  1; i <= 17; i++) {
            Step step = new Step();
            String date = "2019-12-"+String.format("%02d",i);
            Log.e("aaaa","date:"+date);
            String number = String.valueOf(random.nextInt(1000));
            String km = String.valueOf(random.nextInt(10));
            String calories = String.valueOf(random.nextInt(1000));
            step.setDate(date);
            step.setStep_number(number);
            step.setKm(km);
            step.setCalories(calories);

            DataCenter.get().add(step);
        }
    }
}
