/*
 * Lets the user pick the current city from the cached city list, and separately shows the city
 * name from one location fix. The pending choice is held in mCityCache, which starts as
 * App.mCurrentCity. Tapping a row changes it and the adapter's checked position. Only the OK menu
 * action writes it back to App.mCurrentCity and returns RESULT_OK. initData loads the list from
 * the database, starts the location client, checks the row whose code matches the current city and
 * adds a footer. onReceiveLocation fills the city label and stops the client, and onDestroy
 * unregisters and stops it.
 */
package cn.bmob.app.pkball.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.bmob.app.greendao.CityCache;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.ui.base.BaseActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.util.List;

public class LocationActivity extends BaseActivity implements View.OnClickListener,BDLocationListener{
    List<CityCache> mCityCaches;
    /**
     * Pending selection. Because it starts as the current city, pressing OK without tapping a row
     * keeps the city unchanged.
     */
    CityCache mCityCache;
    LocationClient mLocationClient;
    CitySelectAdapter mAdapter;
    ListView mListView;
    TextView mTvCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        initControl();
        initView();
        initData();
        setListener();
    }

    @Override
    protected void initControl() {
        mCityCache= App.mCurrentCity;
    }

    @Override
    protected void initView() {
        initToolbar(R.string.select_city);
        mTvCity=(TextView)findViewById(R.id.tv_locationCity);
        mListView=(ListView)findViewById(R.id.lv_city);
    }

    @Override
    protected void initData() {
        // Read once. The adapter keeps this same list, so row positions index into it directly.
        mCityCaches= DBUtil.getInstance(mContext).getAllCityCache();

        // App.getLocationClient makes a new client for this screen; this listener gets the next fix, and
        // onReceiveLocation stops the client after it.
        mLocationClient=App.getInstance().getLocationClient();
        App.getInstance().initLocation(mLocationClient);
        // The listener is registered before start so the first fix is delivered to this activity.
        mLocationClient.registerLocationListener(this);
        mLocationClient.start();


        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mAdapter=new CitySelectAdapter(mCityCaches);

        // App.mCurrentCity must be non-null here. The loop does not break, so when several rows
        // share a code the last one is checked. With no match, notifyTip stays -1 and no row is
        // checked.
        for(int i=0;i<mCityCaches.size();i++){
            if(mCityCaches.get(i).getCode().equals(App.mCurrentCity.getCode())){
                mAdapter.setSelectPosition(i);
            }
        }

        TextView more=new TextView(this);
        more.setText("\u66f4\u591a\u57ce\u5e02\u5373\u5c06\u5f00\u653e...");
        more.setGravity(Gravity.CENTER);
        more.setPadding(16,16,16,16);
        // The footer is added before setAdapter, as older platform versions require. It sits at
        // position getCount(): with 5 cities, the footer is position 5.
        mListView.addFooterView(more);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.ll_autoLocation).setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores footer taps, which would otherwise make getItem index past the end of
                // the list.
                if(position>=mAdapter.getCount()){
                    return;
                }
                mCityCache=(CityCache)mAdapter.getItem(position);
                mAdapter.setSelectPosition(position);
                // Rebinds the visible rows so the previously checked radio button is cleared.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        String mCity = location.getCity();
        mTvCity.setText(mCity);
        // Stopping after the first callback means the label shows a single fix and is never
        // updated later.
        mLocationClient.stop();
    }

    @Override
    protected void onDestroy() {
        if(mLocationClient!=null){
            // Unregistering stops callbacks into a destroyed activity. Stopping again covers the
            // case where no fix ever arrived.
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    class CitySelectAdapter extends BaseAdapter{
        /**
         * Index of the checked row, or -1 when none is checked.
         */
        int notifyTip;
        List<CityCache> mCitys;

        public CitySelectAdapter(List<CityCache> citys){
            mCitys=citys;
            notifyTip=-1;
        }

        public void setSelectPosition(int position){
            notifyTip=position;
        }

        @Override
        public int getCount() {
            return mCitys.size();
        }

        @Override
        public Object getItem(int position) {
            return mCitys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VH vh;
            // Rows are recycled: the view holder is stored in the tag so findViewById runs only
            // when a row is first inflated.
            if(convertView==null){
                convertView=getLayoutInflater().inflate(R.layout.listitem_city,parent,false);
                vh=new VH();
                vh.name=(TextView)convertView.findViewById(R.id.text);
                vh.selected=(RadioButton)convertView.findViewById(R.id.checkedView);
                convertView.setTag(vh);
            }else{
                vh=(VH)convertView.getTag();
            }
            vh.name.setText(mCitys.get(position).getCode());
            // The checked state is set in both branches because a recycled row keeps whatever
            // check it had before.
            if(notifyTip==position){
                vh.selected.setChecked(true);
            }else{
                vh.selected.setChecked(false);
            }

            return convertView;
        }

        class VH{
            TextView name;
            RadioButton selected;
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_location, menu);
        return true;
        }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish(this);
        }else if(id==R.id.action_ok){
            // Commits the pending choice, even if it is the unchanged starting city, and tells the
            // caller with RESULT_OK.
            App.mCurrentCity=mCityCache;
            setResult(RESULT_OK);
            finish(this);
        }

        // Both handled branches still fall through to super and return its result.
        return super.onOptionsItemSelected(item);
        }

    @Override
    public void onClick(View v) {
        // Closes without calling setResult, so the caller receives the default RESULT_CANCELED and
        // App.mCurrentCity stays as it was.
        if(v.getId()==R.id.ll_autoLocation){
            finish(this);
        }
    }
}
