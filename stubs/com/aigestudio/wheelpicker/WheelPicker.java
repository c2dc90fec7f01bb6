package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Stand-in for the WheelPicker library, which no registry here serves: a NumberPicker that shows
 * the items of the layout's android:entries array, with the members SetLifeCalendar calls.
 */
public class WheelPicker extends NumberPicker {

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] items = getResources().getStringArray(
                attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "entries", 0));
        setMinValue(0);
        setMaxValue(items.length - 1);
        setDisplayedValues(items);
    }

    /**
     * A position outside the list is clamped into it.
     */
    public void setSelectedItemPosition(int position) {
        setValue(Math.max(getMinValue(), Math.min(position, getMaxValue())));
    }

    public int getCurrentItemPosition() {
        return getValue();
    }
}
