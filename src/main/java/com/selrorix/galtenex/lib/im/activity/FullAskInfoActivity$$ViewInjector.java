/*
 * Binds the eleven view fields of FullAskInfoActivity and clears them again. inject looks up each
 * view in source by layout id and casts it to the field's type. reset sets the same fields back to
 * null so the activity keeps no view references. The descriptive strings name the field in
 * ButterKnife's error when a required view is missing.
 */
package com.selrorix.galtenex.lib.im.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

public class FullAskInfoActivity$$ViewInjector implements ButterKnife.Injector<com.selrorix.galtenex.lib.im.activity.FullAskInfoActivity> {
  /**
   * Each lookup is required, so a layout without one of these ids fails injection rather than
   * leaving a field null.
   */
  public void inject(ButterKnife.Finder finder, final com.selrorix.galtenex.lib.im.activity.FullAskInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_full_ask_info, "field 'toolbarFullAskInfo'");
    target.toolbarFullAskInfo = (ToolbarLayout) view;
    view = finder.findRequiredView(source, R.id.full_ask_info_edit, "field 'fullAskInfoEdit'");
    target.fullAskInfoEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.cb_register_agree, "field 'cbRegisterAgree'");
    target.cbRegisterAgree = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.user_protocol, "field 'userProtocol'");
    target.userProtocol = (TextView) view;
    view = finder.findRequiredView(source, R.id.bt_commit, "field 'btCommit'");
    target.btCommit = (Button) view;
    view = finder.findRequiredView(source, R.id.pic_recycler, "field 'picRecycler'");
    target.picRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.suggest_tv, "field 'suggestTv'");
    target.suggestTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.add_picture_tv, "field 'addPictureTv'");
    // Cast to Button even though the field name ends in Tv, so the layout view with id
    // add_picture_tv must be a Button or a subclass, or this throws ClassCastException.
    target.addPictureTv = (Button) view;
    view = finder.findRequiredView(source, R.id.service_provide_tv, "field 'serviceProvideTv'");
    target.serviceProvideTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.doctor_free_rb, "field 'doctorFreeRb'");
    target.doctorFreeRb = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.doctor_pay_rb, "field 'doctorPayRb'");
    target.doctorPayRb = (RadioButton) view;
  }

  /**
   * Clears the same eleven fields that inject sets.
   */
  public void reset(com.selrorix.galtenex.lib.im.activity.FullAskInfoActivity target) {
    target.toolbarFullAskInfo = null;
    target.fullAskInfoEdit = null;
    target.cbRegisterAgree = null;
    target.userProtocol = null;
    target.btCommit = null;
    target.picRecycler = null;
    target.suggestTv = null;
    target.addPictureTv = null;
    target.serviceProvideTv = null;
    target.doctorFreeRb = null;
    target.doctorPayRb = null;
  }
}
