/*
 * Two-segment toggle built in code. The constructor adds a left and a right TextView, and both
 * send their clicks to this view. onClick maps the clicked segment to a state. Only a change
 * updates mState, repaints both segments through refresh() and notifies the listener. refresh()
 * also runs in the constructor, so the initial LEFT state is visible from the first frame.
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
 * 左右两段的切换按钮，初始选中左边；点击未选中的一段时切换并回调
 */
public class SwitcherButton extends LinearLayout implements View.OnClickListener {

    public enum SwitcherButtonState {
        LEFT, RIGHT
    }

    public interface onSwitcherButtonClickListener {
        void onClick(SwitcherButtonState state);
    }

    private final TextView mLeftText;
    private final TextView mRightText;
    /**
     * Starts at LEFT, so a first click on the left segment does nothing.
     */
    private SwitcherButtonState mState = SwitcherButtonState.LEFT;
    private onSwitcherButtonClickListener mListener;

    public SwitcherButton(Context context) {
        this(context, null);
    }

    public SwitcherButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mLeftText = addSegment(context);
        mRightText = addSegment(context);
        refresh();
    }

    private TextView addSegment(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        // Vertical padding is half the horizontal padding. For example, a 16 px margin gives 16 px
        // left and right and 8 px top and bottom.
        int padding = getResources().getDimensionPixelSize(R.dimen.margin_normal);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        text.setOnClickListener(this);
        // Width 0 with weight 1 gives each segment half of the width.
        addView(text, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return text;
    }

    public void setLeftText(CharSequence text) {
        mLeftText.setText(text);
    }

    public void setRightText(CharSequence text) {
        mRightText.setText(text);
    }

    public SwitcherButtonState getState() {
        return mState;
    }

    public void setOnSwitcherButtonClickListener(onSwitcherButtonClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any view other than mLeftText counts as the right segment.
        SwitcherButtonState state = v == mLeftText ? SwitcherButtonState.LEFT : SwitcherButtonState.RIGHT;
        // Clicking the segment that is already selected causes no repaint and no callback.
        if (state != mState) {
            mState = state;
            refresh();
            if (mListener != null) {
                mListener.onClick(state);
            }
        }
    }

    /** 选中的一段白底主色字，另一段透明底白字 */
    private void refresh() {
        int white = getResources().getColor(R.color.white);
        int main = getResources().getColor(R.color.main_color);
        boolean left = mState == SwitcherButtonState.LEFT;
        // Colour 0 is fully transparent, so the parent's background shows through the unselected
        // segment.
        mLeftText.setBackgroundColor(left ? white : 0);
        mLeftText.setTextColor(left ? main : white);
        mRightText.setBackgroundColor(left ? 0 : white);
        mRightText.setTextColor(left ? white : main);
    }
}
