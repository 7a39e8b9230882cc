/*
 * Shows one stadium's name, details, address and picture, with buttons to call it, share it or
 * start Baidu navigation to it. When the "From" extra names GameDetailsActivity, the stadium is
 * fetched by the "BusinessId" extra through DaZhongDianPingSupport, and initView runs in the
 * success callback. Otherwise the Stadium arrives serialized under "select.stadium" and initView
 * runs at once. The Baidu navigation engine is initialized in onCreate on both paths.
 */
package cn.bmob.app.pkball.ui.discovery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.support.common.DaZhongDianPingSupport;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.game.GameDetailsActivity;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.tandong.sa.g.u_2;
import com.tandong.sa.n.b.d_2;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class StadiumDetailsActivity extends BaseActivity implements View.OnClickListener {
    Stadium stadium;

    ImageView mPic;

    /**
     * Records a successful engine start in mIsEngineInitSuccess; start and failure events are
     * ignored.
     */
    private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
        public void engineInitSuccess() {
            mIsEngineInitSuccess = true;
        }

        public void engineInitStart() {
        }

        public void engineInitFail() {
        }
    };

    /**
     * Becomes true only when the engine reports success.
     */
    boolean mIsEngineInitSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stadium_details);
        setTitle("场馆详情");
        createProgress();
        // Comparing from the class name's side keeps a missing "From" extra on the else path
        // instead of throwing.
        if (GameDetailsActivity.class.getName().equals(getIntent().getStringExtra("From"))) {

            DaZhongDianPingSupport.getSingleBusiness(getIntent().getStringExtra("BusinessId"), new u_2() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    List<Stadium> stadiums = DaZhongDianPingSupport.parseDianPingResult(response);
                    // The first parsed stadium is used; a null or empty result shows the failure
                    // toast instead.
                    if (stadiums != null && stadiums.size() > 0) {
                        stadium = stadiums.get(0);

                        // initView reads stadium, so it runs only after the field is set here.
                        initView();

                        dismissLoadingDsp();
                    } else {
                        showShortToast("获取场馆详情失败");
                        dismissLoadingDsp();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    L.d("查询商户信息失败：" + String.valueOf(errorResponse));

                    showShortToast("获取场馆详情失败");
                    dismissLoadingDsp();
                }
            });
        } else {


            stadium = (Stadium) getIntent().getSerializableExtra("select.stadium");

            initView();
        }

        initBaiduNavigatorSDK();
    }


    private void initBaiduNavigatorSDK() {
        // The engine is given the external storage root as its directory, or null when storage is
        // not mounted.
        BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener,
                new LBSAuthManagerListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                        String str = null;
                        if (0 == status) {
                        } else {
                            str = "key校验失败, " + msg;
                        }
                    }
                });
    }


    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                defaultFinish();
                break;
            case R.id.btn_gps:
                launchNavigator();
                break;
            case R.id.btn_call:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + stadium.getTel()));
                startActivity(intent);
                break;
            case R.id.iv_right_operation:

                String content = "这个场馆不错，你也来试试吧，有机会赢取约球基金，约球就在PKball";
                // The share link carries the stadium's business id.
                String url = "http://app-share.example/share/PlaygroundDetail?businessid=" + stadium.getBusinessId();

                this.getShareController(content, "PKball场馆分享", url).openShare(this, false);


                break;
        }

    }

    /**
     * Requires stadium to be set. The default stadium image is shown when there is no picture URL,
     * and is also passed to the loader options.
     */
    protected final void initView() {
        mAQuery.id(R.id.tv_name).text(stadium.getName());
        mAQuery.id(R.id.tv_details).text(stadium.getInfo());
        mAQuery.id(R.id.tv_address).text(stadium.getAddress());

        mPic = mAQuery.id(R.id.iv_pic).getImageView();

        mAQuery.id(R.id.iv_right_operation).image(R.drawable.btn_title_share).clicked(this);


        if (!StringUtils.isEmpty(stadium.getPic())) {
            d_2.a().a(stadium.getPic(), mPic, ImageLoadOptions.getOptions(R.drawable.def_stadium));
        } else {
            mPic.setImageResource(R.drawable.def_stadium);
        }
        dismissLoadingDsp();
    }


    /**
     * 启动导航
     */
    private void launchNavigator() {

        // Navigation starts from the location stored in App and ends at the stadium's coordinates.
        double startLatitude = App.mCurrentLatitude;
        double startLongitude = App.mCurrentLongitude;

        double endLatitude = stadium.getLocation().getLatitude();
        double endLongitude = stadium.getLocation().getLongitude();
        BaiduNaviManager.getInstance().launchNavigator(this, startLatitude, startLongitude,
                "当前位置", endLatitude, endLongitude,
                stadium.getName(), 2, true, 1,
                new BaiduNaviManager.OnStartNavigationListener() {
                    @Override
                    public void onJumpToNavigator(Bundle configParams) {
                        // The SDK's configuration bundle is forwarded unchanged to
                        // BNavigatorActivity, which shows the route.
                        Intent intent = new Intent(StadiumDetailsActivity.this, BNavigatorActivity.class);
                        intent.putExtras(configParams);
                        startActivity(intent);
                    }

                    @Override
                    public void onJumpToDownloader() {
                    }
                });
    }


}
