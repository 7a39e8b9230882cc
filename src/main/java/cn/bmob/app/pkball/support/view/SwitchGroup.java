/*
 * Vertical letter index bar. The constructor creates one centred TextView for each entry of the
 * de_search_letters array and makes this view the click listener of each. Clicks are passed on to
 * the ItemHander.
 */
package cn.bmob.app.pkball.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.app.pkball.R;

/**
 * 竖排的索引字母栏（字母来自 de_search_letters），点击一个字母交给 ItemHander。
 */
public class SwitchGroup extends LinearLayout implements View.OnClickListener {

    public interface ItemHander {
        void onClick(View v);
    }

    private ItemHander mItemHander;

    public SwitchGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String letter : getResources().getStringArray(R.array.de_search_letters)) {
            TextView item = new TextView(context);
            item.setText(letter);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(this);
            // Height 0 with weight 1 splits the bar's height equally among the letters.
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    public void setItemHander(ItemHander itemHander) {
        mItemHander = itemHander;
    }

    @Override
    public void onClick(View v) {
        // Clicks before setItemHander are ignored. The handler receives the clicked TextView,
        // whose text is the letter.
        if (mItemHander != null) {
            mItemHander.onClick(v);
        }
    }
}
