/*
 * Binds the views of ConnectQrFragment: inject finds the toolbar and the scan button in source
 * through the finder and assigns them to titleBar and scanningBtn, and reset sets both back to
 * null.
 */
package com.selrorix.galtenex.ui.fragment.connect;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

public class ConnectQrFragment$$ViewInjector implements ButterKnife.Injector<ConnectQrFragment> {
  public void inject(ButterKnife.Finder finder, final ConnectQrFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_titlebar_conect, "field 'titleBar'");
    target.titleBar = (ToolbarLayout) view;
    view = finder.findRequiredView(source, R.id.scanning_btn, "field 'scanningBtn'");
    target.scanningBtn = (Button) view;
  }

  public void reset(ConnectQrFragment target) {
    target.titleBar = null;
    target.scanningBtn = null;
  }
}
