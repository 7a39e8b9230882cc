/*
 * Binds each MyUser into a grid cell whose layout id the caller supplies. The nick goes to tv_name
 * and the avatar to a circular image view.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.support.view.CircleImageView;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;
import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;

import com.tandong.sa.n.b.d_2;

import java.util.List;

public class GridViewPlayerAdapter extends CommonAdapter<MyUser> {

	public GridViewPlayerAdapter(Context context, List<MyUser> mDatas,
			int layoutId) {
		super(context, mDatas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, final MyUser item) {
		CircleImageView iv_icon = holder.getView(R.id.iv_avator);
		holder.setText(R.id.tv_name, item.getNick());
		// A non-empty avatar URL is handed to d_2.a().a with options built around
		// profile_headphoto. An empty one sets that drawable directly.
		if (!StringUtils.isEmpty(item.getAvatar())) {
			d_2.a().a(
					item.getAvatar(),
					iv_icon,
					ImageLoadOptions.getOptions(R.drawable.profile_headphoto));
		} else {
			iv_icon.setImageResource(R.drawable.profile_headphoto);
		}

	}

}
