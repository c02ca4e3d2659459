/*
 * Holds the app-wide access point to the step_count_table rows. One eager shared instance is wired
 * to a DatabaseHelper by init. Its methods read every row into Step objects, insert one row,
 * delete all rows, or change rows keyed by their date string. init must be called before any other
 * method, since each one opens the database through mHelper.
 */
package com.talsavo.step.ola.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talsavo.step.ola.entity.Step;

import java.util.ArrayList;
import java.util.List;

public class DataCenter {
    private static DataCenter instance = new DataCenter();

    public static DataCenter get() {
        return instance;
    }

    /**
     * Both fields stay null until init runs, and every data method dereferences mHelper.
     */
    private Context sContext = null;
    private DatabaseHelper mHelper;

    public DataCenter() {
        mHelper = null;
    }

    public void init(Context context) {
        sContext = context;
        mHelper = DatabaseHelper.get(sContext);
    }

    public List<Step> query() {
        List<Step> mList = new ArrayList<>();
        SQLiteDatabase db = mHelper.openDatabase(sContext);
        Cursor cursor =null;
        try {
            // All columns are read with no filter or order, so rows come back in whatever order
            // SQLite yields.
            cursor = db.query("step_count_table", null,null,null,null,null,null);
            // An empty table leaves moveToFirst false, giving an empty list rather than null, so
            // callers must handle both.
            if (cursor.moveToFirst()) {
                do {
                    // getColumnIndexOrThrow throws if a column is missing, and the catch turns
                    // that into a null result.
                    int index = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                    String step_number = cursor.getString(cursor.getColumnIndexOrThrow("step_number"));
                    String km = cursor.getString(cursor.getColumnIndexOrThrow("km"));
                    String calories = cursor.getString(cursor.getColumnIndexOrThrow("calories"));

                    Step step = new Step();
                    step.setDate(date);
                    step.setStep_number(step_number);
                    step.setKm(km);
                    step.setCalories(calories);
                    mList.add(step);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch(Exception e) {
            return null;
        }
        return mList;
    }

    /**
     * Inserts unconditionally, so two adds with the same date leave two rows. Any failure is
     * silently dropped.
     */
    public void add(Step step) {
        try {
            SQLiteDatabase db = mHelper.openDatabase(sContext);
            ContentValues values = new ContentValues();
            values.put("date", step.getDate());
            values.put("step_number", step.getStep_number());
            values.put("km", step.getKm());
            values.put("calories", step.getCalories());
            db.insert("step_count_table", null, values);

        }catch (Exception e) {

        }
    }

    /**
     * Unlike the other writers this has no catch, so database errors reach the caller.
     */
    public void deleteAll() {
            SQLiteDatabase db = mHelper.openDatabase(sContext);
            db.delete("step_count_table",null,null);
    }

    /**
     * Matches on the date string alone, so every row sharing that date gets the same values. A
     * date with no row changes nothing and adds nothing.
     */
    public void update(Step step) {
        try {
            SQLiteDatabase db = mHelper.openDatabase(sContext);
            String selection = "date = ?";
            String[] selectionArgs = new String[]{String.valueOf(step.getDate())};
            ContentValues values = new ContentValues();
            values.put("date", step.getDate());
            values.put("step_number", step.getStep_number());
            values.put("km", step.getKm());
            values.put("calories", step.getCalories());
            db.update("step_count_table", values, selection, selectionArgs);

        }catch (Exception e) {

        }
    }

    //如果有该日期的数据更新，没有就添加该日期的数据
    public void updateOrAdd(Step step) {
        try {
            SQLiteDatabase db = mHelper.openDatabase(sContext);
            String selection = "date = ?";
            String[] selectionArgs = new String[]{String.valueOf(step.getDate())};
            ContentValues values = new ContentValues();
            values.put("date", step.getDate());
            values.put("step_number", step.getStep_number());
            values.put("km", step.getKm());
            values.put("calories", step.getCalories());
            Log.e("aaaaa","date:"+step.getDate()+"---step:"+step.getStep_number());

            // The query only counts matches. One or more existing rows for the date are all
            // updated, and zero rows leads to a single insert. For example, calling twice with the
            // same new date inserts on the first call and updates on the second.
            Cursor queryCur = db.query("step_count_table", null, selection, selectionArgs, null, null, null);
            Log.e("aaaaa","cursor:"+queryCur.getCount());
            if (queryCur.getCount() > 0){

                db.update("step_count_table", values, selection, selectionArgs);
            } else {
                db.insert("step_count_table", null, values);
            }
            queryCur.close();
        }catch (Exception e) {

        }

    }

}
