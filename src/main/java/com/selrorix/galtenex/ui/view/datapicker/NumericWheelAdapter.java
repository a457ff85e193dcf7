/*
 * Presents the inclusive integer range from minValue to maxValue as wheel items, building each
 * label from its index instead of storing a list.
 */
package com.selrorix.galtenex.ui.view.datapicker;

public class NumericWheelAdapter implements WheelAdapter {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        return index >= 0 && index < getItemsCount() ? String.valueOf(minValue + index) : null;
    }

    @Override
    public int getMaximumLength() {
        // Both ends are checked because a negative minimum such as -100, four characters long, can
        // be wider than a maximum of 50.
        return Math.max(String.valueOf(maxValue).length(), String.valueOf(minValue).length());
    }
}
