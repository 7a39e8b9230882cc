/*
 * Shows a searchable, pageable list of stadiums in the current user's city and returns the tapped
 * one to the calling screen. onCreate wires the swipe refresh, the paging list and item clicks,
 * takes the initial search text from the "ball" extra and loads the first page. Scrolling to the
 * end, a search and a pull-to-refresh all go through getStadiums, which reads the shared curPage
 * and mSearchContent. Its callback builds or extends the adapter, advances curPage after a
 * non-empty page, and stops paging once a page is shorter than limit_dianping. onItemClick puts
 * the chosen Stadium in the result under "select.stadium" and finishes.
 */
package cn.bmob.app.pkball.ui.game;

import android.app.Activity;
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

/**
 * 选择场地
 */
public class SelectStadiumActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener
        , View.OnClickListener, AdapterView.OnItemClickListener {
    //==取消按钮
    TextView mSearchCancelTextView;
    //==搜索按钮
    ImageView mSearchImagevView;
    //==输入框
    EditText mSearchEditText;
    //==刷新
    SwipeRefreshLayout swipeLayout;
    //==列表
    PagingListView mListView;
    //==适配器
    StadiumsAdapter mAdapter;
    /**
     * Threshold compared with each page's size: a page with fewer stadiums than this ends paging,
     * e.g. 40 results keep load-more on while 39 turn it off.
     */
    int limit_dianping = 40;
    //==搜索内容
    String mSearchContent = "";
    //==当前页码
    int curPage = 0;//首页是0.请求下一页加1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stadium_list);
        setTitle("选择场地");

        mSearchCancelTextView = mAQuery.id(R.id.tv_searchCancel).getTextView();

        mSearchImagevView = mAQuery.id(R.id.iv_search).getImageView();
        mSearchEditText = mAQuery.id(R.id.et_search).getEditText();
        swipeLayout = (SwipeRefreshLayout) mAQuery.id(R.id.swipe_container).getView();
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.main_color_yellow, R.color.white, R.color.main_color_yellow, R.color.white);
        mListView = (PagingListView) mAQuery.id(R.id.lv_list).getView();
        mListView.setOnItemClickListener(this);
        // Paging starts enabled so the list's load-more callback can fire; the success handler
        // later calls onFinishLoading(false, null) when a page comes back short.
        mListView.setHasMoreItems(true);
        mListView.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                // Loads the page numbered by curPage, which the last non-empty success has already
                // advanced.
                getStadiums();
            }
        });
        // The "ball" extra becomes the initial search text; if the extra is absent getStringExtra
        // returns null, replacing the empty-string default.
        mSearchContent = getIntent().getStringExtra("ball");
        getStadiums();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                defaultFinish();
                break;
            case R.id.iv_search:
                //==搜索
                mSearchContent = mSearchEditText.getText().toString();
                // onRefresh resets curPage to 0, so the new search replaces the list instead of
                // appending to it.
                onRefresh();
                break;
            case R.id.tv_searchCancel:
                // Only clears the text box; mSearchContent and the shown list keep the last search
                // until the search icon is pressed again.
                mSearchEditText.setText("");
                break;
        }
    }

    /**
     * Requests page curPage of businesses matching mSearchContent in the current user's city.
     * Nothing here changes curPage before the response arrives; only a success with results
     * advances it, so a failed or empty page is asked for again with the same number on the next
     * load.
     */
    final void getStadiums() {
        DaZhongDianPingSupport.findBusinesses(mSearchContent, App.getInstance().getCurrentUser().getCity(), curPage, new u_2() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                L.d("onFailure：" + responseString);
                // A failure leaves curPage and the current list as they were and only stops the
                // refresh spinner.
                setListEmptyView();
                refreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                L.d("onSuccess：" + response.toString());
                // An "OK" status carries results and "ERROR" carries an "error" object; any other
                // status falls through to refreshComplete alone.
                String status = response.optString("status");
                if ("OK".equals(status)) {
                    /**
                     * 获取周边场馆列表
                     */
                    List<Stadium> stadiums = DaZhongDianPingSupport.parseDianPingResult(response);
                    if (stadiums.size() > 0) {
                        // Page 0 (first load, search or refresh) builds a new adapter; later pages
                        // append to the existing adapter's list. Page 0 also turns paging back on.
                        if (curPage == 0) {
                            mAdapter = new StadiumsAdapter(SelectStadiumActivity.this, stadiums);
                            mListView.setAdapter(mAdapter);
                            mListView.setHasMoreItems(true);
                        } else {
                            mAdapter.getList().addAll(stadiums);
                            mAdapter.notifyDataSetChanged();
                        }
                        // Advances only after a non-empty page: once page 0 loads with items, the
                        // next load-more asks for page 1.
                        curPage++;
                    } else {
                        //没有结果
                        if (curPage == 0) {
                            // An empty first page still installs an adapter over the empty list,
                            // so results from an earlier search are cleared from view.
                            mAdapter = new StadiumsAdapter(SelectStadiumActivity.this, stadiums);
                            mListView.setAdapter(mAdapter);
                        }
                        // Checks the text box, not mSearchContent, so a search seeded only from
                        // the "ball" extra with nothing typed takes the empty-view branch instead
                        // of the toast.
                        if (!StringUtils.isEmpty(mSearchEditText.getText().toString())) {
                            showShortToast("没有相关场地");
                        } else {
                            setListEmptyView();
                        }
                    }
                    //加载完毕
                    if (stadiums.size() < limit_dianping) {
                        mListView.onFinishLoading(false, null);
                    }
                } else if ("ERROR".equals(status)) {
                    JSONObject errorObject = response.optJSONObject("error");
                    L.d("获取场馆数据错误：errorCode=" + errorObject.optDouble("errorCode") + ";" + errorObject.optString("errorMessage"));
                    setListEmptyView();
                }
                // Runs after both the "OK" and the "ERROR" branch, so the pull-to-refresh
                // indicator stops either way.
                refreshComplete();
            }
        });
    }

    final void setListEmptyView() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        // The position indexes the adapter built by the latest page-0 load, including any pages
        // appended to it since.
        mBundle.putSerializable("select.stadium", (Stadium) mAdapter.getItem(position));
        intent.putExtras(mBundle);
        setResult(Activity.RESULT_OK, intent);
        defaultFinish();
    }

    /**
     * Reached from the pull gesture and from the search icon.
     */
    @Override
    public void onRefresh() {
        /**
         * 利用大众点评重新获取周边场馆列表
         */
        curPage = 0;
        getStadiums();
    }

    final void refreshComplete() {
        // The guard makes this a no-op after the initial load or a load-more, where no pull
        // gesture started the spinner.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }
}
