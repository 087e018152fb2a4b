/*
 * Tests the highlighted-verses screen and the bookmarks screen. Highlights and bookmarks are
 * written straight through SongDao off the main thread, each screen is built with Robolectric, and
 * column() reads one field from every laid-out row once the adapter holds the expected count. The
 * cases cover the empty view, search, the colour filter and back, renaming colours kept under the
 * COLOR_MAPPING preference, and taps that start Contents with the verse's extras.
 */
package com.nortavel.bibliatakatifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HighlightsAndBookmarksTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same colour list the picker shows; highlights are seeded with entries 0 and 3.
     */
    private final int[] colors = Help.colorChoices(context);

    @Before
    @After
    public void freshDatabase() throws Exception {
        TestSupport.resetDb();
    }

    private SongDao dao() {
        return SongsDB.getInstance(context).songDao();
    }

    /** Mwanzo 1:1 in colour 0, Mwanzo 4:5 and Zaburi 2:2 in colour 3, stored as the reader stores them. */
    private void seedHighlights() throws Exception {
        // The first argument is the verse row id; colours go in through Help.formatColorToHex, the
        // form the reader writes, and the lambda returns null because offMain takes a task that
        // yields a value.
        TestSupport.offMain(() -> {
            dao().setHighlighted(1, Help.formatColorToHex(colors[0]));
            dao().setHighlighted(23, Help.formatColorToHex(colors[3]));
            dao().setHighlighted(131, Help.formatColorToHex(colors[3]));
            return null;
        });
    }

    /**
     * Waiting for an exact count also waits for a search or filter to shrink the list; only
     * laid-out children are read, which here covers at most three rows.
     */
    private static List<String> column(Activity activity, int rows, int id) throws Exception {
        RecyclerView list = activity.findViewById(R.id.verse_highlights_recycler_view);
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static View row(Activity activity, int position) {
        // Indexes laid-out children, so it is only valid after column() has laid the list out.
        return ((RecyclerView) activity.findViewById(R.id.verse_highlights_recycler_view)).getChildAt(position);
    }

    /**
     * Runs pending platform fragment transactions so a dialog fragment just shown has its dialog,
     * then lets TestSupport.idleUntil idle with a condition that already holds.
     */
    private static void idleDialogs(Activity activity) throws Exception {
        activity.getFragmentManager().executePendingTransactions();
        TestSupport.idleUntil(() -> true);
    }

    private VerseHighlightsActivity highlights() throws Exception {
        VerseHighlightsActivity activity = Robolectric.buildActivity(VerseHighlightsActivity.class).setup().get();
        // The search and colour-filter items are reached through the toolbar menu, so this waits
        // for it to be inflated.
        TestSupport.idleUntil(() -> ((Toolbar) activity.findViewById(R.id.bookmarks_toolbar)).getMenu().size() > 0);
        return activity;
    }

    @Test
    public void listShowsHighlightedVersesOrTheEmptyView() throws Exception {
        VerseHighlightsActivity activity = highlights();
        View wrapper = activity.findViewById(R.id.no_highlighted_verses_wrapper);
        // With no highlights the empty wrapper shows and the list is INVISIBLE.
        TestSupport.idleUntil(() -> wrapper.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, wrapper.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.verse_highlights_recycler_view).getVisibility());

        // Seeding while the screen is open still updates the list, so the screen follows database
        // changes without a restart.
        seedHighlights();
        assertEquals(Arrays.asList("Mwanzo 1:1", "Mwanzo 4:5", "Zaburi 2:2"), column(activity, 3, R.id.highlight_reference));
        assertEquals("Upendo wa Mwanzo 4:5 unadumu.", column(activity, 3, R.id.highlight_text).get(1));
        assertEquals(View.INVISIBLE, wrapper.getVisibility());
    }

    @Test
    public void searchKeepsMatchingRowsAndReportsAnUnknownWord() throws Exception {
        seedHighlights();
        VerseHighlightsActivity activity = highlights();
        column(activity, 3, R.id.highlight_reference);
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.bookmarks_toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();

        // Search ignores case, so "UPENDO" finds both rows whose text has "Upendo", and it also
        // matches the reference, as "zaburi 2:2" shows.
        search.setQuery("UPENDO", false);
        assertEquals(Arrays.asList("Mwanzo 4:5", "Zaburi 2:2"), column(activity, 2, R.id.highlight_reference));
        search.setQuery("zaburi 2:2", false);
        assertEquals(Arrays.asList("Zaburi 2:2"), column(activity, 1, R.id.highlight_reference));

        // No match hides the list and shows a message that repeats the query.
        search.setQuery("kondoo", false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_search_highlight).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.verse_highlights_recycler_view).getVisibility());
        assertEquals("Utafutaji wa kondoo haujapatikana.",
                ((TextView) activity.findViewById(R.id.empty_search_text)).getText().toString());
    }

    @Test
    public void colourFilterKeepsThePickedColourAndBackClearsIt() throws Exception {
        seedHighlights();
        VerseHighlightsActivity activity = highlights();
        column(activity, 3, R.id.highlight_reference);

        ((Toolbar) activity.findViewById(R.id.bookmarks_toolbar)).getMenu().performIdentifierAction(R.id.action_color_filter, 0);
        idleDialogs(activity);
        ViewGroup grid = activity.colorPickerDialog.getDialog().findViewById(R.id.color_picker_grid);
        // Swatch 3 keeps only the rows seeded with colour 3.
        grid.getChildAt(3).performClick();
        assertEquals(Arrays.asList("Mwanzo 4:5", "Zaburi 2:2"), column(activity, 2, R.id.highlight_reference));

        // The first back clears the filter and stays open; only the second back finishes the
        // activity.
        activity.onBackPressed();
        assertEquals(3, column(activity, 3, R.id.highlight_reference).size());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void renamedColoursAreSavedInColourOrderAndShownOnTheRows() throws Exception {
        ArrayList<String> oldNames = new ArrayList<>();
        ArrayList<String> newNames = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            oldNames.add("zamani" + i);
            newNames.add("jina" + i);
        }
        // Names are kept as a string array in colour order, and each row shows the name at its
        // colour's index: colour 0 gives zamani0, colour 3 gives zamani3.
        Help.setStringArrayPref(context, "COLOR_MAPPING", oldNames);
        seedHighlights();
        VerseHighlightsActivity activity = highlights();
        assertEquals(Arrays.asList("zamani0", "zamani3", "zamani3"), column(activity, 3, R.id.highlight_color_name));

        ((Toolbar) activity.findViewById(R.id.bookmarks_toolbar)).getMenu().performIdentifierAction(R.id.action_color_filter, 0);
        idleDialogs(activity);
        // The rename button in the filter's picker opens a second dialog fragment,
        // colorPickerDialogEdit.
        activity.colorPickerDialog.getDialog().findViewById(R.id.color_picker_edit).performClick();
        idleDialogs(activity);
        View editor = activity.colorPickerDialogEdit.getDialog().getWindow().getDecorView();
        // The editor's rows have view ids 1, 3, 5, 7 and 9, each holding two name fields, ten in
        // all; the loop does not assume a field's colour but finds it from the field's background,
        // e.g. a field painted colors[3] must show zamani3 and becomes jina3.
        for (int id = 1; id <= 9; id += 2) {
            ViewGroup colourRow = editor.findViewById(id);
            for (int i = 0; i < 2; i++) {
                EditText name = (EditText) colourRow.getChildAt(i);
                int colour = ((ColorDrawable) name.getBackground()).getColor();
                int index = 0;
                // A background not among the colour choices runs the index past the array and
                // fails the test with an exception.
                while (colors[index] != colour) {
                    index++;
                }
                assertEquals("zamani" + index, name.getText().toString());
                name.setText("jina" + index);
            }
        }
        // Done saves the names back in colour order whatever the order of the fields, which the
        // comparison with newNames checks.
        editor.findViewById(R.id.color_picker_edit_done).performClick();
        idleDialogs(activity);

        assertEquals(newNames, Help.getStringArrayPref(context, "COLOR_MAPPING"));
        assertEquals(Arrays.asList("jina0", "jina3", "jina3"), column(activity, 3, R.id.highlight_color_name));
    }

    @Test
    public void tapOpensContentsAtTheVerse() throws Exception {
        seedHighlights();
        VerseHighlightsActivity activity = highlights();
        column(activity, 3, R.id.highlight_reference);
        row(activity, 2).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Contents.class.getName(), intent.getComponent().getClassName());
        // Zaburi is book 19 with 5 chapters; the extras carry the verse's own chapter and verse,
        // both 2 here.
        assertEquals(19, intent.getIntExtra("BOOK_NUMBER", 0));
        assertEquals("Zaburi", intent.getStringExtra("BOOK_NAME"));
        assertEquals("Psalms", intent.getStringExtra("BOOK_NAME_ENGLISH"));
        assertEquals(2, intent.getIntExtra("CHAPTER_NUMBER", 0));
        assertEquals(2, intent.getIntExtra("VERSE_NUMBER", 0));
        assertEquals(5, intent.getIntExtra("CHAPTER_TOTAL_NUMBER", 0));
    }

    @Test
    public void aTapAsTheScreenOpensWaitsForTheChapterCounts() throws Exception {
        seedHighlights();
        // The verse is read before the reset, so the entity is still in hand while the database
        // holds no highlights.
        SongEntity verse = TestSupport.offMain(() -> dao().getTodayVerse(131));
        TestSupport.resetDb();
        // The activity is only created, not started, and the click comes at once, yet the intent
        // must still carry the chapter total of 5.
        VerseHighlightsActivity activity = Robolectric.buildActivity(VerseHighlightsActivity.class).create().get();
        activity.onVerseHighlightClicked(verse);
        assertEquals(5, shadowOf(activity).getNextStartedActivity().getIntExtra("CHAPTER_TOTAL_NUMBER", 0));
    }

    @Test
    public void bookmarksListOpensAVerseAndDropsARemovedBookmark() throws Exception {
        TestSupport.offMain(() -> {
            // updateBookmarked takes the flag first and the row id second, the same ids as the
            // highlight seeds.
            dao().updateBookmarked(1, 1);
            dao().updateBookmarked(1, 131);
            return null;
        });
        BookmarksActivity activity = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        assertEquals(Arrays.asList("Mwanzo 1:1", "Zaburi 2:2"), column(activity, 2, R.id.highlight_reference));

        row(activity, 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Contents.class.getName(), intent.getComponent().getClassName());
        assertEquals(19, intent.getIntExtra("BOOK_NUMBER", 0));
        assertEquals(2, intent.getIntExtra("VERSE_NUMBER", 0));
        assertEquals(5, intent.getIntExtra("CHAPTER_TOTAL_NUMBER", 0));

        // A long press removes the bookmark: the row leaves the list and the stored flag returns
        // to 0.
        row(activity, 0).performLongClick();
        assertEquals(Arrays.asList("Zaburi 2:2"), column(activity, 1, R.id.highlight_reference));
        assertEquals(0, (int) TestSupport.offMain(() -> dao().getTodayVerse(1).getBookmarked()));
    }
}
