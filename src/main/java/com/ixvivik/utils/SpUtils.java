/*
 * Thin wrapper over the private SharedPreferences file "data". Setters write through the editor
 * and commit at once, and getters read with fixed defaults. Only an object produced by newInstance
 * has its preferences and editor set. On any other object, every setter does nothing and every
 * getter returns its fallback.
 */
package com.ixvivik.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    SpUtils sp;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Returns a new, initialised SpUtils and stores it in sp; the object it is called on stays
     * uninitialised.
     */
    public SpUtils newInstance(Context context) {
        sp = new SpUtils();
        sp.init(context);
        return sp;
    }

    private void init(Context context) {
        sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void sInt(String key, int value) {
        if (editor != null)
            editor.putInt(key, value);
        commit();
    }

    public int gInt(String key) {
        if (editor != null)
            return sharedPreferences.getInt(key, 0);
        return 0;
    }

    public void sString(String key, String value) {
        if (editor != null)
            editor.putString(key, value);
        commit();
    }

    public String gString(String key) {
        if (editor != null)
            return sharedPreferences.getString(key, "");
        return "";
    }

    public void sBool(String key, boolean b) {
        if (editor != null)
            editor.putBoolean(key, b);
        commit();
    }

    /**
     * A missing key reads as true, but an uninitialised object returns false.
     */
    public boolean gBool(String key) {
        if (editor != null)
            return sharedPreferences.getBoolean(key, true);
        return false;
    }

    public void delete(String key) {
        if (editor != null)
            editor.remove(key);
        commit();
    }

    private void commit() {
        if (editor != null)
            editor.commit();
    }

}
