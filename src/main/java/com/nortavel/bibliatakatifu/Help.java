/*
 * Reads the picker's highlight colours from a resource array and formats a colour as six-digit
 * hex. It also stores a string list as a JSON array under a key in the default shared preferences,
 * and loads it back.
 */
package com.nortavel.bibliatakatifu;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Highlight colours and a string list kept in the default preferences as a JSON array.
 */
public class Help {

    /**
     * The 10 highlight colours of the picker (R.array.highlight_colors).
     */
    public static int[] colorChoices(Context context) {
        TypedArray colorArray = context.getResources().obtainTypedArray(R.array.highlight_colors);
        int[] colors = new int[colorArray.length()];
        for (int i = 0; i < colors.length; i++) {
            // An entry with no value gives white.
            colors[i] = colorArray.getColor(i, Color.WHITE);
        }
        // The TypedArray must not be used after recycle, so the colours are copied out first.
        colorArray.recycle();
        return colors;
    }

    /**
     * For example 0xFFFDFC9D gives "#FDFC9D"; the alpha is dropped.
     */
    public static String formatColorToHex(int color) {
        // The mask keeps the low 24 bits and %06X zero-pads, so 0xFF0000FF gives "#0000FF".
        return String.format("#%06X", 0xFFFFFF & color);
    }

    public static void setStringArrayPref(Context context, String key, ArrayList<String> values) {
        JSONArray jsonArray = new JSONArray();
        for (String value : values) {
            jsonArray.put(value);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // apply() writes to disk asynchronously; a later read in this process already sees the new
        // value.
        prefs.edit().putString(key, jsonArray.toString()).apply();
    }

    /**
     * Never null: empty when nothing is stored.
     */
    public static ArrayList<String> getStringArrayPref(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString(key, null);
        ArrayList<String> values = new ArrayList<>();
        if (json != null) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    values.add(jsonArray.optString(i));
                }
            } catch (JSONException e) {
                // A stored string that is not a JSON array fails in the constructor, so the list
                // comes back empty.
                e.printStackTrace();
            }
        }
        return values;
    }
}
