/*
 * Wraps the Room DAO for the verse table behind one object that screen-level code can hold. Book
 * lists and the bookmarked and highlighted sets are fetched once in the constructor as LiveData,
 * so their observers receive fresh rows after each write without asking again. Other reads call
 * the DAO on the caller's thread and return plain lists or a single entity, storing the latest
 * result in a field first. Bookmark and highlight writes are packed into a small parameter object
 * and run on a one-shot AsyncTask, so the caller never waits for the update.
 */
package com.nortavel.bibliatakatifu;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

public class SongRepository {

    private SongDao songDao;
    private List<SongEntity> highlightedVerses;
    private List<SongEntity> allBookmarkedVersesList;
    private List<SongEntity> allHighlightedVersesList;
    private List<Integer> versesCountFromBookChapter;
    private List<SongEntity> chapterVersesInfoList;
    private List<Integer> bookChaptersCount;
    private List<Integer> bookChaptersCountOld;
    private List<Integer> bookChaptersCountNew;
    private LiveData<List<SongEntity>> oldTestamentBooks;
    private LiveData<List<SongEntity>> newTestamentBooks;
    private LiveData<List<SongEntity>> oldandnewTestamentBooks;
    private LiveData<List<SongEntity>> chapterVersesInfo;
    private LiveData<List<SongEntity>> allBooks;
    private LiveData<List<SongEntity>> allBookmarkedVerses;
    private LiveData<List<SongEntity>> allHighlightedVerses;
    private LiveData<List<SongEntity>> chapterVerses;
    private LiveData<List<SongEntity>> chapterText;
    private LiveData<List<SongEntity>> verseText;
    private LiveData<List<SongEntity>> verseSearch;
    private List<Integer> todayVerses;
    private SongEntity todayVerse;
    private List<String> bookLinks;
    private int book_id;
    private int chapter_id;
    private int verse_id;

    /**
     * Takes the Application rather than an Activity so the shared database singleton is built from
     * a context that outlives any screen. The six LiveData queries are created here once; Room
     * re-runs them when the table changes, so the matching getters hand back the same objects
     * every time.
     */
    public SongRepository(Application application) {
        SongsDB db = SongsDB.getInstance(application);
        songDao = db.songDao();
        allBooks = songDao.getBookEntity();
        allBookmarkedVerses = songDao.getBookmarked();
        allHighlightedVerses = songDao.getHighlighted();
        oldTestamentBooks = songDao.getOldTestamentBook();
        newTestamentBooks = songDao.getNewTestamentBook();
        oldandnewTestamentBooks = songDao.getOldandNewTestamentBook();
    }

    public LiveData<List<SongEntity>> getAllBooks() {
        return allBooks;
    }

    public LiveData<List<SongEntity>> getBookmarked() {
        return allBookmarkedVerses;
    }

    public LiveData<List<SongEntity>> getHighlighted() {
        return allHighlightedVerses;
    }

    /**
     * Like the other list-returning reads, this runs the query synchronously and overwrites the
     * cached field before returning, so the field only reflects the most recent call; keep the
     * returned list rather than reading the field later.
     */
    public List<SongEntity> getHiglightedVerses(int book_ids, int chapters) {
        highlightedVerses = songDao.getHiglightedVerses(book_ids, chapters);
        return highlightedVerses;
    }

    public List<SongEntity> getBookmarkedList() {
        allBookmarkedVersesList = songDao.getBookmarkedList();
        return allBookmarkedVersesList;
    }

    public List<SongEntity> getAllHighlightedVersesList() {
        allHighlightedVersesList = songDao.getAllHighlightedVersesList();
        return allHighlightedVersesList;
    }

    public LiveData<List<SongEntity>> getOldTestamentBooks() {
        return oldTestamentBooks;
    }

    public LiveData<List<SongEntity>> getNewTestamentBooks() {
        return newTestamentBooks;
    }

    public LiveData<List<SongEntity>> getOldandNewTestamentBooks() {
        return oldandnewTestamentBooks;
    }

    /**
     * Unlike the constructor's queries, this creates a new LiveData on each call and replaces the
     * stored one; an observer attached to an earlier result keeps watching the earlier book and
     * chapter.
     */
    public LiveData<List<SongEntity>> getChapterVersesInfo(int book_id, int chapter_id) {
        chapterVersesInfo = songDao.getChapterVersesInfo(book_id, chapter_id);
        return chapterVersesInfo;
    }

    public List<SongEntity> getChapterVersesInfoList(int book_id, int chapter_id) {
        chapterVersesInfoList = songDao.getChapterVersesInfoList(book_id, chapter_id);
        return chapterVersesInfoList;
    }

