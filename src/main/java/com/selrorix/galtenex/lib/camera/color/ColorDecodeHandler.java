/*
 * Runs on the decode worker's looper and turns one camera preview frame into a color sample. Each
 * decode message carries the frame bytes, with width in arg1 and height in arg2. The frame is
 * converted to ARGB pixels, scaled into a 320x240 bitmap and passed to ColorTest.testBoard with
 * the positions for the current ColorModel. A successful sample is stored in the shared
 * ColorDecodeManager and sent to the activity's handler as decode_succeeded; otherwise
 * decode_failed is sent. A quit message stops the looper and writes the collected test log on a
 * separate thread.
 */
package com.selrorix.galtenex.lib.camera.color;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.test.ColorTest;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.camera.base.DecodeHandler;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.manager.HistoryCacheManager;
import com.selrorix.galtenex.model.ColorArrayModel;
import com.selrorix.galtenex.model.ColorModel;
import com.selrorix.galtenex.ui.activity.camera.BaseCameraActivity;

public class ColorDecodeHandler extends DecodeHandler {
    private ILogger log = LoggerFactory.getLogger(getClass());
    //处理解码的Handler

    private ColorDecodeManager colorManager;
    private BaseCameraActivity activity;
    private ColorModel colorModel;
    /**
     * Cleared on quit, so messages still queued after the looper stops are ignored.
     */
    private boolean running = true;

    /**
     * Counts successful samples for the test log, where each success appends the count followed by
     * the sample's text.
     */
    private int testColorNum = 0;
    //留作测试数据
    private StringBuilder testStringBuilder;

    public ColorDecodeHandler(BaseCameraActivity activity, ColorModel colorModel, ColorDecodeManager colorManager) {
        this.activity = activity;
        this.colorModel = colorModel;
        this.colorManager = colorManager;
        this.testStringBuilder = new StringBuilder();
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        switch (msg.what) {
            case R.id.decode:
                decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                break;
            case R.id.quit:
                running = false;
                // Ending Looper.loop lets ColorDecodeThread.run return, so the join in
                // quitSynchronously can finish.
                Looper.myLooper().quit();
                // The log is saved on a separate thread, and only when at least one sample
                // succeeded.
                if(!TextUtils.isEmpty(testStringBuilder.toString())){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HistoryCacheManager.getInstance().saveFloderNameWithTime(testStringBuilder.toString());
                        }
                    }).start();
                }
                break;
        }
    }

    @Override
    protected void decode(byte[] data, int width, int height) {
        // If this handler or the crop rect is null, decode returns without replying, so no new
        // frame is requested and the loop pauses until restart_preview.
        final Handler handler=activity.getHandler();
        Bitmap testBitmap= null;
        // These flags let the finally block recycle only the bitmaps whose creation was reached.
        boolean testBitmapFlag = false;
        Bitmap bmp = null;
        boolean bmpFlag = false;
        try{
            Rect rect = activity.getCropRect();
            if (rect == null || handler==null) {
                return;
            }
            //大图数据
            int crop_width=320;
            // Analysis always runs on a fixed 320x240 image, so a 640x480 frame, for example, is
            // halved on each side.
            int crop_height=240;

            testBitmapFlag = true;
            testBitmap= Bitmap.createBitmap(crop_width,crop_height, Bitmap.Config.ARGB_8888);
            // One ARGB int per pixel; a 640x480 frame needs 307200 entries.
            int[] rgba = new int[width * height];
            ColorTest.YUV2BGR(width, height, data, rgba);
            //指定图像的大小进行编码
            bmpFlag = true;
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmp.setPixels(rgba, 0, width, 0, 0, width, height);

            Canvas canvas = new Canvas(testBitmap);
            canvas.drawBitmap(bmp, new Rect(0, 0, width, height),
                    new Rect(0, 0, testBitmap.getWidth(), testBitmap.getHeight()), new Paint());

            // Three ints per item, matching the array length that ColorActivityHandler and
            // ColorList work with.
            int[] colors= new int[colorModel.getItemNum()*3];
            float[] colorPosition=ColorModel.getColorPartPosition(colorModel.getId(),colorModel.getItemNum());
            // testBoard fills colors in place, and colors is only used when it returns true.
            boolean isSuccess = ColorTest.testBoard(testBitmap, colorPosition, colors, colorModel.getItemNum(), null);

            if (isSuccess) {
                ColorArrayModel colorArrayModel = new ColorArrayModel(colors);
                // The sample is stored before the reply is sent, so the manager already holds it
                // when the UI handler gets decode_succeeded.
                colorManager.addColorArrayList(colorArrayModel);
                log.debug("[Color]  colorArrayModel:{}", colorArrayModel);

                //测试数据
                testColorNum++;
                log.debug("[testColorNum]:{}", testColorNum);
                testStringBuilder.append(testColorNum).append(colorArrayModel).append("\n");

                Message msg = Message.obtain(handler, R.id.decode_succeeded);
                Bundle b = new Bundle();
                b.putSerializable("color", colorArrayModel);
                msg.setData(b);
                msg.sendToTarget();
            }else{
                // The UI handler answers decode_failed by requesting another frame.
                Message.obtain(handler, R.id.decode_failed).sendToTarget();
            }

        }catch (IllegalArgumentException e){
            // An IllegalArgumentException, such as Bitmap.createBitmap gives for a zero width or
            // height, is reported as a failed frame so scanning continues.
            log.error(e);
            if (handler != null) {
                Message.obtain(handler, R.id.decode_failed).sendToTarget();
            }
        }finally{
            // Recycling here releases pixel memory on both the success and the exception path.
            if (testBitmapFlag) {
                if(testBitmap != null && !testBitmap.isRecycled()){
                    testBitmap.recycle();
                }
            }
            if(bmpFlag){
                if(bmp != null && !bmp.isRecycled()){
                    bmp.recycle();
                }
            }
        }
    }
}
