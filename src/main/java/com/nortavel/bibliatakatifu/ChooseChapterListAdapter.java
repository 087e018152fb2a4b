/*
 * Presents a list of integers as reusable rows, each showing its number as a button label.
 * Recycled rows are reused, and only the button text is reset.
 */
package com.nortavel.bibliatakatifu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.List;

public class ChooseChapterListAdapter extends BaseAdapter {

    Context context;
    List<Integer> numbers ;
    public ChooseChapterListAdapter(List<Integer> numbers,Context context){
        this.context = context;
        this.numbers = numbers;
    }

    @Override
    public int getCount() {
        return numbers.size();
    }

    @Override
    public Object getItem(int pos) {
        return numbers.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The row id is simply its position.
        return pos;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A layout is inflated only when no recycled row is offered, and a reused row keeps its
        // button.
        if(view == null)
        {
            LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.choose_chapter_list_item,parent,false);
        }

        Button numberButton = view.findViewById(R.id.button);
        // Every element must be non-null, because toString is called on it.
        numberButton.setText(numbers.get(position).toString());

        return view;
    }



}
