/*
 * Base for fragments that must sit in a BaseActivity. onAttach keeps the host, onCreate builds a
 * shared progress dialog and then calls the subclass's initData, and onCreateView inflates
 * getLayoutId() and hands the view to initView. So initData runs once before any view exists, and
 * initView runs for each view that is created. The progress dialog is created again on demand if
 * it is missing, and it is dismissed whenever the fragment stops.
 */
package com.selrorix.galtenex.ui.fragment.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.ui.activity.base.BaseActivity;
import com.selrorix.galtenex.ui.dialog.DialogFactory;
import com.selrorix.galtenex.ui.dialog.GaltenexProgressDialog;

public abstract class BaseFragment extends Fragment {

    private BaseActivity activity;
    private ILogger log = LoggerFactory.getLogger(getClass());
    private GaltenexProgressDialog progressDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host fails the attach with ClassCastException, so from here on activity is
        // non-null for getAppContext, getAppActivity and initProgressDialog.
        if (activity instanceof BaseActivity) {
            this.activity = (BaseActivity) activity;
        } else {
            throw new ClassCastException("Galtenex Project Activity must extends BaseActivity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built before initData so subclasses can already use it there. It relies on
        // activity having been set by onAttach.
        initProgressDialog();
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing on stop keeps a dialog from staying on screen after the fragment is no longer
        // visible.
        dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * callback this method to create this fragment view
     */
    private View createView(LayoutInflater inflater, ViewGroup container) {
        // Passing false means the container only supplies layout params; the Fragment machinery
        // attaches the returned view itself.
        View view =  inflater.inflate(getLayoutId(), container, false);
        try {
            initView(view);
        } catch (Exception e) {
            // An exception from initView is logged and swallowed, so the view is still returned
            // even if it was only partly set up.
            log.error(e);
        }
        return view;
    }


    /**
     * callback this method to get layout id
     */
    protected abstract int getLayoutId();

    /**
     * callback this method to initialize some data
     */
    protected abstract void initData();

    /**
     * callback this method to initialize this view's thing
     */
    protected abstract void initView(View view);


    /**
     * initialize public progress dialog
     */
    private void initProgressDialog() {
        progressDialog = DialogFactory.getInstance()
                .getGaltenexProgressDialog(activity);
    }

    protected Context getAppContext() {
        // Returns the application context rather than the activity, so callers get a context that
        // outlives the host.
        return activity.getApplicationContext();
    }

    protected BaseActivity getAppActivity() {
        return activity;
    }

    /**
     * set progress dialog is cancel
     * @param cancel is cancel
     */
    protected void setProgressCancelable(boolean cancel) {
        if (progressDialog != null) {
            progressDialog.setCancelable(cancel);
        }
    }

    /**
     * set progress dialog is cancel when touch outside of dialog
     * @param cancel is cancel
     */
    protected void setProgressCanceledOnTouchOutside(boolean cancel) {
        if (progressDialog != null) {
            progressDialog.setCanceledOnTouchOutside(cancel);
        }
    }

    /**
     * show progress dialog
     */
    protected void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.showDialog();
        } else {
            // If the dialog was never built, it is created here first so showDialog always has a
            // target.
            initProgressDialog();
            progressDialog.showDialog();
        }
    }

    /**
     * dismiss progress dialog
     */
    protected void dismissProgressDialog(){
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected GaltenexProgressDialog getProgressDialog(){
        if (progressDialog == null) {
            // The getter also builds the dialog lazily, so callers never receive null as long as
            // the factory returns one.
            initProgressDialog();
        }
        return progressDialog;
    }
}
