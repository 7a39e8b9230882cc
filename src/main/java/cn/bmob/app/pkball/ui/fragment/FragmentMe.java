/*
 * Shows the signed-in user's profile (avatar and nickname), their standings as "position/total",
 * and a list of their teams with a create-team footer, and sends taps on these to other screens.
 * Two presenters are built in onCreate with this fragment as their MeView, and call back into
 * showMyTeam, showMyStandings and showMyInfo. In onActivityCreated, initViews must run before
 * those presenter calls, because the callbacks write into the views it assigns. A static helper
 * also builds a JSON string of device identifiers.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.presenter.TeamPresenter;
import cn.bmob.app.pkball.presenter.UserPresenter;
import cn.bmob.app.pkball.presenter.impl.TeamPresenterImpl;
import cn.bmob.app.pkball.presenter.impl.UserPresenterImpl;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.support.view.CircleImageView;
import cn.bmob.app.pkball.support.view.MyScrollListView;
import cn.bmob.app.pkball.ui.adapter.MyTeamsAdapter;
import cn.bmob.app.pkball.ui.base.BaseFragment;
import cn.bmob.app.pkball.ui.discovery.KupaiActivity;
import cn.bmob.app.pkball.ui.me.CreatingTeamActivity;
import cn.bmob.app.pkball.ui.me.EditProfileActivity;
import cn.bmob.app.pkball.ui.me.GameRecordActivity;
import cn.bmob.app.pkball.ui.me.SettingActivity;
import cn.bmob.app.pkball.ui.me.TeamDetailsActivity;
import cn.bmob.app.pkball.ui.view.MeView;

import com.tandong.sa.n.b.d_2;

import java.util.List;

import org.json.JSONObject;

public class FragmentMe extends BaseFragment implements View.OnClickListener, MeView{
    /**
     * Sent with the create-team screen and matched in onActivityResult, so the team list is
     * reloaded only after that screen returns RESULT_OK.
     */
    public static final int REQUEST_CODE_MYTEAMS = 0x315;
    /**
     * Null until showMyTeam first runs; the item-click listener reads it.
     */
    MyTeamsAdapter mAdapter;//我的球队列表
    View mListViewEmpty;
    MyScrollListView mListView;
    CircleImageView mIvUserPhoto;
    TextView tv_username;

    TeamPresenter mTeamPresenter;
    UserPresenter mUserPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so both presenters exist before onActivityCreated calls them.
        mTeamPresenter=new TeamPresenterImpl(this);
        mUserPresenter = new UserPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.tab_me);
        // Must come before the presenter calls below, since their callbacks use mListView,
        // mIvUserPhoto and tv_username.
        initViews();
        mTeamPresenter.findMyTeam(false);
        // Standings are requested by the current user's objectId taken from App.
        mUserPresenter.getPlayerStandings(App.getInstance().getCurrentUser().getObjectId());
        showMyInfo(mUserPresenter.getCurrentUser());
    }
    private void initViews(){
        // Views are found through the activity rather than this fragment's root, which works
        // because by onActivityCreated the fragment's layout is attached to the activity.
        mIvUserPhoto = (CircleImageView) getActivity().findViewById(R.id.iv_avator2);

        tv_username = (TextView) getActivity().findViewById(R.id.tv_username);

        mListView = (MyScrollListView) getActivity().findViewById(R.id.lv_myTeams);
        mListViewEmpty = getActivity().findViewById(R.id.ll_empty);
        // btn_createTeam exists in both the empty view and the footer, so the search is scoped to
        // mListViewEmpty; this one is handled by the onClick switch.
        mListViewEmpty.findViewById(R.id.btn_createTeam).setOnClickListener(this);
        getActivity().findViewById(R.id.iv_setting).setOnClickListener(this);
        getActivity().findViewById(R.id.rl_editme).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_kupai).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_zhanji).setOnClickListener(this);
        //初始化footerview
        LayoutInflater ll = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = ll.inflate(R.layout.view_myteam_list_footer, null);
        footerView.findViewById(R.id.btn_createTeam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCreatingTeamActivity();
            }
        });
        // Added before any adapter is set, as ListView requires on older Android versions.
        mListView.addFooterView(footerView);//脚部有按钮
        // Shown in place of the list when the list has no teams.
        mListView.setEmptyView(mListViewEmpty);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到球队详情
                if (position >= mAdapter.getCount()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), TeamDetailsActivity.class);
                // The chosen Team travels as the "details.team" extra.
                intent.putExtra("details.team", (Team) mAdapter.getItem(position));
                startActivity(intent);
            }
        });
    }
    //region 创建球队
    final void toCreatingTeamActivity(){
        Intent intent = new Intent(getActivity(), CreatingTeamActivity.class);
        startActivityForResult(intent, REQUEST_CODE_MYTEAMS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as cancelling, leaves the list unchanged.
        if (requestCode == REQUEST_CODE_MYTEAMS && resultCode == Activity.RESULT_OK) {
            mTeamPresenter.findMyTeam(false);//重新查找我的球队
        }
    }

    @Override
    public void showMyTeam(List<Team> teams) {
        // A new adapter is built on each call instead of updating the old one, so mAdapter always
        // matches the latest list.
        mAdapter = new MyTeamsAdapter(getActivity(), teams);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void showMyInfo(MyUser user) {
        //显示自己头像
        if (!StringUtils.isEmpty(user.getAvatar())) {
            d_2.a().a(user.getAvatar(), mIvUserPhoto,
                    ImageLoadOptions.getOptions(R.drawable.profile_headphoto));
        }else{
            mIvUserPhoto.setImageResource(R.drawable.profile_headphoto);
        }

        tv_username.setText(user.getNick());

    }

    /**
     * tv_zj is looked up on each call; position 3 of 20 shows as "3/20".
     */
    @Override
    public void showMyStandings(int positon,int total) {
        ((TextView)getActivity().findViewById(R.id.tv_zj)).setText(positon+"/"+total);
    }

    @Override
    public void onClick(View v) {
        // The btn_createTeam case is reached only from the empty view's button, since the footer's
        // button has its own listener.
        switch (v.getId()){
            case R.id.iv_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.rl_editme:
                startActivity(new Intent(getActivity(), EditProfileActivity.class));
                break;
            case R.id.ll_kupai:
                Intent intent2 = new Intent(getActivity(), KupaiActivity.class);
                // Kupai and game-record screens both get the current user as the "player" extra.
                intent2.putExtra("player",App.getInstance().getCurrentUser());
                startActivity(intent2);
                break;
            case R.id.btn_createTeam:
                toCreatingTeamActivity();
                break;
            case R.id.ll_zhanji:
                Intent intent = new Intent(getActivity(), GameRecordActivity.class);
                intent.putExtra("player",App.getInstance().getCurrentUser());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 以JSON返回设备的mac地址和设备标识（优先设备号，其次mac，最后ANDROID_ID），出错时返回null
     */
    public static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Device ID comes first; if it is null or empty the MAC is used, and if that is also
            // empty the ANDROID_ID is used.
            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            String mac = wifi.getConnectionInfo().getMacAddress();
            // The MAC is stored under "mac" even when it also ends up as device_id.
            json.put("mac", mac);
            if( TextUtils.isEmpty(device_id) ){
                device_id = mac;
            }
            if( TextUtils.isEmpty(device_id) ){
                device_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            // Any exception, such as a missing service or permission, is printed and the method
            // returns null instead of a partial JSON.
            e.printStackTrace();
        }
        return null;
    }
}
