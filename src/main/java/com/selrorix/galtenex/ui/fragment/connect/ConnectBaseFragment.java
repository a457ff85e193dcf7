/*
 * Base for the connect-flow fragments: onAttach requires the host activity to implement
 * OnBackPressedConnectListener and throws ClassCastException otherwise, and onStart reports this
 * fragment to that listener as the selected one; subclasses supply onBackPressed.
 */
package com.selrorix.galtenex.ui.fragment.connect;

import android.app.Activity;

import com.selrorix.galtenex.ui.fragment.base.BaseViewFragment;

public abstract class ConnectBaseFragment extends BaseViewFragment {
    protected OnBackPressedConnectListener backHandlerInterface;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof OnBackPressedConnectListener)) {
            throw new ClassCastException("Connect Activity must implements ackHandlerInterface");
        }
        backHandlerInterface = (OnBackPressedConnectListener) activity;

    }

    @Override
    public void onStart() {
        super.onStart();
        backHandlerInterface.setSelectedFragment(this);
    }

    public abstract void onBackPressed();
}
