/*
 * Tests the Contents reader, always opened by start() with the Yohana chapter 3 extras: paging
 * between chapters, the starting scroll, the text size dialog, the verse action mode and two
 * display preferences. Pages are looked up by tag and rows by adapter position, so the helpers
 * return null until a page or row is bound. Updates arrive after background work, so steps poll
 * with waitFor or idle with settle, both moving the main looper's clock and sleeping between
 * rounds.
 */
package com.nortavel.bibliatakatifu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nortavel.bibliatakatifu.customviews.colorpicker.ColorPickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The reader started as every caller starts it: Yohana (book 43, 4 chapters), chapter 3 of 7 verses. */
@RunWith(RobolectricTestRunner.class)
public class ContentsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private Contents activity;

    @Before
    @After
    public void freshDatabase() throws Exception {
        TestSupport.resetDb();
    }

    @Test
    public void opensAtTheChapterAndSwipesToTheNext() throws Exception {
        start(1);
        assertEquals("Yohana 3", ((Toolbar) activity.findViewById(R.id.contents_toolbar)).getTitle().toString());
        // Page index is chapter minus one: chapter 3 is item 2, and setCurrentItem(3) below shows
        // chapter 4.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.contents_view_pager)).getCurrentItem());
        assertEquals("1", text(3, 0, R.id.verse_number));
        assertEquals("Neno la Yohana 3:1 linasomwa.", text(3, 0, R.id.verse_text));
        assertEquals("The word of John 3:1 is read.", text(3, 0, R.id.verse_text_english));
        // The English line shows because toggle_lang is unset here; the preferences test sets it
        // to 1 to hide it.
        assertEquals(View.VISIBLE, row(3, 0).findViewById(R.id.verse_text_english).getVisibility());
        assertEquals(7, list(3).getAdapter().getItemCount());

        ((ViewPager) activity.findViewById(R.id.contents_view_pager)).setCurrentItem(3);
        // The next page binds only after the looper runs, so this waits for its second row.
        waitFor(() -> row(4, 1) != null);
        assertEquals("Upendo wa Yohana 4:2 unadumu.", text(4, 1, R.id.verse_text));
        assertEquals("Yohana 4", ((Toolbar) activity.findViewById(R.id.contents_toolbar)).getTitle().toString());
    }

    @Test
    public void opensWithTheRequestedVerseAtTheTop() throws Exception {
        // A larger text size makes each row taller, giving the list room to bring verse 3
        // (position 2) right to the top.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("size", 30).commit();
        start(3);
        LinearLayoutManager manager = (LinearLayoutManager) list(3).getLayoutManager();
        // Both the first visible position and the row's top edge must match; position 2 alone
        // would also pass with the row part-scrolled.
        waitFor(() -> manager.findFirstVisibleItemPosition() == 2 && row(3, 2).getTop() == 0);
        assertEquals(2, manager.findFirstVisibleItemPosition());
        assertEquals(0, row(3, 2).getTop());
    }

    @Test
    public void textSizeDialogChangesTheSizeAndGhairiRestoresIt() throws Exception {
        start(1);
        // The figures fit a label of seek progress plus 14: progress 10 shows 24, and the size 3
        // kept in preferences shows 17.
        assertEquals(sp(17), textSize(), 0.01f);
        shadowOf(activity).clickMenuItem(R.id.item_textSize);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView label = dialog.findViewById(R.id.seekbar_textSize);
        assertEquals("17", label.getText().toString());

        ((SeekBar) dialog.findViewById(R.id.seekbar)).setProgress(10);
        assertEquals("24", label.getText().toString());
        // The rows take the new size while the dialog is still open, before any button is pressed.
        waitFor(() -> textSize() == sp(24));
        assertEquals(sp(24), textSize(), 0.01f);

        // The negative button puts back the size from before the dialog, both on screen and as
        // "size" 3 in preferences.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> textSize() == sp(17));
        assertEquals(sp(17), textSize(), 0.01f);
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("size", -1));
    }

    @Test
    public void selectedVersesAreCopiedSharedAndSharedAsImage() throws Exception {
        start(1);
        VersesAdapter adapter = (VersesAdapter) list(3).getAdapter();
        // A long press starts the action mode with verse 1; the plain click on verse 2 then adds
        // it, so the title counts 2.
        row(3, 0).findViewById(R.id.verse_text).performLongClick();
        row(3, 1).findViewById(R.id.verse_text).performClick();
        settle();
        assertEquals("2", adapter.actionMode.getTitle().toString());
        // Share as image is hidden while two verses are selected; it shows again below with one.
        assertFalse(adapter.actionMode.getMenu().findItem(R.id.action_share_image).isVisible());

        adapter.actionMode.getMenu().performIdentifierAction(R.id.action_copy, 0);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copied text opens with "Yohana 3:" and the English book name, then gives each verse as
        // number and Swahili text, then number and English text; copying also ends the action
        // mode.
        assertEquals("Yohana 3:\nJohn\n \n1 Neno la Yohana 3:1 linasomwa. \n \n1 The word of John 3:1 is read.\n"
                        + "\n \n2 Upendo wa Yohana 3:2 unadumu. \n \n2 The love of John 3:2 endures.",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(adapter.actionMode);

        // Registers a text/plain ACTION_SEND handler in Robolectric's package manager so the share
        // intent resolves to an activity.
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "org.example.share";
        sharer.activityInfo.name = "org.example.share.Share";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sharer);
        // A long press on the English line also starts a selection, here of verse 3 alone.
        row(3, 2).findViewById(R.id.verse_text_english).performLongClick();
        settle();
        adapter.actionMode.getMenu().performIdentifierAction(R.id.action_share_verse, 0);
        // The started intent is a chooser; the ACTION_SEND it wraps sits in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("3 Nuru ya Yohana 3:3 inaangaza. \n \n3 The light of John 3:3 shines."));

        // The action mode is still open after sharing text, so the same selection is shared as an
        // image.
        adapter.actionMode.getMenu().performIdentifierAction(R.id.action_share_image, 0);
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityShareImage.class.getName(), image.getComponent().getClassName());
        // The image text is the Swahili verse with a trailing newline, and the reference comes in
        // parentheses.
        assertEquals("Nuru ya Yohana 3:3 inaangaza.\n", image.getStringExtra("SHARE_IMAGE_TEXT"));
        assertEquals("(Yohana 3:3)", image.getStringExtra("SHARE_IMAGE_INDEX"));
    }

    @Test
    public void bookmarkAndHighlightAreStoredAndShownAndHighlightIsRemoved() throws Exception {
        start(1);
        select(0).getMenu().performIdentifierAction(R.id.action_bookmark, 0);
        waitFor(() -> row(3, 0).findViewById(R.id.verse_bookmark_icon).getVisibility() == View.VISIBLE);
        assertEquals(1, verse(0).getBookmarked());
        assertEquals(View.VISIBLE, row(3, 0).findViewById(R.id.verse_bookmark_icon).getVisibility());
        assertEquals(View.INVISIBLE, row(3, 1).findViewById(R.id.verse_bookmark_icon).getVisibility());

        select(1).getMenu().performIdentifierAction(R.id.action_highlight, 0);
        // The picker is a platform fragment tagged "set notes color"; running pending transactions
        // makes its dialog exist now.
        activity.getFragmentManager().executePendingTransactions();
        Dialog picker = ((ColorPickerDialog) activity.getFragmentManager().findFragmentByTag("set notes color")).getDialog();
        // The rename button is hidden in the reader's picker; the highlights screen uses it.
        assertEquals(View.GONE, picker.findViewById(R.id.color_picker_edit).getVisibility());
        GridLayout swatches = picker.findViewById(R.id.color_picker_grid);
        assertEquals(10, swatches.getChildCount());
        assertTrue(swatches.getChildAt(0).isSelected());
        int picked = Help.colorChoices(app)[3];
        swatches.getChildAt(3).performClick();
        // The verse stores the picked colour as a hex string, while its row background shows the
        // same colour at alpha 180 of 255; picking also closes the picker.
        waitFor(() -> background(1) == ColorUtils.setAlphaComponent(picked, 180));
        assertEquals(Help.formatColorToHex(picked), verse(1).getHighlighted_color());
        assertEquals(ColorUtils.setAlphaComponent(picked, 180), background(1));
        assertFalse(picker.isShowing());

        VersesAdapter adapter = (VersesAdapter) list(3).getAdapter();
        row(3, 1).findViewById(R.id.verse_text).performLongClick();
        // Long-pressing a highlighted verse starts a lookup off the main thread; once
        // removeHighlight is set, the highlight item reads "Ondoa rangi" and removes the colour
        // instead of opening the picker.
        waitFor(() -> adapter.removeHighlight);
        assertEquals("Ondoa rangi", adapter.actionMode.getMenu().findItem(R.id.action_highlight).getTitle().toString());
        adapter.actionMode.getMenu().performIdentifierAction(R.id.action_highlight, 0);
        // Removal returns the row to the theme's colorPrimaryDark and clears the stored colour to
        // null.
        waitFor(() -> background(1) == adapter.getColorFromAttrs(R.attr.colorPrimaryDark));
        assertNull(verse(1).getHighlighted_color());
        assertEquals(adapter.getColorFromAttrs(R.attr.colorPrimaryDark), background(1));
    }

    @Test
    public void translationLineAndKeepScreenOnFollowThePreferences() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("toggle_lang", 1).commit();
        // toggle_lang 1 hides the English line, and screenOn false in "myScreenPreference" leaves
        // FLAG_KEEP_SCREEN_ON clear.
        app.getSharedPreferences("myScreenPreference", Context.MODE_PRIVATE).edit().putBoolean("screenOn", false).commit();
        start(1);
        assertEquals(View.GONE, row(3, 0).findViewById(R.id.verse_text_english).getVisibility());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        app.getSharedPreferences("myScreenPreference", Context.MODE_PRIVATE).edit().putBoolean("screenOn", true).commit();
        // A second start builds a new activity, which reads the changed preference and sets the
        // flag.
        start(1);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    /**
     * Starts the reader with the same extras the book screens send: book 43 with 4 chapters,
     * chapter 3, and the given 1-based verse number.
     */
    private void start(int verse) throws InterruptedException {
        Intent intent = new Intent(app, Contents.class)
                .putExtra("BOOK_NUMBER", 43).putExtra("BOOK_NAME", "Yohana").putExtra("BOOK_NAME_ENGLISH", "John")
                .putExtra("CHAPTER_NUMBER", 3).putExtra("VERSE_NUMBER", verse).putExtra("CHAPTER_TOTAL_NUMBER", 4);
        activity = Robolectric.buildActivity(Contents.class, intent).setup().get();
        // Either row means the chapter page is bound: position 0 for verse 1, or the requested
        // verse's row at position verse minus 1.
        waitFor(() -> row(3, 0) != null || row(3, verse - 1) != null);
    }

    /** Long-presses a verse and waits for the action mode's highlight lookup. */
    private androidx.appcompat.view.ActionMode select(int position) throws InterruptedException {
        VersesAdapter adapter = (VersesAdapter) list(3).getAdapter();
        row(3, position).findViewById(R.id.verse_text).performLongClick();
        settle();
        return adapter.actionMode;
    }

    private SongEntity verse(int position) throws Exception {
        // Reads chapter 43:3 through TestSupport.offMain, off the main thread; list position 0 is
        // verse 1.
        return TestSupport.offMain(() -> SongsDB.getInstance(app).songDao().getChapterVersesInfoList(43, 3)).get(position);
    }

    private RecyclerView list(int chapter) {
        return activity.findViewById(R.id.contents_view_pager).findViewWithTag(chapter);
    }

    private View row(int chapter, int position) {
        RecyclerView list = list(chapter);
        // Pages are matched by a tag equal to the boxed chapter number; null comes back while the
        // page or the row is not bound, which the waitFor conditions depend on.
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private String text(int chapter, int position, int id) {
        return ((TextView) row(chapter, position).findViewById(id)).getText().toString();
    }

    private float textSize() {
        return ((TextView) row(3, 0).findViewById(R.id.verse_text)).getTextSize();
    }

    private int background(int position) {
        // The highlight shows as a ColorDrawable on the textarea; another drawable type would make
        // this cast throw.
        return ((ColorDrawable) row(3, position).findViewById(R.id.textarea).getBackground()).getColor();
    }

    /**
     * Turns sp into pixels with the app's display metrics, the unit getTextSize reports.
     */
    private float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, app.getResources().getDisplayMetrics());
    }

    /**
     * Gives a fixed 600 ms of looper time in six steps, for actions that leave no single condition
     * to poll.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 6; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    /** LiveData, Room writes and the action mode's lookup come from worker threads; frames need the clock to move. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
    }
}
