/*
 * Concrete Room database for SongsDB: it creates, drops, validates and clears the t_sw table and
 * lazily supplies the SongDao implementation. createOpenHelper plugs a RoomOpenHelper delegate
 * into the SQLite open helper, so Room creates the table for a new file, runs migration hooks on
 * upgrade and checks the schema on each open. The invalidation tracker watches t_sw so LiveData
 * queries are refreshed after writes, and the DAO is built around this same object.
 */
package com.nortavel.bibliatakatifu;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class SongsDB_Impl extends SongsDB {
  private volatile SongDao _songDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(3) fixes the schema version; the two hash strings passed at the end are compared
    // with the value stored in room_master_table when an existing file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types and NOT NULL flags must stay identical to the expectations in
        // onValidateSchema, otherwise a freshly created database would fail its own check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_sw` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `b` INTEGER NOT NULL, `c` INTEGER NOT NULL, `v` INTEGER NOT NULL, `t` TEXT NOT NULL, `t_eng` TEXT, `book_name` TEXT, `book_name_english` TEXT, `testament` TEXT, `bookmarked` INTEGER NOT NULL, `bookmarked_at` TEXT, `highlighted` INTEGER NOT NULL, `highlighted_at` TEXT, `highlighted_color` TEXT, `link` TEXT, `notes` TEXT, `chapter_count` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_sw_id` ON `t_sw` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash that RoomOpenHelper reads back on later opens to decide
        // whether the stored schema matches.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '908cc7dab9304eed9387a4740d2de78b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used during destructive migration: after the table is dropped, each registered callback
        // is notified so it can react before tables are recreated.
        _db.execSQL("DROP TABLE IF EXISTS `t_sw`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set up before user callbacks run, so
        // callbacks that query through Room find a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected schema, one entry per column; arguments are name, SQL type, NOT NULL, and
        // primary-key position (1 for id, 0 for every other column).
        final HashMap<String, TableInfo.Column> _columnsT_sw = new HashMap<String, TableInfo.Column>(17);
        _columnsT_sw.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsT_sw.put("b", new TableInfo.Column("b", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsT_sw.put("c", new TableInfo.Column("c", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsT_sw.put("v", new TableInfo.Column("v", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsT_sw.put("t", new TableInfo.Column("t", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsT_sw.put("t_eng", new TableInfo.Column("t_eng", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsT_sw.put("book_name", new TableInfo.Column("book_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsT_sw.put("book_name_english", new TableInfo.Column("book_name_english", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsT_sw.put("testament", new TableInfo.Column("testament", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsT_sw.put("bookmarked", new TableInfo.Column("bookmarked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsT_sw.put("bookmarked_at", new TableInfo.Column("bookmarked_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsT_sw.put("highlighted", new TableInfo.Column("highlighted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsT_sw.put("highlighted_at", new TableInfo.Column("highlighted_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsT_sw.put("highlighted_color", new TableInfo.Column("highlighted_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsT_sw.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsT_sw.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsT_sw.put("chapter_count", new TableInfo.Column("chapter_count", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysT_sw = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesT_sw = new HashSet<TableInfo.Index>(1);
        _indicesT_sw.add(new TableInfo.Index("index_t_sw_id", true, Arrays.asList("id")));
        final TableInfo _infoT_sw = new TableInfo("t_sw", _columnsT_sw, _foreignKeysT_sw, _indicesT_sw);
        // Reads the table as it exists on disk; the comparison covers columns, foreign keys and
        // indices, so a missing index_t_sw_id or a chapter_count declared INTEGER would make the
        // check fail.
        final TableInfo _existingT_sw = TableInfo.read(_db, "t_sw");
        if (! _infoT_sw.equals(_existingT_sw)) {
          // A false result makes Room refuse to open the database, with this message printing the
          // expected and found layouts side by side.
          return new RoomOpenHelper.ValidationResult(false, "t_sw(com.nortavel.bibliatakatifu.SongEntity).\n"
                  + " Expected:\n" + _infoT_sw + "\n"
                  + " Found:\n" + _existingT_sw);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "908cc7dab9304eed9387a4740d2de78b", "9cedb25732a28f71711750a70815408e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only t_sw is tracked; there are no views or shadow tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_sw");
  }

  @Override
  public void clearAllTables() {
    // Deleting and vacuuming block on disk, so this refuses to run on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `t_sw`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction so the delete is committed; the checkpoint flushes the
      // write-ahead log, and VACUUM, which SQLite cannot run inside a transaction, is skipped
      // while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SongDao songDao() {
    // Double-checked locking: the volatile field lets the fast path skip the lock once set, and
    // the second null test inside the lock stops two threads from each creating a SongDao_Impl.
    if (_songDao != null) {
      return _songDao;
    } else {
      synchronized(this) {
        if(_songDao == null) {
          _songDao = new SongDao_Impl(this);
        }
        return _songDao;
      }
    }
  }
}
