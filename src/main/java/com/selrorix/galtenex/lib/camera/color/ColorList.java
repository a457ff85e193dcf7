/*
 * Keeps up to MAX_SCAN_NUM color samples in sorted order and derives a final value from them by a
 * trimmed mean. add sorts the list after each insertion and drops the first entry once it holds
 * more than 40. getFinalArray marks the list final, then for each channel sorts the 40 values,
 * discards the lowest and highest ten and averages the middle twenty. With fewer than 40 samples
 * it returns null.
 */
package com.selrorix.galtenex.lib.camera.color;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.model.ColorArrayModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ColorList {
    /**
     * Number of values trimmed from each end of a sorted channel before averaging.
     */
    private static final int MAX_ERROR_AREA = 10;
    /**
     * Sample cap, which is also the minimum count getFinalArray needs and the decodeCount limit in
     * ColorActivityHandler.
     */
    public static final int MAX_SCAN_NUM = 40;
    private ILogger log = LoggerFactory.getLogger(getClass());

    private LinkedList<ColorArrayModel> colorArrayModelList;
    private int[] colorSum;
    /**
     * Set by getFinalArray, after which add ignores new samples.
     */
    private boolean isFinal = false;
    private int colorCount;

    ColorList(int colorCount) {
        this.colorCount = colorCount;
        colorArrayModelList = new LinkedList<>();
        colorSum = new int[colorCount];
    }

    void add(ColorArrayModel colorArrayModel) {
        if (colorArrayModel == null || isFinal) {
            return;
        }
        colorArrayModelList.add(colorArrayModel);
        log.debug("[ColorList] add()  ---- colorArrayModel:{}", colorArrayModel);
        //对数组进行排序-------(时间复杂度较大，需要重新考虑)
        Collections.sort(colorArrayModelList);
        int size = colorArrayModelList.size();
        // The list was just sorted by ColorArrayModel's natural ordering, so removeFirst drops the
        // lowest-ordered sample, not the oldest. The check runs after adding, so the list peaks at
        // 41 and returns to 40, and the toast repeats on every such add.
        if (size > MAX_SCAN_NUM) {
            colorArrayModelList.removeFirst();
            ToastUtils.doToast("结果生成啦，点击查看结果才能得到稳定值呦");
        }
        log.debug("[ColorList] add()  ---- size:{}", size);
    }

    void addArray(int[] colorArrays) {
        log.debug("[ColorList] addArray()  ----start---- colorArrays:{}", Arrays.toString(colorArrays));
        for (int i = 0, size = colorArrays.length; i < size; i++) {
            colorSum[i] += colorArrays[i];
        }
        log.debug("[ColorList] addArray()  ----end---- colorSum:{}", Arrays.toString(colorSum));
    }

    void minusArray(int[] colorArrays) {
        log.debug("[ColorList] minusArray()  ----start---- colorArrays:{}", Arrays.toString(colorArrays));
        for (int i = 0, size = colorArrays.length; i < size; i++) {
            colorSum[i] -= colorArrays[i];
        }
        log.debug("[ColorList] minusArray()  ----end---- colorSum:{}", Arrays.toString(colorSum));
    }



    int[] getFinalArray() {
        isFinal = true;
        int listSize = colorArrayModelList.size();
        int[] finalArray;
        //去掉异常区域内的数值，剩下的值求平均数
        if (listSize >= MAX_SCAN_NUM) {
            //给定最终值的取值范围
            finalArray = new int[colorCount];

            // Copying to an ArrayList gives constant-time access by index in the loop below.
            List<ColorArrayModel> tempList=new ArrayList<>(colorArrayModelList);
            int temp = 0;
            int i=0,k=MAX_ERROR_AREA;
            int highArea=listSize -MAX_ERROR_AREA;
            int tempSize=tempList.size();
            // With the list capped at 40, highArea is 30 and activeArea is 20, so indices 10 to 29
            // of each sorted channel are averaged.
            int activeArea=tempSize -MAX_ERROR_AREA*2;
            for (int j=0;j<colorCount;j++) {
                int[] tempArray = new int[tempSize];
                for (; i < tempSize; i++) {
                    int[] colorArray = tempList.get(i).getColorArray();
                    tempArray[i] = colorArray[j];
                }
                Arrays.sort(tempArray);
                for (; k < highArea; k++) {
                    temp += tempArray[k];
                }
                // Integer mean of the middle values, for example a sum of 2010 over 20 gives 100.
                finalArray[j] = temp / activeArea;
                temp = 0;
                // i and k are reset for the next channel because the inner loops reuse these outer
                // variables.
                i=0;
                k=MAX_ERROR_AREA;
            }
            log.debug("[ColorList] getFinalArray()  ---- finalArray:{}", Arrays.toString(finalArray));
        }else{
            finalArray = null;
        }
        return finalArray;
    }

    private void getMean(int size, int arrayLength, int[] colorFinal) {
        for(int i=0;i<arrayLength;i++){
            colorFinal[i]=colorSum[i]/size;
        }
    }


    void clearList() {
        colorArrayModelList.clear();
    }
}
