/*
 * Shows a collections screen with two tabs, diet and article, each backed by a fragment inside a
 * ViewPager. getLayoutId names the layout. initTitle sets the toolbar title and makes its
 * navigation icon act as back. initData builds a fragment list and a title list in matching order
 * and passes both to initTabLayout, which connects the tabs, the adapter and the pager in both
 * directions. Event bus registration is declined by returning false.
 */
package com.selrorix.galtenex.ui.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.InjectView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.activity.base.BaseViewActivity;
import com.selrorix.galtenex.ui.adapter.CollectionAdapter;
import com.selrorix.galtenex.ui.fragment.collection.ArticleCollectionFragment;
import com.selrorix.galtenex.ui.fragment.collection.DietCollectionFragment;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表
 *
 */
public class CollectionActivity extends BaseViewActivity {

    @InjectView(R.id.toolbar_collection)
    ToolbarLayout toolbarLayout;

    @InjectView(R.id.tab_layout_collection)
    TabLayout collectionTabLayout;

    @InjectView(R.id.viewpager_collection)
    ViewPager collectionViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected boolean initEventBus() {
        return false;
    }

    @Override
    protected void initTitle() {
        toolbarLayout.setTitle(R.string.collection_text);

        // Routes a tap on the toolbar's navigation icon to onBackPressed, so it behaves the same
        // as the system back key.
        toolbarLayout.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The fragment list and the title list are handed to the adapter together, so index 0 must
        // be diet in both and index 1 must be article in both.
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new DietCollectionFragment());     //饮食
        fragmentList.add(new ArticleCollectionFragment());  //文章

        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("饮食");
        tabTitles.add("文章");

        initTabLayout(fragmentList, tabTitles);
    }

    /**
     * 初始化tab选项卡
     */
    private void initTabLayout(List<Fragment> fragmentList, List<String> tabTitles) {
        // Reads exactly indexes 0 and 1, so tabTitles needs at least two entries or get throws
        // IndexOutOfBoundsException.
        collectionTabLayout.addTab(collectionTabLayout.newTab().setText(tabTitles.get(0)));
        collectionTabLayout.addTab(collectionTabLayout.newTab().setText(tabTitles.get(1)));

        CollectionAdapter collectionAdapter = new CollectionAdapter(getFragmentManager(), fragmentList, tabTitles);
        collectionViewPager.setAdapter(collectionAdapter);
        // Swiping the pager updates the selected tab; the listener below covers the opposite
        // direction.
        collectionViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(collectionTabLayout));
        collectionTabLayout.setupWithViewPager(collectionViewPager);

        // Selecting tab 1 calls setCurrentItem(1), so tab positions and page positions must stay
        // in one-to-one order.
        collectionTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                collectionViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
