/*
 * Binds a replaceable list of books to book_list_row views and reports row taps to one listener.
 * Either setter swaps in the new list and redraws every row. A tap looks up the book at the
 * holder's current position in that same list.
 */
package com.nortavel.bibliatakatifu;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per book: its name, and its English name while "toggle_lang" is 0.
 */
public class RecyclerFavouriteAdapter extends RecyclerView.Adapter<RecyclerFavouriteAdapter.BookHolder> {
    private final Context context;
    /**
     * Starts empty so the count is 0 before a list is set; the given list is kept, not copied.
     */
    private List<SongEntity> books = new ArrayList<>();
    /**
     * Null until setOnRecyclerClickLister is called; taps are ignored until then.
     */
    private RecyclerClickListerner listener;

    public interface RecyclerClickListerner {
        void rowClicked(int position, SongEntity clickedBook);
    }

    public RecyclerFavouriteAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does the same as updateData.
     */
    public void setFavouriteSong(List<SongEntity> songs) {
        books = songs;
        notifyDataSetChanged();
    }

    public void updateData(List<SongEntity> songs) {
        books = songs;
        notifyDataSetChanged();
    }

    public void setOnRecyclerClickLister(RecyclerClickListerner listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public BookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_list_row, parent, false);
        return new BookHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BookHolder holder, int position) {
        SongEntity book = books.get(position);
        holder.name.setText(book.getBook_name());
        // Read on every bind, so a changed preference shows once the rows are rebound.
        int toggleLang = PreferenceManager.getDefaultSharedPreferences(context).getInt("toggle_lang", 0);
        holder.nameEnglish.setText(book.getBook_name_english());
        // GONE, not INVISIBLE, so the row shrinks when the English name is hidden.
        holder.nameEnglish.setVisibility(toggleLang == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    class BookHolder extends RecyclerView.ViewHolder {
        final TextView name, nameEnglish;

        BookHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.book_name);
            nameEnglish = itemView.findViewById(R.id.book_name_english);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // NO_POSITION comes while the row is being removed or the data has changed
                    // before layout; books.get would fail on it.
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.rowClicked(position, books.get(position));
                    }
                }
            });
        }
    }
}
