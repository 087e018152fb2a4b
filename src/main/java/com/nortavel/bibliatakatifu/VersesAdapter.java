/*
 * Shows one chapter's verses as list rows, each with an optional translation line, a highlight
 * background and a bookmark icon, and lets the user select verses through a support ActionMode.
 * Plain clicks report the verse to the hosting activity, which must implement
 * OnVerseClickedLister; a long click starts the mode, and each later click toggles selection.
 * Selection lives in a SparseBooleanArray keyed by adapter position, and every toggle rebinds that
 * row, updates the mode's title and menu, and ends the mode when nothing is left selected. Menu
 * actions copy, share, share as an image, bookmark, or add or remove highlights through
 * MyViewModel, writing the first selected verse number to the "scrolldec" preferences before
 * refreshing the list. Ending the mode clears the selection and nulls actionMode, so the next long
 * click starts a new one.
 */
package com.nortavel.bibliatakatifu;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.nortavel.bibliatakatifu.customviews.colorpicker.ColorPickerDialog;
import com.nortavel.bibliatakatifu.customviews.colorpicker.ColorPickerDialogEdit;
import com.nortavel.bibliatakatifu.customviews.colorpicker.ColorPickerSwatch;

import java.util.ArrayList;
import java.util.List;

public class VersesAdapter extends RecyclerView.Adapter<VersesAdapter.VerseViewHolder> {

    // Member variables
    private List<SongEntity> myVerseList;                              // List of verses
    public List<SongEntity> verses;
    /**
     * Set only in onAttachedToRecyclerView; before that verseClicked does nothing.
     */
    private OnVerseClickedLister verseClickedLister;

    //Selections
    public ActionMode actionMode;
    /**
     * One callback instance, created in the constructor, is reused for every action mode this
     * adapter starts.
     */
    private ActionModeCallback actionModeCallback;
    /**
     * Keys are adapter positions, and a present key means selected. Deselecting deletes the key
     * rather than storing false, so size() equals the selected count.
     */
    private SparseBooleanArray selectedVerses = new SparseBooleanArray();
    public ColorPickerDialog colorPickerDialog;
    public ColorPickerDialogEdit colorPickerDialogEdit;
    /**
     * Passed to the picker as its initial choice and replaced by each color the user picks.
     */
    public int mSelectedColor = Color.parseColor("#FDFC9D");

    //Settings
    public Context context;
    public String typeFace;

    //view model to access database
    private MyViewModel model;
    /**
     * Filled on a background thread by setupActionMode with the highlighted verses of the
     * long-pressed verse's book and chapter; toggleHighlightAction matches ids against it.
     */
    List<SongEntity> verseHighlights = new ArrayList<>();
    /**
     * Reflects the last position passed to toggleHighlightAction; highlight() uses it to choose
     * between removing and setting a color.
     */
    public boolean removeHighlight = false;

    /**
     * Point size for verse text; the verse number uses one less.
     */
    public int textSize;
    /**
     * 0 shows the translation line under each verse; any other value hides it.
     */
    public int toggle_lang;

    // Definition of the listener interface

    public interface OnVerseClickedLister {
        void onVerseClicked(SongEntity verse);
    }

    // Constructor for the adapter
    public VersesAdapter(List<SongEntity> versesEntries, Context ctx) {
        myVerseList = versesEntries;
        context = ctx;

        //shared preferences for text size and translation side.
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // The stored value is an offset from 14; for example a stored 3, which is also the default
        // when the key is absent, gives 17.
        textSize = mPrefs.getInt("size", 3) + 14;

        toggle_lang = mPrefs.getInt("toggle_lang", 0);

        actionModeCallback = new ActionModeCallback();
    }

