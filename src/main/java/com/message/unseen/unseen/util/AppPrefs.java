/*
 * Wraps two SharedPreferences files. Instance methods read and write the "status" file, which
 * holds the tutorial, warning, notification and chathead ints and the page config string. The
 * static language methods open the "TUT" file directly from the Context they are given. Every
 * setter writes synchronously with commit.
 */
package com.message.unseen.unseen.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
    private static AppPrefs instance;

    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    /**
     * Registers itself as the shared instance, so constructing one directly replaces what
     * getInstance returns afterwards.
     */
    public AppPrefs(Context context) {
        prefs = context.getSharedPreferences("status", Context.MODE_PRIVATE);

        editor = prefs.edit();

        instance = this;
    }

    public static String getCurrentLanguage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("TUT", Context.MODE_PRIVATE);

        return prefs.getString("CurrentLanguage", "");
    }

    /**
     * Created lazily from the first Context passed, and any later Context is ignored.
     */
    public static AppPrefs getInstance(Context context) {
        if(instance == null)
            instance = new AppPrefs(context);

        return instance;
    }

    public void setShowTut(int value) {
        editor.putInt("showtut", value);

        editor.commit();
    }

    public int getShowTut() {
        return prefs.getInt("showtut", 1);
    }

    public int getShowWarning() {
        return prefs.getInt("ShowWarning", 1);
    }

    public void setShowWarning(int value) {
        editor.putInt("ShowWarning", value);

        editor.commit();
    }

    public static void setCurrentLanguage(Context context, String language) {
        SharedPreferences.Editor editor = context.getSharedPreferences("TUT", Context.MODE_PRIVATE).edit();

        editor.putString("CurrentLanguage", language);

        editor.commit();
    }

    public int getNotification() {
        return prefs.getInt("notification", 1);
    }

    /**
     * Five colon-separated flags for message types 1 to 5, read by CommonUtils.isConfigEnabled;
     * the default turns every type off, while "1:0:0:0:0" would enable only type 1.
     */
    public String getConfigPage() {
        return prefs.getString("ConfigPage", "0:0:0:0:0");
    }

    public void setNotification(int value) {
        editor.putInt("notification", value);

        editor.commit();
    }

    public void setConfigPage(String page) {
        editor.putString("ConfigPage", page);

        editor.commit();
    }

    public int getChathead() {
        return prefs.getInt("Chathead", 0);
    }

    public void setChathead(int status) {
        editor.putInt("Chathead", status);

        editor.commit();
    }
}
