/*
 * Binds a HomeMemberSpinnerAdapter.ViewHolder to its row. inject finds the check_box_app_compat
 * and top_line views in the source, failing if either is absent, and stores them in the holder's
 * fields. reset clears both fields to null.
 */
package com.selrorix.galtenex.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.selrorix.galtenex.R;

public class HomeMemberSpinnerAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<com.selrorix.galtenex.ui.adapter.HomeMemberSpinnerAdapter.ViewHolder> {
  public void inject(ButterKnife.Finder finder, final com.selrorix.galtenex.ui.adapter.HomeMemberSpinnerAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.check_box_app_compat, "field 'checkedTextView'");
    target.checkedTextView = (android.widget.CheckedTextView) view;
    view = finder.findRequiredView(source, R.id.top_line, "field 'topLine'");
    target.topLine = view;
  }

  public void reset(com.selrorix.galtenex.ui.adapter.HomeMemberSpinnerAdapter.ViewHolder target) {
    target.checkedTextView = null;
    target.topLine = null;
  }
}
