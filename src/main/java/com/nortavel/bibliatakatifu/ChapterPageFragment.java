/*
 * Shows one chapter's verses in a scrolling list and offers a text-size dialog from the options
 * menu. newInstance packs book, chapter and verse into the arguments, and onCreate reads them
 * back. onViewCreated observes the chapter's verses, and each emission rebuilds the list through
 * loadVerses. loadVerses chooses its scroll target from the "scrolldec" preferences, whose
 * "fromObserve" and "verseId" keys are written by ChaptersPagerAdapter and by the text-size slider
 * here. Confirming the dialog finishes the activity and reopens Contents at the first visible
 * verse.
 */
package com.nortavel.bibliatakatifu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class ChapterPageFragment extends Fragment {

    /**
     * newInstance and onCreate both use these keys, so a key renamed on only one side makes
     * onCreate read 0.
     */
    private static final String ARG_BOOK_NO = "bookNo";
    private static final String ARG_CHAPTER_NO = "chapterNo";
    private static final String ARG_VERSE_NO = "verseNo";
    private static final String ARG_TOTAL_NO_OF_VERSE = "totalNoVerse";

    private int bookNo;
    private int chapterNo;
    private int verseNo;
    /**
     * ChaptersPagerAdapter passes its chapter count into this slot, and the dialog sends it on as
     * CHAPTER_TOTAL_NUMBER.
     */
    private int totalNoVerse;

    private RecyclerView verseRecyclerView;
    private MyViewModel viewModel;
    /**
     * Each list the view model emits replaces this one, and loadVerses builds its adapter from
     * whatever list is held here.
     */
    private List<SongEntity> verseArrayList = new ArrayList<>();
    private LinearLayout bottomToolbarLayout;
    private LinearLayoutManager linearLayoutManager;
    private TextView verseText, verseNumber;
    private TopSheetDialog topSheetDialog;
    private int dismissControl;
    private Context context;
    private final String TAG = "ChapterPageFragment";
    LinearLayoutCompat linearLayoutCompat;
    public ChaptersPagerAdapter adapter;




    /**
     * Arguments are used so the four numbers survive the framework recreating the fragment.
     */
    public static ChapterPageFragment newInstance(int bookNo,int chapterNo,int verseNo,int totalNoVerse) {
        ChapterPageFragment fragment = new ChapterPageFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_BOOK_NO, bookNo);
        args.putInt(ARG_CHAPTER_NO, chapterNo);
        args.putInt(ARG_VERSE_NO, verseNo);
        args.putInt(ARG_TOTAL_NO_OF_VERSE, totalNoVerse);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * The framework recreates fragments through this no-argument constructor, so all state must
     * come from the arguments.
     */
    public ChapterPageFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onOptionsItemSelected receives no menu clicks.
        setHasOptionsMenu(true);

        // Without arguments the four numbers stay 0.
        if (getArguments() != null) {
            bookNo = getArguments().getInt(ARG_BOOK_NO);
            chapterNo = getArguments().getInt(ARG_CHAPTER_NO);
            verseNo = getArguments().getInt(ARG_VERSE_NO);
            totalNoVerse = getArguments().getInt(ARG_TOTAL_NO_OF_VERSE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        return inflater.inflate(R.layout.fragment_content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        verseRecyclerView = view.findViewById(R.id.recyclerView);
        verseRecyclerView.setTag(chapterNo);



        // The factory's create builds a new MyViewModel on each call rather than returning a
        // retained, shared instance.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(MyViewModel.class);

        // Tying the observer to the view lifecycle stops updates once the view is destroyed, and
        // each emission reloads the whole list.
        viewModel.getChapterVersesInfo(bookNo, chapterNo).observe(getViewLifecycleOwner(), new Observer<List<SongEntity>>() {
            @Override
            public void onChanged(List<SongEntity> songEntities) {
                verseArrayList = songEntities;

                loadVerses(bookNo,chapterNo,verseNo);

            }
        });


    }




    /**
     * Each call installs a new adapter and a new layout manager, then scrolls. Verse numbers start
     * at 1 and list positions at 0, so verseNo 3 scrolls to position 2. When "fromObserve" is
     * true, the list jumps without animation to the saved "verseId" instead; for example, verseId
     * 8 goes to position 7.
     */
    private void loadVerses(int bookNo, int chapterNo, int verseNo) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("scrolldec", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        boolean isfromObserve = sharedPreferences.getBoolean("fromObserve", false);
        int verseId = sharedPreferences.getInt("verseId", -1);

        editor.putString("fromWhere", "bookmark");
        editor.apply();



        VersesAdapter versesAdapter = new VersesAdapter(verseArrayList, getContext());

        // This replaces the previous layout manager, so code that needs the current one must read
        // it from the list.
        verseRecyclerView.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(context));
        verseRecyclerView.setItemAnimator(new DefaultItemAnimator());
        verseRecyclerView.setAdapter(versesAdapter);





        if (!isfromObserve) {

            verseRecyclerView.smoothScrollToPosition(verseNo - 1);

        } else {
            String fromwhere = sharedPreferences.getString("fromWhere", "bookmark");

            if (fromwhere.equals("bookmark")) {
                verseRecyclerView.scrollToPosition(verseId - 1);

            } else {
                verseRecyclerView.getLayoutManager().smoothScrollToPosition(verseRecyclerView, null, verseNo - 1);

            }
        }

    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        int itemId = item.getItemId();



        if (itemId == R.id.item_textSize) {

            // The text size lives in the default preferences under "size", and the scroll state
            // lives in the separate "scrolldec" file.
            SharedPreferences se = PreferenceManager.getDefaultSharedPreferences(getContext());
            final SharedPreferences.Editor editor = se.edit();


            SharedPreferences scrollDec = getContext().getSharedPreferences("scrolldec", Context.MODE_PRIVATE);
            final SharedPreferences.Editor scrollDecEditor = scrollDec.edit();



            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme);
            dialog.setIcon(R.drawable.ic_build_black_36dp);
            // The dialog cannot be dismissed outside, so it closes only through its two buttons.
            dialog.setCancelable(false);

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.sliderlayout, linearLayoutCompat);

            final TextView textSize = view.findViewById(R.id.seekbar_textSize);
            SeekBar mySeekBar = view.findViewById(R.id.seekbar);
            // Progress 0 to 30 is shown as 14 to 44; the stored default of 3 shows as 17.
            mySeekBar.setMax(30);
            // Kept final so that Ghairi can restore the size the dialog opened with.
            final int mytempSize = se.getInt("size", 3);
            // setProgress runs before the listener is attached, so opening the dialog neither
            // saves nor reloads anything.
            mySeekBar.setProgress(mytempSize);
            textSize.setText(String.valueOf(mytempSize + 14));

            mySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    textSize.setText(String.valueOf(progress + 14));
                    editor.putInt("size", progress);
                    editor.apply();

                    scrollDecEditor.putBoolean("fromObserve",true);
                    scrollDecEditor.putString("fromWhere", "bookmark");
                    scrollDecEditor.apply();
                    loadVerses(bookNo,chapterNo,verseNo);


                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    int size = seekBar.getProgress();
                    // This put is committed by the apply in onProgressChanged, which uses the same
                    // editor.
                    editor.putInt("size", size);

                    // The first visible position is 0-based and is stored as a verse number:
                    // position 7 becomes verseId 8.
                    int verse_id = ((LinearLayoutManager) verseRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();



                    // Left unapplied here; the next onProgressChanged commits it through the
                    // shared scrollDec editor.
                    scrollDecEditor.putInt("verseId", verse_id + 1);


                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });



            dialog.setView(view);



            // Reopens Contents at this chapter and the first visible verse, and finishes the
            // current activity first. The book's names come from the intent that opened Contents.
            dialog.setPositiveButton("Sawa", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(getContext(), Contents.class);

                    intent.putExtra("BOOK_NUMBER", bookNo);
                    intent.putExtra("BOOK_NAME", getActivity().getIntent().getStringExtra("BOOK_NAME"));
                    intent.putExtra("BOOK_NAME_ENGLISH", getActivity().getIntent().getStringExtra("BOOK_NAME_ENGLISH"));
                    intent.putExtra("CHAPTER_NUMBER", chapterNo);
                    intent.putExtra("VERSE_NUMBER", ((LinearLayoutManager) verseRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() + 1);
                    intent.putExtra("CHAPTER_TOTAL_NUMBER",totalNoVerse);
                    getActivity().finish();
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


                }
            });

            dialog.setNegativeButton("Ghairi", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {
                    // The "scrolldec" keys keep the values the slider set, so after the slider has
                    // moved, this reload still jumps to the saved verseId.
                    editor.putInt("size", mytempSize); // value to store
                    editor.apply();
                    loadVerses(bookNo,chapterNo,verseNo);
                }
            });

            dialog.show();

            return true;
        }
        return super.onOptionsItemSelected(item);

    }


    public void animateItem(){

        // Until loadVerses has run, the list has no adapter and there is nothing to animate.
        if (verseRecyclerView.getAdapter() == null) {
            return;
        }

        // The list's own manager: loadVerses attaches a new one on every call.
        linearLayoutManager = (LinearLayoutManager) verseRecyclerView.getLayoutManager();
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        Toast.makeText(getContext(),"firstvisible "+firstVisibleItem,Toast.LENGTH_SHORT).show();

        // getChildAt counts rows currently laid out on screen from the top, so verseNo 3 picks the
        // fourth visible row; it gives null when fewer rows are attached.
        View view = linearLayoutManager.getChildAt(verseNo);

        if (view != null) {
            new ScreenSlidePageBackgroundAnimator(view).start();
            Toast.makeText(getContext(),"not null",Toast.LENGTH_SHORT).show();

            verseRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    verseRecyclerView.removeOnScrollListener(this);
                }
            });

        } else {
            Toast.makeText(getContext(),"view null",Toast.LENGTH_SHORT).show();
        }



    }




}
