/*
 * Shows one colour choice as a round TextView whose oval background is filled with that colour,
 * and passes the colour to the listener when tapped; the checked look is set once, in the
 * constructor.
 */
package com.nortavel.bibliatakatifu.customviews.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * One round colour cell of the picker. The selected colour gets a ring and a check mark.
 */
public class ColorPickerSwatch extends TextView implements View.OnClickListener {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private final int mColor;
    private final OnColorSelectedListener mListener;

    public ColorPickerSwatch(Context context, int color, boolean checked, OnColorSelectedListener listener) {
        super(context);
        mColor = color;
        mListener = listener;

        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        if (checked) {
            // The ring is 3 dp turned into pixels and truncated: density 2.0 gives 6 px, density
            // 1.5 gives 4 px.
            circle.setStroke((int) (3 * context.getResources().getDisplayMetrics().density), Color.BLACK);
        }
        setBackgroundDrawable(circle);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setText(checked ? "\u2713" : "");
        setSelected(checked);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a null listener a tap does nothing.
        if (mListener != null) {
            mListener.onColorSelected(mColor);
        }
    }
}
