/*
 * Binds each MyUser to a listitem_player row with avatar, display name, signature and distance.
 * The distance is computed by PKBallUtil.DistanceOfTwoPoints from the static App.mCurrentLatitude
 * and App.mCurrentLongitude and the user's BmobGeoPoint, and it is left blank when either position
 * is unknown.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.PKBallUtil;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.support.view.CircleImageView;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;
import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;
import cn.bmob.v3.datatype.BmobGeoPoint;

import com.tandong.sa.n.b.d_2;

import java.util.List;

/**
 * 附近的人列表的adapter
 * 
 */
public class NearPlayerAdapter extends CommonAdapter<MyUser> {

    public NearPlayerAdapter(Context context, List<MyUser> datas) {
        super(context, datas, R.layout.listitem_player);
    }

    @Override
    public void convert(ViewHolder helper, MyUser item) {
        CircleImageView iv_avator = helper.getView(R.id.iv_avator);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_sign = helper.getView(R.id.tv_sign);
        TextView tv_location = helper.getView(R.id.tv_location);
        String avatar = item.getAvatar();
        // Both a null and an empty avatar string fall back to profile_headphoto.
        if (avatar != null && !avatar.equals("")) {
            d_2.a().a(avatar, iv_avator, ImageLoadOptions.getOptions());
        } else {
            iv_avator.setImageResource(R.drawable.profile_headphoto);
        }
        // 设置地址位置信息
        BmobGeoPoint userLocation = item.getLocation();
        double currentLatitude = App.mCurrentLatitude;
        double currentLongitude = App.mCurrentLongitude;
        // A device coordinate of exactly 0 counts as having no position yet. The text is cleared
        // rather than skipped, so a distance set by an earlier bind of this view does not remain.
        if ((userLocation != null) && (currentLatitude != 0) && (currentLongitude != 0)) {
            double juli = PKBallUtil.DistanceOfTwoPoints(currentLatitude, currentLongitude,
                    item.getLocation().getLatitude(), item.getLocation().getLongitude());
            // "%.0f" rounds to a whole number with no decimals, so 1234.6 is shown as 1235米.
            tv_location.setText(String.format("%.0f", juli) + "米");
        } else {
            tv_location.setText("");
        }
        // The nick is preferred, and a null or empty nick falls back to the username.
        tv_name.setText(StringUtils.isEmpty(item.getNick()) ? item.getUsername() : item.getNick());
        tv_sign.setText(item.getSignature());
    }

}
