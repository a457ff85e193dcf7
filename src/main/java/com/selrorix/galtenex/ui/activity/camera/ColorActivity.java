/*
 * Scans the colors of a test paper through a camera preview and uploads them. Each interim decode
 * draws one swatch per RGB triple and enables the result button. That button asks the decode
 * handler for final data. A final decode beeps, stops the scan line animation and posts the
 * comma-joined values on a background thread. The upload reports back through ColorHandler:
 * success opens the result web page and closes this screen, while failure or timeout only hides
 * the progress dialog. The launching intent must carry a ColorModel, which is loaded before the
 * views that display it.
 */
package com.selrorix.galtenex.ui.activity.camera;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.camera.color.ColorActivityHandler;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.handler.data.UploadScanPaperResultVolleyHandler;
import com.selrorix.galtenex.model.ColorModel;
import com.selrorix.galtenex.model.NoticeDataModel;
import com.selrorix.galtenex.ui.activity.base.BaseActivity;
import com.selrorix.galtenex.ui.utils.UiHelper;

import java.lang.ref.WeakReference;

/***
 * 扫描试纸颜色并上传结果
 */
public class ColorActivity extends BaseCameraActivity {
    private ILogger log = LoggerFactory.getLogger(getClass());

    private ImageView scanLine;
    private LinearLayout scanContainer;
    private RelativeLayout scanCropView;
    private ColorModel colorModel;
    private Button resultButton;
    private LinearLayout resultContailLinear;

