package com.nortavel.bibliatakatifu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Verse search class. Displays all the verses that satisfy a given word search pattern for both
 * New and Old Testament
 */
public class VerseSearchActivity extends BaseActivity implements
        VersesSearchResultsAdapter.OnVerseResultClickListener,
        BillingProcessor.IBillingHandler {

    private static final String TAG = "";
    BillingProcessor bp;
    PurchaseInfo purchaseInfo;
    private MyViewModel model;
    private List<Integer> numChapter;
    private Thread bookChapterThread;
    private List<SongEntity> searchVerses;
    private LiveData<List<SongEntity>> verseSearchResults;
    private TabLayout tabLayout;
    private VersesSearchResultsPagerAdapter verseResultsPagerAdapter;
    private LinearLayout emptySearchVerse;
    public ViewPager viewPager;
    private Dialog purchaseDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verse_search);

        // Tab layout
        tabLayout = findViewById(R.id.tab_layout_verses_search);

        // Fragment view pager
        viewPager = findViewById(R.id.verse_search_results);

        this.emptySearchVerse = findViewById(R.id.empty_search_verse);
        // Container holding the number of chapters of each book
        this.numChapter = new ArrayList<>();

        // Tab order sets the page order: onTabSelected moves the pager to the tab's position, and
        // the adapter is given the tab count, so tabs 0, 1 and 2 match pages 0, 1 and 2.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.all));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.old_testament));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.new_testament));
        // Set tab listener
        tabLayout.addOnTabSelectedListener(listener);
        // Initialize BillingProcessor to check whether the user has purchased the product
        bp = BillingProcessor.newBillingProcessor(this, getResources().getString(R.string.licence_id), this);
        // Initialization completes asynchronously and then calls onBillingInitialized, where the
        // purchase lookup happens.
        bp.initialize();
        // Bible model
        model = ViewModelProvider.AndroidViewModelFactory.
                getInstance(getApplication()).
                create(MyViewModel.class);
        // Get the number of chapters for each of the books
        bookChapterThread = new Thread() {
            public void run() {
                // Runs off the main thread and replaces numChapter with the returned list, so the
                // empty list created above stays in place until this finishes.
                numChapter = model.getBookChaptersCount();
            }
        };
        bookChapterThread.start();

        // Search for verses which  satisfy the given search pattern
        FloatingSearchView searchVerseResultsView = findViewById(R.id.verse_search);
        searchVerseResultsView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {

            }

            @Override
            public void onSearchAction(String searchVerse) {
                performVerseSearch(searchVerse);
            }
        });
    }

    /**
     * Opens the chapter containing the clicked verse
     *
     * @param clickedVerse Verse that was clicked in the search results
     */
    @Override
    public void onVerseResultClicked(SongEntity clickedVerse) {
        // Intent to carry chapter details to new activities
        Intent openSelectedResultIntent = new Intent(getApplicationContext(), Contents.class);

        // Data for the chapter we are supposed to display
        openSelectedResultIntent.putExtra("BOOK_NUMBER", clickedVerse.getBook_number());
        openSelectedResultIntent.putExtra("BOOK_NAME", clickedVerse.getBook_name());
        openSelectedResultIntent.putExtra("BOOK_NAME_ENGLISH", clickedVerse.getBook_name_english());
        openSelectedResultIntent.putExtra("CHAPTER_NUMBER", clickedVerse.getChapter_number());
        openSelectedResultIntent.putExtra("VERSE_NUMBER", clickedVerse.getVerse_number());

        // Get book's total number of chapters, once the thread started in onCreate has them
        try {
            bookChapterThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int bookChapterTotalNum = numChapter.get(clickedVerse.getBook_number() - 1);
        // Book numbers start at 1 while the list starts at 0, so book 1 reads index 0 and book 66
        // reads index 65.
        openSelectedResultIntent.putExtra("CHAPTER_TOTAL_NUMBER", bookChapterTotalNum);
        startActivity(openSelectedResultIntent);
        // Slide animation. New activity slides in from the right while the current slides out to the left
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Initializes model to search for verses satisfying the given search pattern
     *
     * @param searchVerse Search pattern to use to fetch verses from the sqlite
     *                    database
     */
    public void performVerseSearch(String searchVerse) {

        // Remove leading and trailing blank spaces in the search pattern
        final String trimmedSearchVerse = searchVerse.trim();
        // Create a pattern look for by adding the wildcard operator
        String searchPattern = "%" + trimmedSearchVerse + "%";
        if (!TextUtils.isEmpty(trimmedSearchVerse)) {
            // The observer is tied to this activity's lifecycle, so results arrive on the main
            // thread while the activity is started. Only the latest search is observed: each
            // change to its result data rebuilds the adapter, and earlier searches are let go.
            if (verseSearchResults != null) {
                verseSearchResults.removeObservers(VerseSearchActivity.this);
            }
            verseSearchResults = model.getVerseSearch(searchPattern);
            verseSearchResults.observe(VerseSearchActivity.this, new Observer<List<SongEntity>>() {
                @Override
                public void onChanged(@Nullable List<SongEntity> songEntities) {
                    // Store the search results
                    searchVerses = songEntities;
                    // Initialize fragment pager adapter
                    verseResultsPagerAdapter = new VersesSearchResultsPagerAdapter(
                            getSupportFragmentManager(),
                            searchVerses,
                            trimmedSearchVerse,
                            tabLayout.getTabCount());
                    // An empty result list shows the placeholder layout instead of the pager; the
                    // pager still receives an adapter either way.
                    if(searchVerses.size() > 0) {
                        emptySearchVerse.setVisibility(View.INVISIBLE);
                        viewPager.setVisibility(View.VISIBLE);
                    } else {
                        emptySearchVerse.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.INVISIBLE);
                    }
                    // Bind pager adapter to viewPager
                    viewPager.setAdapter(verseResultsPagerAdapter);
                    // A new adapter starts at page 0: keep the page of the selected tab
                    viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());

                    // Stick all fragments in memory for faster retrieval
                    viewPager.setOffscreenPageLimit(5);
                    // Register a viewpager listener in place of the previous search's
                    viewPager.clearOnPageChangeListeners();
                    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Check whether the user has made the in app purchase
        hasPurchased();
    }

    /**
     * Check whether the user has purchased
     */
    public boolean hasPurchased() {

        // purchaseInfo is set only in onBillingInitialized, so this returns false until billing
        // has finished initializing.
        if (purchaseInfo == null) {
            return false;
        }
        return true;
    }

    /**
     * Display dialog prompting the user to make the purchase
     */
    public void showShortcutPurchaseDialog() {
        // A new dialog is created on each call instead of reusing an earlier one.
        purchaseDialog = new Dialog(this);
        purchaseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        purchaseDialog.setContentView(R.layout.shortcut_purchase_dialog);
        purchaseDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialog) {

            }
        });
        // Back presses and touches outside the dialog do not dismiss it.
        purchaseDialog.setCancelable(false);
        purchaseDialog.show();
    }

    /**
     * Return to previous activity
     *
     * @param view Button that is clicked
     */
    public void goBack(View view) {
        // Goes through the normal back handling, so it behaves like the system back button.
        onBackPressed();
    }

    @Override
    public void onProductPurchased(String productId, PurchaseInfo details) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onBillingInitialized() {
        Log.d(TAG, "onBillingInitialized: ");
        // Returns null when no purchase is recorded for this product id, and that null is what
        // hasPurchased checks.
        purchaseInfo = bp.getPurchaseInfo(getResources().getString(R.string.product_id));
        // The purchase prompt appears once per billing initialization, only when no purchase was
        // found.
        if (!hasPurchased()) {
            showShortcutPurchaseDialog();
        }
    }

    /**
     * This field is initialized before onCreate runs, so it already exists when it is registered
     * there. viewPager is read only when a tab is selected.
     */
    TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Set view pager to the position commensurate to the selected tab
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
}
