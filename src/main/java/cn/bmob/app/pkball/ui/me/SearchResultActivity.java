/*
 * Shows the stadiums matching the keyword passed in the "search" extra. The list adapter wraps the
 * stadiums field, while load-more, item-click and retry behaviour are delegated to helper classes
 * that each receive this activity. The order initViews, initAdapter, initListeners matters: the
 * adapter needs listView to be found first, and the query is started at the end of initAdapter.
 */
package cn.bmob.app.pkball.ui.me;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.repository.StadiumRepository;
import cn.bmob.app.pkball.repository.impl.StadiumRepositoryImpl;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.support.view.MyPullUpListView;
import cn.bmob.app.pkball.ui.adapter.SearchResultAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {
	private StadiumRepository stadiumRepository;
	MultiStateView multiStateView;
	TextView emptyText;
	SearchResultAdapter adapter;
	MyPullUpListView listView;
	List<Stadium> stadiums=new ArrayList<>();
	private String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);

		initData();

		initViews();

		initAdapter();

		initListeners();
	}

	@Override
	protected void initData() {
		stadiumRepository =new StadiumRepositoryImpl();

		// 获取搜索内容
		keyword = getIntent().getStringExtra("search");
	}

	@Override
	protected void initViews() {
		
		TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
		setToolbarTitle("搜索结果", tvTitle);// 显示title
		emptyText = (TextView) findViewById(R.id.tv_search_result);
		multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
		// The retry button lives inside the MultiStateView's state view at index 1.
		multiStateView.getStateView(1).findViewById(R.id.retry).setOnClickListener(new SearchRetryListener(this));

		listView = (MyPullUpListView) findViewById(R.id.mlv_listView);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			closeActivity(this);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initAdapter() {
		adapter = new SearchResultAdapter(this,stadiums, true);
		listView.setAdapter(adapter);
		listView.setMyPullUpListViewCallBack(new SearchLoadMoreCallback(this));
		loadSearchResults();
	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(new SearchResultItemClickListener(this));
	}

	/**
	 * Package-private, so the helper listener classes in this package can start the search again.
	 */
	void loadSearchResults() {
		// With a null or empty keyword no query is made and the list stays empty. The -1 and false
		// arguments are passed through unchanged.
		if (!StringUtil.isEmpty(keyword)) {
			stadiumRepository.searchStadiums(keyword, -1, false,new SearchResultCallback(this));
		}
	}

}
