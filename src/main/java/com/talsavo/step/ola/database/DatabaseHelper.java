package com.talsavo.step.ola.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds step_count_table: one row a day, every value stored as text.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "step.db";
    private static final int DB_VERSION = 1;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * DataCenter asks for its helper once, in init, and keeps it.
     */
    public static DatabaseHelper get(Context context) {
        return new DatabaseHelper(context.getApplicationContext());
    }

    public SQLiteDatabase openDatabase(Context context) {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE step_count_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "date TEXT, step_number TEXT, km TEXT, calories TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
