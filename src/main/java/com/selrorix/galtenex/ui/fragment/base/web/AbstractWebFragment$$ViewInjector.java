/*
 * Binds the fragment's web container and toolbar by their layout ids, failing if either view is
 * missing. Reset clears both references again.
 */
package com.selrorix.galtenex.ui.fragment.base.web;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

public class AbstractWebFragment$$ViewInjector implements ButterKnife.Injector<AbstractWebFragment> {
  public void inject(ButterKnife.Finder finder, final AbstractWebFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frame_web_view, "field 'parent'");
    target.parent = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.toolbar_web, "field 'toolbarLayout'");
    target.toolbarLayout = (ToolbarLayout) view;
  }

  /**
   * Because these fields are nulled here, the fragment's setTitle overloads check toolbarLayout
   * for null.
   */
  public void reset(AbstractWebFragment target) {
    target.parent = null;
    target.toolbarLayout = null;
  }
}
