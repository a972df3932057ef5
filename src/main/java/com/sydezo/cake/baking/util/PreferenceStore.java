/*
 * Reads and writes int, long and string values in one SharedPreferences file named
 * cakebaking_prefs, opened in MODE_PRIVATE from the given Context on each call. The key getters
 * return the key names that callers pass to these methods. The class holds no preference data
 * itself, so every call, made through the singleton instance, goes back to the same file.
 */
package com.sydezo.cake.baking.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {

    private static final String prefsName = "cakebaking_prefs";
    public static final PreferenceStore instance;
    private static final String countAdsKey;
    private static final String countRateKey;
    private static final String countCheckRateKey;
    private static final String saveAdsKey;
    private static final String timeShowFullKey;

    static {
        instance = new PreferenceStore();
        countAdsKey = "count_ads";
        countRateKey = "count_rate";
        countCheckRateKey = "count_check_rate";
        saveAdsKey = "save_ads";
        timeShowFullKey = "time_show_full";
    }

    private PreferenceStore() {
    }

    public final String getCountRateKey() {
        return countRateKey;
    }
    public final String getSaveAdsKey() {
        return saveAdsKey;
    }
    public final String getCountCheckRateKey() {
        return countCheckRateKey;
    }
    public final String getTimeShowFullKey() {
        return timeShowFullKey;
    }
    public final String getCountAdsKey() {
        return countAdsKey;
    }

   public final void putInt(Context mContext, String key, int value) {
      SharedPreferences preferences = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getInt already sees the new value.
        preferences.edit().putInt(key, value).apply();
    }
   public final String getString(Context mContext, String key) {
      // A missing key yields the empty string, and getInt and getLong likewise fall back to 0.
      // Reading a key that was stored with a different type throws ClassCastException.
      return mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
   }
   public final void putString(Context mContext, String key, String value) {
      // Passing null as value removes the key, after which getString returns the empty string.
      mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
   public final void putLong(Context mContext, String key, long value) {
      mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
   public final long getLong(Context mContext, String key) {
      return mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, 0L);
    }
   public final int getInt(Context mContext, String key) {
      return mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, 0);
    }
}
