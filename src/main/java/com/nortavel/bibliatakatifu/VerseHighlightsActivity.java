/*
 * Shows the user's highlighted verses and lets them search the list, filter it by highlight color,
 * rename the color labels and open a verse in Contents. MyViewModel's LiveData supplies the full
 * list, which is kept in verseHighlights; each new emission builds a fresh adapter, and every
 * filter builds a subset of that list for the adapter to show. A background thread loads per-book
 * chapter counts, and a tap on a verse waits for that thread before using them. A BillingProcessor
 * looks up the purchase once billing is ready and shows a purchase dialog that cannot be cancelled
 * if none is found.
 */
package com.nortavel.bibliatakatifu;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.nortavel.bibliatakatifu.customviews.colorpicker.ColorPickerDialog;
import com.nortavel.bibliatakatifu.customviews.colorpicker.ColorPickerDialogEdit;
import com.nortavel.bibliatakatifu.customviews.colorpicker.ColorPickerSwatch;

import java.util.ArrayList;
import java.util.List;

public class VerseHighlightsActivity extends BaseActivity implements VerseHighlightsAdapter.OnVerseHighlightClickListener, SearchView.OnQueryTextListener, BillingProcessor.IBillingHandler {
    private final String TAG = "VerseHighlightsActivity";
    /**
     * The full, unfiltered list from the latest LiveData emission; search and color filters always
     * start from it, and back-press restores it.
     */
    private List<SongEntity> verseHighlights;
    private RecyclerView verseHighlightsRecyclerView;
    private VerseHighlightsAdapter verseHighlightsAdapter;
    private LinearLayoutManager layoutManager;
    BillingProcessor bp;
    ColorPickerDialog colorPickerDialog;
    ColorPickerDialogEdit colorPickerDialogEdit;
    private TextView noSearchText;
    private LinearLayout noHighlightedVerses;

    private List<Integer> numChapter;
    private Thread bookChapterThread;
    private MyViewModel model;
    private Context myContext;
    private Dialog purchaseDialog;
    PurchaseInfo purchaseInfo;
    private LinearLayout noHighlightedVersesWrapper;
    /**
     * Language toggle read from default shared preferences during each search; 0 makes the English
     * text searchable too.
     */
    public int toggle_lang;
    /**
     * Lowercased hex of the active color filter; an empty string means no color filter is applied,
     * which onBackPressed relies on.
     */
    public String  mSelectedColor="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verse_highlights);
        myContext = this;

        Toolbar toolbar = findViewById(R.id.bookmarks_toolbar);
        verseHighlightsRecyclerView = findViewById(R.id.verse_highlights_recycler_view);
        noHighlightedVersesWrapper = findViewById(R.id.no_highlighted_verses_wrapper);
        noHighlightedVerses = findViewById(R.id.empty_search_highlight);
        noSearchText = findViewById(R.id.empty_search_text);

        setSupportActionBar(toolbar);
    toolbar.setTitleTextAppearance(this, R.style.KhandSemiBoldTextAppearance);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The activity is its own billing handler, so initialize() leads to onBillingInitialized,
        // where the purchase lookup happens.
        bp = BillingProcessor.newBillingProcessor(this, getResources().getString(R.string.licence_id), this);

        bp.initialize();


        //Get access to MyViewModel instance in a view
        model = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(MyViewModel.class);

        // The chapter counts are loaded off the main thread; numChapter stays null until this run
        // finishes, and a tap on a highlight waits for it.
        bookChapterThread = new Thread() {
            public void run() {
                numChapter = model.getBookChaptersCount();
            }
        };
        bookChapterThread.start();

