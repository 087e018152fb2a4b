/*
 * RecyclerView adapter that draws one row per highlighted verse. The context it is given both
 * resolves colour names and receives the taps. For each row it tints the text with the verse's
 * colour at partial alpha. It then looks the colour up among Help.colorChoices and shows the name
 * stored at the same index in COLOR_MAPPING. A new list replaces the old one wholesale and redraws
 * every row.
 */
package com.nortavel.bibliatakatifu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lists verses with their reference, text and highlight colour, the colour labelled with the
 * name the user gave it (COLOR_MAPPING, in the order of Help.colorChoices).
 */
public class VerseHighlightsAdapter extends RecyclerView.Adapter<VerseHighlightsAdapter.HighlightViewHolder> {

    /**
     * Holds the caller's list itself, so later changes to that list show up on the next redraw.
     */
    private List<SongEntity> verseList;
    /**
     * The context must implement OnVerseHighlightClickListener, because a row tap casts it to that
     * interface. It also needs OnVerseLongClickListener for long presses to be wired.
     */
    private Context context;

    public interface OnVerseHighlightClickListener {
        void onVerseHighlightClicked(SongEntity verse);
    }

    public interface OnVerseLongClickListener {
        void onVerseLongClicked(SongEntity verse);
    }

    public VerseHighlightsAdapter(List<SongEntity> verses, Context ctx) {
        verseList = verses;
        context = ctx;
    }

    /**
     * Swaps in the new list and calls notifyDataSetChanged, which rebinds every visible row rather
     * than animating single changes.
     */
    public void filterVerseHighlights(List<SongEntity> verses) {
        verseList = verses;
        notifyDataSetChanged();
    }

    public void filterVerseHighlightsByWords(List<SongEntity> verses, String query) {
        filterVerseHighlights(verses);
    }

    @NonNull
    @Override
    public HighlightViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.verse_highlight_row, parent, false);
        return new HighlightViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HighlightViewHolder holder, int position) {
        final SongEntity verse = verseList.get(position);
        holder.reference.setText(verse.getBook_name() + " " + verse.getChapter_number() + ":" + verse.getVerse_number());
        holder.text.setText(verse.getText());

        String color = verse.getHighlighted_color();
        String name = "";
        if (color != null) {
            // Alpha 180 of 255 leaves the highlight about 70% opaque. For "#FFEB3B" that gives the
            // ARGB value 0xB4FFEB3B.
            holder.text.setBackgroundColor(ColorUtils.setAlphaComponent(Color.parseColor(color), 180));
            holder.text.setTextColor(Color.BLACK);
            int[] colors = Help.colorChoices(context);
            List<String> names = Help.getStringArrayPref(context, "COLOR_MAPPING");
            // The loop stops at the shorter of the two lists, so a colour with no stored name
            // shows an empty label. If two choices format to the same hex, the later index wins.
            // Example: colors[2] formats to "#FFEB3B", the verse holds "#ffeb3b", so the label
            // becomes names.get(2).
            for (int i = 0; i < colors.length && i < names.size(); i++) {
                if (Help.formatColorToHex(colors[i]).equalsIgnoreCase(color)) {
                    name = names.get(i);
                }
            }
        } else {
            // Holders are recycled, so a row that last showed a highlighted verse must get its
            // transparent background and theme text colours back here.
            holder.text.setBackgroundColor(Color.TRANSPARENT);
            holder.text.setTextColor(holder.themeTextColors);
        }
        // Set on both branches so a recycled row never keeps the previous verse's colour name.
        holder.colorName.setText(name);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnVerseHighlightClickListener) context).onVerseHighlightClicked(verse);
            }
        });
        // The context is fixed for the adapter's life, so either every row gets a long-press
        // handler or none does.
        if (context instanceof OnVerseLongClickListener) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ((OnVerseLongClickListener) context).onVerseLongClicked(verse);
                    // Returning true consumes the long press, so the ordinary click handler does
                    // not also fire.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return verseList.size();
    }

    static class HighlightViewHolder extends RecyclerView.ViewHolder {
        TextView reference;
        TextView text;
        TextView colorName;
        ColorStateList themeTextColors;

        HighlightViewHolder(View itemView) {
            super(itemView);
            reference = itemView.findViewById(R.id.highlight_reference);
            text = itemView.findViewById(R.id.highlight_text);
            colorName = itemView.findViewById(R.id.highlight_color_name);
            // Captured once, before any bind changes the text colour, so it still holds the
            // theme's colours for restoring unhighlighted rows.
            themeTextColors = text.getTextColors();
        }
    }
}