    /**
     * Receives upload results from the request built in uploadColors. It is created with the
     * looper of the thread that constructs the activity, so handleMessage runs on that thread.
     */
    private ColorHandler handleDecode = new ColorHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so an upload result that arrives after destruction is not handled.
        handleDecode.removeCallbacksAndMessages(null);
    }

    /**
     * Handles a successful upload. The message bundle must hold a NoticeDataModel under
     * notice_model, and its data id opens the detail page before this activity closes.
     */
    private void enterDataDetail(Message message) {
        dismissProgressDialog();
        NoticeDataModel noticeDataModel = (NoticeDataModel) message.getData().getSerializable("notice_model");
        UiHelper.showDataDetailWebPage(this, noticeDataModel.getDataId());
        finish();
    }

    /**
     * Each case checks the weak reference first and casts it back to ColorActivity to reach its
     * private methods.
     */
    private static class ColorHandler extends Handler {
        /***
         * 避免 context 持有引用
         */
        private final WeakReference<BaseActivity> activity;

        public ColorHandler(BaseActivity activity) {
            super();
            this.activity = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Case 1 opens the result page. Case 2 hides the dialog and shows the upload-failed
            // toast. A connection timeout only hides the dialog. Other codes are ignored.
            switch (msg.what) {
            case 1:
                if (!isNull()) {
                    ((ColorActivity) activity.get()).enterDataDetail(msg);
                }
                break;
            case 2:
                if (!isNull()) {
                    ((ColorActivity) activity.get()).dismissProgressDialog();
                    ToastUtils.doToast(R.string.upload_failed);
                }
                break;
            case AbstractVolleyHandler.CONNECTION_TIMEOUT:
                if (!isNull()) {
                    ((ColorActivity) activity.get()).dismissProgressDialog();
                }
                break;
            default:
                break;
            }
        }

        private boolean isNull() {
            return activity.get() == null;
        }

    }

    private void initData() {
        this.setIsPortrait(false);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry a ColorModel under color_model. Without one the activity
        // fails at once with a NullPointerException instead of later in initView.
        colorModel = (ColorModel) bundle.getSerializable("color_model");
        log.debug("colorModel :{}", colorModel);
        if (colorModel == null) {
            throw new NullPointerException("color model can not null");
        }

    }

    private void initAnimation() {
        // The scan line slides horizontally from its start to 95% of its parent's width. Each pass
        // takes 4.5 seconds and restarts from the left forever, and the vertical position stays
        // fixed.
        TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.95f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        mAnimation.setDuration(4500);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(TranslateAnimation.RESTART);
        scanLine.startAnimation(mAnimation);
    }

    private void initView() {
        // initView runs after initData because the paper name shown below comes from colorModel.
        setContentView(R.layout.activity_color);
        SurfaceView svColorCheck = (SurfaceView) findViewById(R.id.sv_color_check);
        setScanPreview(svColorCheck);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        scanCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanContainer = (LinearLayout) findViewById(R.id.capture_container);
        resultContailLinear = (LinearLayout) findViewById(R.id.ll_scan_paper_result_contain);
        resultButton = (Button) findViewById(R.id.btn_scan_paper_result);

        findViewById(R.id.imv_scan_paper_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView paperNameShow = (TextView) findViewById(R.id.tv_show_scan_paper_name);
        paperNameShow.setText(colorModel.getPaperName());
        findViewById(R.id.tv_show_scan_paper_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 显示帮助页面的文档
                UiHelper.showColorHelpPage(ColorActivity.this);
            }
        });
        initAnimation();
    }

    /**
     * 每三个值为一个 RGB 颜色，按顺序显示为色块
     */
    private void showViewAfterScanSuccess(final int[] values) {
        resultContailLinear.setVisibility(View.VISIBLE);
        // Old swatches are removed, so each interim decode redraws the row from scratch.
        resultContailLinear.removeAllViews();
        resultButton.setEnabled(true);
        resultButton.setTextColor(0xFF656565);
        // Values are read in triples. A length of 7 gives two swatches, and the trailing value is
        // ignored.
        int sizeItem = values.length / 3;
        for (int i = 0; i < sizeItem; i++) {
            TextView itemTextView = new TextView(getApplicationContext());

            int sizeItemWidth = (int) getResources().getDimension(R.dimen.scan_paper_width_size);
            int sizeItemTheLeftLayoutMargin = (int) getResources().getDimension(R.dimen.scan_paper_result_item_left_size);
            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(sizeItemWidth, sizeItemWidth);
            itemLayoutParams.leftMargin = sizeItemTheLeftLayoutMargin;
            itemLayoutParams.rightMargin = sizeItemTheLeftLayoutMargin;
            resultContailLinear.addView(itemTextView, itemLayoutParams);
            itemTextView.setBackgroundColor(Color.rgb(values[i * 3], values[i * 3 + 1], values[i * 3 + 2]));
        }

    }

    /**
     * 扫描成功后才给提交按钮添加点击事件
     */
    private void onEventAfterScanSuccess() {
        // Each interim decode installs this listener again, replacing the previous one. A click
        // shows the progress dialog and asks the decode handler for final data.
        resultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog();
                getHandler().handleFinalData();
            }
        });
    }

    @Override
    public void handleDecode(Object result, Bundle bundle) {
        // A missing color_final key reads as false, so the result is then treated as interim.
        boolean finalDecode = bundle.getBoolean("color_final");
        int[] colors = (int[]) result;
        if (!finalDecode) {
            handleDecode(colors);
        } else {
            handleFinalDecode(colors);
        }

    }

    private void handleDecode(int[] result) {
        log.debug("handleDecode(.)  not final");
        showViewAfterScanSuccess(result);
        onEventAfterScanSuccess();
    }

    private void handleFinalDecode(int[] result) {
        log.debug("handleFinalDecode(.)  final");
        getInactivityTimer().onActivity();
        getBeepManager().playBeepSoundAndVibrate();
        clearScanLineAnimation();
        // The progress dialog shown by the result button stays up until ColorHandler receives a
        // success, failure or timeout message.
        uploadColors(result);
    }

    private void uploadColors(final int[] result) {
        // The request is built and posted on a new thread. Results reach the activity only as
        // messages to handleDecode.
        new Thread(new Runnable() {

            @Override
            public void run() {
                UploadScanPaperResultVolleyHandler scanPaperResultVolleyHandler = new UploadScanPaperResultVolleyHandler(
                        getApplicationContext(), handleDecode, colorModel.getId(), colorModel.getPaperName(), getColorResult(result));
                VolleyFactory.getInstance(getApplicationContext()).postRequest(scanPaperResultVolleyHandler);
            }
        }).start();
    }

    private void clearScanLineAnimation() {
        if (scanLine != null) {
            scanLine.clearAnimation();
        }
    }

    /**
     * Joins every value with commas, with no spaces and no trailing comma. For example, {255, 0,
     * 12} becomes "255,0,12", and an empty array yields no text.
     */
    private String getColorResult(int[] values) {
        StringBuilder resultBuilder = new StringBuilder();
        int size = values.length;
        for (int i = 0; i < size; i++) {
            resultBuilder.append(values[i]);
            if (i < size - 1)
                resultBuilder.append(",");
        }
        return resultBuilder.toString();
    }

    @Override
    protected void initCrop() {
        // Maps the crop view's on-screen rectangle into camera-resolution coordinates by scaling
        // with camera size over container size.
        int cameraWidth = getCameraManager().getCameraResolution().x;
        int cameraHeight = getCameraManager().getCameraResolution().y;

        int[] location = new int[2];
        scanCropView.getLocationInWindow(location);

        int cropLeft = location[0];
        // Window coordinates include the status bar, so its height is subtracted to measure from
        // the top of the content.
        int cropTop = location[1] - getStatusBarHeight();

        int cropWidth = scanCropView.getWidth();
        int cropHeight = scanCropView.getHeight();

        int containerWidth = scanContainer.getWidth();
        int containerHeight = scanContainer.getHeight();

        // Multiplying before dividing keeps integer precision. With cropLeft 100, camera width
        // 1920 and container width 1080, x is 192000 / 1080 = 177.
        int x = cropLeft * cameraWidth / containerWidth;
        int y = cropTop * cameraHeight / containerHeight;

        int width = cropWidth * cameraWidth / containerWidth;
        int height = cropHeight * cameraHeight / containerHeight;

        // Rect takes right and bottom edges, so each edge is the offset plus the scaled size.
        setCropRect(new Rect(x, y, width + x, height + y));
    }

    @Override
    protected void initHandler() {
        // The decode handler gets the camera manager and colorModel. The result button later calls
        // handleFinalData on it.
        setHandler(new ColorActivityHandler(ColorActivity.this, getCameraManager(), colorModel));
    }
}
