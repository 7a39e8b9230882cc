/*
 * ViewPager that lets a child implementing Scrollable decide whether it takes a horizontal drag;
 * other views fall back to the default check.
 */
package cn.bmob.app.pkball.support.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ExtendedViewPager extends ViewPager {
	public ExtendedViewPager(Context context) {
		super(context);
	}

	public ExtendedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	 protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {      
	        if (v instanceof Scrollable) {            
	            // The child is asked with dx negated, and checkV, x and y are not passed to it.
	            return ((Scrollable)v).canScrollHorizontal(-dx);        
	        }        
	        return super.canScroll(v, checkV, dx, x, y);
	    }
}
