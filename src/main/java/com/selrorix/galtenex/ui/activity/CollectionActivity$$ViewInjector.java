/*
 * Binds three views of CollectionActivity's layout (the toolbar, the tab strip and the pager) to
 * the activity's package-private fields, and reset sets them back to null. inject has to run after
 * the layout exists, or the ids cannot be found.
 */
package com.selrorix.galtenex.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

/**
 * 收藏列表
 */

public class CollectionActivity$$ViewInjector implements ButterKnife.Injector<CollectionActivity> {

    public void inject(ButterKnife.Finder finder, final CollectionActivity target, Object source) {
        View view;
        // When the id is absent, findRequiredView fails with the quoted field description in its
        // message rather than leaving the field null.
        view = finder.findRequiredView(source, R.id.toolbar_collection, "field 'toolbarLayout'");
        target.toolbarLayout = (ToolbarLayout) view;
        view = finder.findRequiredView(source, R.id.tab_layout_collection, "field 'collectionTabLayout'");
        target.collectionTabLayout = (TabLayout) view;
        view = finder.findRequiredView(source, R.id.viewpager_collection, "field 'collectionViewPager'");
        target.collectionViewPager = (ViewPager) view;
    }

    public void reset(CollectionActivity target) {
        target.toolbarLayout = null;
        target.collectionTabLayout = null;
        target.collectionViewPager = null;

    }
}
