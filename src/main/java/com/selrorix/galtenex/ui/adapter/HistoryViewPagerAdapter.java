/*
 * Shows prebuilt ListViews as pager pages. instantiateItem adds the list at that position to the
 * pager, destroyItem removes it, and the view itself serves as the page key, which
 * isViewFromObject checks by identity.
 */
package com.selrorix.galtenex.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

/**
 * One ListView page per history record. The list is replaced in place, so every page is rebuilt on
 * notifyDataSetChanged.
 */
public class HistoryViewPagerAdapter extends PagerAdapter {

    private List<ListView> views;

    public HistoryViewPagerAdapter(List<ListView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view still attached elsewhere, such as in the pager before a rebuild, is detached
        // first, because addView throws when a child already has a parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
