/*
 * ListView with a pull-down refresh header and a load-more footer, each shown or hidden by
 * animating its top padding between 0 and minus its measured height. Drags made while the first
 * row is visible move the header and switch the state between idle and ready. Releasing while
 * ready opens the header fully, enters refreshing and calls onRefresh. Reaching the last row when
 * scrolling stops reveals the footer and calls onLoadMore. The caller ends either one with
 * finishLoading.
 */
package cn.bmob.app.pkball.support.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;

import com.nineoldandroids.animation.ValueAnimator;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 支持下拉刷新，上啦加载的ListView
 * 要点：
 * 1. 给listView设置HeaderView
 * 2. 从onTouchEvent(MotionEvent ev)方法监听手指移动事件，借助Padding重新定位HeaderView位置
 * 3.	onTouchEvent(MotionEvent ev)方法监听手指松开，改变松开状态、刷新HeaderView位置状态
 * */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	private View headerView;
	private ImageView animImage;
	private TextView promptText;
	private int headerHeight;
	private final int STATE_IDLE = 0, STATE_READY = 1, STATE_REFRESHING = 2;
	/**
	 * Starts in the refreshing state with the header fully shown, so drags move nothing until
	 * finishLoading or resetHeader sets the idle state.
	 */
	private int state = STATE_REFRESHING;
	private int lastTouchY;
	OnRefreshListener refreshListener;
	AnimationDrawable refreshAnim;

	public RefreshListView(Context context) {
		super(context);
		init();
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		initHeader();
		initAnimations();
		initFooter();
		setOnScrollListener(this);
	}

	public void initHeader() {
		headerView = View.inflate(getContext(), R.layout.layout_pull_refresh, null);
		promptText = (TextView) headerView.findViewById(R.id.tv_prompt);
		animImage = (ImageView) headerView.findViewById(R.id.iv_anim);
		// measure(0, 0) measures without limits, so the natural height is known before layout;
		// -headerHeight later hides the header.
		headerView.measure(0, 0);
		refreshAnim = (AnimationDrawable) animImage.getBackground();
		refreshAnim.start();
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, 0, 0, 0);
		addHeaderView(headerView);
	}

	private RotateAnimation flipUp, flipDown;
	private View footerView;
	private int footerHeight;

	public void initFooter() {
		footerView = View.inflate(getContext(), R.layout.layout_load_more, null);
		footerView.measure(0, 0);
		footerHeight = footerView.getMeasuredHeight();
		// A top padding of minus its own height hides the footer until load-more starts.
		footerView.setPadding(0, -footerHeight, 0, 0);
		addFooterView(footerView);
	}


	public void removeFooter(){
		removeFooterView(footerView);
	}

	public void initAnimations() {
		// 向上逆时针旋转
		flipUp = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipUp.setDuration(500);
		flipUp.setFillAfter(true);
		// 向下逆时针旋转
		flipDown = new RotateAnimation(-180, -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipDown.setDuration(500);
		flipDown.setFillAfter(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (state != STATE_REFRESHING) {// 1.拖动时进行HeaderView的适当位置处理
				// The offset is the drag distance minus the header height. Example: with a 150 px
				// header, a 90 px drag gives -60 and the header is partly shown. A 300 px drag
				// gives 150, which is applied below as 50 for resistance.
				int offSet = (int) ev.getY() - lastTouchY + -headerHeight;
				// 仅在第一个条目可见时处理
				if (getFirstVisiblePosition() == 0) {
					refreshAnim.stop();
					// 让其有阻力的滑动
					if (offSet > 0) {
						headerView.setPadding(0, offSet / 3, 0, 0);
					} else {
						headerView.setPadding(0, offSet, 0, 0);
					}

					// Ready falls back to idle once the header is no longer fully out, and idle
					// becomes ready once the drag reaches headerHeight.
					if (state == STATE_READY && offSet < 0) {
						state = STATE_IDLE;
						// 更改状态发生改变
						updateHeaderState();
					} else if (state == STATE_IDLE && offSet >= 0) {
						// 下拉状态改变
						state = STATE_READY;
						// 更改状态发生改变
						updateHeaderState();
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// Releasing while idle slides the header back to hidden. Releasing while ready slides
			// it fully open and enters refreshing, which fires onRefresh.
			if (state == STATE_IDLE) {
				animatePadding(headerView, 200, headerView.getPaddingTop(), -headerHeight);
			} else if (state == STATE_READY) {
				animatePadding(headerView, 200, headerView.getPaddingTop(), 0);
				state = STATE_REFRESHING;
				// 更改状态发生改变
				updateHeaderState();
			}
			break;
		}
		// Events are always passed on, so the list still scrolls during the pull.
		return super.onTouchEvent(ev);
	}

	/****
	 * 根据状态不同更新headerView的状态 STATE_IDLE = 0, STATE_READY = 1, STATE_REFRESHING = 2;
	 */
	public void updateHeaderState() {
		// Only entering the refreshing state calls the listener, so onRefresh runs once for each
		// release in the ready state.
		switch (state) {
		case STATE_IDLE:
			promptText.setText("下拉刷新..");
			refreshAnim.stop();
			break;
		case STATE_READY:
			promptText.setText("松开刷新..");
			break;
		case STATE_REFRESHING:
			promptText.setText("拼命刷新中..");
			refreshAnim.start();
			// 加载数据
			if (refreshListener != null) {
				refreshListener.onRefresh();
			}
			break;
		}
	}

	public void finishLoading() {

		// Load-more is ended first; if both are running, a second call is needed to close the
		// header.
		if (loadingMore) {

			// end loading more
			animatePadding(footerView, 400, footerView.getPaddingTop(), -footerHeight);
			loadingMore = false;
		} else if (state == STATE_REFRESHING) {
			// end refreshing
			animatePadding(headerView, 400, headerView.getPaddingTop(), -headerHeight);
			promptText.setText("下拉刷新..");
			state = STATE_IDLE;
		}
	}

	/**
	 * Hides the header and sets the idle state whatever the current state is.
	 */
	public void resetHeader() {
		animatePadding(headerView, 400, headerView.getPaddingTop(), -headerHeight);
		promptText.setText("下拉刷新..");
		state = STATE_IDLE;
	}

	/**
	 * Returns the current local time formatted as yyyy-MM-dd HH:mm:ss.
	 */
	public String getData() {
		// 当前时间
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String time = format.format(date);
		return time;
	}

	public interface OnRefreshListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 是否正在加载更多
	 */
	private boolean loadingMore = false;

	/**
	 * 监听ListView的滚动状态的改变，滚动到底部时加载更多
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// getCount includes the header and footer rows, so this fires only when the footer row is
		// the last visible one. loadingMore blocks repeats until finishLoading is called.
		case OnScrollListener.SCROLL_STATE_IDLE:
			// 当自动加载时，不需要处理
			if (getLastVisiblePosition() == (getCount() - 1) && !loadingMore) {
				// 显示加载
				footerView.setPadding(0, 0, 0, 0);
				// Scrolls to the end so that the footer, now given zero padding, comes into view.
				setSelection(getCount());
				loadingMore = true;

				if (refreshListener != null) {
					refreshListener.onLoadMore();
				}
			}
			break;
		}
	}

	/**
	 * 监听ListView 的滚动
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

	}

	/**
	 * 用于headerView/footerView的位移更改处理 <br>
	 */
	public static void animatePadding(final View view, int duration, int from, int to) {
		// Each frame's value goes to a ValueUpdateListener for the view, on a decelerating curve
		// over duration milliseconds.
		ValueAnimator animator = ValueAnimator.ofInt(from, to);
		animator.addUpdateListener(new ValueUpdateListener(view));
		animator.setInterpolator(new DecelerateInterpolator());
		animator.setDuration(duration);
		animator.start();
	}

	public boolean isFooter(View footer) {
		// Matches by identity, and returns false when either view is null.
		return footer != null && footerView != null && footerView == footer;
	}
}
