/*
 * Keeps the title of SelectPhotoActivity's menu item in step with the count the adapter reports;
 * for example, a count of 3 shows "完成(3)".
 */
package cn.bmob.app.pkball.ui.me;

import cn.bmob.app.pkball.ui.adapter.ImageGridAdapter;

class MenuTitleCallback implements ImageGridAdapter.TextCallback {
    final SelectPhotoActivity activity;

    MenuTitleCallback(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListen(int count) {
        activity.mMenuItem.setTitle("完成(" + count + ")");
    }
}
