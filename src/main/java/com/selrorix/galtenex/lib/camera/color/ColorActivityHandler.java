/*
 * Drives a color-sampling loop on the UI thread. The constructor starts a ColorDecodeThread, and
 * each camera preview frame is then sent to that thread's handler, which replies here with
 * decode_succeeded or decode_failed. A shared ColorDecodeManager stores every successful sample on
 * the decode thread. This handler averages the first three samples and passes later ones straight
 * to the activity. The state field lets restartPreviewAndDecode request a frame only after a
 * success. handleFinalData asks the manager for a trimmed average, which comes back as
 * decode_final, and quitSynchronously stops the preview and the worker.
 */
package com.selrorix.galtenex.lib.camera.color;

import android.os.Bundle;
import android.os.Message;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.camera.base.ActivityHandler;
import com.selrorix.galtenex.lib.camera.camera.CameraManager;
import com.selrorix.galtenex.lib.camera.camera.CameraState;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.model.ColorArrayModel;
import com.selrorix.galtenex.model.ColorModel;
import com.selrorix.galtenex.ui.activity.camera.BaseCameraActivity;

public class ColorActivityHandler extends ActivityHandler {
    private ILogger log = LoggerFactory.getLogger(getClass());
//处理Color的Handler

    private BaseCameraActivity activity;
    private CameraManager cameraManager;

    private ColorDecodeThread colorDecodeThread;
    private ColorDecodeManager colorManager;

    /**
     * SUCCESS allows a new frame request, PREVIEW means a request is pending, and DONE follows
     * shutdown.
     */
    private CameraState state;
    /**
     * Holds per-channel sums of the first three samples, then their averages; for example, 4 items
     * give 12 ints.
     */
    private int[] colorResult;
    /**
     * Counts successful samples since the last restart and stops growing at
     * ColorList.MAX_SCAN_NUM.
     */
    private int decodeCount = 0;

    public ColorActivityHandler(BaseCameraActivity activity, CameraManager cameraManager, ColorModel colorModel) {
        this.activity = activity;
        // Three ints per item, the same count the decoder uses for its output and the manager uses
        // for its buffer.
        int colorCount = colorModel.getItemNum()*3;
        colorResult=new int[colorCount];
        //子线程
        colorManager = new ColorDecodeManager(this, colorCount);
        colorDecodeThread = new ColorDecodeThread(activity, colorModel, colorManager);
        colorDecodeThread.start();
        //构造函数，第一次加载,UI线程
        state = CameraState.SUCCESS;
        // State was just set to SUCCESS, so the restart below really issues the first frame
        // request; getHandler blocks until the worker has created its handler.
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.restart_preview:
                // Starts a fresh averaging round, though the frame request only goes out if the
                // state is SUCCESS.
                decodeCount = 0;
                colorResult = new int[colorResult.length];
                log.debug("[ColorActivity]   preview");
                restartPreviewAndDecode();
                break;
            // Final trimmed average from the manager; it is null when fewer than MAX_SCAN_NUM
            // samples were collected.
            case R.id.decode_final:
                state = CameraState.SUCCESS;
                int[] temp=msg.getData().getIntArray("color");
                Bundle b = new Bundle();
                b.putBoolean("color_final", true);
                activity.handleDecode(temp, b);
                break;
            case R.id.decode_succeeded:
                state = CameraState.SUCCESS;
                ColorArrayModel colorArrayModel = (ColorArrayModel) msg.getData().getSerializable("color");
                makeColorResult(colorArrayModel);
                break;
            case R.id.decode_failed:// We're decoding as fast as possible, so when one decode fails, start another.
                log.debug("[ColorActivity]  failure");
                //解码失败后重新扫描
                state = CameraState.PREVIEW;
                // Requests the next frame directly, bypassing the SUCCESS gate, so scanning
                // continues after a failed frame.
                cameraManager.requestPreviewFrame(colorDecodeThread.getHandler(), R.id.decode);
                break;
            default:
                break;
        }
    }


    private void makeColorResult(ColorArrayModel colorArrayModel) {
        if (colorArrayModel != null) {
            Bundle b = new Bundle();
            // False marks these as interim values, unlike the true flag sent with decode_final.
            b.putBoolean("color_final", false);
            if (decodeCount < 3) {       //前3次扫描累加颜色值
                handleColorResult(colorArrayModel);
            } else if(decodeCount == 3){    //第四次的时候赋值成最终结果
                // At the fourth sample the three sums become averages; the fourth sample itself is
                // not added.
                getColorArray();
                activity.handleDecode(colorResult, b);
            } else {                     //第5次扫描之后，每次用当前颜色值作为稳定值
                activity.handleDecode(colorArrayModel.getColorArray(), b);
            }

            //超过40次后不在扫描
            if (decodeCount < ColorList.MAX_SCAN_NUM) {
                // A new frame is requested only while decodeCount is under 40; once it reaches 40,
                // the next success requests none, so scanning halts until restart_preview.
                restartPreviewAndDecode();
                decodeCount++;
            }
            log.debug("[ColorActivityHandler]  success -----decodeCount:{}", decodeCount);
        }
    }

    private void getColorArray() {
        //result color[i]=sum color[i]/3;
        for(int i=0,length=colorResult.length;i<length;i++){
            // Integer division truncates, so sums of 100+101+103=304 give 101.
            colorResult[i]=colorResult[i]/3;
            log.debug("[Color]  result color[{}]:{}",i,colorResult[i]);
        }
    }

    /**
     * The sums restart from zero because restart_preview replaces colorResult with a new array.
     */
    private void handleColorResult(ColorArrayModel colorArrayModel) {
        //sum color[i]
        int[] temp=colorArrayModel.getColorArray();
        for(int i=0,length=temp.length;i<length;i++){
            colorResult[i] += temp[i];
        }
    }


    @Override
    public void quitSynchronously() {
        // DONE stops restartPreviewAndDecode from requesting frames after shutdown.
        state = CameraState.DONE;
        cameraManager.stopPreview();

        // Clears the stored samples before the worker is told to quit.
        colorManager.closeColorManager();
        // The quit message stops the worker's looper, and join then waits up to 500 ms for the
        // thread to end.
        Message quit = Message.obtain(colorDecodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try {
            // Wait at most half a second
            colorDecodeThread.join(500L);
        } catch (InterruptedException e) {
            log.error(e);
        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    @Override
    public void handleFinalData() {
        // Returns at once; the result arrives later as a decode_final message on this handler.
        colorManager.getFinalColorArray();
    }

    private void restartPreviewAndDecode() {
        // Setting PREVIEW blocks further calls until the next decode_succeeded sets SUCCESS again.
        if (state == CameraState.SUCCESS) {
            state = CameraState.PREVIEW;
            cameraManager.requestPreviewFrame(colorDecodeThread.getHandler(), R.id.decode);
        }
    }
}
