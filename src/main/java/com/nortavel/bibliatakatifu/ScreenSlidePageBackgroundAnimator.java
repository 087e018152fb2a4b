/*
 * Each start call builds and runs a new 800 ms animation on the stored view's backgroundColor
 * property.
 */
package com.nortavel.bibliatakatifu;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Flashes a view's background in the selection colour, fading back to transparent.
 */
public class ScreenSlidePageBackgroundAnimator {

    private final View view;

    public ScreenSlidePageBackgroundAnimator(View view) {
        this.view = view;
    }

    public void start() {
        ObjectAnimator animator = ObjectAnimator.ofInt(view, "backgroundColor",
                ContextCompat.getColor(view.getContext(), R.color.verseSelected), Color.TRANSPARENT);
        // Without ArgbEvaluator the packed colour ints would be interpolated as plain numbers,
        // passing through unrelated colours.
        animator.setEvaluator(new ArgbEvaluator());
        animator.setDuration(800);
        animator.start();
    }
}
