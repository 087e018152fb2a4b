package com.nortavel.bibliatakatifu;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The pages of NavigationActivity's tabs: a Favourite book list on each, tab 0 with the Old
 * Testament books and tab 1 with the New Testament books.
 */
public class PagerAdapter extends FragmentPagerAdapter {
    /**
     * Favourite argument: the tab position, 0 for the Old Testament list.
     */
    public static final String ARG_TAB = "TAB";
    private final int numOfTabs;

    public PagerAdapter(FragmentManager fm, int behavior, int numOfTabs) {
        super(fm, behavior);
        this.numOfTabs = numOfTabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Favourite favourite = new Favourite();
        Bundle args = new Bundle();
        args.putInt(ARG_TAB, position);
        favourite.setArguments(args);
        return favourite;
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }
}
