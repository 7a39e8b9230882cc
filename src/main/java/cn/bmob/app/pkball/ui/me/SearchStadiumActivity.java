/*
 * Provides a stadium search box together with a list of earlier keywords. Tapping the search icon
 * opens SearchResultActivity with the text and stores the keyword as a type-1 record through
 * DBUtil, which is also where the history list is loaded from. RecordAdapter reads the histories
 * field on every call, so each change to it is followed by notifyDataSetChanged and
 * refreshEmptyState. A second storage path keeps history as one joined string in shared
 * preferences.
 */
package cn.bmob.app.pkball.ui.me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.greendao.HistoryRecord;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.repository.StadiumRepository;
import cn.bmob.app.pkball.repository.impl.StadiumRepositoryImpl;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.support.utils.SharedPreferencesUtils;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.support.utils.ToastUtil;
import cn.bmob.app.pkball.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchStadiumActivity extends BaseActivity implements View.OnClickListener {
	private StadiumRepository repository;
	List<String> histories;
	private ListView historyListView;
	private TextView emptyText;
	private LinearLayout resultLayout;
	private EditText searchEdit;
	RecordAdapter historyAdapter;
	/**
	 * The preference key and separator for the joined history string that restoreHistory and
	 * addHistory use.
	 */
	private final String HISTORY_KEY = "search";
	private final String HISTORY_SEPARATOR = "%&";
	/**
	 * Holds the joined history string: restoreHistory loads it and addHistory appends to it before
	 * writing it back.
	 */
	String searchHistory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_stadium);
		initData();
		initViews();
		initAdapter();
		initListeners();
	}

	@Override
	protected void initData() {
		repository = new StadiumRepositoryImpl();
	}

	@Override
	protected void initViews() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
		setToolbarTitle("搜索场馆", tvTitle);// 显示title
		historyListView = (ListView) findViewById(R.id.lv_search);
		searchEdit = (EditText) findViewById(R.id.et_search);
		resultLayout = (LinearLayout) findViewById(R.id.ll_search_result);
		emptyText = (TextView) findViewById(R.id.tv_search_result);
	}

	@Override
	protected void initAdapter() {
		histories = new ArrayList<>();
		historyAdapter = new RecordAdapter();
		View view = View.inflate(this, R.layout.textview_clear_record, null);
		// The footer is added before setAdapter. The ListView also counts this footer as a
		// position one past the last history entry.
		historyListView.addFooterView(view);
		historyListView.setAdapter(historyAdapter);
		loadHistoryRecords();
	}

	void loadHistoryRecords() {
		// Replaces the list object with the one from the database. This works because the adapter
		// reads the field on each call rather than keeping its own reference.
		histories = DBUtil.getInstance(this).getRecords(1);
		historyAdapter.notifyDataSetChanged();

		refreshEmptyState();
	}

	private void saveHistoryRecord(String title) {
		// Blank keywords and keywords already stored as type 1 are skipped, so searching "park"
		// twice stores it only once.
		if (title == null || title.trim().length() == 0
				|| DBUtil.getInstance(this).containsRecord(title, 1))
			return;
		HistoryRecord record = new HistoryRecord();
		record.setType(1);
		record.setName(title);
		DBUtil.getInstance(this).insertRecord(record);

		// Appends in memory instead of reloading, so the new keyword appears at the end of the
		// list.
		histories.add(title);
		historyAdapter.notifyDataSetChanged();

		refreshEmptyState();
	}

	private void restoreHistory() {
		searchHistory = (String) SharedPreferencesUtils.getParam(this, HISTORY_KEY, "");
		if (!StringUtil.isEmpty(searchHistory)) {
			// A single stored keyword has no separator. For "a%&b", split yields ["a","b"]; "%&"
			// contains no regex metacharacters, so it splits literally.
			if (searchHistory.indexOf(HISTORY_SEPARATOR) >= 0) {
				String[] searchs = searchHistory.split(HISTORY_SEPARATOR);
				if (searchs.length > 0) {
					for (int i = 0; i < searchs.length; i++) {
						histories.add(searchs[i]);
					}
				}
			} else {
				histories.add(searchHistory);
			}
			historyAdapter.notifyDataSetChanged();
		}
		refreshEmptyState();
	}

	/**
	 * INVISIBLE rather than GONE keeps both views' layout space reserved.
	 */
	final void refreshEmptyState() {
		if (histories.size() > 0) {
			emptyText.setVisibility(View.INVISIBLE);
			resultLayout.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.INVISIBLE);
		}
	}

	private void addHistory(String title) {
		boolean exist = false;
		// Linear scan by equals, so an exact duplicate is neither added to the list nor persisted.
		for (String history : histories) {
			if (history.equals(title)) {
				exist = true;
				break;
			}
		}
		if (!exist) {
			histories.add(title);
			if (StringUtil.isEmpty(searchHistory)) {
				searchHistory = title;
			} else {
				// With "a" already stored, adding "b" produces "a%&b".
				searchHistory = searchHistory + "%&" + title;
			}
			SharedPreferencesUtils.setParam(this, HISTORY_KEY, searchHistory);
			historyAdapter.notifyDataSetChanged();
			refreshEmptyState();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			closeActivity(this);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Both dialog buttons get listeners holding this activity.
	 */
	void showClearDialog(Context context) {
		new AlertDialog.Builder(context).setMessage("确定要清空搜索记录？")
				.setNegativeButton(R.string.cancel, new ClearHistoryCancelListener(this))
				.setPositiveButton(R.string.confirm, new ClearHistoryConfirmListener(this))
				.show();
	}

	/**
	 * Caches the row's views so recycled rows skip findViewById.
	 */
	class RecordViewHolder{
		TextView titleView;
		ImageView iconView;
	}

	@Override
	protected void initListeners() {
		historyListView.setOnItemClickListener(new SearchStadiumItemClickListener(this));

	}

	/**
	 * Repeats the empty check so any caller gets the same toast; only a non-empty keyword starts
	 * SearchResultActivity.
	 */
	final void startSearch(String search) {
		if(StringUtil.isEmpty(search)){
			ToastUtil.showToast(getBaseContext(), "请输入要搜索的关键字");
		}else{
			Intent intent = new Intent(SearchStadiumActivity.this, SearchResultActivity.class);
			intent.putExtra("search", search);
			startActivity(intent);
		}
	}

	class RecordAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return histories.size();
		}

		@Override
		public Object getItem(int i) {
			return histories.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			RecordViewHolder holder;
			// Inflates a row only when no recycled view is offered, and then stores the holder in
			// the view's tag for reuse.
			if (view == null) {
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.listitem_search_records, null);
				holder = new RecordViewHolder();
				holder.titleView = (TextView) view.findViewById(R.id.tv_records_name);
				holder.iconView = (ImageView) view.findViewById(R.id.iv_records_pic);
				view.setTag(holder);
			} else {
				holder = (RecordViewHolder) view.getTag();
			}
			String title = (String) getItem(i);
			holder.titleView.setText(title);
			return view;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the search icon is handled; clicks from any other view are ignored.
		if(v.getId()==R.id.iv_search){
			String search=searchEdit.getText().toString();
			if(StringUtil.isEmpty(search)){
				ToastUtil.showToast(getBaseContext(), "请输入要搜索的关键字");
			}else{
				// The search is launched before the keyword is saved. Because the emptiness check
				// already ran above, startSearch's own toast never fires on this path.
				startSearch(search);
				saveHistoryRecord(search);
			}
		}
	}
}
