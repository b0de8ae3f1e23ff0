/*
 * Reads and writes the app-wide settings PDFActivity checks: whether to speak a PDF, whether to
 * show ads, whether downloads are unlimited, and an integer count for each date string. Every flag
 * defaults to off except ads, which default to on, so a fresh install shows ads and limits
 * downloads per day.
 */
package com.velbevo.rrbntpc;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static accessors over the private preferences file named by R.string.myPrefs.
 * Every call reopens the file, and each setter writes asynchronously with apply().
 */
public class SharedPrefsManager {

    //true if the pdf should be spoken
    public static boolean getSpeakEnabled(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.myPrefs), Context.MODE_PRIVATE);
        // Defaults to false, so nothing is spoken until setSpeakEnabled stores true.
        return sharedPreferences.getBoolean(context.getString(R.string.enableSpeak), false);
    }

    public static void setSpeakEnabled(Context context, boolean enabled){
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.myPrefs), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(context.getString(R.string.enableSpeak), enabled).apply();
    }

    public static void setShowAds(Context context, boolean enabled){
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.myPrefs), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(context.getString(R.string.showAds), enabled).apply();
    }

    public static boolean getShowAds(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.myPrefs), Context.MODE_PRIVATE);
        // Defaults to true: ads show until setShowAds stores false.
        return sharedPreferences.getBoolean(context.getString(R.string.showAds), true);
    }

    public static void setAllowDownload(Context context, boolean enabled){
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.myPrefs), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(context.getString(R.string.allowDownload), enabled).apply();
    }

    public static boolean getAllowDownload(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.myPrefs), Context.MODE_PRIVATE);
        // Defaults to false, so downloads are counted per day until this is stored as true.
        return sharedPreferences.getBoolean(context.getString(R.string.allowDownload), false);
    }

    public static void setTime (Context context, String strDate, int num){
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.myPrefs), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The date string itself is the key, so each day's count is a separate entry in the same
        // file as the flags.
        editor.putInt(strDate, num).apply();
    }

    public static int getTime (Context context, String strDate){
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.myPrefs), Context.MODE_PRIVATE);
        // A date with no stored count reads 0, which lets the first download of a new day through.
        return sharedPreferences.getInt(strDate, 0);
    }

}