        // Each emission replaces verseHighlights and rebuilds the adapter from the whole list, so
        // any search or color subset on screen is replaced by the full list.
        model.getAllHighlightedVerses().observe(this, new Observer<List<SongEntity>>() {
            @Override
            public void onChanged(List<SongEntity> songEntities) {
                verseHighlights = songEntities;
                loadVerseHighlights(verseHighlights);
                setupEmptyHighlights();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();



        hasPurchased();

    }

    /**
     * Initialize verse highlights recycler view for displaying the verse highlights
     */
    private void loadVerseHighlights(List<SongEntity> books) {


        // Uses the field rather than the parameter; the observer passes the same list, so both
        // refer to the same data.
        verseHighlightsAdapter = new VerseHighlightsAdapter(verseHighlights, this);
        layoutManager = new LinearLayoutManager(this);
        verseHighlightsRecyclerView.setLayoutManager(layoutManager);
        verseHighlightsRecyclerView.setAdapter(verseHighlightsAdapter);
        runLayoutAnimation(verseHighlightsRecyclerView);
    }

    public void setupEmptyHighlights() {
        //Empty verses highlights
        if (verseHighlights.isEmpty()) {
            // INVISIBLE rather than GONE, so the hidden view keeps its space in the layout.
            verseHighlightsRecyclerView.setVisibility(View.INVISIBLE);
            noHighlightedVersesWrapper.setVisibility(View.VISIBLE);
        } else {
            verseHighlightsRecyclerView.setVisibility(View.VISIBLE);
            noHighlightedVersesWrapper.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Setup search button
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_verse_highlights, menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setOnQueryTextListener(this);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQueryHint(getString(R.string.myhighlightHintSearch));
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_color_filter) {
            showColorPickerDialog();
        }

        return super.onOptionsItemSelected(item);
    }

        /*
        * Clear the active color filter on back press, otherwise go back
        * */
    @Override
    public void onBackPressed() {
        // With a color filter active, the first back press only clears it and shows every
        // highlight again; a second press leaves the activity.
        if (! TextUtils.isEmpty(mSelectedColor)) {
            mSelectedColor = "";
            verseHighlightsAdapter.filterVerseHighlights(verseHighlights);
            runLayoutAnimation(verseHighlightsRecyclerView);
        } else {
                super.onBackPressed();
        }
    }


    //Make back go back on activity
    @Override
    public boolean onSupportNavigateUp() {
        // Routing the toolbar up arrow through onBackPressed means it also clears an active color
        // filter before leaving.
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
            // Blocks until the chapter counts are loaded, so numChapter is not read while still
            // null.
            bookChapterThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Book numbers start at 1 and the list index at 0, so book 1 reads numChapter.get(0).
        intentToVerse.putExtra("CHAPTER_TOTAL_NUMBER", numChapter.get(clickedVerse.getBook_number()-1));
        startActivity(intentToVerse);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the SearchView's default handling; filtering
        // already happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {

        searchVerseHighlights(query);
        return true;
    }

    private void searchVerseHighlights(String query) {
        // Both the query and every searched field are lowercased, so matching ignores case; a
        // verse in chapter 3, verse 16 gets the reference "<book name> 3:16", so the query "3:16"
        // matches it.
        query = query.toLowerCase();
        ArrayList<SongEntity> filteredVerses = new ArrayList<>();
        for (SongEntity verse : verseHighlights) {
            final String reference = (verse.getBook_name() + " " + verse.getChapter_number() + ":" + verse.getVerse_number()).toLowerCase();
            final String verseText = verse.getText().toLowerCase();
            final String englishText = verse.getText_english().toLowerCase();
            // The preference is read once per verse, so every verse in one search is checked
            // against the same stored value unless it changes mid-loop.
            toggle_lang = PreferenceManager.getDefaultSharedPreferences(this).getInt("toggle_lang", 0);
            if (toggle_lang==0) {
                if (reference.contains(query) || verseText.contains(query) || englishText.contains(query)) {
                    filteredVerses.add(verse);
                }
            }
            else if (  reference.contains(query) || verseText.contains(query) ){filteredVerses.add(verse); }


            // This check runs after each verse, so the state left on screen is the one for the
            // complete list; on an empty highlight list the loop never runs and the screen is left
            // unchanged.
            if (filteredVerses.size() ==0){

                verseHighlightsRecyclerView.setVisibility(View.INVISIBLE);
                noHighlightedVerses.setVisibility(View.VISIBLE);
                // Builds the not-found message with the query shown in a dark red font through an
                // HTML font tag.
                noSearchText.setText(Html.fromHtml("Utafutaji wa <font color='#800000'>" + query + "</font> haujapatikana."));

            } else {

                verseHighlightsRecyclerView.setVisibility(View.VISIBLE);
                noHighlightedVerses.setVisibility(View.INVISIBLE);

                // The query goes to the adapter along with the matches.
                verseHighlightsAdapter.filterVerseHighlightsByWords(filteredVerses, query);
                runLayoutAnimation(verseHighlightsRecyclerView);

            }

        }
    }



    private void showColorPickerDialog(){
        int[] colors = Help.colorChoices(myContext);
        colorPickerDialog = new ColorPickerDialog();
        colorPickerDialog.initialize(this, R.string.color_picker_default_title, colors, 0, 2, 2, 0);
        colorPickerDialog.setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener() {

            @Override
            public void onColorSelected(int color) {

                // Lowercased so it compares directly with the lowercased stored highlight color in
                // filterByColor.
                mSelectedColor = Help.formatColorToHex(color).toLowerCase();
                filterByColor(mSelectedColor);
                runLayoutAnimation(verseHighlightsRecyclerView);


            }
        });
        // Shown through the framework fragment manager, which the picker dialog classes are used
        // with here.
        colorPickerDialog.show(getFragmentManager(), "set notes color");
    }



    /*
     * Filter all verse highlights by color
     * */
    public void filterByColor(String color) {
        ArrayList<SongEntity> filteredVerses = new ArrayList<>();
        for (SongEntity c : verseHighlights) {
            final String text = c.getHighlighted_color().toLowerCase();
            // Substring match on the lowercased stored color, so a verse whose color string
            // contains the chosen hex is included.
            if (text.contains(color)) {
                filteredVerses.add(c);
            }
        }
        verseHighlightsAdapter.filterVerseHighlights(filteredVerses);
    }

    /*
     * Allow user to edit the color names
     * */
    public void editAction(View view) {

        // Requires colorPickerDialog to have been created and shown by showColorPickerDialog or
        // doneAction; it is closed and dropped before the edit dialog takes its place.
        colorPickerDialog.dismiss();
        colorPickerDialog = null;
        int[] colors = Help.colorChoices(this);
        colorPickerDialogEdit = new ColorPickerDialogEdit();
        colorPickerDialogEdit.initialize(myContext, R.string.color_picker_default_title, colors, 0, 2, 2);
        colorPickerDialogEdit.show(getFragmentManager(), "set notes color");

    }


    /*
     *Get value from edittext and store them into preference
     * Generate color filters using the new names
     * */
    public void doneAction(View view) {


        ArrayList<String> colorList = new ArrayList<String>();
        // Visits the containers with view ids 1, 3, 5, 7 and 9 and reads two children from each,
        // giving ten label strings in total.
        for (int id = 1; id <= 9; id += 2) {
            ViewGroup colorsContainer = view.getRootView().findViewById(id);
            for (int childPosition = 0; childPosition <= 1; childPosition++) {
                EditText color_block;

                // In containers 3 and 7 the two children are read in swapped order (child 1 first,
                // then child 0), so the stored list follows that order rather than child order.
                if (id == 3 || id == 7) {
                    if (childPosition == 0) {
                        View v = colorsContainer.getChildAt(childPosition + 1);
                        color_block = v.findViewById(R.id.color_picker_text_edit);
                    } else {
                        View v = colorsContainer.getChildAt(childPosition - 1);
                        color_block = v.findViewById(R.id.color_picker_text_edit);
                    }
                } else {
                    View v = colorsContainer.getChildAt(childPosition);
                    color_block = v.findViewById(R.id.color_picker_text_edit);
                }
                String color_picker_text_edittext = String.valueOf(color_block.getText());
                colorList.add(color_picker_text_edittext);
            }
        }


        // The ten labels are saved as a string array preference under COLOR_MAPPING, replacing any
        // earlier mapping.
        Help.setStringArrayPref(this, "COLOR_MAPPING", colorList);

        // Rebinds every row of the current adapter so they are drawn again after the labels are
        // saved.
        verseHighlightsAdapter.notifyDataSetChanged();
        runLayoutAnimation(verseHighlightsRecyclerView);

        colorPickerDialogEdit.dismiss();
        colorPickerDialogEdit = null;

        int[] colors = Help.colorChoices(this);
        colorPickerDialog = new ColorPickerDialog();
        colorPickerDialog.initialize(this, R.string.color_picker_default_title, colors, 0, 2, 2, 0);
        // This listener applies the color filter without running the layout animation that the one
        // in showColorPickerDialog runs.
        colorPickerDialog.setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener() {

            @Override
            public void onColorSelected(int color) {

                mSelectedColor = Help.formatColorToHex(color).toLowerCase();
                filterByColor(mSelectedColor);
            }
        });
        colorPickerDialog.show(getFragmentManager(), "set notes color");

    }
    /**
     * Loads the fall-down layout animation and schedules it, so it plays on the next layout pass
     * of the RecyclerView.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * True only once onBillingInitialized has found purchase info for the product; before billing
     * is ready it returns false.
     */
    public boolean hasPurchased() {


        if (purchaseInfo != null) return true;
        return false;
    }

    public void showShortcutPurchaseDialog() {

        // Built with no title and setCancelable(false), so neither the back key nor a tap outside
        // closes it.
        purchaseDialog = new Dialog(VerseHighlightsActivity.this);
        purchaseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        purchaseDialog.setContentView(R.layout.shortcut_purchase_dialog);
        purchaseDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            public void onShow(DialogInterface dialogInterface) {

            }

        });
        purchaseDialog.setCancelable(false);
        purchaseDialog.show();

    }
    /**
     * Takes a View so a layout onClick attribute can call it; it goes through onBackPressed and so
     * first clears any color filter.
     */
    public void goBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBillingInitialized() {

        Log.d(TAG, "onBillingInitialized: ");
        // The product id comes from string resources; a null result makes hasPurchased false,
        // which opens the purchase dialog.
        purchaseInfo = bp.getPurchaseInfo(getResources().getString(R.string.product_id));

        if(!hasPurchased()){
            showShortcutPurchaseDialog();
        }
    }

    /**
     * No state is updated here; purchaseInfo is set only in onBillingInitialized.
     */
    @Override
    public void onProductPurchased(String productId, PurchaseInfo details) {

    }

    @Override
    public void onPurchaseHistoryRestored() {


    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }
}
