/*
 * Opens the dynamic feed of the tapped player from the ranking list.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.content.Intent;
import android.view.View;

import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.ui.adapter.listener.OnItemClickListener;
import cn.bmob.app.pkball.ui.me.PlayerDynamicActivity;

/**
 * 点击排行榜上的球员：看他的动态
 */
class PkListPlayerItemListener implements OnItemClickListener<MyUser> {
    final Fragment_pk_listpage fragment;

    PkListPlayerItemListener(Fragment_pk_listpage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view, MyUser player) {
        Intent intent = new Intent(fragment.getActivity(), PlayerDynamicActivity.class);
        intent.putExtra("player", player);
        // It is started without a result, so the rankings are not reloaded when the user comes
        // back.
        fragment.startActivity(intent);
    }
}
