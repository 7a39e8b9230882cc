/*
 * Shows one stadium passed in the "stadium" intent extra: its header picture, contact and service
 * details, one tab per ball type it offers, and a follow button. initData decides the follow state
 * from the current user's custom stadium list, colours the button yellow when followed and white
 * otherwise, and builds the tabs from the local ball cache. Selecting a tab asks BmobSupport for
 * that ball's details at this stadium and shows the first match. Tapping the follow button flips
 * the flag and saves the edited list to the user. onClick also handles dialling, navigation and
 * booking.
 */
package cn.bmob.app.pkball.ui.stadium;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.app.greendao.BallCache;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.entity.StadiumBall;
import cn.bmob.app.pkball.presenter.UserPresenter;
import cn.bmob.app.pkball.presenter.impl.UserPresenterImpl;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.support.utils.ImageUtil;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.support.utils.Utils;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.ArrayList;
import java.util.List;

public class StadiumDetailsActivity extends BaseActivity implements View.OnClickListener {

    CollapsingToolbarLayout mCollapsingToolbarLayout;
    FloatingActionButton mFloatingActionButton;

    ImageView mIvPic;
    TabLayout mTabLayout;
    TextView mTvTel;
    ImageView mIvBall;
    TextView mTvPosition;
    TextView mTvInfrastructure;
    TextView mTvSubway;
    TextView mTvBus;
    TextView mTvPark;
    TextView mTvInvoice;
    TextView mTvDiet;
    TextView mTvOtherService;
    TextView mTvAd;
    TextView mTvGroup;
    TextView mTvHiring;
    Button mBtnBooking;


    Stadium mStadium;//当前场馆信息

    /**
     * True when this stadium's objectId is in the current user's custom stadium list. It is
     * flipped on each follow tap before the save is sent.
     */
    boolean isMyFollow=false;

    UserPresenter mUserPresenter;

