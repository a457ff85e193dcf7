/*
 * Starts QR-based device binding from a single scan button and makes sure the camera permission is
 * held first. On Android M and later, a missing permission is requested under CAMERA_PERMISSION,
 * and the camera page opens from onRequestPermissionsResult once it is granted; older versions
 * open the page directly. Back, from the toolbar or the activity, finishes the host activity.
 * onResume and onPause bracket the "QrPage" statistics page.
 */
package com.selrorix.galtenex.ui.fragment.connect;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.ui.utils.UiHelper;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

public class ConnectQrFragment extends ConnectBaseFragment {
    /**
     * Request code that ties the camera permission request to its result in
     * onRequestPermissionsResult; any other code is passed to the superclass.
     */
    private static final int CAMERA_PERMISSION = 100;

    @InjectView(R.id.view_titlebar_conect)
    ToolbarLayout titleBar;
    @InjectView(R.id.scanning_btn)
    Button scanningBtn;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sb;
    }


    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        scanningBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permissions exist only from API 23 (M); below it the camera permission
                // is granted at install time, so the page opens straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getAppActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // The fragment's own requestPermissions sends the answer back to this
                        // fragment's onRequestPermissionsResult, not to the activity.
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
                    } else {
                        UiHelper.showQrBindCameraPage(getAppActivity());
                    }
                } else {
                    UiHelper.showQrBindCameraPage(getAppActivity());
                }
            }
        });

        initTitle(view);
    }

    @Override
    protected boolean initEventBus() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION:
                // an interrupted permission request delivers no results
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UiHelper.showQrBindCameraPage(getAppActivity());
                } else {
                    // A denial, or an empty result array, only shows a toast; the user can press
                    // the button again to retry.
                    ToastUtils.doToast(R.string.get_camera_permission_failed);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void initTitle(View v) {
        titleBar.setTitle(R.string.bind_title);
        titleBar.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes the activity instead of choosing a target fragment.
        getAppActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so page start and end are reported in matching pairs.
        StatisticsHelper.getInstance().onPageStart("QrPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsHelper.getInstance().onPageEnd("QrPage");
    }
}
