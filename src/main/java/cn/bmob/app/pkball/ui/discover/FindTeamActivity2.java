/*
 * Shows a paged list of teams that can be narrowed by ball type or replaced by a name search.
 * onCreate runs initControl, initView, initData and setListener in that order. That order means
 * the presenter and both recycler views exist before the first page is requested, and the adapter
 * exists before listeners are attached to it. Filter requests, scroll-to-end loading,
 * pull-to-refresh and search all deliver into the one shared mOnObjectsResultListener, which sets
 * or appends rows on mAdapter. The fields loading_page, isLoadingMore and mCurrentBall carry the
 * paging and filter state between those calls.
 */
package cn.bmob.app.pkball.ui.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.bmob.app.greendao.BallCache;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.presenter.TeamPresenter;
import cn.bmob.app.pkball.presenter.impl.TeamPresenterImpl;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.adapter.FilterBallAdapter;
import cn.bmob.app.pkball.ui.adapter.FindTeamAdapter2;
import cn.bmob.app.pkball.ui.adapter.listener.OnItemClickListener;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;
import cn.bmob.app.pkball.ui.me.TeamDetailsActivity;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FindTeamActivity2  extends BaseActivity implements View.OnClickListener{
	private TeamPresenter mTeamPresenter;

	private EditText mEtSearch;
	private ImageView mIvSearch;

	private RecyclerView mRvBall;

	/**
	 * Panel holding the ball-type grid; the filter menu item shows it, and the cancel icon or
	 * picking a ball hides it.
	 */
	View mFilterLayout;

	private UltimateRecyclerView mUltimateRecyclerView;
	FindTeamAdapter2 mAdapter;
	List<Team> mData=new ArrayList<Team>();
	LinearLayoutManager linearLayoutManager;
	// 搜索的球
	Ball mCurrentBall;

	/**
	 * Index of the next page to pass to filterTeam. It advances only when a page comes back
	 * non-empty, so after pages 0 and 1 have loaded it is 2; refresh, a new ball filter and a
	 * search set it back to 0.
	 */
	int loading_page = 0;
	// 是否需要加载更多
	boolean isLoadingMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_team);
		initControl();
		initView();
		initData();
		setListener();
	}

	@Override
	protected void initControl() {
		mTeamPresenter = new TeamPresenterImpl();
	}

	@Override protected void initView() {
		initToolbar("找球队");
		mIvSearch = (ImageView) findViewById(R.id.iv_search);
		mEtSearch = (EditText) findViewById(R.id.et_search);
		mFilterLayout = findViewById(R.id.rl_filter);
		mUltimateRecyclerView = (UltimateRecyclerView) findViewById(R.id.ultimate_recycler_view);
		linearLayoutManager = new LinearLayoutManager(this);
		mUltimateRecyclerView.setLayoutManager(linearLayoutManager);

		mRvBall = (RecyclerView) findViewById(R.id.rv_ball);
		GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
		mRvBall.setLayoutManager(layoutManager);
	}

	@Override
	protected void initData() {
		mAdapter = new FindTeamAdapter2(this,mData);
		mUltimateRecyclerView.setAdapter(mAdapter);
		initFilterBall();
		// Page 0 is requested as soon as the adapter is attached, while mCurrentBall is still
		// null.
		filterTeam(loading_page);
	}

	@Override
	protected void setListener() {


		mUltimateRecyclerView.enableLoadmore();

		//setCustomLoadMoreView
		mAdapter.setCustomLoadMoreView(LayoutInflater.from(this)
				.inflate(R.layout.custom_bottom_progressbar, null));

		mUltimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
			@Override
			public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
				// Once an empty page has come back, or after a search, isLoadingMore stays false and
				// scrolling sends no more requests until a refresh or filter sets it true again.
				if (isLoadingMore){
					filterTeam(loading_page);

				}
			}
		});
		mUltimateRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override public void onRefresh() {
				// The flag and page are reset and the old rows cleared before page 0 is requested,
				// so the answer lands in an empty adapter and is set rather than appended.
				isLoadingMore = true;
				loading_page = 0;
				mAdapter.getData().clear();
				mAdapter.notifyDataSetChanged();
				filterTeam(loading_page);

			}
		});

		mAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override public void onClick(View view, Object obj) {
				Intent intent = new Intent(mContext, TeamDetailsActivity.class);
				intent.putExtra("team", (Team) obj);
				// The request code 888 is the one matched in onActivityResult.
				startActivityForResult(intent, 888);
			}
		});
		mIvSearch.setOnClickListener(this);
		findViewById(R.id.iv_cancel).setOnClickListener(this);
	}

	/**
	 * 沿用找球员界面
	 * @param menu
	 * @return
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_find_player, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if(id == R.id.action_filter){
			mFilterLayout.setVisibility(View.VISIBLE);
		}else if(id==android.R.id.home){
			finish(this);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This only redraws the rows already held; no new request is made when the details screen
		// returns.
		if(requestCode==888&&resultCode==RESULT_OK){
			mAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode,resultCode,data);
	}

	@Override public void onClick(View v) {
		if(v.getId()==R.id.iv_cancel){
			mFilterLayout.setVisibility(View.GONE);
		}else if(v.getId()==R.id.iv_search){
			searchTeam();

		}
	}

	/**
	 * 初始化筛选的球类
	 */
	private void initFilterBall(){
		List<BallCache> data = DBUtil.getInstance(this).getAllBallCache();
		// A sentinel entry with code 全部 is appended after the cached ball types; picking it sets
		// mCurrentBall back to null.
		BallCache ball = new BallCache();
		ball.setCode("全部");
		data.add(ball);
		FilterBallAdapter adapter = new FilterBallAdapter(this,data);
		mRvBall.setAdapter(adapter);
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override public void onClick(View view, Object obj) {
				BallCache ball = (BallCache)obj;
				if("全部".equals(ball.getCode())){
					mCurrentBall = null;
				}else{
					mCurrentBall = new Ball();
					// The filter ball carries the cache entry's name as its objectId.
					mCurrentBall.setObjectId(ball.getName());
				}
				isLoadingMore = true;
				loading_page = 0;
				mAdapter.getData().clear();
				mAdapter.notifyDataSetChanged();
				filterTeam(loading_page);
				mFilterLayout.setVisibility(View.GONE);
			}
		});
	}

	private void searchTeam(){
		String name = mEtSearch.getText().toString();
		if(!StringUtil.isEmpty(name)){
			// Search answers are not paged: turning the flag off stops the scroll listener from
			// appending filter pages under the search results.
			isLoadingMore = false;
			loading_page = 0;
			mAdapter.getData().clear();
			mAdapter.notifyDataSetChanged();
			mTeamPresenter.searchTeam(name,mOnObjectsResultListener);
		}
	}

	/**
	 * The parameter shadows the field loading_page; callers pass the field's current value, and
	 * mCurrentBall is passed through even when null.
	 */
	final void filterTeam(int loading_page){
		mTeamPresenter.filterTeam(mCurrentBall,loading_page,mOnObjectsResultListener);
	}

	/**
	 * Shared by filter and search requests, so a non-empty search answer also advances
	 * loading_page.
	 */
	OnObjectsResultListener mOnObjectsResultListener = new OnObjectsResultListener() {
		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(List result) {
			L.d("页码：" + loading_page + "   result：" + result.size() + "   mAdapter.isLoadMoreChanged =  " + mAdapter
					.isLoadMoreChanged);
			if (result.size() > 0) {
				loading_page++;
				// An empty adapter takes the result as its whole data set; otherwise the rows are
				// inserted at position getItemCount(), the end of what is already shown.
				if (mAdapter.getItemCount() != 0) {
					mAdapter.insertMore((List) result, mAdapter.getItemCount());
				} else {
					mAdapter.setData(result);
				}

			} else {
				showToast("没有更多数据了");
				isLoadingMore = false;
				// The custom load-more footer is hidden along with the flag turning off, so the
				// bottom progress view stops showing once no rows are left.
				mAdapter.getCustomLoadMoreView().setVisibility(View.GONE);
			}
		}

		@Override
		public void onFailure(int code, String msg) {
			showToast("加载失败：" + msg);
		}

		@Override
		public void onEnd() {

		}
	};
}
