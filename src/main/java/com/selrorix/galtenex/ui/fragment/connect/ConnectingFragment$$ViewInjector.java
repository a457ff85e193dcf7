/*
 * Binds the six views of the connecting layout into ConnectingFragment's fields, and clears them
 * again in reset.
 */
package com.selrorix.galtenex.ui.fragment.connect;

import android.view.View;

import butterknife.ButterKnife;

import com.selrorix.galtenex.R;

public class ConnectingFragment$$ViewInjector implements ButterKnife.Injector<com.selrorix.galtenex.ui.fragment.connect.ConnectingFragment> {
  /**
   * Every view is required: a missing id fails in the finder with the quoted field name. Each view
   * is cast to its field's type, including the custom RoundProgressBar and ToolbarLayout.
   */
  public void inject(ButterKnife.Finder finder, final com.selrorix.galtenex.ui.fragment.connect.ConnectingFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_titlebar_conect, "field 'toolbarLayout'");
    target.toolbarLayout = (com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout) view;
    view = finder.findRequiredView(source, R.id.pb_linking, "field 'timePross'");
    target.timePross = (com.selrorix.galtenex.ui.view.RoundProgressBar) view;
    view = finder.findRequiredView(source, R.id.tv_show_time, "field 'mTextViewShowTime'");
    target.mTextViewShowTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.connect_device_tips, "field 'tipsTextView'");
    target.tipsTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.rg_devices_list, "field 'devicesRadioGroup'");
    target.devicesRadioGroup = (android.widget.RadioGroup) view;
    view = finder.findRequiredView(source, R.id.bt_connect_device_1, "field 'devicesConnectButton'");
    target.devicesConnectButton = (android.widget.Button) view;
  }

  /**
   * Drops all six references so the fragment no longer points at these views.
   */
  public void reset(com.selrorix.galtenex.ui.fragment.connect.ConnectingFragment target) {
    target.toolbarLayout = null;
    target.timePross = null;
    target.mTextViewShowTime = null;
    target.tipsTextView = null;
    target.devicesRadioGroup = null;
    target.devicesConnectButton = null;
  }
}
