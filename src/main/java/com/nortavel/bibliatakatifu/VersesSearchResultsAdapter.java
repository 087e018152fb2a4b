/*
 * RecyclerView adapter for one page of search results. It binds each verse's "Book c:v" reference
 * and its text, styled with a SpannableString. The searched word is found on lowercased copies and
 * bolded at each non-overlapping match. Row taps go straight to the listener passed in.
 */
package com.nortavel.bibliatakatifu;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Rows of verse search results: the reference "Book c:v" and the verse text, the searched word in
 * bold.
 */
public class VersesSearchResultsAdapter extends RecyclerView.Adapter<VersesSearchResultsAdapter.ResultViewHolder> {

    private List<SongEntity> results;
    /**
     * Must be non-null, since the adapter lowercases it on every bind. An empty word disables
     * bolding.
     */
    private String word;
    private OnVerseResultClickListener listener;

    public interface OnVerseResultClickListener {
        void onVerseResultClicked(SongEntity clickedVerse);
    }

    public VersesSearchResultsAdapter(List<SongEntity> results, String word, OnVerseResultClickListener listener) {
        this.results = results;
        this.word = word;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.verse_search_result_row, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        final SongEntity verse = results.get(position);
        holder.reference.setText(verse.getBook_name() + " " + verse.getChapter_number() + ":"
                + verse.getVerse_number());

        // Bold every occurrence of the searched word, ignoring case as the search does
        SpannableString text = new SpannableString(verse.getText());
        String lowerText = verse.getText().toLowerCase();
        String lowerWord = word.toLowerCase();
        // An empty word would make indexOf match at the same index forever, because the loop would
        // advance by a length of 0. Returning -1 skips the loop instead.
        int start = lowerWord.isEmpty() ? -1 : lowerText.indexOf(lowerWord);
        // Example: text "Love one another; love", word "LOVE". lowerWord is "love", the spans
        // cover [0,4) and [18,22), and the next search from 22 returns -1.
        while (start >= 0) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, start + lowerWord.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Resuming after the whole match keeps matches from overlapping: "aaa" searched for
            // "aa" bolds only [0,2).
            start = lowerText.indexOf(lowerWord, start + lowerWord.length());
        }
        holder.text.setText(text);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the verse captured for this bind, not one looked up by position at
                // tap time.
                listener.onVerseResultClicked(verse);
            }
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class ResultViewHolder extends RecyclerView.ViewHolder {

        TextView reference;
        TextView text;

        ResultViewHolder(View itemView) {
            super(itemView);
            reference = itemView.findViewById(R.id.verse_result_reference);
            text = itemView.findViewById(R.id.verse_result_text);
        }
    }
}
