/*
 * Wraps a NumberPicker that scrolls over the city names from city_picker_names. The selected index
 * is read from both city_picker_names and city_picker_codes, so the two arrays must list cities in
 * the same order, and the codes array must be at least as long as the names array.
 */
package cn.bmob.app.pkball.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.bmob.app.pkball.R;

/**
 * 城市选择：滚动选择一个城市，给出城市名称和城市代码（数组 city_picker_names、city_picker_codes 按下标对应）
 */
public class CityPicker extends LinearLayout {
    private final NumberPicker mCityPicker;
    private final String[] mNames;
    private final int[] mCodes;

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNames = getResources().getStringArray(R.array.city_picker_names);
        mCodes = getResources().getIntArray(R.array.city_picker_codes);
        mCityPicker = new NumberPicker(context);
        mCityPicker.setMinValue(0);
        mCityPicker.setMaxValue(mNames.length - 1);
        mCityPicker.setDisplayedValues(mNames);
        // Keeps the picker's inner text field from taking focus, so the value changes by scrolling
        // rather than by typing.
        mCityPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        addView(mCityPicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** 选中的城市，如 "广州" */
    public String getCity_string() {
        return mNames[mCityPicker.getValue()];
    }

    /** 选中城市的代码（数字文本），如 "440100" */
    public String getCity_code() {
        return String.valueOf(mCodes[mCityPicker.getValue()]);
    }
}
