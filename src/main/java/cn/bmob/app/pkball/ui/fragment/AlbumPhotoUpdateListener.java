/*
 * Reports by toast whether the team album update reached the backend, adding the backend's message
 * on failure.
 */
package cn.bmob.app.pkball.ui.fragment;

import cn.bmob.app.pkball.support.utils.ToastUtil;
import cn.bmob.v3.listener.UpdateListener;

class AlbumPhotoUpdateListener extends UpdateListener {
    final Fragment_TeamAlbum fragment;

    AlbumPhotoUpdateListener(Fragment_TeamAlbum fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        ToastUtil.show(fragment.getActivity(), "相册已更新");
    }

    @Override
    public void onFailure(int code, String msg) {
        ToastUtil.show(fragment.getActivity(), "相册更新失败：" + msg);
    }
}
