/*
 * Exercises the verse search screen end to end: a word is typed into the search bar, submitted
 * with the Enter key, and read back from the RecyclerView on the selected tab's page. search waits
 * for the ViewPager to get a new adapter, since a finished query installs a fresh one. page
 * selects a tab, takes that page's fragment and lays its list out so rows exist. Tabs 0, 1 and 2
 * hold all hits, books 1 to 39, and books from 40 on.
 */
package com.nortavel.bibliatakatifu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerseSearchActivityTest {

    @Before
    @After
    public void reset() throws Exception {
        TestSupport.resetDb();
    }

    private VerseSearchActivity start() {
        return Robolectric.buildActivity(VerseSearchActivity.class).setup().get();
    }

    /** Types the word into the FloatingSearchView and presses the keyboard's search key. */
    private VerseSearchActivity search(VerseSearchActivity activity, String word) throws Exception {
        // Kept so the wait can tell when the finished search has installed its adapter; the same
        // object means no results have arrived yet.
        Object before = activity.viewPager.getAdapter();
        EditText input = activity.findViewById(R.id.verse_search).findViewById(R.id.search_bar_text);
        input.setText(word);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestSupport.idleUntil(() -> activity.viewPager.getAdapter() != before);
        return activity;
    }

    /** Selects the tab and returns the result list its page shows. */
    private RecyclerView page(VerseSearchActivity activity, int tab) {
        TabLayout tabs = activity.findViewById(R.id.tab_layout_verses_search);
        tabs.getTabAt(tab).select();
        shadowOf(getMainLooper()).idle();
        // instantiateItem at the current position returns the fragment the pager holds for that
        // tab.
        Fragment page = (Fragment) activity.viewPager.getAdapter()
                .instantiateItem(activity.viewPager, activity.viewPager.getCurrentItem());
        RecyclerView list = page.requireView().findViewById(R.id.verses_search_results_list);
        // Measuring and laying out at a fixed 1000 by 2000 makes the list create its first rows;
        // without it getChildAt(0) has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private void assertPage(VerseSearchActivity activity, int tab, int count, String firstReference) {
        RecyclerView list = page(activity, tab);
        assertEquals(count, list.getAdapter().getItemCount());
        TextView reference = list.getChildAt(0).findViewById(R.id.verse_result_reference);
        assertEquals(firstReference, reference.getText().toString());
    }

    @Test
    public void wordInSeveralVersesIsListedAndSplitByTestament() throws Exception {
        VerseSearchActivity activity = search(start(), "upendo");
        assertEquals(View.VISIBLE, activity.viewPager.getVisibility());
        // 87 old-testament hits plus 65 new-testament hits make the 152 on the all tab, and each
        // list starts at its lowest book.
        assertPage(activity, 0, 152, "Mwanzo 1:2");
        assertPage(activity, 1, 87, "Mwanzo 1:2");
        assertPage(activity, 2, 65, "Mathayo 1:2");
    }

    @Test
    public void wordFoundNowhereShowsEmptyView() throws Exception {
        // A made-up word gives no hit, so the empty view shows and the pager is set INVISIBLE.
        VerseSearchActivity activity = search(start(), "hakunanenohili");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_search_verse).getVisibility());
        assertEquals(View.INVISIBLE, activity.viewPager.getVisibility());
    }

    @Test
    public void tappingResultOpensContentsAtThatVerse() throws Exception {
        // A reference as the search term puts Zaburi 3:4 first. Its CHAPTER_TOTAL_NUMBER of 5
        // matches book 19's chapter count in SongDaoTest.
        VerseSearchActivity activity = search(start(), "Zaburi 3:4");
        page(activity, 0).getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Contents.class.getName(), intent.getComponent().getClassName());
        assertEquals(19, intent.getIntExtra("BOOK_NUMBER", 0));
        assertEquals("Zaburi", intent.getStringExtra("BOOK_NAME"));
        assertEquals(3, intent.getIntExtra("CHAPTER_NUMBER", 0));
        assertEquals(4, intent.getIntExtra("VERSE_NUMBER", 0));
        assertEquals(5, intent.getIntExtra("CHAPTER_TOTAL_NUMBER", 0));
    }

    @Test
    public void newSearchKeepsTheSelectedTestament() throws Exception {
        VerseSearchActivity activity = search(start(), "upendo");
        // Selects the new-testament tab before the second search.
        page(activity, 2);
        search(activity, "nuru");
        assertPage(activity, 2, 61, "Mathayo 1:3");
    }

    @Test
    public void aLaterDataChangeKeepsTheLatestSearchOnScreen() throws Exception {
        VerseSearchActivity activity = search(search(start(), "upendo"), "nuru");
        List<PagerAdapter> rebuilt = new ArrayList<>();
        activity.viewPager.addOnAdapterChangeListener((pager, old, now) -> rebuilt.add(now));
        // A bookmark write changes the table behind the search, so its observers emit again. The
        // wait for a second adapter change runs to its limit, after which exactly one rebuild must
        // have happened and it must still show the nuru results.
        new MyViewModel(activity.getApplication()).updateBookmark(1, 3);
        TestSupport.idleUntil(() -> rebuilt.size() > 1);
        assertEquals(1, rebuilt.size());
        assertPage(activity, 2, 61, "Mathayo 1:3");
    }
}
