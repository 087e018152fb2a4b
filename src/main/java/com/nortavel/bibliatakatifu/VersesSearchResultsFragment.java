/*
 * Fragment showing one page of search results in a vertical list. newInstance hands it the verse
 * list and the searched word. onCreateView wraps them in a VersesSearchResultsAdapter and makes
 * the host activity the listener for taps.
 */
package com.nortavel.bibliatakatifu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of verse search results. The host activity receives the taps.
 */
public class VersesSearchResultsFragment extends Fragment {

    /**
     * These defaults apply when the fragment is built by its no-arg constructor rather than
     * newInstance. The page then shows no rows and bolds nothing.
     */
    private List<SongEntity> results = new ArrayList<>();
    private String word = "";

    public static VersesSearchResultsFragment newInstance(List<SongEntity> results, String word) {
        VersesSearchResultsFragment fragment = new VersesSearchResultsFragment();
        // The list reference is stored as given, not copied, and not placed in the fragment's
        // arguments.
        fragment.results = results;
        fragment.word = word;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verses_search_results, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.verses_search_results_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The host activity must implement OnVerseResultClickListener, or this cast throws
        // ClassCastException while the view is being created.
        recyclerView.setAdapter(new VersesSearchResultsAdapter(results, word,
                (VersesSearchResultsAdapter.OnVerseResultClickListener) getActivity()));
        return view;
    }
}
