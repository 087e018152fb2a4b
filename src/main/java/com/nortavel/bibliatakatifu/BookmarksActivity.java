/*
 * Lists every verse whose bookmark flag is set, using the highlights screen's layout and
 * VerseHighlightsAdapter. A background thread loads the per-book chapter counts while the bookmark
 * LiveData is observed. Each emission either creates the adapter or hands it the new list, then
 * swaps between the list and the empty-state view. A tap waits for that thread and opens Contents
 * at the verse, passing the chapter total of its book. A long-press writes bookmark 0 for the
 * verse, and the observed list then drops it.
 */
package com.nortavel.bibliatakatifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The bookmarked verses, shown in the highlights screen's layout and adapter. A tap opens the
 * verse; a long-press removes its bookmark.
 */
public class BookmarksActivity extends BaseActivity implements VerseHighlightsAdapter.OnVerseHighlightClickListener, VerseHighlightsAdapter.OnVerseLongClickListener {
    private RecyclerView bookmarksRecyclerView;
    private View noBookmarksWrapper;
    private VerseHighlightsAdapter bookmarksAdapter;
    private MyViewModel model;
    /**
     * Holds the chapter count of each book at index book - 1; bookChapterThread writes it, and it
     * is read only after joining that thread.
     */
    private List<Integer> numChapter;
    private Thread bookChapterThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verse_highlights);

        Toolbar toolbar = findViewById(R.id.bookmarks_toolbar);
        bookmarksRecyclerView = findViewById(R.id.verse_highlights_recycler_view);
        noBookmarksWrapper = findViewById(R.id.no_highlighted_verses_wrapper);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextAppearance(this, R.style.KhandSemiBoldTextAppearance);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.bookmarks_title);
        bookmarksRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Calling the factory directly builds a new MyViewModel, and with it a new repository, on
        // each onCreate.
        model = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(MyViewModel.class);

        // As in VerseHighlightsActivity: the chapter counts are loaded off the main thread, and a
        // tap on a verse waits for them.
        bookChapterThread = new Thread() {
            public void run() {
                numChapter = model.getBookChaptersCount();
            }
        };
        bookChapterThread.start();

        model.getBookmarked().observe(this, new Observer<List<SongEntity>>() {
            @Override
            public void onChanged(List<SongEntity> songEntities) {
                // The first emission creates the adapter, passing this activity; later emissions
                // reuse that adapter with the new list.
                if (bookmarksAdapter == null) {
                    bookmarksAdapter = new VerseHighlightsAdapter(songEntities, BookmarksActivity.this);
                    bookmarksRecyclerView.setAdapter(bookmarksAdapter);
                } else {
                    bookmarksAdapter.filterVerseHighlights(songEntities);
                }
                // An empty list hides the RecyclerView and shows the empty-state wrapper;
                // INVISIBLE keeps the hidden view's space in the layout.
                bookmarksRecyclerView.setVisibility(songEntities.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                noBookmarksWrapper.setVisibility(songEntities.isEmpty() ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onVerseHighlightClicked(SongEntity clickedVerse) {
        Intent intentToVerse = new Intent(getApplicationContext(), Contents.class);
        intentToVerse.putExtra("BOOK_NUMBER", clickedVerse.getBook_number());
        intentToVerse.putExtra("BOOK_NAME", clickedVerse.getBook_name());
        intentToVerse.putExtra("BOOK_NAME_ENGLISH", clickedVerse.getBook_name_english());
        intentToVerse.putExtra("CHAPTER_NUMBER", clickedVerse.getChapter_number());
        intentToVerse.putExtra("VERSE_NUMBER", clickedVerse.getVerse_number());
        try {
            // Waits until numChapter has been assigned; once the thread has finished, this returns
            // at once.
            bookChapterThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Books are numbered from 1, so book 3 reads index 2 of the count list.
        intentToVerse.putExtra("CHAPTER_TOTAL_NUMBER", numChapter.get(clickedVerse.getBook_number() - 1));
        startActivity(intentToVerse);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onVerseLongClicked(SongEntity verse) {
        // Writing 0 clears the flag; the bookmark query then no longer matches the row, and the
        // observer above receives the shorter list.
        model.updateBookmark(0, verse.getId());
    }
}
