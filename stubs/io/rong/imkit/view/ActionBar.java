// Stands in for RongCloud's IM SDK (imkit): the conversation screens' title bar, a row with a back
// button and a title; callers add their own views at its end. Built in code (no resources).
package io.rong.imkit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionBar extends LinearLayout {
    private final TextView back;
    private final TextView title;

    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        back = new TextView(context);
        back.setText("返回");
        back.setPadding(24, 24, 24, 24);
        addView(back);
        title = new TextView(context);
        title.setTextSize(18);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public TextView getTitleTextView() {
        return title;
    }

    public void setOnBackClick(OnClickListener listener) {
        back.setOnClickListener(listener);
    }
}