    public List<Integer> getBookChaptersCountOld() {
        bookChaptersCountOld = songDao.getBookChaptersCountOld();
        return bookChaptersCountOld;
    }

    public List<String> getBookLinks(int book_id) {
        bookLinks = songDao.getBookLinks(book_id);
        return bookLinks;
    }

    public List<Integer> getBookChaptersCountNew() {
        bookChaptersCountNew = songDao.getBookChaptersCountNew();
        return bookChaptersCountNew;
    }

    public List<Integer> getBookChaptersCount() {
        bookChaptersCount = songDao.getBookChaptersCount();
        return bookChaptersCount;
    }

    public List<Integer> getVersesCountFromBookChapter(int book_id) {
        versesCountFromBookChapter = songDao.getVersesCountFromBookChapter(book_id);
        return versesCountFromBookChapter;
    }

    public LiveData<List<SongEntity>> getChapterVerses() {
        return chapterVerses;
    }

    public LiveData<List<SongEntity>> getChapterVersesText() {
        return chapterText;
    }

    public LiveData<List<SongEntity>> getSpecificVerseText() {
        return verseText;
    }

    /**
     * Each search word yields its own LiveData, so a new search needs a new observer on the
     * returned object.
     */
    public LiveData<List<SongEntity>> getVerseSearch(String word) {
        verseSearch = songDao.getVerseSearch(word);
        return verseSearch;
    }

    public List<Integer> getTodayVersesId(String today) {
        todayVerses = songDao.getTodayVersesId(today);
        return todayVerses;
    }

    public SongEntity getTodayVerse(int verseId) {
        todayVerse = songDao.getTodayVerse(verseId);
        return todayVerse;
    }

    /**
     * Returns at once; the update runs on a background thread, and the bookmarked LiveData changes
     * only after the task finishes. A fresh task is built per call because an AsyncTask instance
     * can be executed only once.
     */
    void setBookmark(int bookmark, int id) {
        BookmarkParameters params = new BookmarkParameters(bookmark, id);
        new UpdateFavouriteAsync(songDao).execute(params);
    }

    void removeHighlight(int id) {
        RemoveHighlightParameters params = new RemoveHighlightParameters(id);
        new RemoveHighlightAsync(songDao).execute(params);
    }

    /**
     * The colour string is stored as given; removeHighlight needs only the row id.
     */
    void setHighlight(int id, String highlightedColor) {
        HighlightParameters params = new HighlightParameters(id, highlightedColor);
        new InsertHighlightAsync(songDao).execute(params);
    }

    /**
     * Static nested class, so the task holds only the DAO and no reference back to the repository.
     */
    private static class InsertHighlightAsync extends AsyncTask<HighlightParameters, Void, Void> {

        private SongDao songDao;

        InsertHighlightAsync(SongDao songDao) {
            this.songDao = songDao;
        }

        @Override
        protected Void doInBackground(HighlightParameters... params) {
            // Only params[0] is read, which matches setHighlight passing exactly one parameter
            // object to execute.
            this.songDao.setHighlighted(params[0].id, params[0].color);
            return null;
        }

    }

    /**
     * Bundles the row id and colour because AsyncTask passes a single parameter type to
     * doInBackground.
     */
    private static class HighlightParameters {
        private int id;
        private String color;

        /**
         * id arrives as Integer and is unboxed into an int field, so a null id would throw
         * NullPointerException here.
         */
        public HighlightParameters(Integer id, String color) {
            this.id = id;
            this.color = color;
        }
    }

    private static class RemoveHighlightAsync extends AsyncTask<RemoveHighlightParameters, Void, Void> {

        private SongDao songDao;

        RemoveHighlightAsync(SongDao songDao) {
            this.songDao = songDao;
        }

        @Override
        protected Void doInBackground(RemoveHighlightParameters... params) {
            this.songDao.removeHighlighted(params[0].id);
            return null;
        }

    }

    private static class RemoveHighlightParameters {
        private int id;

        public RemoveHighlightParameters(Integer id) {
            this.id = id;
        }
    }

    private static class UpdateFavouriteAsync extends AsyncTask<BookmarkParameters, Void, Void> {

        private SongDao songDao;

        UpdateFavouriteAsync(SongDao songDao) {
            this.songDao = songDao;
        }

        @Override
        protected Void doInBackground(BookmarkParameters... params) {
            // Bookmark flag goes first and row id second, the same order setBookmark received them
            // in.
            this.songDao.updateBookmarked(params[0].bookmark, params[0].id);
            return null;
        }

    }

    private static class BookmarkParameters {
        private int bookmark;
        private int id;

        public BookmarkParameters(Integer bookmark, Integer id) {
            this.bookmark = bookmark;
            this.id = id;
        }
    }

}
