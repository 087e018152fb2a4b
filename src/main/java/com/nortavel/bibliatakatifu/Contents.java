package com.nortavel.bibliatakatifu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

/**
 * The reader: one page per chapter of a book, opened at the chapter and verse sent in the
 * extras. The pages' verse rows report taps here.
 */
public class Contents extends BaseActivity implements VersesAdapter.OnVerseClickedLister {

    private ViewPager viewPager;
    private ChaptersPagerAdapter chaptersPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contents);

        Intent intent = getIntent();
        int bookNo = intent.getIntExtra("BOOK_NUMBER", 1);
        String bookName = intent.getStringExtra("BOOK_NAME");
        int chapterNo = intent.getIntExtra("CHAPTER_NUMBER", 1);
        int verseNo = intent.getIntExtra("VERSE_NUMBER", 1);
        int chapterTotal = intent.getIntExtra("CHAPTER_TOTAL_NUMBER", 1);

        Toolbar toolbar = findViewById(R.id.contents_toolbar);
        toolbar.setTitle(bookName + " " + chapterNo);
        toolbar.setTitleTextAppearance(this, R.style.KhandSemiBoldTextAppearance);
        setSupportActionBar(toolbar);

        // Page p shows chapter p + 1.
        viewPager = findViewById(R.id.contents_view_pager);
        chaptersPagerAdapter = new ChaptersPagerAdapter(getSupportFragmentManager(), bookNo, chapterNo, verseNo, chapterTotal, this);
        viewPager.setAdapter(chaptersPagerAdapter);
        viewPager.setCurrentItem(chapterNo - 1, false);
        // The title follows the chapter shown.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                toolbar.setTitle(bookName + " " + (position + 1));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The drawer's switch in NavigationActivity; its default shows switched on.
        SharedPreferences screenPrefs = getApplicationContext().getSharedPreferences("myScreenPreference", MODE_PRIVATE);
        if (screenPrefs.getBoolean("screenOn", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * item_textSize is handled by the current ChapterPageFragment.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contents_menu, menu);
        return true;
    }

    @Override
    public void onVerseClicked(SongEntity verse) {

    }
}
