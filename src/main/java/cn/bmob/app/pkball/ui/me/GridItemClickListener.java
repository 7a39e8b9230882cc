/*
 * Refreshes SelectPhotoActivity's photo grid on every item tap by notifying its adapter, so the
 * grid redraws from the adapter's current state.
 */
package cn.bmob.app.pkball.ui.me;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final SelectPhotoActivity activity;

    GridItemClickListener(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.adapter.notifyDataSetChanged();
    }
}
