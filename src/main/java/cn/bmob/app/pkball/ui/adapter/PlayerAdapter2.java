/*
 * Binds players into a load-more list with their avatar, display name, points and signature. Only
 * rows of view type 0 are filled, and the join button on the shared layout is always hidden.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.utils.ImageUtil;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.adapter.base.BaseUltimateRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.UltimateRecyclerViewHolder;

import java.util.List;

/**
 * 可加载更多的球员列表：头像、名字、积分和签名
 */
public class PlayerAdapter2 extends BaseUltimateRecyclerViewAdapter<MyUser, UltimateRecyclerViewHolder> {
    Context mContext;

    public PlayerAdapter2(Context context, List<MyUser> data) {
        super(data);
        mContext = context;
    }

    @Override
    public UltimateRecyclerViewHolder onCreateViewHolder(ViewGroup parent) {
        return new UltimateRecyclerViewHolder(inflateItemView(parent, R.layout.listitem_find_player));
    }

    @Override
    public UltimateRecyclerViewHolder getViewHolder(View view) {
        return new UltimateRecyclerViewHolder(view);
    }

    @Override
    protected void bindDataToItemView(UltimateRecyclerViewHolder holder, MyUser user) {
        // Only ordinary data rows, type 0, are bound. Any other view type is left as it is.
        if (holder.getItemViewType() != 0) {
            return;
        }
        // The nickname falls back to the username when empty, and the result passes through
        // hidePhoneNumber.
        holder.setText(R.id.tv_name, StringUtil.hidePhoneNumber(StringUtil.isEmpty(user.getNickname()) ? user.getUsername() : user.getNickname()));
        holder.setText(R.id.tv_people, "积分：" + user.getPkMoney());
        holder.setText(R.id.tv_resident, user.getSignature());
        // The layout is shared with lists that offer a join action, so the button is hidden here.
        holder.setVisible(R.id.btn_join, false);
        // An empty avatar URL gets the default avatar directly. Otherwise the URL is loaded as a
        // circle, with the same default as placeholder.
        if (!StringUtil.isEmpty(user.getAvatar())) {
            ImageUtil.showCircleImageByUrl(user.getAvatar(), R.mipmap.def_avatar, (ImageView) holder.getView(R.id.iv_avatar));
        } else {
            holder.setImageResource(R.id.iv_avatar, R.mipmap.def_avatar);
        }
    }
}
