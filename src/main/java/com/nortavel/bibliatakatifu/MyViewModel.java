/*
 * Forwards every call unchanged to one SongRepository built from the Application. It keeps no
 * state beyond that repository, so each MyViewModel instance has its own.
 */
package com.nortavel.bibliatakatifu;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * The screens' access to the Bible, over one SongRepository. Methods returning a plain List or
 * SongEntity query on the calling thread, so callers run them off the main thread; the writes
 * run in the background and show through the LiveData lists.
 */
public class MyViewModel extends AndroidViewModel {

    /**
     * Built once per view model from the Application, not from an activity; every method reads or
     * writes through it.
     */
    private final SongRepository repository;

    public MyViewModel(@NonNull Application application) {
        super(application);
        repository = new SongRepository(application);
    }

    public LiveData<List<SongEntity>> getOldTestamentBooks() {
        return repository.getOldTestamentBooks();
    }

    public LiveData<List<SongEntity>> getNewTestamentBooks() {
        return repository.getNewTestamentBooks();
    }

    public LiveData<List<SongEntity>> getOldandNewTestamentBooks() {
        return repository.getOldandNewTestamentBooks();
    }

    public LiveData<List<SongEntity>> getChapterVersesInfo(int book_id, int chapter_id) {
        return repository.getChapterVersesInfo(book_id, chapter_id);
    }

    /**
     * BookmarksActivity reads this as one chapter count per book, taking index book - 1.
     */
    public List<Integer> getBookChaptersCount() {
        return repository.getBookChaptersCount();
    }

    public List<Integer> getVersesCountFromBookChapter(int book_id) {
        return repository.getVersesCountFromBookChapter(book_id);
    }

    public LiveData<List<SongEntity>> getVerseSearch(String word) {
        return repository.getVerseSearch(word);
    }

    public List<Integer> getTodayVersesId(String today) {
        return repository.getTodayVersesId(today);
    }

    public SongEntity getTodayVerse(int verseId) {
        return repository.getTodayVerse(verseId);
    }

    /**
     * Both arguments are single numbers: one book and one chapter.
     */
    public List<SongEntity> getHiglightedVerses(int book_ids, int chapters) {
        return repository.getHiglightedVerses(book_ids, chapters);
    }

    /**
     * Backed by the repository's getHighlighted, unlike the other getters, whose names match the
     * repository's.
     */
    public LiveData<List<SongEntity>> getAllHighlightedVerses() {
        return repository.getHighlighted();
    }

    public LiveData<List<SongEntity>> getBookmarked() {
        return repository.getBookmarked();
    }

    public void setHighlighted(int id, String highlightedColor) {
        repository.setHighlight(id, highlightedColor);
    }

    public void removeHighlighted(int id) {
        repository.removeHighlight(id);
    }

    /**
     * The flag comes first and the id second; BookmarksActivity passes 0 to clear a bookmark.
     */
    public void updateBookmark(int bookmark, int id) {
        repository.setBookmark(bookmark, id);
    }
}
