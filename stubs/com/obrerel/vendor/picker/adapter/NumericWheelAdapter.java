// Stand-in for Android-PickerView's NumericWheelAdapter (com.contrarywind.adapter), which no registry
// here serves. A working replacement: the whole numbers from minValue to maxValue, both included.
package com.obrerel.vendor.picker.adapter;

import adapter.WheelAdapter;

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

    /** The number at the index; 0 for an index outside the range. */
    @Override
    public Object getItem(int index) {
        return index >= 0 && index < getItemsCount() ? minValue + index : 0;
    }
}
