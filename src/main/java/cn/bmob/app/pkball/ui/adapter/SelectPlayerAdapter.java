/*
 * Lists MyUser rows in listitem_player with the checkbox made visible, and reports checking
 * through SelectPlayerListener. mCheckStateMap, keyed by list position, is built by the
 * constructor and read by convert to restore each checkbox. Each click toggles the entry and calls
 * selectTeam or removeTeam with the user at that position.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.support.view.CircleImageView;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;
import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;
import cn.bmob.app.pkball.ui.listener.SelectPlayerListener;

import com.tandong.sa.n.b.d_2;

import java.util.HashMap;
import java.util.List;

public class SelectPlayerAdapter extends CommonAdapter<MyUser> {
    /**
     * Receives each selection change. It is called through selectTeam and removeTeam even though
     * the rows are users.
     */
    SelectPlayerListener mListener;

    /**
     * Maps list position to checked state, with keys 0 to size-1 as they were when the adapter was
     * built.
     */
    HashMap<Integer, Boolean> mCheckStateMap;

    public SelectPlayerAdapter(Context context, List<MyUser> datas, SelectPlayerListener listener) {
        super(context, datas, R.layout.listitem_player);
        this.mListener = listener;
        mCheckStateMap = new HashMap<Integer, Boolean>();
        // Every position starts unchecked; a list of 3 gives {0=false, 1=false, 2=false}.
        for (int i = 0; i < datas.size(); i++) {
            mCheckStateMap.put(i, false);
        }
    }

    @Override
    public void convert(final ViewHolder holder, MyUser item) {
        CircleImageView ivAvator = holder.getView(R.id.iv_avator);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvSign = holder.getView(R.id.tv_sign);
        TextView tvLocation = holder.getView(R.id.tv_location);
        CheckBox cbCheck = holder.getView(R.id.cb_check);
        String avatar = item.getAvatar();
        if (avatar != null && !avatar.equals("")) {
            d_2.a().a(avatar, ivAvator, ImageLoadOptions.getOptions());
        } else {
            ivAvator.setImageResource(R.drawable.profile_headphoto);
        }

        item.getLocation();
        tvName.setText(StringUtils.isEmpty(item.getNick()) ? item.getUsername() : item.getNick());
        tvSign.setText(item.getSignature());
        cbCheck.setVisibility(View.VISIBLE);
        // The checked state is restored from the map on every bind because the CheckBox keeps
        // whatever state it last had.
        cbCheck.setChecked(mCheckStateMap.get(holder.getPosition()));
        cbCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // put writes false and returns the previous value, so behavior holds the old
                // state. true means the box was checked and is now cleared, and false means it was
                // unchecked.
                boolean behavior = mCheckStateMap.put(holder.getPosition(), false);
                if (behavior) {
                    mCheckStateMap.put(holder.getPosition(), false);
                    mListener.removeTeam(mDatas.get(holder.getPosition()));
                } else {
                    // The false written above is overwritten with true before the listener hears
                    // of the new selection.
                    mCheckStateMap.put(holder.getPosition(), true);
                    mListener.selectTeam(mDatas.get(holder.getPosition()));
                }
            }
        });

    }
}
