/*
 * Shows one verse passed in through intent extras and lets the user copy it, share it as text,
 * turn it into a shareable image, or jump to it in the reader. onCreate hands its own starting
 * intent to onNewIntent, which copies the extras into fields, and only then fills the two text
 * views. The copy, share, image and open actions each build their output from those fields rather
 * than from the views.
 */
package com.nortavel.bibliatakatifu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.card.MaterialCardView;

public class TodayVerseActivity extends BaseActivity {

    public final String TAG = "TodayVerseActivity";

    private int dailyVerseId, book_number, chapter_number, verse_number, chapter_total_number;
    private String dailyVerseNo, dailyVerseText, dailyVerseNoSwahili, dailyVerseTextSwahili, book_name, book_name_english;

    private AppCompatImageView verseCopy, verseShare, shareImageVerse;
    MaterialCardView nativeAdContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_verse);

        TextView verseTextView = findViewById(R.id.daily_verse_text);
        TextView verseNoTextView = findViewById(R.id.daily_verse_no);
        verseCopy = findViewById(R.id.verse_copy);
        verseShare = findViewById(R.id.verse_share);
        shareImageVerse = findViewById(R.id.share_verse_image);

        Toolbar toolbar = findViewById(R.id.ContentToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run before the setText calls below; it fills dailyVerseText and dailyVerseNo from
        // the extras, which would otherwise still be null.
        onNewIntent(getIntent());

        verseTextView.setText(dailyVerseText);
        verseNoTextView.setText(dailyVerseNo);

        verseShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareTodayVerse();
            }
        });

        verseCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyTodayVerse();
            }
        });

        shareImageVerse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage();
            }
        });

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();

        // With no extras the fields keep their defaults, 0 for the numbers and null for the
        // strings; a missing key gives the same result, since getInt returns 0 and getString
        // returns null.
        if (extras != null) {
            dailyVerseId = extras.getInt("com.nortavel.bibliatakatifu.DAILY_VERSE_ID");
            dailyVerseNo = extras.getString("com.nortavel.bibliatakatifu.DAILY_VERSE_NO");
            dailyVerseText = extras.getString("com.nortavel.bibliatakatifu.DAILY_VERSE_TEXT");
            dailyVerseNoSwahili = extras.getString("com.nortavel.bibliatakatifu.DAILY_VERSE_NO_SWAHILI");
            dailyVerseTextSwahili = extras.getString("com.nortavel.bibliatakatifu.DAILY_VERSE_TEXT_SWAHILI");
            book_name = extras.getString("com.nortavel.bibliatakatifu.BOOK_NAME");
            book_name_english =extras.getString("com.nortavel.bibliatakatifu.BOOK_NAME_ENGLISH");
            book_number = extras.getInt("com.nortavel.bibliatakatifu.BOOK_NUMBER");
            chapter_number = extras.getInt("com.nortavel.bibliatakatifu.CHAPTER_NUMBER");
            verse_number = extras.getInt("com.nortavel.bibliatakatifu.VERSE_NUMBER");
            chapter_total_number = extras.getInt("com.nortavel.bibliatakatifu.CHAPTER_TOTAL_NUMBER");
        }

    }

    public void shareTodayVerse() {
        // Same two-line layout, number then text, as copyTodayVerse builds, so shared and copied
        // text match.
        String shareMessage = dailyVerseNo + "\n" + dailyVerseText;
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        shareIntent.setType("text/plain");

        Intent chooser = Intent.createChooser(shareIntent, getString(R.string.share_verse_of_the_day));
        // Checking the plain intent before starting the chooser avoids ActivityNotFoundException
        // when no installed app accepts text/plain; in that case the tap does nothing.
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(chooser);
        }
    }

    public void copyTodayVerse() {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        ClipData verseClip = ClipData.newPlainText("Today's verse", dailyVerseNo + "\n" + dailyVerseText);

        // getSystemService can return null; the toast appears only when the clip was actually set.
        if (clipboard != null) {
            clipboard.setPrimaryClip(verseClip);
            Toast.makeText(this, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
        }

    }

    public void openDailyVerseInBible(View view) {

        // These keys carry no package prefix, unlike the extras this activity reads, so they have
        // to match the names Contents reads rather than the ones above.
        Intent intent = new Intent(getApplicationContext(), Contents.class);
        intent.putExtra("BOOK_NUMBER", book_number);
        intent.putExtra("BOOK_NAME", book_name);
        intent.putExtra("BOOK_NAME_ENGLISH", book_name_english);
        intent.putExtra("CHAPTER_NUMBER", chapter_number);
        intent.putExtra("VERSE_NUMBER", verse_number);
        intent.putExtra("CHAPTER_TOTAL_NUMBER", chapter_total_number);
        startActivity(intent);
        // Called straight after startActivity so the slide animations apply to this transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    public void shareImage(){
        final Intent intent = new Intent(this, ActivityShareImage.class);
        // The image uses the Swahili text and number fields, whereas the copy and text-share
        // actions use dailyVerseText and dailyVerseNo.
        intent.putExtra("SHARE_IMAGE_TEXT", dailyVerseTextSwahili);
        intent.putExtra("SHARE_IMAGE_INDEX", dailyVerseNoSwahili);
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves as back, returning to whichever screen launched this one
        // rather than a fixed parent.
        onBackPressed();
        return true;
    }

}
