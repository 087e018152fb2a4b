package com.nortavel.bibliatakatifu.customviews.colorpicker;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nortavel.bibliatakatifu.Help;
import com.nortavel.bibliatakatifu.R;

import java.util.List;

/**
 * Lets the user name the highlight colours. The colours are laid out in rows of the given
 * number of columns, every second row in reverse order, and the rows get the ids 1, 3, 5, ...
 * that VerseHighlightsActivity.doneAction reads the names back from, in the colours' order.
 */
public class ColorPickerDialogEdit extends DialogFragment {

    public ColorPickerDialogEdit() {
    }

    public void initialize(Context context, int titleResId, int[] colors, int selectedColor, int columns, int size) {
        // Kept as arguments, so the dialog can be rebuilt after the activity is recreated.
        Bundle args = new Bundle();
        args.putInt("title", titleResId);
        args.putIntArray("colors", colors);
        args.putInt("columns", columns);
        args.putStringArrayList("names", Help.getStringArrayPref(context, "COLOR_MAPPING"));
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(getArguments().getInt("title"));
        int[] colors = getArguments().getIntArray("colors");
        int columns = getArguments().getInt("columns");
        List<String> names = getArguments().getStringArrayList("names");
        View view = inflater.inflate(R.layout.color_picker_edit, container, false);
        ViewGroup rows = view.findViewById(R.id.color_picker_edit_rows);
        LinearLayout row = null;
        for (int i = 0; i < colors.length; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(inflater.getContext());
                row.setId(2 * (i / columns) + 1);
                rows.addView(row);
            }
            EditText cell = (EditText) inflater.inflate(R.layout.color_picker_edit_cell, row, false);
            cell.setBackgroundColor(colors[i]);
            cell.setText(i < names.size() ? names.get(i) : "");
            // Rows 3, 7, ... run backwards, as doneAction reads them.
            row.addView(cell, (i / columns) % 2 == 1 ? 0 : row.getChildCount());
        }
        return view;
    }
}
