/*
 * Tests the launcher screen: the two testament tabs, toolbar search, the book, chapter and verse
 * dialogs that open the reader, the theme dialog and recreation, the language toggle, share and
 * rate, About, the purchase gate and pressing back twice to exit. Each test begins from a reset
 * database with the activity through Robolectric's full lifecycle, waiting until the first tab has
 * laid out 39 books. The controller is kept so the activity that replaces this one after
 * recreation can be fetched.
 */
package com.nortavel.bibliatakatifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {
    private ActivityController<NavigationActivity> controller;
    private NavigationActivity activity;

    @Before
    public void start() throws Exception {
        TestSupport.resetDb();
        controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        activity = controller.get();
        // Waits so every test starts with all 39 first-tab rows laid out.
        TestSupport.idleUntil(() -> books(0).size() == 39);
    }

    @After
    public void reset() throws Exception {
        TestSupport.resetDb();
    }

    /** The texts of the laid-out rows of a tab's book list, e.g. "Mwanzo / Genesis". */
    private List<String> books(int tab) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its page
        // fragments, so this finds a tab's fragment without a reference to the adapter.
        RecyclerView list = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab).getView().findViewById(R.id.fvRecyclerView);
        // An exact 1080 by 20000 px box is tall enough to lay out every book of a tab at once, so
        // no row is left out of the children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // Child 0 of a row holds the Swahili name and child 1 the English name, which is
            // appended only while visible.
            TextView english = (TextView) row.getChildAt(1);
            rows.add(((TextView) row.getChildAt(0)).getText()
                    + (english.getVisibility() == View.VISIBLE ? " / " + english.getText() : ""));
        }
        return rows;
    }

    private String title() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private void drawerItem(int id) {
        NavigationView drawer = activity.findViewById(R.id.navigationView);
        drawer.getMenu().performIdentifierAction(id, 0);
    }

    private Intent nextStarted() throws InterruptedException {
        // Peeks until a start is recorded, then takes it, so the next call sees the following
        // start.
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private void passGate() {
        // Writes a clickCount of 1 to "myClickCount", which the theme test sets before its dialog;
        // the purchase test leaves it unset and gets the purchase dialog.
        activity.getSharedPreferences("myClickCount", 0).edit().putInt("clickCount", 1).commit();
    }

    @Test
    public void eachTabListsItsTestamentAndNamesTheToolbar() throws Exception {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Selecting tab 1 changes the toolbar title and fills that tab's list with 27 books.
        tabs.getTabAt(1).select();
        TestSupport.idleUntil(() -> books(1).size() == 27);
        assertEquals("Agano Jipya", title());
        assertEquals("Mathayo / Matthew", books(1).get(0));
        assertEquals("Ufunuo / Revelation", books(1).get(26));
        tabs.getTabAt(0).select();
        assertEquals("Agano la Kale", title());
        assertEquals("Mwanzo / Genesis", books(0).get(0));
    }

    @Test
    public void toolbarSearchFiltersBooksAndRestoresTheMenu() throws Exception {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        MenuItem search = toolbar.getMenu().findItem(R.id.action_search);
        search.expandActionView();
        SearchView searchView = (SearchView) search.getActionView();
        searchView.findViewById(R.id.search_src_text).requestFocus();
        // With search expanded and focused, the language toggle is hidden from the toolbar menu.
        assertFalse(toolbar.getMenu().findItem(R.id.toggle_lang).isVisible());

        searchView.setQuery("yoh", false);
        // Matching ignores case and looks inside both names: "yoh" finds four books by their
        // Swahili names, and "exod" finds Kutoka by its English one; the results show in the first
        // tab's list.
        assertEquals("[Yohana / John, 1 Yohana / 1 John, 2 Yohana / 2 John, 3 Yohana / 3 John]", books(0).toString());
        searchView.setQuery("exod", false);
        assertEquals("[Kutoka / Exodus]", books(0).toString());
        searchView.setQuery("xyz", false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_search).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.empty_search_text)).getText().toString().contains("xyz"));

        // Clearing focus ends the search: the empty view hides and the full menu comes back.
        searchView.findViewById(R.id.search_src_text).clearFocus();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.empty_search).getVisibility());
        assertTrue(toolbar.getMenu().findItem(R.id.toggle_lang).isVisible());
        assertTrue(toolbar.getMenu().findItem(R.id.bookmark).isVisible());
    }

    @Test
    public void bookThenChapterThenVerseOpensTheReader() throws Exception {
        RecyclerView list = activity.findViewById(R.id.fvRecyclerView);
        // Position 0 of the first tab is Mwanzo, whose chapter dialog offers 4 chapters.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog chapters = ShadowDialog.getLatestDialog();
        assertEquals("Mwanzo", ((TextView) chapters.findViewById(R.id.chaptitle)).getText().toString());
        GridView grid = chapters.findViewById(R.id.listView);
        assertEquals(4, grid.getAdapter().getCount());

        // Grid positions are zero-based and numbers one-based: position 2 opens chapter 3 of 7
        // verses, and position 4 below picks verse 5.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != chapters);
        Dialog verses = ShadowDialog.getLatestDialog();
        assertEquals("Genesis 3:", ((TextView) verses.findViewById(R.id.chaptitleEnglish)).getText().toString());
        GridView verseGrid = verses.findViewById(R.id.listView);
        assertEquals(7, verseGrid.getAdapter().getCount());

        verseGrid.performItemClick(verseGrid.getAdapter().getView(4, null, verseGrid), 4, 4);
        Intent reader = nextStarted();
        assertEquals(Contents.class.getName(), reader.getComponent().getClassName());
        // The reader gets the book's number, both names, the chapter, the verse and the chapter
        // total.
        assertEquals(1, reader.getIntExtra("BOOK_NUMBER", 0));
        assertEquals("Mwanzo", reader.getStringExtra("BOOK_NAME"));
        assertEquals("Genesis", reader.getStringExtra("BOOK_NAME_ENGLISH"));
        assertEquals(3, reader.getIntExtra("CHAPTER_NUMBER", 0));
        assertEquals(5, reader.getIntExtra("VERSE_NUMBER", 0));
        assertEquals(4, reader.getIntExtra("CHAPTER_TOTAL_NUMBER", 0));
    }

    @Test
    public void themeDialogSavesTheChoiceAndRecreatesWithIt() throws Exception {
        passGate();
        drawerItem(R.id.themeChoice);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(R.id.theme_blue, ((android.widget.RadioGroup) dialog.findViewById(R.id.radiogroup)).getCheckedRadioButtonId());
        dialog.findViewById(R.id.theme_purple).performClick();
        dialog.findViewById(R.id.theme_ok).performClick();

        // OK stores the choice as "Purple" and recreates the activity; the controller then hands
        // out the new instance, so the wait polls until get() changes.
        assertEquals("Purple", activity.getSharedPreferences("myPreferenceTheme", 0).getString("selectedTheme", null));
        TestSupport.idleUntil(() -> controller.get() != activity);
        NavigationActivity recreated = controller.get();
        assertTrue(recreated != activity);
        TypedValue primary = new TypedValue();
        // The recreated theme's colorPrimary must resolve to the purple palette colour.
        recreated.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(recreated.getResources().getColor(R.color.purplePrimary), primary.data);
    }

    @Test
    public void toggleLangFlipsThePreferenceAndTheEnglishLine() throws Exception {
        // Each click flips toggle_lang between 0 and 1; 1 hides the English line, so the first row
        // reads only "Mwanzo".
        shadowOf(activity).clickMenuItem(R.id.toggle_lang);
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("toggle_lang", 0));
        TestSupport.idleUntil(() -> books(0).size() == 39);
        assertEquals("Mwanzo", books(0).get(0));

        shadowOf(activity).clickMenuItem(R.id.toggle_lang);
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("toggle_lang", 1));
        TestSupport.idleUntil(() -> books(0).size() == 39);
        assertEquals("Mwanzo / Genesis", books(0).get(0));
    }

    @Test
    public void shareAndRateStartTheirIntents() throws Exception {
        // Both intents carry the same store address for this app.
        String store = "https://play.google.com/store/apps/details?id=com.nortavel.bibliatakatifu";
        shadowOf(activity).clickMenuItem(R.id.shareApp);
        // Each start is a chooser whose target intent sits in EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(store));

        shadowOf(activity).clickMenuItem(R.id.rateApp);
        Intent rate = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());
    }

    @Test
    public void aboutOpensAndShowsNameAndVersion() throws Exception {
        drawerItem(R.id.about);
        Intent intent = nextStarted();
        assertEquals(About.class.getName(), intent.getComponent().getClassName());
        // The About activity is built from the captured intent so its views can be read.
        About about = Robolectric.buildActivity(About.class, intent).setup().get();
        assertEquals("Biblia Takatifu", ((TextView) about.findViewById(R.id.about_app_name)).getText().toString());
        assertEquals("Toleo 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void gatedActionShowsThePurchaseDialogWhileUnpaid() throws Exception {
        // While unpaid, the keypad button starts nothing and shows the purchase dialog; its buy
        // button closes the dialog and shows a toast.
        activity.findViewById(R.id.floatButtonKeypad).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog purchase = ShadowDialog.getLatestDialog();
        assertTrue(purchase.isShowing());
        purchase.findViewById(R.id.purchase_buy).performClick();
        assertFalse(purchase.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Huduma ya malipo haipatikani"));
    }

    @Test
    public void backTwiceExitsAfterTheHint() throws Exception {
        // Robolectric's zero accessibility timeout takes the Snackbar down at once: catch it as it is added.
        List<View> shown = new ArrayList<>();
        ((ViewGroup) activity.findViewById(R.id.navigate)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Every child added to the navigate view is kept, so the hint can be read after it
                // is gone.
                shown.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // The first back only shows the hint; the second, right after, finishes.
        activity.onBackPressed();
        TestSupport.idleUntil(() -> !shown.isEmpty());
        assertTrue(hasText(shown.get(0), "bofya tena ili kufunga programu"));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Searches the view and its descendants depth first for a TextView whose text equals the given
     * string exactly.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
