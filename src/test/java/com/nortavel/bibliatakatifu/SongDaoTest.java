/*
 * Runs against the Bible database Room opens from its asset. It checks the DAO queries in the way
 * callers index their results, the LiveData lists MyViewModel exposes, the highlight and bookmark
 * writes, and that DbHelper's copy of the asset survives a second start. Each test begins and ends
 * with TestSupport.resetDb, so every test opens its own SongsDB instance and ViewModel factory.
 * Plain DAO calls go through TestSupport.offMain because Room rejects queries on the main thread.
 * LiveData results are collected by observe and value, which idle the main looper until a value
 * arrives.
 */
package com.nortavel.bibliatakatifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.nortavel.bibliatakatifu.data.DbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The asset database opened by Room, the queries as the screens use them, and the writes behind a verse's menu. */
@RunWith(RobolectricTestRunner.class)
public class SongDaoTest {

    /**
     * Used as the Context for SongsDB, DbHelper and the ViewModel factory.
     */
    private Application app;

    @Before
    @After
    public void freshDatabase() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSupport.resetDb();
    }

    @Test
    public void assetOpensAndPlainQueriesAnswerAsCallersIndexThem() throws Exception {
        SongDao dao = SongsDB.getInstance(app).songDao();
        // index = book - 1 (Favourite, VerseHighlightsActivity, VerseSearchActivity)
        List<Integer> chapters = TestSupport.offMain(dao::getBookChaptersCount);
        // The list has 66 entries, one per book, so book 1 sits at index 0.
        assertEquals(66, chapters.size());
        assertEquals(Arrays.asList(4, 2), chapters.subList(0, 2));
        // Books 1 and 2 have 4 and 2 chapters. Index 18 is book 19, whose 5 chapters
        // VerseSearchActivityTest sees as CHAPTER_TOTAL_NUMBER. Index 42 is book 43, whose 4
        // chapters TodayVerseAndShareImageTest expects.
        assertEquals(5, (int) chapters.get(18));
        assertEquals(4, (int) chapters.get(42));
        assertEquals(3, (int) chapters.get(65));
        // The old-testament list holds 39 books and the new one starts at book 40, so its index 0
        // is book 40 with 3 chapters.
        assertEquals(39, TestSupport.offMain(dao::getBookChaptersCountOld).size());
        assertEquals(Arrays.asList(3, 2, 2), TestSupport.offMain(dao::getBookChaptersCountNew).subList(0, 3));
        // index = chapter - 1
        assertEquals(Arrays.asList(6, 5, 7, 5), TestSupport.offMain(() -> dao.getVersesCountFromBookChapter(43)));

        List<SongEntity> john3 = TestSupport.offMain(() -> dao.getChapterVersesInfoList(43, 3));
        // Seven verses come back in order, matching the 7 that index 2 of the per-chapter counts
        // gave for chapter 3.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7), verseNumbers(john3));
        assertEquals("Yohana", john3.get(0).getBook_name());
        assertEquals("John", john3.get(0).getBook_name_english());
        // The verse text carries its own reference, which is why a search for a reference such as
        // Mwanzo 4:5 can find a single verse.
        assertTrue(john3.get(1).getText().contains("Yohana 3:2"));
        assertTrue(john3.get(1).getText_english().contains("John 3:2"));
        assertEquals(6, TestSupport.offMain(() -> dao.getBookLinks(2)).size());

        // verses of the day: notes = "1" (NavigationActivity stores these ids)
        List<Integer> today = TestSupport.offMain(() -> dao.getTodayVersesId("1"));
        // Ten ascending ids come back for notes "1". Id 293 is verse 43:1:1, the id
        // TodayVerseAndShareImageTest stores as its verse of the day.
        assertEquals(Arrays.asList(1, 42, 126, 146, 164, 266, 293, 322, 352, 424), today);
        SongEntity verse = TestSupport.offMain(() -> dao.getTodayVerse(293));
        assertEquals(Arrays.asList(43, 1, 1), Arrays.asList(verse.getBook_number(), verse.getChapter_number(), verse.getVerse_number()));
        // An id with no row gives null rather than throwing, and another notes value gives an
        // empty list.
        assertNull(TestSupport.offMain(() -> dao.getTodayVerse(100000)));
        assertTrue(TestSupport.offMain(() -> dao.getTodayVersesId("2")).isEmpty());
    }

    @Test
    public void liveListsGiveBooksPerTestamentChapterVersesAndSearchHits() throws Exception {
        MyViewModel model = ViewModelProvider.AndroidViewModelFactory.getInstance(app).create(MyViewModel.class);
        List<SongEntity> old = value(model.getOldTestamentBooks());
        List<SongEntity> nu = value(model.getNewTestamentBooks());
        List<SongEntity> all = value(model.getOldandNewTestamentBooks());
        // 39 plus 27 gives the 66 of the combined list, whose last entry is book 66.
        assertEquals(39, old.size());
        assertEquals(27, nu.size());
        assertEquals(66, all.size());
        assertEquals("Mwanzo", old.get(0).getBook_name());
        assertEquals("Genesis", old.get(0).getBook_name_english());
        assertEquals(40, nu.get(0).getBook_number());
        assertEquals("Mathayo", nu.get(0).getBook_name());
        assertEquals(66, all.get(65).getBook_number());

        List<SongEntity> genesis2 = value(model.getChapterVersesInfo(1, 2));
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), verseNumbers(genesis2));
        // A chapter past the end gives an empty list, not null, so value() still returns on the
        // first emission.
        assertTrue(value(model.getChapterVersesInfo(1, 9)).isEmpty());

        // VerseSearchActivity passes "%" + word + "%"; the verse text is searched, case aside
        List<SongEntity> upendo = value(model.getVerseSearch("%UPENDO%"));
        // Hits come back ordered by book, so the first is from books 1 to 39 and the last from
        // book 40 on. The loop checks that each hit holds the word in its lower-cased Swahili
        // text, so the upper-case pattern matched regardless of case.
        assertTrue(upendo.get(0).getBook_number() <= 39 && upendo.get(upendo.size() - 1).getBook_number() >= 40);
        for (SongEntity hit : upendo) {
            assertTrue(hit.getText(), hit.getText().toLowerCase().contains("upendo"));
        }
        // An English word gives no hit. A reference pattern matches exactly one verse, id 23,
        // because the text embeds its reference.
        assertTrue(value(model.getVerseSearch("%love%")).isEmpty());
        List<SongEntity> one = value(model.getVerseSearch("%Mwanzo 4:5%"));
        assertEquals(1, one.size());
        assertEquals(23, one.get(0).getId());
        assertTrue(value(model.getVerseSearch("%no such word%")).isEmpty());
    }

    @Test
    public void highlightAndBookmarkFromTheVerseMenuReachTheLiveLists() throws Exception {
        // VersesAdapter makes its model from MyApp.getInstance() and writes through it on the main thread
        MyViewModel model = ViewModelProvider.AndroidViewModelFactory.getInstance(MyApp.getInstance()).create(MyViewModel.class);
        // observeForever keeps both lists updating for the rest of the test. The bookmark list
        // comes from a second MyViewModel, so a write through one model must reach a list observed
        // through another by way of the shared SongsDB instance.
        AtomicReference<List<SongEntity>> highlights = observe(model.getAllHighlightedVerses());
        AtomicReference<List<SongEntity>> bookmarks = observe(new MyViewModel(app).getBookmarked());
        // Waits for the first emission of both lists, and both must be empty after the reset.
        TestSupport.idleUntil(() -> highlights.get() != null && bookmarks.get() != null);
        assertTrue(highlights.get().isEmpty());
        assertTrue(bookmarks.get().isEmpty());

        // None of the three writes is awaited here. The wait below holds until the lists show 2
        // highlights, ordered id 2 then id 300, and 1 bookmark.
        model.setHighlighted(2, "#FFEB3B");
        model.setHighlighted(300, "#80DEEA");
        // updateBookmark(1, 3) bookmarks verse id 3, as the ids check shows, and the bookmarked
        // flag reads back as 1.
        model.updateBookmark(1, 3);
        TestSupport.idleUntil(() -> highlights.get().size() == 2 && bookmarks.get().size() == 1);
        assertEquals(Arrays.asList(2, 300), ids(highlights.get()));
        assertEquals("#FFEB3B", highlights.get().get(0).getHighlighted_color());
        assertEquals(1, highlights.get().get(0).getHighlighted());
        assertEquals(Arrays.asList(3), ids(bookmarks.get()));
        assertEquals(1, bookmarks.get().get(0).getBookmarked());
        // the reader asks which verses of the shown chapter carry a colour
        assertEquals(Arrays.asList(2), ids(TestSupport.offMain(() -> model.getHiglightedVerses(1, 1))));
        // Verse id 2 lies in book 1, chapter 1, so that chapter lists it and chapter 2 lists
        // nothing.
        assertTrue(TestSupport.offMain(() -> model.getHiglightedVerses(1, 2)).isEmpty());

        // Removing a highlight clears both its colour and its flag but keeps the row, so
        // getTodayVerse can still read id 2 back.
        model.removeHighlighted(2);
        TestSupport.idleUntil(() -> highlights.get().size() == 1);
        assertEquals(Arrays.asList(300), ids(highlights.get()));
        SongEntity cleared = TestSupport.offMain(() -> model.getTodayVerse(2));
        assertNull(cleared.getHighlighted_color());
        assertEquals(0, cleared.getHighlighted());
    }

    @Test
    public void dbHelperCopiesTheAssetOnceAndRoomOpensTheCopy() throws Exception {
        // Deleting any earlier copy first means the first createDataBase call must do the copy
        // itself, shown by a non-empty file.
        File file = app.getDatabasePath("bible_sw.db");
        assertTrue(!file.exists() || file.delete());
        new DbHelper(app).createDataBase();
        assertTrue(file.length() > 0);

        SongDao dao = SongsDB.getInstance(app).songDao();
        assertEquals(66, TestSupport.offMain(dao::getBookChaptersCount).size());
        TestSupport.offMain(() -> {
            // Bookmarks verse id 5 in the copy Room opened. The second createDataBase must leave
            // that row alone, so the bookmarked list still reads [5].
            dao.updateBookmarked(1, 5);
            return null;
        });
        // a second start must not copy the asset over the user's bookmarks
        new DbHelper(app).createDataBase();
        assertEquals(Arrays.asList(5), ids(TestSupport.offMain(dao::getBookmarkedList)));
    }

    /**
     * Registers a forever observer that stores each emitted value. It is never removed, so the
     * reference keeps tracking later changes.
     */
    private static <T> AtomicReference<T> observe(LiveData<T> data) {
        AtomicReference<T> ref = new AtomicReference<>();
        data.observeForever(ref::set);
        return ref;
    }

    /**
     * Returns the first non-null emission. An empty list counts, so empty results return at once.
     * A LiveData that never emits runs the wait out and yields null.
     */
    private static <T> T value(LiveData<T> data) throws Exception {
        AtomicReference<T> ref = observe(data);
        TestSupport.idleUntil(() -> ref.get() != null);
        return ref.get();
    }

    /**
     * Collects verse numbers in list order, so assertions on them also check the order the query
     * returned.
     */
    private static List<Integer> verseNumbers(List<SongEntity> verses) {
        List<Integer> numbers = new ArrayList<>();
        for (SongEntity verse : verses) {
            numbers.add(verse.getVerse_number());
        }
        return numbers;
    }

    /**
     * Works like verseNumbers but collects row ids, for the checks that follow writes.
     */
    private static List<Integer> ids(List<SongEntity> verses) {
        List<Integer> numbers = new ArrayList<>();
        for (SongEntity verse : verses) {
            numbers.add(verse.getId());
        }
        return numbers;
    }
}
