/*
 * Binds MoreFunctionFragment's seven view fields: inject looks up each required view by id under
 * source and casts it into the matching field, and reset sets all seven back to null.
 * ButterKnife's findRequiredView fails rather than returning null when a view is missing, and the
 * quoted field name identifies which binding failed.
 */
package com.selrorix.galtenex.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.view.SetupContentLayout;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

public class MoreFunctionFragment$$ViewInjector implements ButterKnife.Injector<com.selrorix.galtenex.ui.fragment.MoreFunctionFragment> {
  public void inject(ButterKnife.Finder finder, final com.selrorix.galtenex.ui.fragment.MoreFunctionFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_more_function, "field 'toolbarLayout'");
    target.toolbarLayout = (ToolbarLayout) view;
    view = finder.findRequiredView(source, R.id.diet_recommend_setup_layout, "field 'dietRecommendSetupLayout'");
    target.dietRecommendSetupLayout = (SetupContentLayout) view;
    view = finder.findRequiredView(source, R.id.community_setup_layout, "field 'communitySetupLayout'");
    target.communitySetupLayout = (SetupContentLayout) view;
    view = finder.findRequiredView(source, R.id.drug_remind_setup_layout, "field 'drugRemindSetupLayout'");
    target.drugRemindSetupLayout = (SetupContentLayout) view;
    view = finder.findRequiredView(source, R.id.history_record_setup_layout, "field 'historyRecordSetupLayout'");
    target.historyRecordSetupLayout = (SetupContentLayout) view;
    view = finder.findRequiredView(source, R.id.view_collection, "field 'collectionSetupLayout'");
    target.collectionSetupLayout = (SetupContentLayout) view;
    view = finder.findRequiredView(source, R.id.laboratory_setup_layout, "field 'laboratorySetupLayout'");
    target.laboratorySetupLayout = (SetupContentLayout) view;
  }

  /**
   * After reset the fragment's fields are null until the next inject, so they must not be used in
   * between.
   */
  public void reset(com.selrorix.galtenex.ui.fragment.MoreFunctionFragment target) {
    target.toolbarLayout = null;
    target.dietRecommendSetupLayout = null;
    target.communitySetupLayout = null;
    target.drugRemindSetupLayout = null;
    target.historyRecordSetupLayout = null;
    target.collectionSetupLayout = null;
    target.laboratorySetupLayout = null;
  }
}
