/*
 * Renders MyUser entries as listitem_player tiles with an avatar and a name, including a special
 * invite tile.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.utils.ImageUtil;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.adapter.base.BaseRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.SparseArrayViewHolder;

import java.util.List;

public class PlayerListAdapter extends BaseRecyclerViewAdapter<MyUser, SparseArrayViewHolder> {
	public PlayerListAdapter(List<MyUser> data) {
		super(data);
	}

	@Override
	protected void bindDataToItemView(SparseArrayViewHolder holder, MyUser data) {
		// Falls back to the username when the nickname is empty, then passes the result through
		// StringUtil.hidePhoneNumber before display.
		String nickname =StringUtil.isEmpty(data.getNickname())? data.getUsername():data.getNickname();
		holder.setText(R.id.tv_name, StringUtil.hidePhoneNumber(nickname));
		// The name is re-shown on every bind because the invite branch below hides it and holders
		// are reused.
		holder.setVisible(R.id.tv_name,true);
		if(!StringUtil.isEmpty(data.getAvatar())){
			ImageUtil.showCircleImageByUrl(data.getAvatar(),R.mipmap.def_avatar,(ImageView)holder.getView(R.id.iv_avatar));
		}else{
			// An entry with no avatar whose nickname is '邀请成员加入' acts as the invite tile, showing
			// the add icon and no name.
			if("邀请成员加入".equals(data.getNickname())){
				holder.setImageResource(R.id.iv_avatar,R.mipmap.add);
				holder.setVisible(R.id.tv_name,false);
			}else{
				holder.setImageResource(R.id.iv_avatar,R.mipmap.def_avatar);
			}
		}
	}

	@Override
	public SparseArrayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new SparseArrayViewHolder(inflateItemView(parent, R.layout.listitem_player));
	}
}
