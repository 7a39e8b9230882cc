/*
 * Lists stadiums in the current user's city through DaZhongDianPingSupport business search,
 * filtered by the last searched text. The caller passes an initial "stadiums" list, and if it is
 * empty the first page is fetched at once. Load-more, search and pull-to-refresh all go through
 * getStadiumByDianPing. setListData uses the inherited curPage to replace or append, so refresh
 * and search first reset curPage to zero. Tapping a row opens StadiumDetailsActivity for that
 * stadium.
 */
package cn.bmob.app.pkball.ui.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.support.common.DaZhongDianPingSupport;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.support.view.paginglistview.PagingListView;
import cn.bmob.app.pkball.ui.adapter.StadiumsAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;

import com.tandong.sa.g.u_2;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class NearStadiumActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,AdapterView.OnItemClickListener{
	PagingListView mListView;
	StadiumsAdapter mAdapter;
	SwipeRefreshLayout swipeLayout;
	/**
	 * This is the page size used to detect the last page: a result of fewer than 40 stadiums stops
	 * further loading.
	 */
	int limit_dianping=40;
	EditText 	mSearchEditText;
	ImageView	mSearchImagevView;
	TextView	mSearchCancelTextView;
	
	String		mSearchContent="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_stadium);
		setTitle("附近的场地");
		createProgress();		
		mSearchCancelTextView=mAQuery.id(R.id.tv_searchCancel).getTextView();
		mSearchImagevView=mAQuery.id(R.id.iv_search).getImageView();
		mSearchEditText=mAQuery.id(R.id.et_search).getEditText();
		swipeLayout = (SwipeRefreshLayout)mAQuery.id(R.id.swipe_container).getView();
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(
                R.color.main_color_yellow,R.color.white, R.color.main_color_yellow,R.color.white);
		mListView=(PagingListView)mAQuery.id(R.id.lv_list).getView();
		mListView.setOnItemClickListener(this);
		mListView.setHasMoreItems(true);
		mListView.setPagingableListener(new PagingListView.Pagingable() {
			@Override
			public void onLoadMoreItems() {
				getStadiumByDianPing();
			}
		});
		List<Stadium> stadiums=(List<Stadium>) getIntent().getSerializableExtra("stadiums");
		if (stadiums.size()==0) {
			getStadiumByDianPing();
		}else {
			// A preloaded list is shown as page 0, which moves curPage to 1, so the first
			// load-more asks for page 1.
			setListData(stadiums);
			refreshComplete();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			defaultFinish();
			break;
		case R.id.iv_search:		//搜索点评场地
			// The keyword is only captured here; the refresh then restarts from page 0 with it.
			mSearchContent=mSearchEditText.getText().toString();
			onRefresh();
			break;
		case R.id.tv_searchCancel:
			// Only the field is cleared: mSearchContent keeps the last searched keyword until the
			// search icon is tapped again.
			mSearchEditText.setText("");
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(this, StadiumDetailsActivity.class);
		Bundle bundle = new Bundle();
		// The row position maps straight to the adapter item because no header is added to this
		// list.
		bundle.putSerializable("select.stadium", (Stadium) mAdapter.getItem(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	final void getStadiumByDianPing(){
		// Asks for page curPage of businesses matching mSearchContent in the current user's city.
		// Both callbacks end with refreshComplete, so the spinner and loading display are cleared
		// either way.
		DaZhongDianPingSupport.findBusinesses(mSearchContent, App.getInstance().getCurrentUser().getCity(),curPage, new u_2() {
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				L.d("onFailure：" + responseString);
				refreshComplete();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				L.d("onSuccess：" + response.toString());
				String status = response.optString("status");
				// Only an "OK" status reaches setListData. An "ERROR" status is logged with its
				// code and message, and the list and curPage stay as they were.
				if ("OK".equals(status)) {
					List<Stadium> accessibleVenues = DaZhongDianPingSupport.parseDianPingResult(response);
					setListData(accessibleVenues);
				} else if ("ERROR".equals(status)) {
					JSONObject errorObject = response.optJSONObject("error");
					L.d("获取场馆数据错误：" + "errorCode=" + errorObject.optDouble("errorCode") + ";"+ errorObject.optString("errorMessage"));
				}
				// The empty view is attached after each successful response so the list shows it
				// whenever the adapter has no rows.
				mListView.setEmptyView(getEmptyViewGrey("荒芜人烟，你的附近没有场地，\n换个星球居住吧！", "换个星球", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				}));
				refreshComplete();
			}
		});
	}
	
	final void setListData(List<Stadium> lis){
		// A non-empty page either starts a new adapter (page 0) or appends to it, then advances
		// curPage; page 0 also turns paging back on. An empty page leaves the page unchanged; on
		// page 0 it also empties the shown list. With text in the field it shows a toast.
		if (lis.size()>0) {
			if (curPage==0) {
				mAdapter=new StadiumsAdapter(mContext, lis);
				mListView.setAdapter(mAdapter);
				mListView.setHasMoreItems(true);
			}else {
				mAdapter.getList().addAll(lis);
				mAdapter.notifyDataSetChanged();
			}
			curPage++;
		}else {
			if (curPage==0 && mAdapter!=null) {
				mAdapter.getList().clear();
				mAdapter.notifyDataSetChanged();
			}
			if (!StringUtils.isEmpty(mSearchEditText.getText().toString())) {
				showShortToast("没有相关场地");
			}
		}
		// For example, 40 results keep paging on, while 12 results, or an empty page, end it.
		if(lis.size() < limit_dianping){
			mListView.onFinishLoading(false, null);
		}
	}
	final void refreshComplete(){
		dismissLoadingDsp();
		// Only a pull-started refresh has a swipe indicator to turn off; other loads just hide the
		// loading display.
		if (swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
		}
	}
	@Override
	public void onRefresh() {
		// Resetting curPage makes the next result replace the adapter instead of being appended to
		// it.
		curPage=0;
		getStadiumByDianPing();
	}
}
