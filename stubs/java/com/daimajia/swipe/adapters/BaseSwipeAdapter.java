// Stand-in for AndroidSwipeLayout's BaseSwipeAdapter (not served): a BaseAdapter whose rows are made by generateView and filled by fillValues.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;

public abstract class BaseSwipeAdapter extends BaseAdapter {

    /** Id of the SwipeLayout inside the row for the position. */
    public abstract int getSwipeLayoutResourceId(int position);

    /** Makes a new row view; called only when the list has no old row to reuse. */
    public abstract View generateView(int position, ViewGroup parent);

    /** Fills a row view (new or reused) with the item at the position. */
    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = generateView(position, parent);
        } else {
            // A reused row starts closed.
            View swipe = view.findViewById(getSwipeLayoutResourceId(position));
            // In this stub every reused row closes. The library instead restores the open state it
            // keeps for each position.
            if (swipe instanceof SwipeLayout) {
                ((SwipeLayout) swipe).close();
            }
        }
        fillValues(position, view);
        return view;
    }
}
