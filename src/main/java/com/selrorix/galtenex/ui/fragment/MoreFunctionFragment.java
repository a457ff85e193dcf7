/*
 * Menu screen with six entries, each a SetupContentLayout field bound by view id through
 * MoreFunctionFragment$$ViewInjector. initView styles the toolbar and makes its navigation icon
 * act as Back. It then gives each entry its text and icon and registers the fragment as the one
 * click listener for all six. onClick maps the clicked view's id to a UiHelper call that opens the
 * matching page; ids it does not list are ignored.
 */
package com.selrorix.galtenex.ui.fragment;

import android.view.View;

import butterknife.InjectView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.fragment.base.BaseViewFragment;
import com.selrorix.galtenex.ui.utils.UiHelper;
import com.selrorix.galtenex.ui.view.SetupContentLayout;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

public class MoreFunctionFragment extends BaseViewFragment implements View.OnClickListener {

    /**
     * These fields are package-private because MoreFunctionFragment$$ViewInjector assigns them
     * directly; the ids must match its lookups.
     */
    @InjectView(R.id.toolbar_more_function)
    ToolbarLayout toolbarLayout;
    @InjectView(R.id.diet_recommend_setup_layout)
    SetupContentLayout dietRecommendSetupLayout;
    @InjectView(R.id.community_setup_layout)
    SetupContentLayout communitySetupLayout;
    @InjectView(R.id.drug_remind_setup_layout)
    SetupContentLayout drugRemindSetupLayout;
    @InjectView(R.id.history_record_setup_layout)
    SetupContentLayout historyRecordSetupLayout;
    @InjectView(R.id.view_collection)
    SetupContentLayout collectionSetupLayout;
    @InjectView(R.id.laboratory_setup_layout)
    SetupContentLayout laboratorySetupLayout;

    @Override
    protected boolean initEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_function;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The injected fields are only read after super.initView returns.
        toolbarLayout.setLightTheme();
        toolbarLayout.setTitle(R.string.more_text);
        toolbarLayout.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAppActivity().onBackPressed();
            }
        });
        dietRecommendSetupLayout.setText(R.string.diet_recommend);
        // This entry shows the tab_doctor string, while its click opens the community page.
        communitySetupLayout.setText(R.string.tab_doctor);
        drugRemindSetupLayout.setText(R.string.me_drug_remind);
        historyRecordSetupLayout.setText(R.string.history_record);
        collectionSetupLayout.setText(R.string.collection_text);
        laboratorySetupLayout.setText(R.string.me_laboratory);

        dietRecommendSetupLayout.setImageSrc(R.drawable.more_icon_diet_recommend);
        communitySetupLayout.setImageSrc(R.drawable.more_icon_community);
        drugRemindSetupLayout.setImageSrc(R.drawable.more_icon_drug_recommend);
        historyRecordSetupLayout.setImageSrc(R.drawable.more_icon_history);
        collectionSetupLayout.setImageSrc(R.drawable.icon_collection);
        laboratorySetupLayout.setImageSrc(R.drawable.more_icon_laboratory);

        // All six entries share this fragment as listener, so onClick tells them apart by view id
        // alone.
        dietRecommendSetupLayout.setOnClickListener(this);
        communitySetupLayout.setOnClickListener(this);
        drugRemindSetupLayout.setOnClickListener(this);
        historyRecordSetupLayout.setOnClickListener(this);
        collectionSetupLayout.setOnClickListener(this);
        laboratorySetupLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A new entry needs both a case here and a setOnClickListener call in initView. The
        // collection entry's id is view_collection, not a *_setup_layout id.
        switch (v.getId()) {
            case R.id.diet_recommend_setup_layout:
                // The null and 3 are passed to showWebRecommendPage unchanged.
                UiHelper.showWebRecommendPage(getAppActivity(), null, 3);
                break;
            case R.id.view_collection:
                UiHelper.showFavoritePage(getAppActivity());
                break;
            case R.id.drug_remind_setup_layout:
                UiHelper.showDrugNoticePage(getAppActivity());
                break;
            case R.id.history_record_setup_layout:
                UiHelper.showHistoryPage(getAppActivity());
                break;
            case R.id.laboratory_setup_layout:
                UiHelper.showLaboratoryPage(getAppActivity());
                break;
            case R.id.community_setup_layout:
                UiHelper.showCommunityPage(getAppActivity());
                break;
        }
    }
}
