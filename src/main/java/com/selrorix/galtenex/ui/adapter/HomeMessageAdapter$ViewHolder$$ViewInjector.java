/*
 * Binds the five views of a HomeMessageAdapter.ViewHolder. inject looks up each required id in the
 * source, casts the health icon and both divider lines to ImageView and the time and abnormal
 * labels to TextView, and assigns them to the holder. A missing id makes findRequiredView fail
 * with the field name in its message. reset sets all five fields back to null.
 */
package com.selrorix.galtenex.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.selrorix.galtenex.R;

public class HomeMessageAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<com.selrorix.galtenex.ui.adapter.HomeMessageAdapter.ViewHolder> {
  public void inject(ButterKnife.Finder finder, final com.selrorix.galtenex.ui.adapter.HomeMessageAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_list_health_state_imv, "field 'healthState'");
    target.healthState = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.home_list_time_show, "field 'timeShow'");
    target.timeShow = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.home_list_abnormal_show, "field 'abnormalShow'");
    target.abnormalShow = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.home_list_top_line, "field 'topLine'");
    target.topLine = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.home_list_bottom_line, "field 'bottomLine'");
    target.bottomLine = (android.widget.ImageView) view;
  }

  public void reset(com.selrorix.galtenex.ui.adapter.HomeMessageAdapter.ViewHolder target) {
    target.healthState = null;
    target.timeShow = null;
    target.abnormalShow = null;
    target.topLine = null;
    target.bottomLine = null;
  }
}
