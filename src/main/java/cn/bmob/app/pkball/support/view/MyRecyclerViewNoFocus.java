/*
 * RecyclerView whose dispatchTouchEvent returns false without calling the base class, so neither
 * the list nor its items handle any touch.
 */
package cn.bmob.app.pkball.support.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * banning recyclerview scroll
 */
public class MyRecyclerViewNoFocus extends RecyclerView
{
	public MyRecyclerViewNoFocus(Context context)
	{
		this(context, null);
	}

	public MyRecyclerViewNoFocus(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public MyRecyclerViewNoFocus(Context context, AttributeSet attrs, int
			defStyle)
	{
		super(context,attrs,defStyle);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		return false;
	}


}
