/*
 * Base fragment that resolves views and layouts either by integer id or by resource name through
 * Res, and exposes the hosting RongActivity's action bar; each subclass decides how to handle the
 * back key via onBackPressed.
 */
package cn.bmob.app.pkball.ui.chat;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.Res;
import io.rong.imkit.RongActivity;
import io.rong.imkit.view.ActionBar;

/**
 * Fragment基类
 * 
 */
public abstract class BaseFragment extends Fragment {

	protected <T extends View> View getViewById(View parent, int id) {
		return parent.findViewById(id);
	}

	protected <T extends View> View getViewById(View parent, String resourceName) {
		return parent.findViewById(Res.getInstance(getActivity()).id(resourceName));
	}
	
	
	public View getInflateView(String resId, ViewGroup root,boolean load){
		return LayoutInflater.from(getActivity()).inflate(Res.getInstance(getActivity()).layout(resId), root, load);
	}
	
	
	/**
	 * 后退键前往调用
	 */
	public abstract boolean onBackPressed();

	protected void handleLeftMessage(Message leftMessage) {

	}
	
	/**
	 * Returns null while detached or when hosted by any other activity.
	 */
	public ActionBar getActionBar() {
		if (getActivity() instanceof RongActivity)
			return ((RongActivity) getActivity()).getBar();
		return null;
	}
}
