/*
 * FragmentStatePagerAdapter that builds a VersesSearchResultsFragment for each tab from one shared
 * result list and search word. Page 0 gets the full list. Every other page gets a filtered copy,
 * rebuilt on each getItem call.
 */
package com.nortavel.bibliatakatifu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Search result pages: page 0 all results, page 1 the Old Testament ones (books 1-39), page 2
 * the New Testament ones (books 40-66).
 */
public class VersesSearchResultsPagerAdapter extends FragmentStatePagerAdapter {

    private List<SongEntity> results;
    private String word;
    private int tabCount;

    public VersesSearchResultsPagerAdapter(FragmentManager fm, List<SongEntity> results, String word, int tabCount) {
        super(fm);
        this.results = results;
        this.word = word;
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return VersesSearchResultsFragment.newInstance(results, word);
        }
        List<SongEntity> testamentResults = new ArrayList<>();
        // Example: a verse from book 40 gives (40 <= 39) == false. It is left off page 1 (false !=
        // true) and kept on page 2 (false == false). Any position other than 0 or 1 filters like
        // page 2.
        for (SongEntity verse : results) {
            // Page 1 keeps books 1-39, page 2 books 40-66
            if ((verse.getBook_number() <= 39) == (position == 1)) {
                testamentResults.add(verse);
            }
        }
        return VersesSearchResultsFragment.newInstance(testamentResults, word);
    }

    @Override
    public int getCount() {
        // The tab count comes from the caller and is not derived from the results, so empty pages
        // are still shown.
        return tabCount;
    }
}
