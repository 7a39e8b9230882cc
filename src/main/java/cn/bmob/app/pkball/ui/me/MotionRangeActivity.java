/*
 * Lets the user pick a city and one or more of its areas as their sports range, returning the
 * picked areas in the "areas" extra. Cities and the areas of selectedCity are read from AreaDao
 * first; when either comes back null, a remote query through BmobLabelService is started with a
 * callback object. selectedCity, areas and selectedAreas are shared by both adapters and the click
 * listeners. Unless the "state" extra is true, the back key cannot leave the screen.
 */
package cn.bmob.app.pkball.ui.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Area;
import cn.bmob.app.pkball.model.entity.City;
import cn.bmob.app.pkball.support.BmobLabelService;
import cn.bmob.app.pkball.support.util.AreaDao;
import cn.bmob.app.pkball.support.utils.ToastUtil;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.ui.base.BaseListAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.base.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MotionRangeActivity extends BaseActivity {

	GridView cityGrid;
	CityAdapter cityAdapter;
	List<City> cities;
	List<Area> areas;
	List<Area> selectedAreas;
	GridView areaGrid;
	AreaAdapter areaAdapter;
	/**
	 * City whose areas are listed and whose cell is highlighted; starts as 广州.
	 */
	String selectedCity = "广州";
	/**
	 * Read from the "state" extra; when true, the back key may close the screen without saving.
	 */
	private boolean stateFlag;
	MultiStateView stateView;
	int loadingState = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_motion_range);
		initArgs();initViews();initData();initListeners();
	}

	@Override
	protected void initArgs() {
		stateFlag = getIntent().getBooleanExtra("state", false);
	}

	@Override
	protected void initViews() {
		cityGrid = (GridView) findViewById(R.id.gv_montion_city);
		areaGrid = (GridView) findViewById(R.id.gv_montion_area);
		cityGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		areaGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		stateView = (MultiStateView) findViewById(R.id.multiStateView_motion_area);
		
		TextView titleTv = (TextView) findViewById(R.id.tv_toolbar_title);
		setToolbarTitle(getString(R.string.motion),titleTv);
	}

	@Override
	protected void initData() {
		selectedAreas = new ArrayList<Area>();
		cities = AreaDao.getInstance(this).getCities();
		areas = AreaDao.getInstance(this).getAreas(selectedCity);
		
		// A null from the local store means nothing is cached, so no adapter is attached for that
		// grid here and the remote query is started instead.
		if (cities == null) {
			loadCities();
		} 
		if(areas == null) {
			loadAreas();
		}
		
		if(cities != null) {
			cityAdapter = new CityAdapter(this, cities);
			cityGrid.setAdapter(cityAdapter);
			cityAdapter.notifyDataSetChanged();
		}
		
		if(areas != null) {
			areaAdapter = new AreaAdapter(this, areas);
			areaGrid.setAdapter(areaAdapter);
			areaAdapter.notifyDataSetChanged();
		}
	
	}

	@Override
	protected void initListeners() {
		cityGrid.setOnItemClickListener(new CityClickListener(this));
		areaGrid.setOnItemClickListener(new AreaClickListener(this));
	}

	/**
	 * Empties and refills the same list the adapter holds, so the adapter needs no replacement;
	 * the selection is cleared because it belonged to the previous city. areaAdapter must already
	 * exist, which initData only guarantees when local areas were found.
	 */
	final void refreshAreas() {
		areas.clear();
		areaAdapter.notifyDataSetChanged();
		areas.addAll(AreaDao.getInstance(this).getAreas(selectedCity));
		areaAdapter.notifyDataSetChanged();
		selectedAreas.clear();
	}


	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_follow, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		if(id == android.R.id.home) {
			closeActivity(MotionRangeActivity.this);
		}
		// Saving requires at least one area. selectedAreas is an ArrayList, so the Serializable
		// cast holds and the list goes back as the "areas" result.
		if (id == R.id.action_save) {
			if(selectedAreas.size() == 0) {
				ToastUtil.showToast(this, "请至少选择一个运动范围");
			}else {
				
				Intent intent = new Intent();
				intent.putExtra("areas", (Serializable)selectedAreas);
				setResult(Activity.RESULT_OK, intent);
				closeActivity(MotionRangeActivity.this);
			}
		} 
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is acted on, and repeats are ignored. Returning true consumes
		// it either way, so without the state flag the user can leave only by saving.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) { 
			if(stateFlag) {
				closeActivity(MotionRangeActivity.this);
			}else {
				ToastUtil.showToast(MotionRangeActivity.this, "请继续完成运动范围设置");
			}
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
	
	private void loadCities() {
		stateView.setViewState(3);
		BmobLabelService.instance.queryCities(this, new CityLoadCallback(this));
	}
	
	private void loadAreas() {
		BmobLabelService.instance.queryAreas(this, new AreaLoadCallback(this));
	}


	public class CityAdapter extends BaseListAdapter<City> {
	
		private Context context;
		public CityAdapter(Context context, List<City> list) {
			super(context, list, R.layout.listitem_preferences);
			this.context = context;
		}
	
		/**
		 * Highlights the city whose name equals selectedCity exactly; each row is styled both ways
		 * so a recycled view never keeps a stale highlight.
		 */
		@Override
		public void bindItem(BaseViewHolder holder, City item, int position, View view) {
			TextView textView = (TextView) holder.getView(R.id.tv_item_preferences);
			if(item.getName().equals(selectedCity)) {
				textView.setBackgroundResource(R.drawable.preferences_focus);
				textView.setTextColor(getResources().getColor(R.color.white));
			}else {
				textView.setBackgroundResource(R.drawable.preferences_nofocus);
				textView.setTextColor(getResources().getColor(R.color.md_grey_600));
			}
			textView.setText(item.getName());
		}
	
	}
	
	public class AreaAdapter extends BaseListAdapter<Area> {
	
		private Context context;
		public AreaAdapter(Context context, List<Area> list) {
			super(context, list, R.layout.listitem_preferences);
			this.context = context;
		}

		@Override
		public void bindItem(BaseViewHolder holder, Area item, int position, View view) {
			TextView textView = (TextView) holder.getView(R.id.tv_item_preferences);
			textView.setBackgroundResource(R.drawable.preferences_nofocus); //先全部设置为没选中
			textView.setTextColor(getResources().getColor(R.color.md_grey_600));
			//如果选定区域里有这个项目，就设置为选定状态
			for(int i = 0;i < selectedAreas.size();i ++) { 
				// Matches by objectId rather than object identity, so an Area loaded again as a
				// new object still shows as selected; the scan is linear in the number of selected
				// areas for every row.
				if(selectedAreas.get(i).getObjectId().equals(areas.get(position).getObjectId())) {
					textView.setBackgroundResource(R.drawable.preferences_focus);
					textView.setTextColor(getResources().getColor(R.color.white));
				}
			}
			textView.setText(item.getName());
		}
	}

}
