/*
 * Binds a mixed list of BmobObject items into griditem_team cells and branches on the runtime
 * type. A Team shows its name and its icon, with default_team_icon as the fallback. A MyUser shows
 * its nick and avatar, with profile_headphoto as the fallback.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;
import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;
import cn.bmob.v3.BmobObject;

import com.tandong.sa.n.b.d_2;

import java.util.List;

public class GridViewTeamAdapter extends CommonAdapter<BmobObject> {

	public GridViewTeamAdapter(Context context, List<BmobObject> mDatas) {
		super(context, mDatas, R.layout.griditem_team);
	}

	@Override
	public void convert(ViewHolder holder, final BmobObject item) {
		ImageView iv_icon = holder.getView(R.id.iv_icon);
		TextView tv_name = holder.getView(R.id.tv_name);

		// An item that is neither a Team nor a MyUser matches no branch, so its name and icon
		// views are left as they were.
		if (item instanceof Team) {
			Team team = (Team) item;
			tv_name.setText(team.getName());
			L.d("*****************  >> " + team.getAvator());

			// An empty team icon URL sets default_team_icon directly. Otherwise the URL goes to
			// d_2.a().a with options built on the same drawable.
			if (!StringUtils.isEmpty(team.getAvator())) {
				d_2.a().a(
						team.getAvator(),
						iv_icon,
						ImageLoadOptions
								.getOptions(R.drawable.default_team_icon));
			} else {
				iv_icon.setImageResource(R.drawable.default_team_icon);
			}
		} else if (item instanceof MyUser) {
			MyUser user = (MyUser) item;
			tv_name.setText(user.getNick());
			// Users follow the same pattern, using profile_headphoto for both the direct fallback
			// and the options.
			if (!StringUtils.isEmpty(user.getAvatar())) {
				d_2.a().a(
						user.getAvatar(),
						iv_icon,
						ImageLoadOptions
								.getOptions(R.drawable.profile_headphoto));
			} else {
				iv_icon.setImageResource(R.drawable.profile_headphoto);
			}
		}

	}

}
