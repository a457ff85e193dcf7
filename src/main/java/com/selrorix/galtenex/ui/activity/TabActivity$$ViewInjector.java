/*
 * Binds the three tab views of a TabActivity to its fields and clears them again. inject looks up
 * each view by id in the given source, then casts it to RadioButtonLayout.
 */
package com.selrorix.galtenex.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.view.RadioButtonLayout;

public class TabActivity$$ViewInjector implements ButterKnife.Injector<TabActivity> {
  public void inject(ButterKnife.Finder finder, TabActivity target, Object source) {
    View view;
    // A missing view makes findRequiredView fail, naming the field in its message.
    view = finder.findRequiredView(source, R.id.tab_icon_home, "field 'mTabHome'");
    target.mTabHome = (RadioButtonLayout) view;
    view = finder.findRequiredView(source, R.id.tab_icon_doctor, "field 'mTabDoctor'");
    target.mTabDoctor = (RadioButtonLayout) view;
    view = finder.findRequiredView(source, R.id.tab_icon_setup, "field 'mTabSetup'");
    target.mTabSetup = (RadioButtonLayout) view;
  }

  /**
   * Nulls exactly the fields inject set, dropping the view references.
   */
  public void reset(TabActivity target) {
    target.mTabHome = null;
    target.mTabDoctor = null;
    target.mTabSetup = null;
  }
}
