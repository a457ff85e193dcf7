/*
 * Wraps an int array together with the sum of its elements, so that models can be sorted by that
 * sum through Comparable; it is also Serializable.
 */
package com.selrorix.galtenex.model;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.Arrays;

public class ColorArrayModel implements Serializable, Comparable<ColorArrayModel> {

    private int[] colorArray;

    /**
     * Leaves colorArray null and sum 0.
     */
    public ColorArrayModel() {

    }

    public ColorArrayModel(int[] array) {

        if (array == null) {
            throw new NullPointerException("arg null");
        }
        colorArray = array;
        // sum is computed here once; setColorArray does not recompute it and setSum overwrites it
        // directly, so compareTo sees whatever value was last set.
        this.sum = getArraySum();
    }

    public int[] getColorArray() {
        return colorArray;
    }

    public void setColorArray(int[] colorArray) {
        this.colorArray = colorArray;
    }


    private int getArraySum() {

        int sum = 0;
        // For {1, 2, 3} the sum is 6; very large elements wrap around in int arithmetic.
        for (int anInt : colorArray) {
            sum += anInt;
        }

        return sum;
    }

    @Override
    public int compareTo(@NonNull ColorArrayModel another) {


        int myValue = sum;
        int otherValue = another.getSum();
        // Compares with < and > instead of subtracting, so sums of opposite sign cannot overflow
        // the result; {5} (sum 5) sorts before {2, 4} (sum 6).
        if (myValue < otherValue)
            return -1;
        else if (myValue > otherValue)
            return 1;
        else
            return 0;


    }

    private int sum;

    public int getSum() {
        return sum;
    }

    @Override
    public String toString() {
        return "ColorArrayModel{" +
                "colorArray=" + Arrays.toString(colorArray) +
                ", sum=" + sum +
                '}';
    }

    public void setSum(int sum) {
        this.sum = sum;
    }
}
