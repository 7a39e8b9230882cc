/*
 * RecyclerView that never intercepts touch events, so a drag that starts on a child stays with
 * that child; the list scrolls only from touches that no child consumes.
 */
package cn.bmob.app.pkball.support.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * banning recyclerview sliding
 */
public class MyRecyclerViewBanSliding extends RecyclerView
{
	public MyRecyclerViewBanSliding(Context context)
	{
		this(context, null);
	}

	public MyRecyclerViewBanSliding(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public MyRecyclerViewBanSliding(Context context, AttributeSet attrs, int
			defStyle)
	{
		super(context,attrs,defStyle);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false; // 禁止滑动
	}
}