    /**
     * Maps a ball code, which is also the tab's text, to its cache entry, so a selected tab can be
     * turned back into a ball type.
     */
    ArrayMap<String,BallCache> ballMap=new ArrayMap<>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stadium_details);
        // The toolbar is set as the action bar before getSupportActionBar is used. The collapsing
        // layout is looked up here because initData sets its title.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        initControl();
        initView();
        initData();
        setListener();

    }

    @Override protected void initControl() {

    }

    @Override protected void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        mFloatingActionButton = (FloatingActionButton) findViewById(R.id.fab_follow);

        mIvPic = (ImageView) findViewById(R.id.backdrop);
        mIvBall = (ImageView) findViewById(R.id.iv_pic);
        mTvTel = (TextView) findViewById(R.id.tv_tel);
        mTvPosition = (TextView) findViewById(R.id.tv_position);
        mTvInfrastructure = (TextView) findViewById(R.id.tv_infrastructure);
        mTvSubway = (TextView) findViewById(R.id.tv_subway);
        mTvBus = (TextView) findViewById(R.id.tv_bus);
        mTvPark = (TextView) findViewById(R.id.tv_park);
        mTvInvoice = (TextView) findViewById(R.id.tv_invoice);
        mTvDiet = (TextView) findViewById(R.id.tv_diet);
        mTvOtherService = (TextView) findViewById(R.id.tv_otherService);
        mTvAd = (TextView) findViewById(R.id.tv_ad);
        mTvGroup = (TextView) findViewById(R.id.tv_group);
        mTvHiring = (TextView) findViewById(R.id.tv_hiring);
        mBtnBooking = (Button) findViewById(R.id.btn_booking);
    }

    @Override protected void initData() {
        // The extra is required, because every later step dereferences mStadium.
        mStadium = (Stadium) getIntent().getSerializableExtra("stadium");

        mUserPresenter =new UserPresenterImpl();
        // Follow state needs a logged-in user with a non-null list that holds this stadium's
        // objectId. Any missing piece leaves the flag false.
        if(mUserPresenter.isLogin()&&mUserPresenter.getCurrentUser().getCustomStadium()!=null&&mUserPresenter.getCurrentUser().getCustomStadium().contains(mStadium.getObjectId())){
            isMyFollow=true;
        }

        if(isMyFollow){//已经关注过
            mFloatingActionButton.setColorFilter(Color.YELLOW);
        }
        else{//未关注
            mFloatingActionButton.setColorFilter(Color.WHITE);
        }

        // One tab per ball code, in getBall order, added unselected; setListener selects the first.
        // A code missing from the cache gets "" in place of a code and no ballMap entry, so
        // selecting its tab loads nothing.
        for (int i:mStadium.getBall()) {
            BallCache ball = DBUtil.getInstance(this).getBallCacheByCode(i);
            TabLayout.Tab tab=mTabLayout.newTab().setText(ball==null?"":ball.getCode());
            mTabLayout.addTab(tab,false);
            if(ball!=null){
                ballMap.put(ball.getCode(),ball);
            }
        }



        if(!StringUtil.isEmpty(mStadium.getAvatar())){
            // Without an avatar, the backdrop keeps whatever image the layout gives it.
            ImageUtil.displayImage(mStadium.getAvatar(),R.mipmap.def_img,mIvPic);
        }
        mCollapsingToolbarLayout.setTitle(mStadium.getName());
        mTvTel.setText(mStadium.getTel());
        mTvPosition.setText(mStadium.getAddress());
        mTvSubway.setText(mStadium.getMetro());

        mTvBus.setText(mStadium.getBus());
        mTvPark.setText(mStadium.getPark());
        mTvInvoice.setText(mStadium.getInvoice());
        mTvDiet.setText(mStadium.getDiet());

        mTvOtherService.setText(mStadium.getOtherService());
        mTvAd.setText(mStadium.getAdvertising());
        mTvGroup.setText(mStadium.getTeamBuilding());
        mTvHiring.setText(mStadium.getVenueRental());
    }

    @Override protected void setListener() {
        mBtnBooking.setOnClickListener(this);
        mFloatingActionButton.setOnClickListener(this);
        findViewById(R.id.rl_tel).setOnClickListener(this);
        findViewById(R.id.btn_navigation).setOnClickListener(this);

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                // The tab text is the ball code, so it doubles as the ballMap key.
                BallCache ball=ballMap.get(tab.getText().toString());
                // tabs for balls missing from the local cache have no entry
                if(ball!=null){
                    // The query uses the ball's type, not its code.
                    getStadiumInfoByBall(ball.getType());
                }
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Selected only now that the listener is set, so the first ball's info is loaded.
        if(mTabLayout.getTabCount()>0){
            mTabLayout.getTabAt(0).select();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                Utils.finish(this);
                break;
            case R.id.action_share:
                openShare(this);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_stadium_details, menu);
        return true;
    }


    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_tel:
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call itself.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mStadium.getTel())));
                break;
            case R.id.btn_navigation:
                Intent intent =new Intent(this,StadiumLocationActivity.class);
                // The stadium's location must be non-null here. Its coordinates and address are
                // passed as the extras latitude, longitude and address.
                intent.putExtra("latitude",mStadium.getLocation().getLatitude());
                intent.putExtra("longitude",mStadium.getLocation().getLongitude());
                intent.putExtra("address",mStadium.getAddress());
                startActivity(intent);
                break;
            case R.id.fab_follow:
                // The flag is flipped before the request and updateFollow receives the new value,
                // so a change from false to true means add.
                isMyFollow=!isMyFollow;
                updateFollow(isMyFollow);
                break;
            case R.id.btn_booking:
                // Booking is not offered; the button only shows an info dialog.
                Utils.showInfoDialog(this,"该场馆暂未开放订场功能，敬请期待。");
                break;
        }
    }

    final void getStadiumInfoByBall(int ball){
        BmobSupport.instance.findStadiumInfoByBall(this, mStadium, ball, new FindListener<StadiumBall>() {
            @Override public void onSuccess(List<StadiumBall> list) {
                // Only the first record is used. An empty result or an error leaves the previous
                // tab's picture and text on screen.
                if(list.size()>0){
                    showInfo(list.get(0));
                }
            }

            @Override public void onError(int i, String s) {

            }
        });
    }

    /**展示具体球信息
     * @param stadiumBall
     */
    final void showInfo(StadiumBall stadiumBall){
        if(stadiumBall.getPictures()!=null&&stadiumBall.getPictures().size()>0){
            // The first picture replaces the backdrop, including any stadium avatar set in
            // initData.
            ImageUtil.displayImage(stadiumBall.getPictures().get(0),R.mipmap.def_img,mIvPic);
        }
        // A null or empty value is shown as an empty string, which clears any text left by the
        // previous tab.
        mTvInfrastructure.setText(StringUtil.isEmpty(stadiumBall.getInfrastructure())?"":stadiumBall.getInfrastructure());
    }

    private void updateFollow(final boolean isAdd){
        // Without a login nothing is sent and the button colour stays as it was.
        if(mUserPresenter.isLogin()){
            // The user's own list is edited, or a new list is made when it is null, and sent as
            // the whole new follow list.
            List<String> custom = mUserPresenter.getCurrentUser().getCustomStadium();
            if(custom==null){
                custom=new ArrayList<>();
            }
            if(isAdd){
                custom.add(mStadium.getObjectId());
            }
            else{
                // List.remove(Object) drops only the first matching objectId.
                custom.remove(mStadium.getObjectId());
            }
            BmobSupport.instance.updateUserCustomStadium(this, custom, new UpdateListener() {
                @Override public void onSuccess() {
                    //改变FloatingActionButton的颜色
                    if(isAdd){
                        Toast.makeText(StadiumDetailsActivity.this,"已关注",Toast.LENGTH_SHORT).show();
                        mFloatingActionButton.setColorFilter(Color.YELLOW);
                    }
                    else{
                        Toast.makeText(StadiumDetailsActivity.this,"取消关注",Toast.LENGTH_SHORT).show();
                        mFloatingActionButton.setColorFilter(Color.WHITE);
                    }
                }

                @Override public void onFailure(int i, String s) {

                }
            });

        }
    }
}
