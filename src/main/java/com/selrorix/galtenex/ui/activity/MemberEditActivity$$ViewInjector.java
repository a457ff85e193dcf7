/*
 * Binds the eight view fields of MemberEditActivity to views looked up by id, and clears them
 * again. inject resolves each id through the ButterKnife finder against source, casts the view to
 * the field's declared type and stores it on target; reset sets those same fields back to null.
 */
package com.selrorix.galtenex.ui.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.view.CircleImageView;
import com.selrorix.galtenex.ui.view.MemberEditLayout;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

public class MemberEditActivity$$ViewInjector implements ButterKnife.Injector<com.selrorix.galtenex.ui.activity.MemberEditActivity> {
  /**
   * Every lookup is required, so an id absent from source stops injection with an error that
   * quotes the field description given here. A view of another class fails at the cast that
   * follows it.
   */
  public void inject(ButterKnife.Finder finder, final com.selrorix.galtenex.ui.activity.MemberEditActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_edit_member, "field 'toolbarLayout'");
    target.toolbarLayout = (ToolbarLayout) view;
    view = finder.findRequiredView(source, R.id.view_setup_head, "field 'headLayout'");
    target.headLayout = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.choose_sex, "field 'sexChooseRadioGroup'");
    target.sexChooseRadioGroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.member_edit_setup_name, "field 'nameLayout'");
    target.nameLayout = (MemberEditLayout) view;
    view = finder.findRequiredView(source, R.id.member_edit_setup_birthday, "field 'birthdayLayout'");
    target.birthdayLayout = (MemberEditLayout) view;
    view = finder.findRequiredView(source, R.id.member_edit_setup_height, "field 'heightLayout'");
    target.heightLayout = (MemberEditLayout) view;
    view = finder.findRequiredView(source, R.id.member_edit_setup_weight, "field 'weightLayout'");
    target.weightLayout = (MemberEditLayout) view;
    view = finder.findRequiredView(source, R.id.member_edit_setup_info, "field 'memberHealthAskLayout'");
    target.memberHealthAskLayout = (MemberEditLayout) view;
  }

  /**
   * Drops every reference that inject set, so the activity no longer holds its views once they are
   * released.
   */
  public void reset(com.selrorix.galtenex.ui.activity.MemberEditActivity target) {
    target.toolbarLayout = null;
    target.headLayout = null;
    target.sexChooseRadioGroup = null;
    target.nameLayout = null;
    target.birthdayLayout = null;
    target.heightLayout = null;
    target.weightLayout = null;
    target.memberHealthAskLayout = null;
  }
}