    @NonNull
    @Override
    public VerseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.verse_list_row, null);
        return new VerseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VerseViewHolder holder, final int position) {
        //get verse
        SongEntity verse = myVerseList.get(position);

        holder.verseNumber.setText(String.valueOf(verse.getVerse_number()));
        SpannableStringBuilder str = new SpannableStringBuilder(verse.getText());
        SpannableStringBuilder str_english = new SpannableStringBuilder(verse.getText_english());

        //span lengths for the selection background
        int lengthHighlightedText = verse.getText().length();
        int lengthHighlightedText_english = verse.getText_english().length();

        // if there is highlighted background color. if not, use theme colors
        if (verse.getHighlighted_color() != null) {
            // Alpha 180 of 255 keeps the stored highlight color partly transparent; the text is
            // forced to black so it stays readable on any highlight.
            holder.textArea.setBackgroundColor(ColorUtils.setAlphaComponent(Color.parseColor(verse.getHighlighted_color()), 180));
            holder.verseText.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            holder.textArea.setBackgroundColor(getColorFromAttrs(R.attr.colorPrimaryDark));
            holder.verseText.setTextColor(getColorFromAttrs(R.attr.colorDarkText));
        }

        // If there is a bookmark, show icon
        if (verse.getBookmarked() == 1) {
            holder.verseBookmarkIcon.setImageResource(R.drawable.ic_bookmark_red);
            holder.verseBookmarkIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so rows with and without
            // bookmarks line up.
            holder.verseBookmarkIcon.setVisibility(View.INVISIBLE);
        }

        // if selected, set background color, else remove background color
        if (isSelected(position)) {
            str.setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, R.color.verseSelected)), 0, lengthHighlightedText, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str_english.setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, R.color.verseSelected)), 0, lengthHighlightedText_english, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            str.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, lengthHighlightedText, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str_english.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, lengthHighlightedText_english, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.verseText.setText(str);

        //set text for translation, based on chosen language
        if (toggle_lang == 0) {
            holder.verseTextEnglish.setText(str_english);
        } else {
            holder.verseTextEnglish.setVisibility(View.GONE);
        }

        //verse click listener
        holder.verseText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                verseClicked(position);
                if (actionMode != null) {
                    toggleSelection(position);
                    toggleHighlightAction(position);
                }
            }
        });

        //verse long-click listener. Set action mode
        holder.verseText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setupActionMode(position);
                toggleSelection(position);
                toggleHighlightAction(position);
                return true;
            }
        });

        // The translation line gets the same handlers, so tapping either line selects the verse.
        holder.verseTextEnglish.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                verseClicked(position);
                if (actionMode != null) {
                    toggleSelection(position);
                    toggleHighlightAction(position);
                }
            }
        });

        //verse long-click listener. Set action mode
        holder.verseTextEnglish.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setupActionMode(position);
                toggleSelection(position);
                toggleHighlightAction(position);
                return true;
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The host is the context given to the constructor; if it lacks the listener, attaching
        // the adapter throws at once instead of silently dropping clicks.
        if (context instanceof OnVerseClickedLister) {
            verseClickedLister = (OnVerseClickedLister) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnVerseClickedLister");
        }
    }

    @Override
    public int getItemCount() {
        return myVerseList.size();
    }

    //when a verse is clicked
    public void verseClicked(int listItemID) {
        if (verseClickedLister != null) {
            SongEntity verse = myVerseList.get(listItemID);
            verseClickedLister.onVerseClicked(verse);
        }
    }

    //selected items
    public void toggleSelection(int pos) {
        // Rebinding the row with notifyItemChanged is what redraws its selection span. Example:
        // selecting positions 2 and 5 sets the title to "2" and hides share-image; deselecting
        // both finishes the mode. This method needs actionMode to be non-null.
        if (selectedVerses.get(pos, false)) {
            selectedVerses.delete(pos);
        } else {
            selectedVerses.put(pos, true);
        }
        notifyItemChanged(pos);
        int selectedCount = getSelectedItemCount();

        // Share-as-image is offered only when exactly one verse is selected.
        if (getSelectedItemCount() > 1) {
            MenuItem item = actionMode.getMenu().findItem(R.id.action_share_image);
            item.setVisible(false);
        } else {
            MenuItem item = actionMode.getMenu().findItem(R.id.action_share_image);
            item.setVisible(true);
        }

        if (selectedCount == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(selectedCount));
            // invalidate makes the mode call onPrepareActionMode, which reports no menu change.
            actionMode.invalidate();
        }
    }

    //selected number
    private int getSelectedItemCount() {
        return selectedVerses.size();
    }

    //get selected positions
    public List<Integer> getSelectedItems() {
        // SparseBooleanArray keeps its keys sorted, so the list is in ascending position order,
        // and the "first selected" verse elsewhere is the lowest position, not the first one
        // tapped.
        int numberOfSelectedItems = selectedVerses.size();

        List<Integer> selectedItems = new ArrayList<Integer>(numberOfSelectedItems);

        for (int i = 0; i < numberOfSelectedItems; i++) {
            selectedItems.add(selectedVerses.keyAt(i));
        }

        return selectedItems;

    }

    //clear selections
    public void clearSelection() {
        // Positions are copied before clearing so each formerly selected row can be rebound
        // without its selection span.
        List<Integer> selection = getSelectedItems();
        selectedVerses.clear();
        for (Integer i : selection) {
            notifyItemChanged(i);
        }
    }

    /**
     * Builds the full selection list on every bind, so the cost grows with the number of selected
     * verses.
     */
    private boolean isSelected(int position) {
        return getSelectedItems().contains(position);
    }

    public void setVersesHighlightColor() {

        // The palette comes from Help.colorChoices, and the current mSelectedColor is preselected
        // in the dialog.
        int[] colorSet = Help.colorChoices(context);

        colorPickerDialog = new ColorPickerDialog();
        colorPickerDialog.initialize(context,
                R.string.color_picker_default_title, colorSet, mSelectedColor, 2, 2, 1);

        //listen for chosen color
        colorPickerDialog.setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int mColor) {
                // The preference flag is written before the database updates and written again
                // with verseId and fromWhere afterwards.
                SharedPreferences mPrefs = context.getSharedPreferences("scrolldec", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putBoolean("fromObserve", true);
                editor.apply();
                mSelectedColor = mColor;

                // Each selected verse's database id gets the hex form of the picked color; model
                // is the one obtained when the action mode was set up.
                List<Integer> selectedPositions = getSelectedItems();
                for (Integer i : selectedPositions) {
                    int verseID = myVerseList.get(i).getId();
                    String hex = Help.formatColorToHex(mSelectedColor);
                    model.setHighlighted(verseID, hex);
                }
                //put the verse number of the first selected verse in shared preferences
                int position = selectedPositions.get(0);
                int verseId = myVerseList.get(position).getVerse_number();

                editor.putBoolean("fromObserve", true);

                editor.putInt("verseId", verseId); //first selected verse
                editor.putString("fromWhere", "bookmark");
                editor.apply();
                // A full refresh is used because several rows may have changed; finishing the mode
                // then clears the selection through onDestroyActionMode.
                notifyDataSetChanged();
                if (actionMode != null) {
                    actionMode.finish();
                }
            }
        });
        // The context must be an Activity; the dialog is shown through the framework fragment
        // manager.
        colorPickerDialog.show(((Activity) context).getFragmentManager(), "set notes color");
    }

    /**
     * Follows the same steps as setVersesHighlightColor, but removes each selected verse's
     * highlight instead of asking for a color.
     */
    private void removeVersesHighlightColor() {
        SharedPreferences mPrefs = context.getSharedPreferences("scrolldec", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("fromObserve", true);
        editor.apply();

        List<Integer> selectedPositions = getSelectedItems();
        for (Integer i : selectedPositions) {
            int verseID = myVerseList.get(i).getId();
            model.removeHighlighted(verseID);
        }
        //put the verse number of the first selected verse in shared preferences
        int position = selectedPositions.get(0);
        int verseId = myVerseList.get(position).getVerse_number();

        editor.putBoolean("fromObserve", true);

        editor.putInt("verseId", verseId); //first selected verse
        editor.putString("fromWhere", "bookmark");
        editor.apply();
        notifyDataSetChanged();
        if (actionMode != null) {
            actionMode.finish();
        }

    }

    /**
     * Resolves a theme attribute through the context's theme with references followed, and returns
     * the raw data word, which is the color when the attribute holds a color.
     */
    public int getColorFromAttrs(int attr) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }

    /**
     * Obtains its own view model instance, records the lowest selected verse in "scrolldec", and
     * sets the bookmark flag to 1 for each selected verse id.
     */
    public void addBookmark() {
        SharedPreferences mPrefs = context.getSharedPreferences("scrolldec", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("fromObserve", true);
        editor.apply();
        //view model
        model = ViewModelProvider.AndroidViewModelFactory.getInstance(MyApp.getInstance()).create(MyViewModel.class);

        List<Integer> selectedPositions = getSelectedItems();
        // The count is read before the mode is finished, since ending the mode clears the
        // selection and the toast below depends on it.
        int selectedCount = getSelectedItemCount();

        //put the verse number of the first selected verse in shared preferences
        int position = selectedPositions.get(0);
        int verseId = myVerseList.get(position).getVerse_number();

        editor.putBoolean("fromObserve", true);
        editor.putInt("verseId", verseId); //first selected verse
        editor.putString("fromWhere", "bookmark");
        editor.apply();
        for (int i = 0; i < selectedCount; i++) {
            int position1 = selectedPositions.get(i);
            int verseID = myVerseList.get(position1).getId();
            model.updateBookmark(1, verseID); // 1 means should be bookmarked
        }

        notifyDataSetChanged();
        if (actionMode != null) {
            actionMode.finish();
        }

        if (selectedCount > 1) {
            Toast.makeText(context, R.string.bookmarks_added, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.bookmark_added, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The long click calls toggleHighlightAction right after this method returns, before the
     * background load has finished, so that call sees the previous verseHighlights. The
     * runOnUiThread callback repeats it for the same position once the chapter's highlights are
     * loaded.
     */
    public void setupActionMode(final int position) {
        if (actionMode == null) {
            AppCompatActivity activity = (AppCompatActivity) context;
            actionMode = activity.startSupportActionMode(actionModeCallback);
            SongEntity verse = myVerseList.get(position);

            model = ViewModelProvider.AndroidViewModelFactory.getInstance(MyApp.getInstance()).create(MyViewModel.class);
            // The highlight query runs off the main thread, and only the menu update is posted
            // back to the UI thread.
            new Thread() {
                public void run() {
                    verseHighlights = model.getHiglightedVerses(verse.getBook_number(), verse.getChapter_number());
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            /// request UI update here
                            toggleHighlightAction(position);
                        }
                    });
                }
            }.start();

        }
    }

    /**
     * Example: if the verse at this position has id 12 and a loaded highlight has id 12, the
     * highlight item switches to its remove icon and title, and removeHighlight becomes true.
     */
    public void toggleHighlightAction(int position) {
        List<Integer> verseIdInHigh = new ArrayList<>();
        for (SongEntity vh : verseHighlights
        ) {
            verseIdInHigh.add(vh.getId());
        }

        // Without an active mode there is no menu to update, but the id list is still built.
        if (actionMode != null) {
            MenuItem item = actionMode.getMenu().findItem(R.id.action_highlight);
            if (verseIdInHigh.contains(myVerseList.get(position).getId())) {
                item.setIcon(R.drawable.ic_action_remote_highlight);
                item.setTitle(R.string.remove_highlights);
                removeHighlight = true;
            } else {
                item.setIcon(R.drawable.ic_action_color);
                item.setTitle(R.string.highlight);
                removeHighlight = false;
            }
        }
    }

    //highlight
    public void highlight() {
        if (removeHighlight) {
            removeVersesHighlightColor();
        } else {
            setVersesHighlightColor();
        }

    }

    /**
     * Text sizes are applied once, when the holder is created, from the adapter's textSize; with
     * 17 the verse number gets 16.
     */
    public class VerseViewHolder extends RecyclerView.ViewHolder {

        //Verse and verse number
        public TextView verseNumber;
        public TextView verseText;
        public TextView verseTextEnglish;
        public LinearLayout textArea;
        public AppCompatImageView verseBookmarkIcon;

        VerseViewHolder(View itemView) {
            super(itemView);

            verseNumber = itemView.findViewById(R.id.verse_number);
            verseText = itemView.findViewById(R.id.verse_text);
            verseTextEnglish = itemView.findViewById(R.id.verse_text_english);
            verseBookmarkIcon = itemView.findViewById(R.id.verse_bookmark_icon);
            textArea = itemView.findViewById(R.id.textarea);

            //Set text size based on preferences
            verseNumber.setTextSize(textSize - 1);
            verseText.setTextSize(textSize);
            verseTextEnglish.setTextSize(textSize);
        }
    }

    /**
     * Drives the selection menu: it inflates the menu, dispatches its items, and resets selection
     * state when the mode ends.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.selected_verses, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the mode that prepare did not change the menu.
            return false;
        }

        /**
         * The header is built from the lowest selected verse: book name, chapter and a colon, then
         * a new line with the English book name. Each verse then follows twice, once in each
         * language, each time prefixed by its verse number. An empty selection gives "".
         */
        public String selectedVerseTexts() {
            List<Integer> itemsSelected = getSelectedItems();
            String verseTextList = "";

            if (itemsSelected.size() > 0) {
                int position1 = itemsSelected.get(0);
                SongEntity verse = myVerseList.get(position1);
                String bookName = verse.getBook_name();
                int chapterNumber = verse.getChapter_number();
                String bookVerseName = "\n" + verse.getBook_name_english();

                //put book name and english book name
                verseTextList = bookName + " " + chapterNumber + ":" + bookVerseName;

                //then put selected items
                for (int i : itemsSelected) {
                    SongEntity v = myVerseList.get(i);
                    verseTextList = verseTextList + "\n \n";
                    verseTextList = verseTextList + v.getVerse_number() + " " + v.getText() + " \n \n";
                    verseTextList = verseTextList + v.getVerse_number() + " " + v.getText_english();
                    verseTextList = verseTextList + "\n";
                }
            }
            return verseTextList;
        }

        /**
         * Builds only a reference label from the lowest selected verse; for chapter 3 and verse 16
         * it is "(" + book name + " 3:16)".
         */
        public String selectedVerseImageIndex() {
            List<Integer> itemsSelected = getSelectedItems();
            String verseTextList = "";

            if (itemsSelected.size() > 0) {
                int position1 = itemsSelected.get(0);
                SongEntity verse = myVerseList.get(position1);
                String bookName = verse.getBook_name();
                int chapterNumber = verse.getChapter_number();

                //put book name, chapter and first verse number
                verseTextList = "(" + bookName + " " + chapterNumber + ":" + verse.getVerse_number() + ")";

            }
            return verseTextList;
        }

        /**
         * Collects only the original-language text of each selected verse, one per line, in
         * ascending position order.
         */
        public String selectedVerseImageText() {
            List<Integer> itemsSelected = getSelectedItems();
            String verseTextList = "";

            if (itemsSelected.size() > 0) {
                //then put selected items
                for (int i : itemsSelected) {
                    SongEntity v = myVerseList.get(i);
                    verseTextList = verseTextList + v.getText();
                    verseTextList = verseTextList + "\n";
                }
            }
            return verseTextList;
        }

        //copy verses
        public void copyVerses() {
            // One of two fixed toast messages is chosen by whether more than one verse is
            // selected.
            int selectedCount = getSelectedItemCount();
            if (selectedCount > 1) {
                Toast.makeText(context, "Aya zimenakiliwa", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Aya imenakiliwa", Toast.LENGTH_SHORT).show();
            }
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // trim drops the header's surrounding whitespace and the trailing new line before
            // copying.
            ClipData clip = ClipData.newPlainText("Aya za Biblia", selectedVerseTexts().trim());
            clipboard.setPrimaryClip(clip);
            if (actionMode != null) {
                actionMode.finish();
            }
        }

        //share verses
        public void shareVerses() {
            String verseTexts = selectedVerseTexts();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, verseTexts);
            sendIntent.setType("text/plain");

            // Verify that the intent will resolve to an activity
            Intent chooser = Intent.createChooser(sendIntent, context.getResources().getString(R.string.share_verses));
            // The chooser starts only when some installed activity can handle the send intent.
            if (sendIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(chooser);
            }
        }

        //share image
        public void shareImage() {
            //open the share image activity
            Intent intent = new Intent(context, ActivityShareImage.class);
            // Both extras are read at click time, so they reflect the current selection, normally
            // a single verse because share-image is hidden otherwise.
            intent.putExtra("SHARE_IMAGE_TEXT", selectedVerseImageText());
            intent.putExtra("SHARE_IMAGE_INDEX", selectedVerseImageIndex());
            context.startActivity(intent);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Every item id, including unmatched ones, is reported as handled.
            int id = item.getItemId();
            if (id == R.id.action_copy) {
                copyVerses();
            } else if (id == R.id.action_share_verse) {
                shareVerses();
            } else if (id == R.id.action_highlight) {
                highlight();
            } else if (id == R.id.action_bookmark) {
                addBookmark();
            } else if (id == R.id.action_share_image) {
                shareImage();
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // clearSelection rebinds the previously selected rows. Nulling actionMode lets the
            // next long click start a new mode and stops plain clicks from toggling selection.
            clearSelection();
            actionMode = null;
        }
    }
}
