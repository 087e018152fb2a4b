/*
 * Carries out each SongDao query on the RoomDatabase it is given, reading rows of t_sw into
 * SongEntity objects or boxed column values. The three UPDATE methods share prepared statements
 * set up in the constructor, and each runs inside its own transaction. Methods returning a List or
 * a SongEntity bind their arguments, run the query on the calling thread, and release the
 * statement before returning. LiveData methods bind once and hand a callable to the invalidation
 * tracker, which runs it again while observed and after any write to t_sw, the three updates
 * included. Every full-row read goes through the one converter at the end.
 */
package com.nortavel.bibliatakatifu;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.lang.Exception;
import java.lang.Integer;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SongDao_Impl implements SongDao {
  // The database every statement and query runs on.
  private final RoomDatabase __db;
  // Each is compiled on first acquire and then reused between calls; acquire and release must pair
  // so the cached statement is handed back.
  private final SharedSQLiteStatement __preparedStmtOfSetHighlighted;
  private final SharedSQLiteStatement __preparedStmtOfRemoveHighlighted;
  private final SharedSQLiteStatement __preparedStmtOfUpdateBookmarked;

  // Only the SQL is supplied here; each statement is compiled when it is first acquired.
  public SongDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // createQuery supplies the SQL the shared statement compiles; the ? placeholders are bound by
    // index on each call.
    this.__preparedStmtOfSetHighlighted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE t_sw SET highlighted = 1, highlighted_color = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveHighlighted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE t_sw SET highlighted = 0, highlighted_color = NULL WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBookmarked = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE t_sw SET bookmarked = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void setHighlighted(final int id, final String color) {
    // Throws if called from within a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // Gets the cached compiled statement, or a new one if another call is holding it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetHighlighted.acquire();
    int _argIndex = 1;
    // A null colour binds SQL NULL; the highlight queries filter on highlighted_color, so such a
    // row is not listed.
    if (color == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, color);
    }
    // Placeholders are numbered from 1: index 1 is the colour, index 2 the id.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    // Room's transaction calls reject the main thread unless the database allows main-thread
    // queries, so callers run this in the background.
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded; an id matching no row raises nothing.
      _stmt.executeUpdateDelete();
      // Without this mark, endTransaction rolls the update back.
      __db.setTransactionSuccessful();
    } finally {
      // Sits in finally so that an exception still ends the transaction, rolled back, and the
      // statement is still returned for reuse.
      __db.endTransaction();
      __preparedStmtOfSetHighlighted.release(_stmt);
    }
  }

  @Override
  public void removeHighlighted(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveHighlighted.acquire();
    int _argIndex = 1;
    // The only placeholder is the id; the flag and colour values are fixed in the SQL.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveHighlighted.release(_stmt);
    }
  }

  @Override
  public void updateBookmarked(final int bookmark, final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBookmarked.acquire();
    int _argIndex = 1;
    // The flag goes in as a long at index 1 and the id at index 2, matching the order in the SQL.
    _stmt.bindLong(_argIndex, bookmark);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBookmarked.release(_stmt);
    }
  }

  @Override
  public LiveData<List<SongEntity>> getBookEntity() {
    // The SQL matches the annotation on SongDao.
    final String _sql = "SELECT * FROM t_sw WHERE c = 1 AND v = 1 ORDER BY b";
    // Takes a query object from Room's shared pool, sized for 0 arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Tracks table t_sw outside a transaction; the callable runs on Room's query executor while
    // the LiveData has active observers, and again each time t_sw is invalidated.
    return __db.getInvalidationTracker().createLiveData(new String[]{"t_sw"}, false, new Callable<List<SongEntity>>() {
      @Override
      public List<SongEntity> call() throws Exception {
        // No cursor copy and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<SongEntity> _result = __entityCursorConverter_comNortavelBibliatakatifuSongEntityList(_cursor);
          return _result;
        } finally {
          // Closes the cursor but keeps the statement, since the callable runs it again on each
          // invalidation.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only once the callable is garbage-collected, because the
        // LiveData may rerun it at any time until then.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<SongEntity>> getBookmarked() {
    // Matches only rows whose bookmarked column is exactly 1.
    final String _sql = "SELECT * FROM t_sw WHERE bookmarked = 1 ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"t_sw"}, false, new Callable<List<SongEntity>>() {
      @Override
      public List<SongEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<SongEntity> _result = __entityCursorConverter_comNortavelBibliatakatifuSongEntityList(_cursor);
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<SongEntity>> getHighlighted() {
    final String _sql = "SELECT * FROM t_sw WHERE highlighted_color IS NOT NULL ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"t_sw"}, false, new Callable<List<SongEntity>>() {
      @Override
      public List<SongEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<SongEntity> _result = __entityCursorConverter_comNortavelBibliatakatifuSongEntityList(_cursor);
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<SongEntity>> getOldTestamentBook() {
    // The testament value must equal 'old' exactly; rows with any other value are left out.
    final String _sql = "SELECT * FROM t_sw WHERE testament = 'old' AND c = 1 AND v = 1 ORDER BY b";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"t_sw"}, false, new Callable<List<SongEntity>>() {
      @Override
      public List<SongEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<SongEntity> _result = __entityCursorConverter_comNortavelBibliatakatifuSongEntityList(_cursor);
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<SongEntity>> getNewTestamentBook() {
    final String _sql = "SELECT * FROM t_sw WHERE testament = 'new' AND c = 1 AND v = 1 ORDER BY b";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"t_sw"}, false, new Callable<List<SongEntity>>() {
      @Override
      public List<SongEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<SongEntity> _result = __entityCursorConverter_comNortavelBibliatakatifuSongEntityList(_cursor);
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<SongEntity>> getOldandNewTestamentBook() {
    // Same SQL as getBookEntity, kept as its own LiveData.
    final String _sql = "SELECT * FROM t_sw WHERE c = 1 AND v = 1 ORDER BY b";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"t_sw"}, false, new Callable<List<SongEntity>>() {
      @Override
      public List<SongEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<SongEntity> _result = __entityCursorConverter_comNortavelBibliatakatifuSongEntityList(_cursor);
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<SongEntity> getHiglightedVerses(final int book, final int chapter) {
    // Returns only the chosen chapter's rows that carry a colour, sorted by verse number.
    final String _sql = "SELECT * FROM t_sw WHERE b = ? AND c = ? AND highlighted_color IS NOT NULL ORDER BY v";
    // The pooled query is sized for the 2 arguments bound next.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, book);
    _argIndex = 2;
    _statement.bindLong(_argIndex, chapter);
    // Unlike the LiveData methods, this query runs on the calling thread, which must not be the
    // main thread unless the database allows it.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<SongEntity> _result = __entityCursorConverter_comNortavelBibliatakatifuSongEntityList(_cursor);
      return _result;
    } finally {
      _cursor.close();
      // Released right after use, because nothing runs this query again.
      _statement.release();
    }
  }

  @Override
  public List<SongEntity> getBookmarkedList() {
    // Same SQL as getBookmarked, run once; later bookmark changes do not reach the returned list.
    final String _sql = "SELECT * FROM t_sw WHERE bookmarked = 1 ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<SongEntity> _result = __entityCursorConverter_comNortavelBibliatakatifuSongEntityList(_cursor);
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SongEntity> getAllHighlightedVersesList() {
    // Same rows as getHighlighted, read once instead of observed.
    final String _sql = "SELECT * FROM t_sw WHERE highlighted_color IS NOT NULL ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<SongEntity> _result = __entityCursorConverter_comNortavelBibliatakatifuSongEntityList(_cursor);
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<SongEntity>> getChapterVersesInfo(final int book, final int chapter) {
    final String _sql = "SELECT * FROM t_sw WHERE b = ? AND c = ? ORDER BY v";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, book);
    _argIndex = 2;
    _statement.bindLong(_argIndex, chapter);
    // Book and chapter are bound once here, so the LiveData keeps running that same chapter's
    // query again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"t_sw"}, false, new Callable<List<SongEntity>>() {
      @Override
      public List<SongEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<SongEntity> _result = __entityCursorConverter_comNortavelBibliatakatifuSongEntityList(_cursor);
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<SongEntity> getChapterVersesInfoList(final int book, final int chapter) {
    // One-shot form of getChapterVersesInfo, with the same ordering by verse.
    final String _sql = "SELECT * FROM t_sw WHERE b = ? AND c = ? ORDER BY v";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, book);
    _argIndex = 2;
    _statement.bindLong(_argIndex, chapter);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<SongEntity> _result = __entityCursorConverter_comNortavelBibliatakatifuSongEntityList(_cursor);
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> getBookChaptersCountOld() {
    // Returns one row per old-testament book in book order; the list position, not the book
    // number, identifies the book.
    final String _sql = "SELECT MAX(c) FROM t_sw WHERE testament = 'old' GROUP BY b ORDER BY b";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized to the row count so the list does not grow while filling.
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // A NULL result becomes a null element rather than 0.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getBookLinks(final int book) {
    // Orders by chapter and then verse, so the links follow reading order within the book.
    final String _sql = "SELECT link FROM t_sw WHERE b = ? ORDER BY c, v";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, book);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // A verse with no link adds null, keeping one element per verse.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> getBookChaptersCountNew() {
    // Same shape as getBookChaptersCountOld, for the 'new' testament rows.
    final String _sql = "SELECT MAX(c) FROM t_sw WHERE testament = 'new' GROUP BY b ORDER BY b";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> getBookChaptersCount() {
    // Covers all books; with books 1 to n all present, index book - 1 holds that book's highest
    // chapter number.
    final String _sql = "SELECT MAX(c) FROM t_sw GROUP BY b ORDER BY b";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> getVersesCountFromBookChapter(final int book) {
    // Counts the rows in each chapter of the bound book; a chapter with no rows is absent rather
    // than 0, and an unknown book gives an empty list.
    final String _sql = "SELECT COUNT(*) FROM t_sw WHERE b = ? GROUP BY c ORDER BY c";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, book);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<SongEntity>> getVerseSearch(final String pattern) {
    // The pattern is bound as is; any % or _ wildcards come from the caller.
    final String _sql = "SELECT * FROM t_sw WHERE t LIKE ? ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pattern binds NULL, and LIKE NULL is never true, so the list is empty.
    if (pattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pattern);
    }
    // Each search string gets its own LiveData with its own pooled query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"t_sw"}, false, new Callable<List<SongEntity>>() {
      @Override
      public List<SongEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<SongEntity> _result = __entityCursorConverter_comNortavelBibliatakatifuSongEntityList(_cursor);
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Integer> getTodayVersesId(final String flag) {
    // Only the id column is read, so the list holds boxed verse ids.
    final String _sql = "SELECT id FROM t_sw WHERE notes = ? ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null flag binds NULL; notes = NULL is never true, so no ids are returned.
    if (flag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, flag);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SongEntity getTodayVerse(final int verseId) {
    final String _sql = "SELECT * FROM t_sw WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, verseId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<SongEntity> _list = __entityCursorConverter_comNortavelBibliatakatifuSongEntityList(_cursor);
      // Null when no row has the id; if several rows did, the first one read is returned.
      final SongEntity _result = _list.isEmpty() ? null : _list.get(0);
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Shared by every SELECT * method; reads the cursor from its current position to the end and
  // leaves closing it to the caller.
  private List<SongEntity> __entityCursorConverter_comNortavelBibliatakatifuSongEntityList(Cursor _cursor) {
    // Column indexes are looked up by name once, before the loop; a missing column throws
    // IllegalArgumentException.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfBook_number = CursorUtil.getColumnIndexOrThrow(_cursor, "b");
    final int _cursorIndexOfChapter_number = CursorUtil.getColumnIndexOrThrow(_cursor, "c");
    final int _cursorIndexOfVerse_number = CursorUtil.getColumnIndexOrThrow(_cursor, "v");
    final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
    final int _cursorIndexOfText_english = CursorUtil.getColumnIndexOrThrow(_cursor, "t_eng");
    final int _cursorIndexOfBook_name = CursorUtil.getColumnIndexOrThrow(_cursor, "book_name");
    final int _cursorIndexOfBook_name_english = CursorUtil.getColumnIndexOrThrow(_cursor, "book_name_english");
    final int _cursorIndexOfTestament = CursorUtil.getColumnIndexOrThrow(_cursor, "testament");
    final int _cursorIndexOfBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarked");
    final int _cursorIndexOfBookmarked_at = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarked_at");
    final int _cursorIndexOfHighlighted = CursorUtil.getColumnIndexOrThrow(_cursor, "highlighted");
    final int _cursorIndexOfHighlighted_at = CursorUtil.getColumnIndexOrThrow(_cursor, "highlighted_at");
    final int _cursorIndexOfHighlighted_color = CursorUtil.getColumnIndexOrThrow(_cursor, "highlighted_color");
    final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
    // This is the last of the 17 columns that every SELECT * here must supply.
    final int _cursorIndexOfChapter_count = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_count");
    // Builds one SongEntity per row in the cursor's order, so each query's ORDER BY decides the
    // list order.
    final List<SongEntity> _result = new ArrayList<SongEntity>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final SongEntity _item = new SongEntity();
      // Each column is set through its setter in table order; id, b, c and v are read as ints.
      _item.setId(_cursor.getInt(_cursorIndexOfId));
      _item.setBook_number(_cursor.getInt(_cursorIndexOfBook_number));
      _item.setChapter_number(_cursor.getInt(_cursorIndexOfChapter_number));
      _item.setVerse_number(_cursor.getInt(_cursorIndexOfVerse_number));
      // String columns that are NULL, such as highlighted_color after removeHighlighted, come back
      // as null.
      _item.setText(_cursor.getString(_cursorIndexOfText));
      _item.setText_english(_cursor.getString(_cursorIndexOfText_english));
      _item.setBook_name(_cursor.getString(_cursorIndexOfBook_name));
      _item.setBook_name_english(_cursor.getString(_cursorIndexOfBook_name_english));
      _item.setTestament(_cursor.getString(_cursorIndexOfTestament));
      // bookmarked holds whatever value updateBookmarked last wrote; the highlight updates set
      // highlighted to 1 or 0.
      _item.setBookmarked(_cursor.getInt(_cursorIndexOfBookmarked));
      _item.setBookmarked_at(_cursor.getString(_cursorIndexOfBookmarked_at));
      _item.setHighlighted(_cursor.getInt(_cursorIndexOfHighlighted));
      _item.setHighlighted_at(_cursor.getString(_cursorIndexOfHighlighted_at));
      _item.setHighlighted_color(_cursor.getString(_cursorIndexOfHighlighted_color));
      _item.setLink(_cursor.getString(_cursorIndexOfLink));
      _item.setNotes(_cursor.getString(_cursorIndexOfNotes));
      // chapter_count is read as text, so it stays a String on the entity.
      _item.setChapter_count(_cursor.getString(_cursorIndexOfChapter_count));
      _result.add(_item);
    }
    // Empty when the query matched nothing; never null.
    return _result;
  }
}
