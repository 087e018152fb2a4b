package com.nortavel.bibliatakatifu;

import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores lists of integers in the default preferences as a JSON array.
 */
public class Utils {

    public static List<Integer> getIntegerArrayPref(Context context, String key) {
        List<Integer> values = new ArrayList<>();
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    values.add(array.getInt(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return values;
    }

    public static void setStringArrayPref(Context context, String key, List<Integer> values) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(key, new JSONArray(values).toString()).apply();
    }
}
