/*
 * Declares the Room database holding the single verse entity at schema version 3 and hands out one
 * shared instance of it, seeded from a database file bundled in the app's assets.
 */
package com.nortavel.bibliatakatifu;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@Database(entities = {SongEntity.class}, version = 3, exportSchema = false)
public abstract class SongsDB extends RoomDatabase {

    public abstract SongDao songDao();
    private static SongsDB songDbInstance;

    // Synchronized so two threads arriving together cannot build two instances. When no database
    // file exists Room copies bible_sw.db from assets; an upgrade for which the registered
    // migrations give no complete path to version 3 drops and recreates the database instead of
    // failing.
    public static synchronized SongsDB getInstance(Context context) {
        if (songDbInstance == null) {
            songDbInstance = Room.databaseBuilder(context.getApplicationContext(),
                    SongsDB.class, "bible_sw.db")
                    .createFromAsset("bible_sw.db")
                    .addMigrations(MIGRATION_1_2)
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return songDbInstance;
    }

    // Adds three nullable TEXT columns; their types and nullability must match what SongsDB_Impl
    // validates for t_sw, or opening fails.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE t_sw " + " ADD COLUMN link text");
            database.execSQL("ALTER TABLE t_sw " + " ADD COLUMN notes text");
            database.execSQL("ALTER TABLE t_sw " + " ADD COLUMN chapter_count text");
        }
    };

}
