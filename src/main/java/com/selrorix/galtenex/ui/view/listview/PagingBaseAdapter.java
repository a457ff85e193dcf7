/*
 * BaseAdapter base whose subclasses read the shared items list; each change method mutates it and
 * calls notifyDataSetChanged so the list view redraws.
 */
package com.selrorix.galtenex.ui.view.listview;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class PagingBaseAdapter<T> extends BaseAdapter {

    /**
     * The caller's list itself, not a copy, so it must support addAll and clear.
     */
    protected List<T> items;

    public PagingBaseAdapter(List<T> items) {
        this.items = items;
    }

    public void addMoreItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addMoreItems(int location, List<T> items) {
        this.items.addAll(location, items);
        notifyDataSetChanged();
    }

    public void removeAllItems(){
        this.items.clear();
        notifyDataSetChanged();
    }

}
