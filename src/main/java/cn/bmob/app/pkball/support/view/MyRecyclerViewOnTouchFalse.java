/*
 * RecyclerView whose own onTouchEvent reports every event unhandled and skips the base handling,
 * so dragging does not scroll the list, while items still get the touches it does not intercept.
 */
package cn.bmob.app.pkball.support.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyRecyclerViewOnTouchFalse extends RecyclerView
{
	public MyRecyclerViewOnTouchFalse(Context context)
	{
		this(context, null);
	}

	public MyRecyclerViewOnTouchFalse(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public MyRecyclerViewOnTouchFalse(Context context, AttributeSet attrs, int
			defStyle)
	{
		super(context,attrs,defStyle);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false; // 禁止滑动
	}
}
