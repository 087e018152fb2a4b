package com.nortavel.bibliatakatifu;

import android.app.Application;

/**
 * The application named in the manifest. Keeps itself in a static field so that code without a
 * Context at hand (VersesAdapter) can still create the view model.
 */
public class MyApp extends Application {

    private static MyApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApp getInstance() {
        return instance;
    }
}
