/*
 * Runs the portrait QR scanning screen. It checks camera permission, lays out the preview with an
 * animated scan line, maps the on-screen crop box into camera pixels and passes each decoded text
 * to the shared QrDecodeManager. The manager replies through a callback with an action code: it
 * reports an unsupported code, starts a data upload or shows a dialog that closes the screen.
 * QueryMeasureDataEvent results reach onEvent over EventBus, which the activity registers for in
 * onCreate and unregisters from in onDestroy. initCrop, initHandler and handleDecode are override
 * hooks of BaseCameraActivity.
 */
package com.selrorix.galtenex.ui.activity.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.Result;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.camera.decode.QrActivityHandler;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.NetworkUtils;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.QueryMeasureDataEvent;
import com.selrorix.galtenex.lib.volley.handler.data.DataUploadVolleyHandler;
import com.selrorix.galtenex.lib.volley.handler.device.DeviceBindVolleyHandler;
import com.selrorix.galtenex.manager.QrDecodeManager;
import com.selrorix.galtenex.model.DeviceModel;
import com.selrorix.galtenex.model.UploadDataModel;
import com.selrorix.galtenex.ui.handler.BindDeviceHandler;
import com.selrorix.galtenex.ui.utils.UiHelper;
import com.selrorix.galtenex.ui.view.dialog.CommonAlertDialog;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 二维码识别界面
 *
 */
public class QrDecodeActivity extends BaseCameraActivity {

