/*
 * Links the sample store to the UI handler. The decode thread adds each successful sample, and a
 * final request computes the trimmed average off the UI thread, saves it through
 * HistoryCacheManager and posts it back as decode_final.
 */
package com.selrorix.galtenex.lib.camera.color;

import android.os.Bundle;
import android.os.Message;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.manager.HistoryCacheManager;
import com.selrorix.galtenex.model.ColorArrayModel;

import java.util.Arrays;

public class ColorDecodeManager {

    private ColorActivityHandler handler;
    private ColorList colorList;

    public ColorDecodeManager(ColorActivityHandler handler, int colorCount) {
        colorList = new ColorList(colorCount);
        this.handler = handler;
    }


    public void addColorArrayList(ColorArrayModel colorArrayModel) {
        colorList.add(colorArrayModel);
    }

    public void getFinalColorArray() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getFinalArray also marks the list as final, so samples that arrive later are
                // ignored.
                final int[] colorFinal = colorList.getFinalArray();
                HistoryCacheManager.getInstance().saveFloderNameWithExtra(Arrays.toString(colorFinal));

                final Message msg= Message.obtain(handler);
                msg.what = R.id.decode_final;
                Bundle b = new Bundle();
                b.putIntArray("color",colorFinal);
                msg.setData(b);
                msg.sendToTarget();
            }
        }).start();

    }

    public void closeColorManager() {
        // Clears only the samples; the final flag set by getFinalArray stays as it was.
        colorList.clearList();
    }
}
