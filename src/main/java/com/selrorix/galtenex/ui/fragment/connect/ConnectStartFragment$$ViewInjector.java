/*
 * Binds the six views of the start-connect layout into ConnectStartFragment's fields, and clears
 * them again in reset.
 */
package com.selrorix.galtenex.ui.fragment.connect;

import android.view.View;

import butterknife.ButterKnife;

import com.selrorix.galtenex.R;

public class ConnectStartFragment$$ViewInjector implements ButterKnife.Injector<com.selrorix.galtenex.ui.fragment.connect.ConnectStartFragment> {
  /**
   * Each lookup is required, so a layout missing one of these ids fails inside the finder with the
   * quoted field name. Each view is cast to its field's type, except clickRelative, which stays a
   * plain View.
   */
  public void inject(ButterKnife.Finder finder, final com.selrorix.galtenex.ui.fragment.connect.ConnectStartFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_titlebar_conect, "field 'titleBar'");
    target.titleBar = (com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout) view;
    view = finder.findRequiredView(source, R.id.et_ssid, "field 'editWifiSsid'");
    target.editWifiSsid = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'editWifiPwd'");
    target.editWifiPwd = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.bt_confirm, "field 'btnStartConnect'");
    target.btnStartConnect = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.relative_click, "field 'clickRelative'");
    target.clickRelative = view;
    view = finder.findRequiredView(source, R.id.tv_qr_jump, "field 'qrJump'");
    target.qrJump = (android.widget.TextView) view;
  }

  /**
   * Nulls every injected field so the fragment stops holding these view references.
   */
  public void reset(com.selrorix.galtenex.ui.fragment.connect.ConnectStartFragment target) {
    target.titleBar = null;
    target.editWifiSsid = null;
    target.editWifiPwd = null;
    target.btnStartConnect = null;
    target.clickRelative = null;
    target.qrJump = null;
  }
}
