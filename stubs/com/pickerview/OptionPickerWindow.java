// Stand-in for com.pickerview's OptionPickerWindow: a popup wheel over a list of options; confirm
// reports the chosen index as the first option (the other two levels are unused, 0).
package com.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;

public class OptionPickerWindow extends PickerWindow {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker wheel;
    private int count;
    private OnOptionsSelectListener listener;

    public OptionPickerWindow(Context context) {
        super(context);
        wheel = addWheel(0, 0);
    }

    public void setPicker(ArrayList<String> options) {
        count = options.size();
        wheel.setDisplayedValues(null);
        wheel.setMaxValue(Math.max(0, count - 1));
        if (count > 0) {
            wheel.setDisplayedValues(options.toArray(new String[count]));
        }
    }

    public void setSelection(int index) {
        wheel.setValue(index);
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    void onConfirm() {
        if (listener != null && count > 0) {
            listener.onOptionsSelect(wheel.getValue(), 0, 0);
        }
    }
}
