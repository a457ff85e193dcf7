/*
 * Binds the eight view fields of a DoctorListChoiceViewHolder. Each id is looked up in source
 * through the finder and cast to the field's type, and reset nulls every field again. The
 * adapter's holder constructor triggers it through ButterKnife.inject.
 */
package com.selrorix.galtenex.lib.im.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.view.CircleImageView;

public class DoctorListChoiceAdapter$DoctorListChoiceViewHolder$$ViewInjector implements ButterKnife.Injector<DoctorListChoiceAdapter.DoctorListChoiceViewHolder> {
  public void inject(ButterKnife.Finder finder, final DoctorListChoiceAdapter.DoctorListChoiceViewHolder target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field description goes into
    // that failure message.
    view = finder.findRequiredView(source, R.id.doctor_head_imv, "field 'doctorHeadImv'");
    target.doctorHeadImv = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.doctor_name_tv, "field 'doctorNameTv'");
    target.doctorNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.doctor_level_tv, "field 'doctorLevelTv'");
    target.doctorLevelTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.doctor_hospital, "field 'doctorHospital'");
    target.doctorHospital = (TextView) view;
    view = finder.findRequiredView(source, R.id.doctor_choice_cb, "field 'doctorChoiceCb'");
    target.doctorChoiceCb = (CheckBox) view;
    // The doctor_experience id feeds the doctorGoodAt field.
    view = finder.findRequiredView(source, R.id.doctor_experience, "field 'doctorGoodAt'");
    target.doctorGoodAt = (TextView) view;
    view = finder.findRequiredView(source, R.id.doctor_fans, "field 'doctorFans'");
    target.doctorFans = (TextView) view;
    view = finder.findRequiredView(source, R.id.doctor_price, "field 'doctorPrice'");
    target.doctorPrice = (TextView) view;
  }

  /**
   * Clears each reference so the holder stops pointing at its views.
   */
  public void reset(DoctorListChoiceAdapter.DoctorListChoiceViewHolder target) {
    target.doctorHeadImv = null;
    target.doctorNameTv = null;
    target.doctorLevelTv = null;
    target.doctorHospital = null;
    target.doctorChoiceCb = null;
    target.doctorGoodAt = null;
    target.doctorFans = null;
    target.doctorPrice = null;
  }
}
