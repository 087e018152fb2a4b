/*
 * Declares the Room queries over table t_sw, where each row is one verse, with b, c and v holding
 * book, chapter and verse numbers. The LiveData methods emit again when t_sw changes. The plain
 * List and SongEntity methods run once on the caller's thread. The three UPDATE methods change the
 * bookmark and highlight columns of one row by id.
 */
package com.nortavel.bibliatakatifu;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

/**
 * Queries of t_sw. A book is listed through its first verse (c = 1, v = 1), in book order.
 * Counts come back in book order (index = book - 1) or chapter order (index = chapter - 1).
 */
@Dao
public interface SongDao {

    /**
     * Same query as getOldandNewTestamentBook.
     */
    @Query("SELECT * FROM t_sw WHERE c = 1 AND v = 1 ORDER BY b")
    LiveData<List<SongEntity>> getBookEntity();

    @Query("SELECT * FROM t_sw WHERE bookmarked = 1 ORDER BY id")
    LiveData<List<SongEntity>> getBookmarked();

    /**
     * Filters on the colour, not on the highlighted flag; setHighlighted and removeHighlighted
     * change both together.
     */
    @Query("SELECT * FROM t_sw WHERE highlighted_color IS NOT NULL ORDER BY id")
    LiveData<List<SongEntity>> getHighlighted();

    @Query("SELECT * FROM t_sw WHERE testament = 'old' AND c = 1 AND v = 1 ORDER BY b")
    LiveData<List<SongEntity>> getOldTestamentBook();

    @Query("SELECT * FROM t_sw WHERE testament = 'new' AND c = 1 AND v = 1 ORDER BY b")
    LiveData<List<SongEntity>> getNewTestamentBook();

    @Query("SELECT * FROM t_sw WHERE c = 1 AND v = 1 ORDER BY b")
    LiveData<List<SongEntity>> getOldandNewTestamentBook();

    /**
     * One chapter's highlighted verses, in verse order.
     */
    @Query("SELECT * FROM t_sw WHERE b = :book AND c = :chapter AND highlighted_color IS NOT NULL ORDER BY v")
    List<SongEntity> getHiglightedVerses(int book, int chapter);

    @Query("SELECT * FROM t_sw WHERE bookmarked = 1 ORDER BY id")
    List<SongEntity> getBookmarkedList();

    @Query("SELECT * FROM t_sw WHERE highlighted_color IS NOT NULL ORDER BY id")
    List<SongEntity> getAllHighlightedVersesList();

    @Query("SELECT * FROM t_sw WHERE b = :book AND c = :chapter ORDER BY v")
    LiveData<List<SongEntity>> getChapterVersesInfo(int book, int chapter);

    @Query("SELECT * FROM t_sw WHERE b = :book AND c = :chapter ORDER BY v")
    List<SongEntity> getChapterVersesInfoList(int book, int chapter);

    /**
     * MAX(c) equals the chapter count when chapters run from 1 without gaps; the list covers
     * old-testament books only, so index 0 is the first such book.
     */
    @Query("SELECT MAX(c) FROM t_sw WHERE testament = 'old' GROUP BY b ORDER BY b")
    List<Integer> getBookChaptersCountOld();

    /**
     * The link of every verse in one book, chapter by chapter.
     */
    @Query("SELECT link FROM t_sw WHERE b = :book ORDER BY c, v")
    List<String> getBookLinks(int book);

    @Query("SELECT MAX(c) FROM t_sw WHERE testament = 'new' GROUP BY b ORDER BY b")
    List<Integer> getBookChaptersCountNew();

    @Query("SELECT MAX(c) FROM t_sw GROUP BY b ORDER BY b")
    List<Integer> getBookChaptersCount();

    /**
     * Gives one count per chapter: a book whose chapter 1 has 31 rows gives 31 at index 0.
     */
    @Query("SELECT COUNT(*) FROM t_sw WHERE b = :book GROUP BY c ORDER BY c")
    List<Integer> getVersesCountFromBookChapter(int book);

    /** The caller passes a LIKE pattern with its own % signs; the verse text is searched. */
    @Query("SELECT * FROM t_sw WHERE t LIKE :pattern ORDER BY id")
    LiveData<List<SongEntity>> getVerseSearch(String pattern);

    /** Ids of the verses whose notes hold the flag ("1" marks a verse of the day). */
    @Query("SELECT id FROM t_sw WHERE notes = :flag ORDER BY id")
    List<Integer> getTodayVersesId(String flag);

    /**
     * Null when no row has the id.
     */
    @Query("SELECT * FROM t_sw WHERE id = :verseId")
    SongEntity getTodayVerse(int verseId);

    /**
     * Updates by id; an id that matches no row changes nothing.
     */
    @Query("UPDATE t_sw SET highlighted = 1, highlighted_color = :color WHERE id = :id")
    void setHighlighted(int id, String color);

    @Query("UPDATE t_sw SET highlighted = 0, highlighted_color = NULL WHERE id = :id")
    void removeHighlighted(int id);

    /**
     * The value is written as given; only 1 counts as bookmarked in the queries above.
     */
    @Query("UPDATE t_sw SET bookmarked = :bookmark WHERE id = :id")
    void updateBookmarked(int bookmark, int id);
}
