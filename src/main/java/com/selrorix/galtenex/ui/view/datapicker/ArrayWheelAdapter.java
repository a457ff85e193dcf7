/*
 * Feeds a wheel from a list by showing each element's toString(). An index outside the list gives
 * null, and the longest label sets the maximum length, which stays 0 for an empty list.
 */
package com.selrorix.galtenex.ui.view.datapicker;

import java.util.List;

public class ArrayWheelAdapter<T> implements WheelAdapter {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public String getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index).toString() : null;
    }

    @Override
    public int getMaximumLength() {
        int max = 0;
        for (T t : items) {
            max = Math.max(max, t.toString().length());
        }
        return max;
    }
}
