package com.nortavel.bibliatakatifu.data;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the bundled Bible database in the app's database folder, under the same name SongsDB opens,
 * so Room finds it there and skips its own copy from the asset.
 */
public class DbHelper {

    private static final String DB_NAME = "bible_sw.db";
    private final Context context;

    public DbHelper(Context context) {
        this.context = context;
    }

    /**
     * Copies the asset only when no database file exists yet, so verses already bookmarked or
     * highlighted are kept.
     */
    public void createDataBase() throws IOException {
        File dbFile = context.getDatabasePath(DB_NAME);
        if (dbFile.exists()) {
            return;
        }
        File folder = dbFile.getParentFile();
        if (folder != null && !folder.exists() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        try (InputStream in = context.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }
}
