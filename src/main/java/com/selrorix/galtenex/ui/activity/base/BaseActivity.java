/*
 * Base activity for the app's screens. On creation it applies the normal theme, registers the
 * activity with the crash handler and gets a progress dialog from the dialog factory. Resume and
 * pause are reported to the statistics helper. The progress dialog is dismissed every time the
 * activity stops. Every subclass must implement handleResult.
 */
package com.selrorix.galtenex.ui.activity.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.ui.dialog.DialogFactory;
import com.selrorix.galtenex.ui.dialog.GaltenexProgressDialog;
import com.selrorix.galtenex.ui.handler.CrashHandler;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created in onCreate and created again by showProgressDialog if it is null. It is dismissed
     * on every onStop.
     */
    private GaltenexProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.GalteNex_Theme_Normal);
        initCrash();
        initProgress();
    }

    private void initProgress() {
        progressDialog = DialogFactory.getInstance().getGaltenexProgressDialog(this);
    }

    /**
     *  每次获取资源时将配置重置为默认值
     *
     * @return
     */
    @Override
    public Resources getResources() {
        // Builds a new default Configuration on every call and applies it to the shared Resources.
        // Each lookup therefore uses default values, such as a font scale of 1, whatever the
        // device settings are.
        final Resources res = super.getResources();
        final Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsHelper.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsHelper.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Because the dialog is dismissed on stop, a dialog shown before the user leaves is gone
        // on return. Callers must show it again if it is still needed.
        dismissProgressDialog();
    }

    public abstract void handleResult(Object... objs);

    public void setProgressCancelable(boolean flag) {
        if (progressDialog != null) {
            progressDialog.setCancelable(flag);
        }
    }

    protected void setProgressCanceledOnTouchOutside(boolean flag) {
        if (progressDialog != null) {
            progressDialog.setCanceledOnTouchOutside(flag);
        }
    }

    /**
     * Shows the dialog. If none exists yet, it first gets one from the factory, so the call works
     * even before or without onCreate's setup.
     */
    public void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.showDialog();
        } else {
            progressDialog = DialogFactory.getInstance().getGaltenexProgressDialog(this);
            progressDialog.showDialog();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public GaltenexProgressDialog getProgressDialog() {
        return progressDialog;
    }

    private void initCrash() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
    }
}
