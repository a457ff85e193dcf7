/*
 * Binds the views of ConnectFailureFragment: inject looks up the toolbar and the try-again and
 * scan-device buttons in source through the finder and casts each onto its field, and reset nulls
 * all three fields.
 */
package com.selrorix.galtenex.ui.fragment.connect;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

public class ConnectFailureFragment$$ViewInjector implements ButterKnife.Injector<ConnectFailureFragment> {
  public void inject(ButterKnife.Finder finder, final ConnectFailureFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_titlebar_conect, "field 'toolbarLayout'");
    target.toolbarLayout = (ToolbarLayout) view;
    view = finder.findRequiredView(source, R.id.bt_try_again, "field 'btTryAgain'");
    target.btTryAgain = (Button) view;
    view = finder.findRequiredView(source, R.id.bt_scanning_device, "field 'btScanningDevice'");
    target.btScanningDevice = (Button) view;
  }

  /**
   * Clears the references set by inject so the fragment no longer holds the views.
   */
  public void reset(ConnectFailureFragment target) {
    target.toolbarLayout = null;
    target.btTryAgain = null;
    target.btScanningDevice = null;
  }
}
