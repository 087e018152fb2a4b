/*
 * Framework DialogFragment that lays out one round swatch per colour in a GridLayout, sized in dp
 * from its arguments. Tapping a swatch calls back into onColorSelected here. That method passes
 * the colour to the registered listener and closes the dialog. initialize must run before the
 * dialog is shown, because onCreateDialog reads everything from the arguments it sets.
 */
package com.nortavel.bibliatakatifu.customviews.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;

import com.nortavel.bibliatakatifu.R;

/**
 * Shows the colours as round swatches in a grid and reports the one tapped, then closes. The
 * edit button (android:onClick="editAction") shows only when the last argument of initialize is
 * 0, as VerseHighlightsActivity passes; the reader passes 1 and has no editAction.
 */
public class ColorPickerDialog extends DialogFragment implements ColorPickerSwatch.OnColorSelectedListener {

    /**
     * SIZE_LARGE gives 64dp swatches. Any other value, SIZE_SMALL included, gives 48dp.
     */
    public static final int SIZE_LARGE = 1;
    public static final int SIZE_SMALL = 2;

    private static final String KEY_TITLE_ID = "title_id";
    private static final String KEY_COLORS = "colors";
    private static final String KEY_SELECTED_COLOR = "selected_color";
    private static final String KEY_COLUMNS = "columns";
    private static final String KEY_SIZE = "size";
    private static final String KEY_LAST = "last";

    /**
     * Not kept in the arguments. When it is null, a tap only closes the dialog.
     */
    private ColorPickerSwatch.OnColorSelectedListener mListener;

    /**
     * The framework needs a public no-arg constructor to re-create the fragment.
     */
    public ColorPickerDialog() {

    }

    /**
     * The values travel in the arguments Bundle so they survive a re-creation of the dialog.
     */
    public void initialize(Context context, int titleResId, int[] colors, int selectedColor, int columns, int size, int last) {
        Bundle args = new Bundle();
        args.putInt(KEY_TITLE_ID, titleResId);
        args.putIntArray(KEY_COLORS, colors);
        args.putInt(KEY_SELECTED_COLOR, selectedColor);
        args.putInt(KEY_COLUMNS, columns);
        args.putInt(KEY_SIZE, size);
        args.putInt(KEY_LAST, last);
        setArguments(args);
    }

    public void setOnColorSelectedListener(ColorPickerSwatch.OnColorSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        // This is null unless initialize was called first, and the next lines would then throw
        // NullPointerException.
        Bundle args = getArguments();
        int[] colors = args.getIntArray(KEY_COLORS);
        int selectedColor = args.getInt(KEY_SELECTED_COLOR);

        View view = LayoutInflater.from(activity).inflate(R.layout.color_picker_dialog, null);
        view.findViewById(R.id.color_picker_edit).setVisibility(args.getInt(KEY_LAST) == 0 ? View.VISIBLE : View.GONE);

        GridLayout grid = view.findViewById(R.id.color_picker_grid);
        grid.setColumnCount(args.getInt(KEY_COLUMNS));
        float density = activity.getResources().getDisplayMetrics().density;
        // Example: on a screen with density 2.0, a large swatch is 128 px square and the margin is
        // 16 px.
        int side = (int) ((args.getInt(KEY_SIZE) == SIZE_LARGE ? 64 : 48) * density);
        int margin = (int) (8 * density);
        for (int color : colors) {
            // A swatch is marked selected only on exact int equality, alpha included.
            ColorPickerSwatch swatch = new ColorPickerSwatch(activity, color, color == selectedColor, this);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = side;
            params.height = side;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(swatch, params);
        }

        // The title is a string resource id, which AlertDialog.Builder resolves itself.
        return new AlertDialog.Builder(activity)
                .setTitle(args.getInt(KEY_TITLE_ID))
                .setView(view)
                .create();
    }

    @Override
    public void onColorSelected(int color) {
        if (mListener != null) {
            mListener.onColorSelected(color);
        }
        // Dismissed after the listener returns, so the listener runs while the dialog is still
        // attached.
        dismiss();
    }
}
