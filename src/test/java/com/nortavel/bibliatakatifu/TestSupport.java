package com.nortavel.bibliatakatifu;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Shared test helpers: a fresh database per test, DAO calls off the main thread, waits on the main looper. */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * SongsDB keeps one static instance, and AndroidViewModelFactory keeps the first Application
     * (with its data folder) it was given: each test starts without either.
     */
    static void resetDb() throws Exception {
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        Field field = SongsDB.class.getDeclaredField("songDbInstance");
        field.setAccessible(true);
        SongsDB db = (SongsDB) field.get(null);
        if (db != null) {
            db.close();
        }
        field.set(null, null);
    }

    /** The Robolectric test thread is the main thread, where Room refuses queries. */
    static <T> T offMain(Callable<T> call) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(call).get(20, TimeUnit.SECONDS);
        } finally {
            executor.shutdown();
        }
    }

    /** Idles the main looper until the condition holds (worker threads and LiveData post back to it). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(getMainLooper()).idle();
    }
}
