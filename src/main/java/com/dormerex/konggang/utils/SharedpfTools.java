/*
 * A process-wide instance wraps one private preferences file. getInstance turns any context into
 * the application context and rebuilds the instance only when that context differs, so all callers
 * share one object. Every setter commits synchronously, so the value is written when the call
 * returns. Getters fall back to false, 0 or an empty string when a key is absent.
 */
package com.dormerex.konggang.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user and the located city, kept in SharedPreferences.
 */
public class SharedpfTools {
    private static final String NAME = "konggang_user";
    /**
     * Replaced only by getInstance, never reset to null.
     */
    private static SharedpfTools instance;
    private final Context context;
    private final SharedPreferences sp;

    private SharedpfTools(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized SharedpfTools getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Compares by reference with the application context. A different one, such as one from a
        // new process, gets a fresh wrapper over the same file.
        if (instance == null || instance.context != app) {
            instance = new SharedpfTools(app);
        }
        return instance;
    }

    public boolean getLoginStatus() {
        return sp.getBoolean("login_status", false);
    }

    public void setLoginStatus(boolean status) {
        sp.edit().putBoolean("login_status", status).commit();
    }

    public int getUserID() {
        // 0 is returned when no uid has been stored.
        return sp.getInt("uid", 0);
    }

    public void setUserID(int uid) {
        sp.edit().putInt("uid", uid).commit();
    }

    public String getUserName() {
        return sp.getString("user_name", "");
    }

    public void setUserName(String name) {
        sp.edit().putString("user_name", name).commit();
    }

    public String getMobile() {
        return sp.getString("mobile", "");
    }

    public void setMobile(String mobile) {
        sp.edit().putString("mobile", mobile).commit();
    }

    public String getPassWord() {
        return sp.getString("password", "");
    }

    public void setPassWord(String password) {
        sp.edit().putString("password", password).commit();
    }

    public String getCity() {
        return sp.getString("city", "");
    }

    public void setCity(String city) {
        sp.edit().putString("city", city).commit();
    }

    /**
     * Removes every key in this file, the saved city included, not only the login fields.
     */
    public void clear() {
        sp.edit().clear().commit();
    }
}
