/*
 * Runs the login flow in a single container. onCreate adds LoginFragment only on first creation,
 * because after a recreation the FragmentManager restores it. Fragments register themselves
 * through setSelectedFragment, and activity results and permission answers are forwarded to that
 * one fragment. Back pops the pushed fragments before leaving, and starting TabActivity closes
 * this screen.
 */
package com.selrorix.galtenex.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.activity.base.BaseActivity;
import com.selrorix.galtenex.ui.fragment.login.AbstractLoginFragment;
import com.selrorix.galtenex.ui.fragment.login.LoginFragment;
import com.selrorix.galtenex.ui.fragment.login.LoginListener;

/**
 * Hosts the login fragment and, on top of it, the register / find password fragment.
 */
public class LoginContentActivity extends BaseActivity implements LoginListener {

    /**
     * true while a third-party sign-in started from the login screen is under way.
     */
    private static boolean flag = false;
    /**
     * Set by the fragments through LoginListener; while it is null, forwarded results and
     * permission answers are dropped.
     */
    private AbstractLoginFragment selectedFragment;

    public static boolean isFlag() {
        return flag;
    }

    public static void setFlag(boolean flag) {
        LoginContentActivity.flag = flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_content);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.login_content, new LoginFragment()).commit();
        }
    }

    @Override
    public void setSelectedFragment(AbstractLoginFragment selectedFragment) {
        this.selectedFragment = selectedFragment;
    }

    /**
     * Third-party sign-in results (QQ, Weibo) and the write-settings answer go to the fragment shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (selectedFragment != null) {
            selectedFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (selectedFragment != null) {
            selectedFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // With one register fragment pushed the count is 1, so back returns to login; at 0 the
        // activity itself handles back.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Once logged in, the home screen replaces this one.
     */
    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        // Matches only on the explicit component class name, so an implicit intent with no
        // component never finishes this screen.
        if (intent.getComponent() != null
                && TabActivity.class.getName().equals(intent.getComponent().getClassName())) {
            finish();
        }
    }

    @Override
    public void handleResult(Object... objs) {
    }
}
