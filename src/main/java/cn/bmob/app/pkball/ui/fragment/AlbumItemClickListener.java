/*
 * Opens the album viewer at the tapped photo, passing the team, the whole photo list, the position
 * and the fragment's type.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.content.Intent;
import android.view.View;

import cn.bmob.app.pkball.ui.adapter.listener.OnItemClickListener;
import cn.bmob.app.pkball.ui.me.PhotosActivity;

import java.util.ArrayList;

/**
 * 点一张相片打开 PhotosActivity 浏览相册（请求码 1）；可编辑时在那里删除，回来时带回保留的和删除的相片
 */
class AlbumItemClickListener implements OnItemClickListener<String> {
    final Fragment_TeamAlbum fragment;

    AlbumItemClickListener(Fragment_TeamAlbum fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view, String photo) {
        Intent intent = new Intent(fragment.getActivity(), PhotosActivity.class);
        intent.putExtra("team", fragment.team);
        // The list is copied into a new ArrayList, which putStringArrayListExtra requires.
        intent.putStringArrayListExtra("photos", new ArrayList<>(fragment.photos));
        // indexOf gives the first match, so if the same address appears twice the viewer opens at
        // its first copy.
        intent.putExtra("position", fragment.photos.indexOf(photo));
        intent.putExtra("type", fragment.type);
        fragment.startActivityForResult(intent, 1);
    }
}
