/*
 * UltimateRecyclerView that inflates its own layout and adds a PtrFrameLayout pull-down header
 * plus a load-more footer. initLoadMore must run after an adapter is set. It configures the frame
 * through initPtrFrame, sets the footer and header views, then binds RefreshPtrHandler and
 * LoadMoreTrigger. Those two, like PullHeaderHandler, are handed this view. ptrFrame stays null
 * until initPtrFrame runs.
 */
package cn.bmob.app.pkball.support.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.ui.adapter.base.LoadMoreAdapter;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.ui.floatingactionbutton.FloatingActionButton;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MyCustomUItimeateRecyclerView extends UltimateRecyclerView {
	public MyCustomUItimeateRecyclerView(Context context) {
		super(context);
	}

	public MyCustomUItimeateRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyCustomUItimeateRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	/**
	 * Inflates custom_recycler_view_layout in place of the base layout. mEmpty and
	 * mFloatingButtonViewStub are used without null checks, so the layout must contain emptyview
	 * and floatingActionViewStub.
	 */
	@Override
	protected void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.custom_recycler_view_layout, this);
		mRecyclerView = (RecyclerView) v.findViewById(R.id.ultimate_list);
		// No SwipeRefreshLayout is taken from this layout; pulling is handled by ptrFrame instead.
		mSwipeRefreshLayout = null;
		if (mRecyclerView != null) {
			mRecyclerView.setClipToPadding(mClipToPadding);
			// The four-sided padding applies only when mPadding equals -1.1f.
			if (mPadding != -1.1f) mRecyclerView.setPadding(mPadding, mPadding, mPadding, mPadding);
			else
				mRecyclerView.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
		}

		defaultFloatingActionButton = (FloatingActionButton) v.findViewById(R.id.defaultFloatingActionButton);
		setScrollbars();
		mEmpty = (ViewStub) v.findViewById(R.id.emptyview);
		mFloatingButtonViewStub = (ViewStub) v.findViewById(R.id.floatingActionViewStub);
		// When mEmptyId or mFloatingButtonId is 0, that stub is left uninflated.
		mEmpty.setLayoutResource(mEmptyId);
		mFloatingButtonViewStub.setLayoutResource(mFloatingButtonId);

		if (mEmptyId != 0) mEmptyView = mEmpty.inflate();
		// On an inflated stub this hides the inflated empty view, so the empty view always starts
		// hidden.
		mEmpty.setVisibility(View.GONE);


		if (mFloatingButtonId != 0) {
			mFloatingButtonView = mFloatingButtonViewStub.inflate();
			mFloatingButtonView.setVisibility(View.VISIBLE);
		}
	}


	public PtrFrameLayout ptrFrame;

	public void initPtrFrame() {
		// The view hierarchy must contain store_house_ptr_frame, or the calls below fail on null.
		ptrFrame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
		// Resistance 1.7 slows the pull, and a refresh triggers once the header is pulled to 1.2
		// times its height. With pull-to-refresh off, the refresh fires on release rather than
		// during the pull.
		ptrFrame.setResistance(1.7f);
		ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		ptrFrame.setDurationToClose(200);
		ptrFrame.setDurationToCloseHeader(1000);
		ptrFrame.setPullToRefresh(false);
		ptrFrame.setKeepHeaderWhenRefresh(true);
	}

	public void initLoadMore() {
		initPtrFrame();
		setHasFixedSize(false);

		enableLoadmore();

		View loadMoreView = View.inflate(getContext(), R.layout.layout_load_more, null);
		// The adapter must already be set and be a LoadMoreAdapter, or this cast or the next call
		// fails.
		LoadMoreAdapter adapter = (LoadMoreAdapter) getAdapter();
		adapter.setCustomLoadMoreView(loadMoreView);

		// Turns off the base class's own swipe refresh so that only ptrFrame reacts to pulls.
		enableDefaultSwipeRefresh(false);
		ptrFrame.setBackgroundColor(getResources().getColor(R.color.background));
		View headerView = View.inflate(getContext(), R.layout.layout_pull_refresh, null);
		ptrFrame.setHeaderView(headerView);
		// Passing false keeps pulls working even when the finger also moves sideways.
		ptrFrame.disableWhenHorizontalMove(false);
		final TextView promptText = (TextView) headerView.findViewById(R.id.tv_prompt);
		final ImageView animImage = (ImageView) headerView.findViewById(R.id.iv_anim);
		// layout_pull_refresh must contain tv_prompt and iv_anim, and the background of iv_anim
		// must be an AnimationDrawable.
		final AnimationDrawable refreshAnim = (AnimationDrawable) animImage.getBackground();
		ptrFrame.addPtrUIHandler(new PullHeaderHandler(this, promptText, refreshAnim));
		bindPtrHandlers();
	}

	public void addEmptyLoadMoreView() {
		// A load-more view is added only when the adapter has none, so repeated calls keep the
		// existing one.
		if (((UltimateViewAdapter) getAdapter()).getCustomLoadMoreView() == null) {
			View loadMoreView = LayoutInflater.from(getContext()).inflate(R.layout.layout_load_more, null);
			reenableLoadmore(loadMoreView);
		}
	}

	/**
	 * 设置上拉下拉
	 */
	private void bindPtrHandlers() {
		if (ptrFrame != null) {
			ptrFrame.setPtrHandler(new RefreshPtrHandler(this));
			setOnLoadMoreListener(new LoadMoreTrigger(this));
		}
	}

	public interface OnRefreshListener {
		void onRefresh();

		void onLoadMore();

	}


	OnRefreshListener refreshListener;


	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.refreshListener = onRefreshListener;

	}

}