    private ILogger                     log            = LoggerFactory.getLogger(this.getClass());
    /**
     * 扫描容器view
     */
    private RelativeLayout scanContainer;
    /**
     * 待识别区域
     */
    private RelativeLayout scanCropView;
    /**
     * 扫描线
     */
    private ImageView scanLine;
    /**
     * 扫码类型
     */
    private int qrHandleType;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without camera permission the activity finishes before registering with EventBus or
        // building any views, so none of the scan UI is set up; the toast tells the user why.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            finish();
            ToastUtils.doToast(R.string.get_camera_permission_failed);
        } else {
            // Registration happens only on the permitted path, so QueryMeasureDataEvent results
            // posted while scanning reach onEvent; onDestroy unregisters unconditionally.
            EventBus.getDefault().register(this);
            initData();
            initView();
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        setIsPortrait(true);
        // A missing extra defaults to 0; the value is passed unchanged to QrDecodeManager.init on
        // every scan.
        qrHandleType = getIntent().getIntExtra("qr_decode_handle", 0);
    }


    /**
     * 初始化view
     */
    private void initView() {
        setContentView(R.layout.activity_bind_device);

        initTitle();
        // The preview surface is handed to the base class, and the crop and container views are
        // stored in fields because initCrop measures them later.
        setScanPreview((SurfaceView) findViewById(R.id.capture_preview));
        scanContainer = (RelativeLayout) findViewById(R.id.capture_container);
        scanCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        initScanLineAnimation();

    }

    /**
     * 初始化扫描线动画
     */
    private void initScanLineAnimation() {
        // RELATIVE_TO_PARENT fractions keep x at 0 and move y from 0 to 0.9 of the parent's
        // height, so the sweep scales with the crop box size.
        TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT,
                0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        // 1000 * 4 + 500 = 4500 ms per top-to-bottom pass; a repeat count of -1 equals
        // Animation.INFINITE.
        mAnimation.setDuration(1000 * 4 + 500);//动画持续时间
        mAnimation.setRepeatCount(-1);//循环
        mAnimation.setRepeatMode(Animation.RESTART);//每次循环都从开始位置重新播放
        scanLine.startAnimation(mAnimation);
    }

    private void initTitle() {
        ToolbarLayout titleLayout = (ToolbarLayout) findViewById(R.id.view_bind_title);
        titleLayout.setTitle(R.string.bind_title);
        // The toolbar's navigation icon behaves exactly like the system back key.
        titleLayout.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //检查相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Permission is checked again on return because it can be revoked in system settings
            // while the activity is stopped; the exit then matches onCreate's.
            finish();
            ToastUtils.doToast(R.string.get_camera_permission_failed);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void initCrop() {
        // The camera resolution's y is read as width and its x as height, crosswise to match the
        // portrait orientation set in initData.
        int cameraWidth = getCameraManager().getCameraResolution().y;
        int cameraHeight = getCameraManager().getCameraResolution().x;

        int[] location = new int[2];
        scanCropView.getLocationInWindow(location);

        int cropLeft = location[0];
        // Window coordinates include the status bar, so its height is subtracted to get the top
        // offset.
        int cropTop = location[1] - getStatusBarHeight();

        int cropWidth = scanCropView.getWidth();
        int cropHeight = scanCropView.getHeight();

        int containerWidth = scanContainer.getWidth();
        int containerHeight = scanContainer.getHeight();

        // Each view measure is scaled by the camera/container ratio, multiplying before dividing
        // to limit integer truncation. Example: a 1920x1080 resolution gives cameraWidth 1080 and
        // cameraHeight 1920. With a 540x960 container and a crop at left 135, top 200, width 270
        // and height 270, x = 135*1080/540 = 270, y = 200*1920/960 = 400, width = 540 and height =
        // 540. A container width or height of 0 throws ArithmeticException, so the container must
        // already be laid out.
        int x = cropLeft * cameraWidth / containerWidth;
        int y = cropTop * cameraHeight / containerHeight;

        int width = cropWidth * cameraWidth / containerWidth;
        int height = cropHeight * cameraHeight / containerHeight;
        // Rect takes left, top, right, bottom, so width and height are added to the origin; the
        // example above yields (270, 400, 810, 940).
        setCropRect(new Rect(x, y, width + x, height + y));
    }

    @Override
    protected void initHandler() {
        setHandler(new QrActivityHandler(QrDecodeActivity.this, getCameraManager(), 768));
    }

    @Override
    public void handleDecode(Object obj, Bundle bundle) {
        // The cast assumes the handler delivers a ZXing Result; any other object throws
        // ClassCastException.
        Result result = (Result) obj;
        handleDecode(result, bundle);
    }

    @SuppressLint("DefaultLocale")
    public void handleDecode(Result rawResult, Bundle bundle) {
        // Records user activity for the inactivity timer and gives sound and vibration feedback
        // before the text is processed.
        getInactivityTimer().onActivity();
        getBeepManager().playBeepSoundAndVibrate();

        // Uppercased with the default locale, which is why the lint warning is suppressed, so
        // lowercase and uppercase codes reach the manager identically.
        String result = rawResult.getText().toUpperCase();
        log.info("[QrDecodeActivity] handleDecode(. .)  result:{}", result);
        // The callback dismisses this dialog in cases 0 and 3, and so does the catch block; cases
        // 1 and 2 call uploadData without dismissing it here.
        showProgressDialog();

        // One shared manager serves every scan: init supplies this scan's text and handle type,
        // and the callback is set before handleResult so that actions raised during it reach this
        // activity.
        QrDecodeManager qrDecodeManager = QrDecodeManager.getInstance();

        qrDecodeManager.init(result, qrHandleType);
        qrDecodeManager.setCallBack(new QrDecodeManager.QRCallBack() {
            @Override
            public void getAction(int action, DeviceModel deviceModel, UploadDataModel uploadDataModel) {
                // Action 0 shows an unsupported-code toast and restarts the preview after 3000 ms.
                // Actions 1 and 2 both go to uploadData. Action 3 shows a dialog that finishes the
                // activity when acknowledged. Other values do nothing, and the progress dialog
                // stays up.
                switch (action) {
                    case 0:
                        dismissProgressDialog();
                        ToastUtils.doToast(R.string.scan_not_support);
                        restartPreviewAfterDelay(3000);
                        break;
                    case 1:
                    case 2:
                        uploadData(deviceModel, uploadDataModel);
                        break;
                    case 3:
                        dismissProgressDialog();
                        showWxDialog();
                        break;
                    default:
                        break;
                }
            }
        });


        try {
            qrDecodeManager.handleResult();

        } catch (Exception e) {
            // Any exception from handleResult is reported as a format error and the preview
            // restarts after 3000 ms, so a bad code does not end the session.
            log.error(e);
            dismissProgressDialog();
            ToastUtils.doToast(QrDecodeActivity.this.getString(R.string.qr_format_errer));
            restartPreviewAfterDelay(3000);
        }
    }


    /**
     * 绑定设备
     */
    private void bindDevice(DeviceModel deviceModel) {
        // The statistics event is recorded before the bind request is posted, whatever its
        // outcome; the bind result is routed to BindDeviceHandler.
        BindDeviceHandler bindDeviceHandler = new BindDeviceHandler(this);
        StatisticsHelper.getInstance().onEvent(getApplicationContext(), "qr_bind_success");
        VolleyFactory.getInstance(getApplicationContext())
                .postRequest(new DeviceBindVolleyHandler(getApplicationContext(), bindDeviceHandler, deviceModel, 2));
    }

    /**
     * 网络连接成功回调[查询一条或多条测量数据回调]
     *
     * @param event 事件消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QueryMeasureDataEvent event) {

        // EventBus delivers this on the main thread. Result 65560 opens the detail page for the
        // event's data id and then closes the scanner. 65561 and CONNECTION_TIMEOUT only close it.
        // Any other type falls through to the log below.
        switch (event.getResultType()) {
            case 65560:
                log.debug("即将跳转！！！！！！！！！！！！！！！！");
                UiHelper.showDataDetailWebPage(QrDecodeActivity.this, event.getDataId());
                finish();
                break;

            case 65561:

                finish();
                break;
            case AbstractVolleyHandler.CONNECTION_TIMEOUT:

                finish();
                break;
            default:
                break;
        }

        log.debug("[QueryMeasureDataEvent][QrDecodeActivity]:[{}]", event.getResultType());
    }

    /**
     * 上传数据到服务器
     */
    private void uploadData(DeviceModel deviceModel, UploadDataModel uploadDataModel) {

        // When the result is empty there is nothing to upload, so the user is told and sent back.
        if (uploadDataModel.getResult().isEmpty()) {
            ToastUtils.doToast(QrDecodeActivity.this.getString(R.string.qr_error));
            onBackPressed();
        } else {
            boolean isNetwork = NetworkUtils.isNetworkConnected(getApplicationContext());

            if (isNetwork) {
                ToastUtils.doToast(QrDecodeActivity.this.getString(R.string.scan_success));
                // The scanned device id is copied onto the upload model before posting, so the
                // upload request carries it.
                uploadDataModel.setDeviceId(deviceModel.getDeviceId());
                VolleyFactory.getInstance(getApplicationContext()).postRequest(new DataUploadVolleyHandler(getApplicationContext(), uploadDataModel));
            } else {
                ToastUtils.doToast(QrDecodeActivity.this.getString(R.string.no_net_scan));
                // Without a network the screen closes 1000 ms after the toast, which gives the
                // message time to appear before finish().
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Both buttons only dismiss the dialog; the negative slot carries the question_yes label and
     * the positive slot carries question_no.
     */
    private void showSaveDialog(final UploadDataModel uploadDataModel) {
        final CommonAlertDialog dialog = new CommonAlertDialog(this).builder();
        dialog.setTitle(getString(R.string.is_upload_this_data));
        dialog.setMsg(getString(R.string.recmend_next_upload));

        dialog.setNegativeButton(getString(R.string.question_yes), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(getString(R.string.question_no), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    private void showWxDialog() {
        final CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.builder();
        // Touching outside the dialog cannot cancel it, so its single button is the only way out,
        // and that button also finishes the activity.
        dialog.setOutSideCancelable(false);
        dialog.setMsg(getString(R.string.qr_decode_wx));
        dialog.setNegativeButton(getString(R.string.qr_decode_know), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

}
