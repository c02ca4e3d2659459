/*
 * A lazily created singleton over the app's default SharedPreferences that offers typed get and
 * put calls and optional change-listener registration. init must run first, because every call
 * reads the static context it stores. setChangeListener must be called before registerPreference
 * and unRegisterPreference, which do nothing without a listener.
 */
package com.talsavo.step.ola.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 通用设置工具类
 */
public class Preferences {


    private static Context sContext;
    private static Preferences instance;
    private boolean isinit=false;

    /**
     * Stores the application context rather than the one passed in, so an Activity passed here is
     * not held by the static field.
     */
    public void init(Context context)
    {
        this.sContext = context.getApplicationContext();
    }

    private SharedPreferences.OnSharedPreferenceChangeListener changeListener;


    public void setChangeListener(SharedPreferences.OnSharedPreferenceChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Created on the first call; later calls return the same instance, which relies on the static
     * context set by init.
     */
    public static Preferences get(){
        if(instance==null){
            instance=new Preferences();
        }
        return instance;
    }

    /**
     * The listener then fires for changes to any key in the default preferences, including keys
     * written by the put methods here.
     */
    public void registerPreference(){
        if(changeListener!=null){
            PreferenceManager.getDefaultSharedPreferences(sContext)
                    .registerOnSharedPreferenceChangeListener(changeListener);
        }
    }

    public void unRegisterPreference(){
        if(changeListener!=null){
            PreferenceManager.getDefaultSharedPreferences(sContext)
                    .unregisterOnSharedPreferenceChangeListener(changeListener);
        }
    }




    /**
     * 取得一个Preferences 对象，始终使用init时保存的Context
     *
     * @param context
     * @return
     */
    public SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(sContext);
    }

    /**
     * 压入设置 int
     *
     * @param name
     * @param value
     */
    public void putInt(String name, int value) {

        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getInt right after it already sees the new value.
        getPreferences(sContext).edit().putInt(name, value).apply();
    }
    /**
     * 压入设置 Long
     *
     * @param name
     * @param value
     */
    public void putLong(String name, long value) {

        getPreferences(sContext).edit().putLong(name, value).apply();
    }



    /**
     * 压入设置boolean
     *
     * @param name
     * @param value
     */
    public void putBoolean(String name, boolean value) {

        getPreferences(sContext).edit().putBoolean(name, value).apply();
    }

    /**
     * 压入设置Sting
     *
     * @param name
     * @param value
     */
    public void putString(String name, String value) {

        getPreferences(sContext).edit().putString(name, value).apply();
    }

    /**
     * 取出设置 int
     *
     * @param name
     * @param value
     */
    public int getInt(String name, int value) {
        return getPreferences(sContext).getInt(name, value);
    }
    /**
     * 取出设置 Long
     *
     * @param name
     * @param value
     */
    public long getLong(String name, long value) {
        return getPreferences(sContext).getLong(name, value);
    }


    /**
     * 取出设置boolean
     *
     * @param name
     * @param value
     */
    public boolean getBoolean(String name, boolean value) {
        return getPreferences(sContext).getBoolean(name, value);
    }

    /**
     * 取出设置Sting
     *
     * @param name
     * @param value
     */
    public String getString(String name, String value) {
        return getPreferences(sContext).getString(name, value);
    }

    /**
     * Commits a new, empty editor synchronously; it carries no values of its own.
     */
    public void commit() {
        getPreferences(sContext).edit().commit();
    }


}
