/*
 * Hosts a series of link pages as fragments in R.id.smart_content, swapping them with replace
 * transactions whenever a page calls one of the OnBackPressedConnectListener methods this activity
 * implements (start, connecting, failure, QR). The launching intent chooses the first page,
 * whether haveJumpButton is passed on, and whether the activity is registered with
 * ActivityCollector. Pages report themselves through setSelectedFragment, and onBackPressed later
 * hands the back key to that reference, so a page must register before back is pressed.
 */
package com.selrorix.galtenex.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.manager.ActivityCollector;
import com.selrorix.galtenex.model.WifiModel;
import com.selrorix.galtenex.ui.activity.base.BaseActivity;
import com.selrorix.galtenex.ui.fragment.connect.ConnectBaseFragment;
import com.selrorix.galtenex.ui.fragment.connect.ConnectFailureFragment;
import com.selrorix.galtenex.ui.fragment.connect.ConnectQrFragment;
import com.selrorix.galtenex.ui.fragment.connect.ConnectStartFragment;
import com.selrorix.galtenex.ui.fragment.connect.ConnectingFragment;
import com.selrorix.galtenex.ui.fragment.connect.OnBackPressedConnectListener;
import com.selrorix.galtenex.ui.fragment.tab.HomePageFragment;

public class SmartLinkActivity extends BaseActivity implements OnBackPressedConnectListener {
    private ConnectBaseFragment fragment;
    /**
     * True when the intent's update_wifi extra is set; it skips ActivityCollector registration and
     * is read back by pages through getUpdateWifiTag.
     */
    private boolean updateWifi;
    /**
     * Forwarded only to the start and failure pages; the connecting and QR pages are built without
     * it.
     */
    private boolean haveJumpButton;
    private ILogger log = LoggerFactory.getLogger(getClass());

    private String[] fragmentTags = {"start", "connecting", "failure", "qr"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this window is visible, so the screen does not sleep during a
        // link attempt.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_smartlink);

        Intent intent = getIntent();
        updateWifi = intent.getBooleanExtra("update_wifi", false);
        haveJumpButton = intent.getBooleanExtra("have_jump_button", false);
        log.debug("[SmartLinkActivity]  updateWifi:{}", updateWifi);
        //如果不是从修改WiFi进来的
        if (!updateWifi) {
            ActivityCollector.getInstance().addActivity(this);
        }

        // A missing extra yields -1, which initFragment maps to the start page.
        int pageType = intent.getIntExtra("smart_link_page_type", -1);
        initFragment(pageType);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // State is intentionally not saved; the page is rebuilt from the intent.
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsHelper.getInstance().onPageStart("SmartLinkPage");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsHelper.getInstance().onPageEnd("SmartLinkPage");
    }

    private void initFragment(int pageType) {
        // Only -1 and 0 are handled; any other value commits no fragment and leaves the container
        // empty.
        switch (pageType) {
            case -1:
                transToStartFragment();
                break;
            case 0:
                transToQrFragment();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When HomePageFragment.isClickDataMeasure is false the current page always handles back;
        // when it is true, only a ConnectingFragment does, and every other page falls through to
        // the default behaviour, which closes the activity.
        if (!HomePageFragment.isClickDataMeasure) {
            fragment.onBackPressed();
        } else if (fragment instanceof ConnectingFragment) {
            fragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void handleResult(Object... objects) {

    }

    @Override
    public void transToFailureFragment(WifiModel model) {
        // Errors while building or committing the transaction are only logged, so the previous
        // page stays on screen; the other page switches below handle errors the same way.
        try {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            ConnectFailureFragment failureFragment = new ConnectFailureFragment();
            failureFragment.setLinkArgument(model, haveJumpButton);
            transaction.replace(R.id.smart_content, failureFragment);
            transaction.commit();
        } catch (Exception e) {
            log.error(e);
        }
    }

    @Override
    public void transToStartFragment() {
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            ConnectStartFragment startFragment = new ConnectStartFragment();
            startFragment.setStartArgument(haveJumpButton);
            transaction.replace(R.id.smart_content, startFragment);
            transaction.commit();
        } catch (Exception e) {
            log.error(e);
        }
    }

    @Override
    public void transToConnectingFragment(WifiModel model) {
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // The recorded page, if still attached, is shown in this transaction before the
            // replace puts a new ConnectingFragment in the container.
            if (fragment.isAdded()) {
                transaction.show(fragment);
            }
            ConnectingFragment connectingFragment = new ConnectingFragment();
            connectingFragment.setLinkArgument(model);
            transaction.replace(R.id.smart_content, connectingFragment);
            transaction.commit();
        } catch (Exception e) {
            log.error(e);
        }
    }

    @Override
    public void transToQrFragment() {
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            ConnectQrFragment qrFragment = new ConnectQrFragment();
            transaction.replace(R.id.smart_content, qrFragment);
            transaction.commit();
        } catch (Exception e) {
            log.error(e);
        }
    }

    @Override
    public void setSelectedFragment(ConnectBaseFragment fragment) {
        // Overwritten by each page that registers; onBackPressed uses whichever was set last.
        this.fragment = fragment;
    }

    @Override
    public boolean getUpdateWifiTag() {
        return updateWifi;
    }
}
