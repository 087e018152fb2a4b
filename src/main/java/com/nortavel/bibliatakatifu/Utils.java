package com.nortavel.bibliatakatifu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of integers kept in the preferences through Help's string lists.
 */
public class Utils {

    /**
     * Never null: empty (and mutable) when nothing is stored.
     */
    public static List<Integer> getIntegerArrayPref(Context context, String key) {
        List<Integer> values = new ArrayList<>();
        for (String value : Help.getStringArrayPref(context, key)) {
            values.add(Integer.valueOf(value));
        }
        return values;
    }

    public static void setStringArrayPref(Context context, String key, List<Integer> values) {
        ArrayList<String> strings = new ArrayList<>();
        for (Integer value : values) {
            strings.add(String.valueOf(value));
        }
        Help.setStringArrayPref(context, key, strings);
    }
}
