/*
 * Opens the details of a player tapped in the discover list.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.content.Intent;
import android.view.View;

import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.ui.adapter.listener.OnItemClickListener;
import cn.bmob.app.pkball.ui.discovery.PlayerDetailsActivity;

class PlayerItemClickListener implements OnItemClickListener<MyUser> {
    final Fragment_discover_player fragment;

    PlayerItemClickListener(Fragment_discover_player fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view, MyUser player) {
        Intent intent = new Intent(fragment.getActivity(), PlayerDetailsActivity.class);
        // This screen reads the player from the "user" extra, while the ranking list sends
        // "player" to another screen.
        intent.putExtra("user", player);
        fragment.startActivity(intent);
    }
}
