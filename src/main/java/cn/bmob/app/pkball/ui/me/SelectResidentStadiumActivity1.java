/*
 * Lets the user choose stadiums from a paged list whose header offers a search. The ball codes
 * from the "ballcodes" extra are passed to that header. Page loading, searching, refreshing and
 * state-view clicks are handled by helper classes that receive this activity. On OK, the adapter's
 * selected ids and names are written into the launching intent and returned with RESULT_OK.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.repository.StadiumRepository;
import cn.bmob.app.pkball.repository.impl.StadiumRepositoryImpl;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.support.utils.ToastUtil;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.support.view.MyCustomUItimeateRecyclerView;
import cn.bmob.app.pkball.support.view.NearStadiumHeaderView;
import cn.bmob.app.pkball.ui.adapter.ResidentStadiumAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectResidentStadiumActivity1 extends BaseActivity {

	MyCustomUItimeateRecyclerView recyclerView;
	MultiStateView multiStateView;
	List<Stadium> stadiums=new ArrayList<>();
	ResidentStadiumAdapter adapter;
	StadiumRepository stadiumRepository;
	/**
	 * Starts at 0 and is reset to 0 when the search query is cleared.
	 */
	int pageIndex;
	NearStadiumHeaderView nearStadiumHeader;
	private List<Integer> ballCodes;
	boolean isLoading;
	TextView nearStadiumText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_resudent_stadium1);
		initData();
		initViews();
		initAdapter();
		initListeners();
	}

	@Override
	protected void initData() {
		stadiumRepository = new StadiumRepositoryImpl();
		ballCodes = getIntent().getIntegerArrayListExtra("ballcodes");
	}

	@Override
	protected void initViews() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
		setToolbarTitle("选择场馆", tvTitle);
		multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
		recyclerView = (MyCustomUItimeateRecyclerView) findViewById(R.id.recyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
	}

	@Override
	protected void initAdapter() {
		// Replaces the list from the field initializer, so the adapter and any later callback
		// share this new instance.
		stadiums=new ArrayList<>();
		adapter = new ResidentStadiumAdapter(this,stadiums);
		recyclerView.setAdapter(adapter);
		// Load-more is set up before the header is attached.
		recyclerView.initLoadMore();

		nearStadiumHeader = new NearStadiumHeaderView(this,false,ballCodes);
		recyclerView.setNormalHeader(nearStadiumHeader);

		nearStadiumText = (TextView) nearStadiumHeader.findViewById(R.id.tv_near_stadium);

		// The loading indicator is shown before the first query; it is not dismissed in this
		// method.
		ToastUtil.showLoading(this);
		loadStadiums();
	}

	@Override
	protected void initListeners() {
		recyclerView.setOnRefreshListener(new StadiumRefreshListener(this));
		multiStateView.setOnMultiStateViewClickListener(new StadiumStateClickListener(this));

		nearStadiumHeader.setOnSearchListener(new NearStadiumSearchListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_select_resident_stadium, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_ok) {
			if(adapter!=null) {
				if (adapter.getSelectedIds().size()>0) {
					// Reuses the launching Intent as result data, so its original extras, such as
					// "ballcodes", travel back too.
					Intent data=getIntent();
					// The casts require the adapter to return ArrayList instances.
					data.putStringArrayListExtra("ids", (ArrayList<String>) adapter.getSelectedIds());
					data.putStringArrayListExtra("names", (ArrayList<String>) adapter.getSelectedNames());
					setResult(RESULT_OK, data);
					closeActivity(this);
				}else{
					ToastUtil.showToast(getApplicationContext(),"请选择场馆");
				}
			}else{
				// With no adapter, the screen closes without setting a result.
				closeActivity(this);
			}
		} else if (id == android.R.id.home) {
			closeActivity(this);
		}

		return super.onOptionsItemSelected(item);
	}

	final void loadStadiums(){
		stadiumRepository.queryStadiums(null, pageIndex, new StadiumsLoadCallback(this));
	}

	void searchStadiums(String query){
		// An empty query returns to the unfiltered list from page 0. A non-empty query is passed
		// with -1 and true unchanged.
		if(StringUtil.isEmpty(query)){
			pageIndex = 0;
			loadStadiums();
		}else{
			stadiumRepository.searchStadiums(query, -1,true,new StadiumSearchCallback(this));
		}
	}
}
