/*
 * Shows the Bible books of one pager tab and lets the user choose a book, then a chapter, then a
 * verse through two grid dialogs, and finally opens Contents with that choice as intent extras.
 * onCreateView connects the RecyclerView adapter to the book list picked by the tab argument. It
 * also starts a background load of chapter counts per book. Each row click loads that book's verse
 * counts on another thread and waits for both loads before it builds the chapter grid. A verse tap
 * runs a thread, guarded by the shared AtomicInteger control, that fills the intent and starts
 * Contents. Query text filters the combined testament list, and fvliststate, the saved scroll
 * state, is applied again after each list refresh.
 */
package com.nortavel.bibliatakatifu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class Favourite extends Fragment implements SearchView.OnQueryTextListener {
    private RecyclerView recyclerView;
    private RecyclerFavouriteAdapter adapter;
    /**
     * Latest list delivered by this tab's observer. Clearing the search and onResume both put this
     * list back on the adapter.
     */
    private List<SongEntity> books;
    private MyViewModel viewModel;
    private Communicator communicator;
    /**
     * Scroll state of the layout manager. It is read from the saved Bundle and applied again after
     * every list refresh, so the position survives data changes.
     */
    private Parcelable fvliststate;
    private LinearLayout emptyFavouriteLayout;
    /**
     * numChapter is indexed by book_number-1 and holds each book's chapter count. verseCount is
     * indexed by chapter-1 and holds the verse count of each chapter of the last clicked book.
     * Both lists are filled on background threads.
     */
    private List<Integer> verseCount,numChapter;
    private Snackbar snackbar;
    private TextView textview;
    private Intent intent;
    private Vibrator vbr;
    /**
     * When this is 0, English names are shown under the local names and are also searched. Any
     * other value blanks the English title and searches only book_name.
     */
    public int toggle_lang;
    private LinearLayout emptySearchLayout;
    private TextView emptySearchText;
    private List<SongEntity> oldandNewTestament;
    /**
     * Counter shared by the verse-tap threads of both dialog paths. It stays above 0 while one
     * selection is opening Contents.
     */
    private final AtomicInteger control=new AtomicInteger();
    private Thread bookChapterThread;
    /**
     * Set only in onAttach, and only when the host is a NavigationActivity. It is cleared in
     * onDetach. The preference read and getColorFromAttrs depend on it.
     */
    private Context context;
    /**
     * Chapter dialog of the API 21+ path. It is kept in a field so that the chapter click handler
     * can dismiss it.
     */
    private AlertDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both lists are reset each time the view is built. Until the observer delivers, books is
        // empty, so onResume and a cleared search show an empty list.
        books=new ArrayList<>();
        verseCount=new ArrayList<>();
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
        recyclerView = view.findViewById(R.id.fvRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.hasFixedSize();
        emptySearchLayout=view.findViewById(R.id.empty_search);
        emptySearchText=view.findViewById(R.id.empty_search_text);
        adapter = new RecyclerFavouriteAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Uses the context field set in onAttach. The fragment lifecycle runs onAttach before
        // onCreateView, so the field is filled by then.
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(context);
        toggle_lang=sp.getInt("toggle_lang",0);

        // factory.create builds a new MyViewModel on each call, so every view creation gets its
        // own instance and does not share one through a ViewModelProvider store.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(Objects.requireNonNull(getActivity()).getApplication()).create(MyViewModel.class);
        // PagerAdapter's tab 0 shows the Old Testament books, tab 1 the New Testament books.
        (getArguments().getInt(PagerAdapter.ARG_TAB) == 0 ? viewModel.getOldTestamentBooks() : viewModel.getNewTestamentBooks()).observe(getViewLifecycleOwner(),new Observer<List<SongEntity>>(){

            @Override
            public void onChanged(List<SongEntity> songEntities){
                // The list is stored before it is shown, because search and onResume read books
                // later.
                books=songEntities;
                adapter.setFavouriteSong(songEntities);
                runLayoutAnimation(recyclerView);
                // Applies the saved scroll state again after the adapter has rebound, so a new
                // delivery does not jump the list back to the top.
                recyclerView.getLayoutManager().onRestoreInstanceState(fvliststate);

            }
        });

        vbr=(Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // Started once per onCreateView. Row clicks join this thread: the first click waits until
        // the counts are loaded, and later joins return at once because the thread has already
        // ended.
        bookChapterThread=new Thread(){
            @Override
            public void run(){
                //load the number of chapters of every book, used when a book is clicked
                numChapter=viewModel.getBookChaptersCount();

            }
        };
        bookChapterThread.start();
        // Each row click shows a chapter grid and then a verse grid for the clicked book. Both
        // grids are built from the counts loaded here.
        adapter.setOnRecyclerClickLister(new RecyclerFavouriteAdapter.RecyclerClickListerner() {
            @Override
            public void rowClicked(final int position, final SongEntity clickedBook) {
                //to give an alert dialog box shown  when a book is clicked
                //this will contain a choose chapter string
                Thread th=new Thread(){
                    @Override
                    public void run(){
                        verseCount=viewModel.getVersesCountFromBookChapter(clickedBook.getBook_number());
                    }
                };
                th.start();
                // The chapter and verse grids below read both counts, so they are waited for.
                try {
                    // Both joins run on the UI thread, so the click handler blocks until the two
                    // queries return.
                    bookChapterThread.join();
                    th.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // On API 21 and above, an AlertDialog with the slide animation is used and sized
                // in onShow. Below that, a plain Dialog without a title is built and shown without
                // setting its size.
                if(Build.VERSION.SDK_INT >=21) {

                    AlertDialog.Builder mAndroidAlertDialog = new AlertDialog.Builder(getContext(),R.style.verseAlertDialogTheme);
                    final View mView = View.inflate(getContext(), R.layout.choose_chapter,null);
                     dialog=mAndroidAlertDialog.setView(mView).create();
                    Objects.requireNonNull(dialog.getWindow()).setWindowAnimations(R.style.DialogSlide);
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            // Views are looked up inside onShow because the AlertDialog's content
                            // is installed only once the dialog is shown.
                            final GridView gridView=dialog.findViewById(R.id.listView);
                            final TextView chapterName=dialog.findViewById(R.id.chaptitle);//BIBLE choose chapter title
                            final TextView chapterNameEng=dialog.findViewById(R.id.chaptitleEnglish);//BIBLE choose chapter title english

                            chapterName.setText(clickedBook.getBook_name());
                            int width=getScreenWidth(dialog);
                            int height=getScreenHeight(dialog);
                            // Sets the dialog to 90% of the display width and 70% of its height.
                            // For example, a 1080x1920 display gives a window of 972x1344.
                            Objects.requireNonNull(dialog.getWindow()).setLayout((int) (width * 0.9),(int) (height * 0.7));
                            if(toggle_lang==0){chapterNameEng.setText(clickedBook.getBook_name_english());}else{chapterNameEng.setText("");}

                            // book_number starts at 1 and numChapter starts at 0, so book 1 reads
                            // index 0. A book with 50 chapters gives buttons labelled 1 to 50.
                            gridView.setAdapter(new ChooseChapterListAdapter(getChapterList(clickedBook.getBook_number()-1),getActivity()));//start with index 0 or else error

                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i,long l) {//BOOK chapter choice
                                    final Button button=view.findViewById(R.id.button);
                                    button.setBackgroundColor(Color.parseColor("#ffffff"));//here chapter number is clicked and due to that verse choose is to be created
                                    vbr.vibrate(50);//vibrate for 50 milliseconds when selecting
                                        // The chapter is taken from the button label, not from the
                                        // grid position i. The label is the 1-based value that
                                        // getChapterList put there.
                                        final int chapternumber=Integer.parseInt(button.getText().toString());
                                        // The verse step reuses the choose_chapter layout, with a
                                        // new grid adapter that is filled with verse numbers.
                                        AlertDialog mAndroidAlertDialog = new AlertDialog.Builder(getContext(),R.style.verseAlertDialogTheme)
                                                .setView(View.inflate(getContext(), R.layout.choose_chapter,null)).create();
                                        Objects.requireNonNull(mAndroidAlertDialog.getWindow()).setWindowAnimations(R.style.DialogSlide);
                                        mAndroidAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                            @Override
                                            public void onShow(DialogInterface dialogInterface) {
                                                final GridView gridView=mAndroidAlertDialog.findViewById(R.id.listView);
                                                final TextView chapterName2=mAndroidAlertDialog.findViewById(R.id.chaptitle);//BIBLE choose chapter title
                                                final TextView chapterNameEng2=mAndroidAlertDialog.findViewById(R.id.chaptitleEnglish);//BIBLE choose chapter title

                                                int width= getScreenWidth(mAndroidAlertDialog);
                                                int height=getScreenHeight(mAndroidAlertDialog);
                                                // In this path, only the verse dialog's header is
                                                // coloured from the theme's colorPrimary. The
                                                // chapter dialog keeps its style colours.
                                                mAndroidAlertDialog.getWindow().findViewById(R.id.chooseChapterItem).setBackgroundColor(getColorFromAttrs(R.attr.colorPrimary));
                                                mAndroidAlertDialog.getWindow().setLayout((int) (width * 0.9),(int) (height * 0.7));
                                                chapterName2.setText(clickedBook.getBook_name()+" "+ Integer.parseInt(button.getText().toString())+":");
                                                if(toggle_lang==0){
                                                    chapterNameEng2.setText(clickedBook.getBook_name_english()+" "+ Integer.parseInt(button.getText().toString())+":");
                                                }else{chapterNameEng2.setText(""); }
                                                try{
                                                    // chapternumber-1 turns the label into an index of
                                                    // verseCount, so chapter 3 reads verseCount.get(2).
                                                    // If this fails, the exception is printed and the
                                                    // grid is left without an adapter.
                                                    gridView.setAdapter(new ChooseChapterListAdapter(getVerseList(chapternumber-1),getActivity()));//start with index 0 or else error
                                                }catch(Exception e){e.printStackTrace();}


                                                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {//BOOK verse choice
                                                        final  Button button2=view.findViewById(R.id.button);
                                                        button.setBackgroundColor(Color.parseColor("#ffffff"));//recolour the chosen chapter button
                                                        vbr.vibrate(50);//vibrate for 50 milliseconds when selecting

                                                        // The values are captured here so that the
                                                        // background thread below reads fixed ints and does
                                                        // not read the button.
                                                        final int booknumber=clickedBook.getBook_number();
                                                        final int versenumber=Integer.parseInt(button2.getText().toString());

                                                        // The work runs on a separate thread so that the 600
                                                        // ms sleep below does not block the UI.
                                                        Thread th=new Thread(){
                                                            @Override
                                                            public void run(){
                                                                try {

                                                                    // Only the first verse tap that reaches this point
                                                                    // goes on to open Contents. Further taps raise
                                                                    // control above 1 and do nothing until it is reset
                                                                    // to 0 just before startActivity, or when opening fails.
                                                                    if(control.incrementAndGet()<=1){
                                                                        // The title text views can only be changed on the UI
                                                                        // thread, so the update is posted to it.
                                                                        getActivity().runOnUiThread(new Runnable() {
                                                                            public void run() {
                                                                                //Chapter text number show
                                                                                chapterName2.setText(clickedBook.getBook_name()+" "+ Integer.parseInt(button.getText().toString())+":"+versenumber);
                                                                                if(toggle_lang==0){
                                                                                    chapterNameEng2.setText(clickedBook.getBook_name_english()+" "+ Integer.parseInt(button.getText().toString())+":"+versenumber);
                                                                                }else{chapterNameEng2.setText("");}
                                                                            }
                                                                        });

                                                                        intent=new Intent(getContext(),Contents.class);

                                                                        intent.putExtra("BOOK_NUMBER",booknumber);
                                                                        intent.putExtra("BOOK_NAME",clickedBook.getBook_name());
                                                                        intent.putExtra("BOOK_NAME_ENGLISH",clickedBook.getBook_name_english());
                                                                        intent.putExtra("CHAPTER_NUMBER",chapternumber);
                                                                        intent.putExtra("VERSE_NUMBER",versenumber);
                                                                        // Total chapter count for the book, read with the
                                                                        // same book_number-1 index as getChapterList.
                                                                        intent.putExtra("CHAPTER_TOTAL_NUMBER",numChapter.get(clickedBook.getBook_number()-1));

                                                                        // Keeps the dialog open for 600 ms so the title, now
                                                                        // showing chapter and verse, stays visible before
                                                                        // the dialog is dismissed.
                                                                        Thread.sleep(600);   mAndroidAlertDialog.dismiss();
                                                                        // control is reset before startActivity, so a later
                                                                        // tap after returning from Contents can open a new
                                                                        // selection.
                                                                        control.set(0);
                                                                        startActivity(intent);
                                                                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                                                    }
                                                                }
                                                                catch (Exception e) {
                                                                    // Any failure here also resets control, so the next
                                                                    // verse tap can try again. One such failure is
                                                                    // getActivity returning null after detach.
                                                                    control.set(0);
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        };
                                                        th.start();

                                                    }
                                                });
                                            }
                                        });
                                        // The chapter dialog is dismissed before the verse dialog
                                        // is shown, so only one grid is visible at a time.
                                        dialog.dismiss();
                                        mAndroidAlertDialog.show();
                                }
                            });

                        }
                    });
                    dialog.show();
                }else{
                    // This local dialog shadows the field of the same name. Its views are looked
                    // up right after setContentView, because a plain Dialog installs its content
                    // there.
                    final Dialog dialog=new Dialog(getActivity());//For chapter dialog
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.choose_chapter);
                    // Unlike the API 21+ path, this path colours both the chapter dialog and the
                    // verse dialog from colorPrimary.
                    dialog.getWindow().findViewById(R.id.chooseChapterItem).setBackgroundColor(getColorFromAttrs(R.attr.colorPrimary));
                    final GridView gridView=dialog.findViewById(R.id.listView);
                    final TextView chapterName=dialog.findViewById(R.id.chaptitle);//BIBLE choose chapter title
                    final TextView chapterNameEng=dialog.findViewById(R.id.chaptitleEnglish);//BIBLE choose chapter title english
                    chapterName.setText(clickedBook.getBook_name());
                    if(toggle_lang==0){chapterNameEng.setText(clickedBook.getBook_name_english());}else{chapterNameEng.setText(""); }

                    gridView.setAdapter(new ChooseChapterListAdapter(getChapterList(clickedBook.getBook_number()-1),getActivity()));
                    dialog.show();
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i,long l) {//BOOK chapter choice
                            final Button button=view.findViewById(R.id.button);
                            button.setBackgroundColor(Color.parseColor("#ffffff"));//here chapter number is clicked and due to that verse choose is to be created
                            vbr.vibrate(50);//vibrate for 50 milliseconds when selecting
                            final int chapternumber=Integer.parseInt(button.getText().toString());

                            final Dialog dialog2=new Dialog(getActivity());
                            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog2.setContentView(R.layout.choose_chapter);
                            dialog2.getWindow().findViewById(R.id.chooseChapterItem).setBackgroundColor(getColorFromAttrs(R.attr.colorPrimary));
                            final GridView gridView=dialog2.findViewById(R.id.listView);
                            final TextView chapterName2=dialog2.findViewById(R.id.chaptitle);//BIBLE choose chapter title
                            final TextView chapterNameEng2=dialog2.findViewById(R.id.chaptitleEnglish);//BIBLE choose chapter title
                            chapterName2.setText(clickedBook.getBook_name()+" "+ Integer.parseInt(button.getText().toString())+":");
                            if(toggle_lang==0){
                                chapterNameEng2.setText(clickedBook.getBook_name_english()+" "+ Integer.parseInt(button.getText().toString())+":");
                            }else{chapterNameEng2.setText(""); }
                            try{
                                gridView.setAdapter(new ChooseChapterListAdapter(getVerseList(chapternumber-1),getActivity()));
                            }catch(Exception e){e.printStackTrace();}

                            // Same hand-off as the API 21+ path: the chapter dialog closes before
                            // the verse dialog opens.
                            dialog.dismiss();
                            dialog2.show();

                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {//BOOK verse choice
                                    final  Button button2=view.findViewById(R.id.button);
                                    button.setBackgroundColor(Color.parseColor("#ffffff"));//recolour the chosen chapter button
                                    vbr.vibrate(50);//vibrate for 50 milliseconds when selecting
                                    final int booknumber=clickedBook.getBook_number();
                                    final int versenumber=Integer.parseInt(button2.getText().toString());

                                    Thread th=new Thread(){
                                        @Override
                                        public void run(){
                                            try {
                                                // Same once-only guard as the API 21+ path. Both
                                                // paths share the single control counter.
                                                if(control.incrementAndGet()<=1){
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            //show chosen chapter and verse in the title
                                                            chapterName2.setText(clickedBook.getBook_name()+" "+ Integer.parseInt(button.getText().toString())+":"+versenumber);
                                                            if(toggle_lang==0){
                                                                chapterNameEng2.setText(clickedBook.getBook_name_english()+" "+ Integer.parseInt(button.getText().toString()) +":"+versenumber);
                                                            }else{chapterNameEng2.setText("");}
                                                        }
                                                    });
                                                    intent=new Intent(getContext(),Contents.class);
                                                    intent.putExtra("BOOK_NUMBER",booknumber);
                                                    intent.putExtra("BOOK_NAME",clickedBook.getBook_name());
                                                    intent.putExtra("BOOK_NAME_ENGLISH",clickedBook.getBook_name_english());
                                                    intent.putExtra("CHAPTER_NUMBER",chapternumber);
                                                    intent.putExtra("VERSE_NUMBER",versenumber);
                                                    // Index book_number-1, the same numbering that
                                                    // getChapterList uses.
                                                    intent.putExtra("CHAPTER_TOTAL_NUMBER",numChapter.get(clickedBook.getBook_number()-1));
                                                    Thread.sleep(600);
                                                    dialog2.dismiss();
                                                    control.set(0);
                                                    startActivity(intent);
                                                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                                }
                                            }
                                            catch (Exception e) {
                                                control.set(0);
                                                e.printStackTrace();
                                            }
                                        }
                                    };
                                    th.start();
                                }
                            });
                        }
                    });
                }
            }
        });

        // Only onQueryTextChange reads this combined list. It is null until its first delivery.
        viewModel.getOldandNewTestamentBooks().observe(getViewLifecycleOwner(), new Observer<List<SongEntity>>() {
            @Override
            public void onChanged(List<SongEntity> songEntities) {
                oldandNewTestament=songEntities;
            }
        });
        return  view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a NavigationActivity host is accepted, and it is then used as the Communicator. Any
        // other host makes attach throw a RuntimeException.
        if(context instanceof NavigationActivity){
            communicator=(Communicator)context;
            this.context=context;
        }else{
            throw new RuntimeException(context.toString()+" must implement communicator interface");
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning false leaves submit handling to the SearchView's default behaviour. Filtering
        // happens as the text changes.
        return  false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Non-empty text filters the list. Empty text puts the tab's own books list back.
        if(newText.length()>0){
            // Both the query and the book names are lowercased, so matching ignores case: "GEN"
            // and "gen" find the same books.
            String userInput = newText.toLowerCase();

            List<SongEntity> matchingBooks = new ArrayList<>();
            // Search runs over the list from getOldandNewTestamentBooks, not over books, so
            // results can include books that are not in this tab's list.
            for(SongEntity book: oldandNewTestament){
                String bookNameEng=book.getBook_name_english().toLowerCase();
                // The English name is matched only up to the '*'. For "abc*def", only "abc" is
                // searched. If there is no '*', indx is -1, substring throws, and the catch block
                // matches against the whole English name instead.
                int indx=bookNameEng.indexOf('*');
                try {
                if(toggle_lang==0) {
                    boolean isFound=book.getBook_name().toLowerCase().contains(userInput);
                    // The non-short-circuit | evaluates both tests, and a match on either name
                    // adds the book.
                    if(bookNameEng.substring(0,indx).contains(userInput)|isFound){
                        matchingBooks.add(book);
                    }}
                else{ if(book.getBook_name().toLowerCase().contains(userInput)){
                    matchingBooks.add(book);}}
                } catch (Exception e) {
                    // This fallback is reached only when toggle_lang is 0 and the English name has
                    // no '*'. It matches either name in full.
                    boolean isFound=book.getBook_name().toLowerCase().contains(userInput);
                    if(bookNameEng.contains(userInput)|isFound){
                        matchingBooks.add(book);
                    }
                    }}
            // With no matches, the empty-search view appears only when this tab has books. The
            // message, with the query shown in colour, is set in both cases.
            if (matchingBooks.size() == 0) {
                if (books.size() != 0){
                    showNoSearchFoundView();}
                String myText="Utafutaji wa <font color='#800000'>"+newText+"</font> haujapatikana.";
                emptySearchText.setText(Html.fromHtml(myText));
            }else{
                hideNoSearchFoundView();
            }
            // The adapter gets the match list even when it is empty, so the list clears while the
            // message shows.
            adapter.updateData(matchingBooks);
            runLayoutAnimation(recyclerView);
        }else{
            hideNoSearchFoundView();
            adapter.updateData(books);
            runLayoutAnimation(recyclerView);
        }
        runLayoutAnimation(recyclerView);
        // The saved scroll state is applied after every query change, including a cleared query.
        recyclerView.getLayoutManager().onRestoreInstanceState(fvliststate);
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // Same "ListState" key that onSaveInstanceState writes.
        if(savedInstanceState!=null){
            fvliststate=savedInstanceState.getParcelable("ListState");
        }
    }
    /**
     * INVISIBLE keeps the layout space of the hidden view, so switching between the list and the
     * message does not resize the layout.
     */
    public void hideNoSearchFoundView(){
        emptySearchLayout.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showNoSearchFoundView(){
        emptySearchLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is passed to communicator on every resume, so the most recently resumed
        // fragment is the one handed over for search queries.
        communicator.initializeSearchObject(this);
        // Puts the full books list back on the adapter, which drops any search filter left over
        // from before the pause.
        adapter.setFavouriteSong(books);
        adapter.notifyDataSetChanged();
        recyclerView.getLayoutManager().onRestoreInstanceState(fvliststate);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the no-result message when leaving, so it is not shown over the list when the user
        // comes back.
        hideNoSearchFoundView();
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // After this point, calls that use context or communicator, such as getColorFromAttrs,
        // fail until the next onAttach.
        communicator=null;
        context=null;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields such as books and numChapter survive configuration changes. The views are
        // still rebuilt in onCreateView.
        setRetainInstance(true);
    }
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the layout manager's scroll state under "ListState". onActivityCreated and
        // onViewStateRestored read it back into fvliststate.
        outState.putParcelable("ListState",recyclerView.getLayoutManager().onSaveInstanceState());
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState!=null){
            fvliststate=savedInstanceState.getParcelable("ListState");
        }
    }

    /**
     * The empty layout shows when books has no entries, and the list shows otherwise.
     */
    public void setEmptyFavouriteImage(){
        if(books.size()==0){
            recyclerView.setVisibility(View.INVISIBLE);
            emptyFavouriteLayout.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            emptyFavouriteLayout.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Checks for size 1 rather than 0, so the empty layout shows while one item is still in
     * books.
     */
    public void reverseSetEmptyFavouriteImage(){
        if(books.size()==1) {
            recyclerView.setVisibility(View.INVISIBLE);
            emptyFavouriteLayout.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            emptyFavouriteLayout.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * position is a 0-based book index. The method returns chapter numbers 1 to the count, for
     * example [1, 2, 3] for a count of 3. A count of 0 gives an empty list. It throws if
     * numChapter is not loaded yet or if the index is out of range.
     */
    public List<Integer> getChapterList(int position){
        int totalChapter=numChapter.get(position);
        List<Integer> chapterList=new ArrayList<>();
        for(int i=1;i<=totalChapter;i++){
            chapterList.add(i);}
        return chapterList;
    }
    /**
     * position is a 0-based chapter index into verseCount. The method returns verse numbers 1 to
     * that chapter's count, so a count of 31 gives buttons 1 to 31.
     */
    public List<Integer> getVerseList(int position){
        int totalVerse=verseCount.get(position);
        List<Integer> verseList=new ArrayList<>();
        for(int i=1;i<=totalVerse;i++){
            verseList.add(i);}
        return verseList;
    }
    //this will animate the list using animation resources
    private void runLayoutAnimation(final RecyclerView recyclerView){
        final Context context=recyclerView.getContext();
        final LayoutAnimationController controller =AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);
        // notifyDataSetChanged rebinds the items so the new layout animation plays on them.
        // requireNonNull throws if the RecyclerView has no adapter.
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }
    /**
     * Reads the size of the whole default display through the dialog's window manager, not the
     * dialog's own size. That is why callers scale it to 90% and 70%.
     */
    public static int getScreenWidth(Dialog alertDialog) {
        Point size = new Point();
        Objects.requireNonNull(alertDialog.getWindow()).getWindowManager().getDefaultDisplay().getSize(size);
        return size.x;//width i.e. size.x and height i.e size.y
    }
    public static int getScreenHeight(Dialog alertDialog) {
        Point size = new Point();
        Objects.requireNonNull(alertDialog.getWindow()).getWindowManager().getDefaultDisplay().getSize(size);
        return size.y;//width i.e. size.x and height i.e size.y
    }
    /**
     * Resolves a theme attribute through the context field, following references. For a colour
     * attribute, value.data holds the colour int. The fragment must be attached for this call to
     * work.
     */
    public int getColorFromAttrs(int attribute){
        TypedValue value=new TypedValue();
        context.getTheme().resolveAttribute(attribute,value,true);
        return value.data;
    }
}
