/*
 * Static getters and setters over one private preferences file, reached through AppEnvironment's
 * context. setContext must have run first, or every call fails with a NullPointerException.
 * Missing keys read as an empty string, -1 or false.
 */
package com.quavelio.livestream.prefs;

import android.content.Context;

import com.quavelio.livestream.env.AppEnvironment;

public class SharedPrefs extends BasePrefs {

    private static final String PREFS_NAME = "RtmpPreference";


    public static String getString(String key){

        return AppEnvironment.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key,"");
    }

    public static  void putInt(String key,int value){

        // commit writes synchronously on the calling thread, and its success flag is discarded.
        AppEnvironment.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putInt(key, value)
                .commit();
    }
    public static void putString(String key,String value){
        AppEnvironment.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(key,value)
                .commit();
    }
    public static void putBoolean(String key,boolean value){
        AppEnvironment.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(key,value)
                .commit();
    }

    public static int getInt(String key){

       // -1 is the missing-key value, so a stored -1 cannot be told apart from an absent key.
       return AppEnvironment.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, -1);
    }

    public static boolean getBoolean(String key){

         return AppEnvironment.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key,false);
    }
}
