/*
 * Supplies a ChapterPageFragment for each chapter to a FragmentStatePagerAdapter-based pager,
 * where position 0 is chapter 1. Only the first fragment the pager requests gets the requested
 * verse; every later one opens at verse 1. Each request also resets the "scrolldec" keys, so a new
 * page scrolls to its own verse number.
 */
package com.nortavel.bibliatakatifu;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class ChaptersPagerAdapter extends FragmentStatePagerAdapter {

    private int bookNo;
    private int chapterNo;
    private int numberOfChapters;
    private int verseNo;
    /**
     * Stays 0 until the first getItem call.
     */
    private int control;
    public Context context;

    public ChaptersPagerAdapter(FragmentManager fm,int bookNo, int chapterNo, int verseNo, int numberOfChapters, Context context) {
        super(fm);

        this.numberOfChapters = numberOfChapters;
        this.bookNo = bookNo;
        this.chapterNo = chapterNo;
        this.verseNo = verseNo;
        control = 0;
        this.context = context;


    }
    @Override
    public Fragment getItem(int position) {
        SharedPreferences scrollDec = context.getSharedPreferences("scrolldec", Context.MODE_PRIVATE);
        SharedPreferences.Editor scrolldecEditor = scrollDec.edit();
        // fromObserve false and verseId -1 send the new page's loadVerses down the verseNo path.
        scrolldecEditor.putBoolean("fromObserve",false);
        scrolldecEditor.putInt("verseId",-1);
        scrolldecEditor.apply();



        // After the first call, verseNo becomes 1 for good; opened at verse 10, the first page
        // built gets 10 and its neighbours get 1.
        if (control != 0){
            this.verseNo = 1;
        }
        control = 1;


        // The chapter count goes into the fragment's totalNoVerse slot.
        return ChapterPageFragment.newInstance(bookNo,position+1,verseNo,numberOfChapters);
    }





    @Override
    public int getCount() {


        return numberOfChapters;
    }


}
