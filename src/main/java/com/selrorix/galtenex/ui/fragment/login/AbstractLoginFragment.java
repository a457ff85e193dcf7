/*
 * Base for login-screen fragments. On attach it requires the host activity to be a LoginListener
 * and keeps it; on every start it tells that listener this fragment is the one showing.
 */
package com.selrorix.galtenex.ui.fragment.login;

import android.app.Activity;

import com.selrorix.galtenex.ui.fragment.base.BaseFragment;

public abstract class AbstractLoginFragment extends BaseFragment {

    protected LoginListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof LoginListener)) {
            throw new ClassCastException("LoginContentActivity must implements LoginListener");
        }
        listener = (LoginListener) activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        listener.setSelectedFragment(this);
    }
}
