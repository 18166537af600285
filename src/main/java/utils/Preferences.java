/*
 * Wraps one SharedPreferences file, either the app default or a named one, with typed getters and
 * setters. A single Editor is made in the constructor and reused by every write; each put, remove
 * and clear ends with apply, so in-memory values change at once and the disk write happens in the
 * background. Getters read straight from mPreferences and return the given default when the key is
 * absent.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Set;

/**
 * Preferences
 *
 */
public class Preferences {
    public SharedPreferences mPreferences = null;
    private SharedPreferences.Editor mEditor = null;

    /**
     * Constructor with *Default Preference*
     */
    public Preferences(@NonNull Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(
                context.getApplicationContext());

        mEditor = mPreferences.edit();
        // Applying the fresh editor with no pending changes leaves stored values as they are.
        mEditor.apply();
    }

    /**
     * Constructor with a named preference file
     */
    public Preferences(@NonNull Context context, @NonNull String name) {
        mPreferences = context.getApplicationContext()
                .getSharedPreferences(name, Context.MODE_APPEND);

        mEditor = mPreferences.edit();
        mEditor.apply();
    }


    private boolean checkKey(String key) {
        return TextUtils.isEmpty(key);
    }

    public void clear() {
        mEditor.clear().apply();
    }

    public boolean getBool(String key, boolean defaultValue) {
        // Like the other getters, a key stored under a different type makes SharedPreferences
        // throw ClassCastException rather than return the default.
        return mPreferences.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return mPreferences.getFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    /**
     * @param key   String
     * @param value Object (String|Boolean|Float|Long|Integer)
     */
    public void put(String key, Object value) {
        // Types are tested in this order; anything else, such as a Double, is stored as its
        // toString text, so 2.5d becomes the String "2.5" and a later getFloat on that key fails.
        // A null value reaches value.toString() and throws NullPointerException.
        if (value instanceof String)
            mEditor.putString(key, (String) value);
        else if (value instanceof Boolean)
            mEditor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer)
            mEditor.putInt(key, (Integer) value);
        else if (value instanceof Long)
            mEditor.putLong(key, (Long) value);
        else if (value instanceof Float)
            mEditor.putFloat(key, (Float) value);
        else
            mEditor.putString(key, value.toString());
        mEditor.apply();
    }

    public void putBool(String key, Boolean val) {
        mEditor.putBoolean(key, val).apply();
    }

    public void putFloat(String key, float val) {
        mEditor.putFloat(key, val).apply();
    }

    public void putInt(String key, int val) {
        mEditor.putInt(key, val).apply();
    }

    public void putLong(String key, long val) {
        mEditor.putLong(key, val).apply();
    }

    public void putString(String key, String val) {
        mEditor.putString(key, val).apply();
    }

    public void putStringSet(String key, Set<String> val) {
        mEditor.putStringSet(key, val).apply();
    }

    /**
     * Remove a property from preference
     *
     * @param key String
     */
    public void remove(@NonNull String key) {
        mEditor.remove(key).apply();
    }
}
