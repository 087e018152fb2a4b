/*
 * Drives the verse-of-the-day screen and the share-picture screen the way a user does, then checks
 * text, clipboard, started intents, colours and the written image. openTodayVerse stores the daily
 * ids in preferences, opens NavigationActivity, picks the drawer item and builds
 * TodayVerseActivity from the intent that item started. sharePicture instead starts
 * ActivityShareImage directly with the two extras its screen shows. The database is reset before
 * and after each test so the activities open a fresh SongsDB.
 */
package com.nortavel.bibliatakatifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TodayVerseAndShareImageTest {

    /**
     * Robolectric's application, used for preferences, the clipboard, the package manager and the
     * content resolver.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Resetting on both sides keeps a database opened by one test's activities from reaching the
     * next test.
     */
    @Before
    @After
    public void freshDatabase() throws Exception {
        TestSupport.resetDb();
    }

    /** Opens today's verse from the drawer, as the user does, with these stored verse-of-the-day ids. */
    private TodayVerseActivity openTodayVerse(List<Integer> ids) throws Exception {
        // The ids are stored before any activity is built, so they are in place when the drawer
        // item is used.
        Utils.setStringArrayPref(app, "prefs_daily_verses_ids", ids);
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.todayVerse, 0);
        // The wait only peeks, so the intent is not consumed, and the next line takes that same
        // intent.
        TestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TodayVerseActivity.class.getName(), intent.getComponent().getClassName());
        // The verse screen is built from the exact intent the drawer started, so its extras are
        // what the app sent.
        return Robolectric.buildActivity(TodayVerseActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerItemShowsTheVerseOfTheDayOfTheYear() throws Exception {
        String[] books = {"Genesis", "Psalms", "Matthew"};
        // The expected book follows day-of-year modulo 3 over these three ids. On day 100, 100 % 3
        // = 1 selects id 126, so the screen must read Psalms 1:1.
        String book = books[Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % 3];
        TodayVerseActivity verse = openTodayVerse(Arrays.asList(1, 126, 266));
        assertEquals(book + " 1:1", text(verse, R.id.daily_verse_no));
        assertEquals("The word of " + book + " 1:1 is read.", text(verse, R.id.daily_verse_text));
    }

    @Test
    public void copyPutsReferenceAndTextOnTheClipboard() throws Exception {
        // With a single stored id, every day selects id 293, which is John 1:1.
        TodayVerseActivity verse = openTodayVerse(Arrays.asList(293));
        verse.findViewById(R.id.verse_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the reference, a newline, then the text.
        assertEquals("John 1:1\nThe word of John 1:1 is read.", clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void shareSendsTheVerseOnlyWhenSomeAppTakesText() throws Exception {
        TodayVerseActivity verse = openTodayVerse(Arrays.asList(293));
        verse.findViewById(R.id.verse_share).performClick();
        // With no app registered for text/plain ACTION_SEND, the tap starts nothing.
        assertNull(shadowOf(verse).getNextStartedActivity());

        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Share";
        // Once a handler for text/plain ACTION_SEND exists, the tap starts an intent that carries
        // the send intent as EXTRA_INTENT, with the same reference-newline-text body the clipboard
        // got.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        verse.findViewById(R.id.verse_share).performClick();
        Intent send = shadowOf(verse).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("John 1:1\nThe word of John 1:1 is read.", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void imageButtonOpensTheSharePictureWithTheSwahiliVerse() throws Exception {
        TodayVerseActivity verse = openTodayVerse(Arrays.asList(293));
        verse.findViewById(R.id.share_verse_image).performClick();
        Intent intent = shadowOf(verse).getNextStartedActivity();
        assertEquals(ActivityShareImage.class.getName(), intent.getComponent().getClassName());
        ActivityShareImage picture = Robolectric.buildActivity(ActivityShareImage.class, intent).setup().get();
        // The picture shows the Swahili text and reference, not the English ones the verse screen
        // shows.
        assertEquals("Neno la Yohana 1:1 linasomwa.", text(picture, R.id.tv_text));
        assertEquals("Yohana 1:1", text(picture, R.id.tv_index));
    }

    @Test
    public void openInBibleStartsContentsAtTheVerse() throws Exception {
        TodayVerseActivity verse = openTodayVerse(Arrays.asList(293));
        verse.findViewById(R.id.open_in_bible).performClick();
        Intent intent = shadowOf(verse).getNextStartedActivity();
        assertEquals(Contents.class.getName(), intent.getComponent().getClassName());
        assertEquals("Yohana", intent.getStringExtra("BOOK_NAME"));
        assertEquals(43, intent.getIntExtra("BOOK_NUMBER", 0));
        assertEquals(1, intent.getIntExtra("CHAPTER_NUMBER", 0));
        assertEquals(1, intent.getIntExtra("VERSE_NUMBER", 0));
        // 4 is the chapter count of book 43, the value SongDaoTest reads at index 42 of the
        // per-book counts.
        assertEquals(4, intent.getIntExtra("CHAPTER_TOTAL_NUMBER", 0));
    }

    private ActivityShareImage sharePicture() {
        // The extras are given directly, so these tests depend on ActivityShareImage alone.
        Intent intent = new Intent(app, ActivityShareImage.class)
                .putExtra("SHARE_IMAGE_TEXT", "Neno la Yohana 1:1 linasomwa.")
                .putExtra("SHARE_IMAGE_INDEX", "(Yohana 1:1)");
        return Robolectric.buildActivity(ActivityShareImage.class, intent).setup().get();
    }

    @Test
    public void tapsOnThePictureCycleTheTextColour() {
        ActivityShareImage picture = sharePicture();
        TextView verse = picture.findViewById(R.id.tv_text);
        // Each tap on the picture advances one colour, and six taps return to black, so the cycle
        // has five colours. After every tap the verse, reference and divider colour are checked to
        // be the same.
        int[] expected = {Color.BLACK, 0xFFFFD700, 0xFF1E88E5, 0xFF43A047, Color.WHITE, Color.BLACK};
        for (int colour : expected) {
            picture.findViewById(R.id.cl_image).performClick();
            assertEquals(colour, verse.getCurrentTextColor());
            assertEquals(colour, ((TextView) picture.findViewById(R.id.tv_index)).getCurrentTextColor());
            assertEquals(colour, ((ColorDrawable) picture.findViewById(R.id.divider_image).getBackground()).getColor());
        }
    }

    @Test
    public void firstThumbnailPressAsksToPayTheNextSetsTheBackground() {
        ActivityShareImage picture = sharePicture();
        ImageView image = picture.findViewById(R.id.iv_image);
        // The first press on this thumbnail opens a dialog and leaves the top-left pixel at the
        // earlier background. After the dialog is dismissed, a second press sets the new
        // background.
        picture.findViewById(R.id.share3).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(0xFF37474F, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));

        ShadowDialog.getLatestDialog().dismiss();
        picture.findViewById(R.id.share3).performClick();
        assertEquals(0xFF1A237E, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void shareWritesTheJpegAndSendsItThroughTheFileProvider() throws Exception {
        // The stored click count is set to 1 before the activity is built, and with this count the
        // button press below leads to a share intent.
        app.getSharedPreferences("myClickCount", 0).edit().putInt("clickCount", 1).commit();
        ActivityShareImage picture = sharePicture();
        picture.findViewById(R.id.button).performClick();

        // The image is expected in a Biblia Takatifu folder under the app's external files
        // directory.
        File jpeg = new File(picture.getExternalFilesDir(null), "Biblia Takatifu/share.jpg");
        Intent send = shadowOf(picture).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.nortavel.bibliatakatifu.fileprovider", uri.getAuthority());
        byte[] written = Files.readAllBytes(jpeg.toPath());
        // Reads the first two bytes as a little-endian number. Byte 0 of 0xFF and byte 1 of 0xD8
        // give 0xD8FF, the JPEG start-of-image marker.
        assertEquals(0xD8FF, (written[1] & 0xFF) << 8 | written[0] & 0xFF);
        // Querying the shared URI returns the file's name and size. A size equal to the bytes on
        // disk shows the URI points at the file just written.
        try (Cursor sent = app.getContentResolver().query(uri, null, null, null, null)) {
            sent.moveToFirst();
            assertEquals("share.jpg", sent.getString(sent.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(written.length, sent.getLong(sent.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
