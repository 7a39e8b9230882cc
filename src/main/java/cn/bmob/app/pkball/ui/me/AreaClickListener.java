/*
 * Toggles the tapped area in the activity's selectedAreas list and redraws the area grid.
 */
package cn.bmob.app.pkball.ui.me;

import android.view.View;
import android.widget.AdapterView;

import cn.bmob.app.pkball.model.entity.Area;

/**
 * 点一个区域：没选中时选中，已选中时取消
 */
class AreaClickListener implements AdapterView.OnItemClickListener {
    final MotionRangeActivity activity;

    AreaClickListener(MotionRangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Area area = activity.areas.get(position);
        // Matching is by objectId, not object identity, so an Area reloaded from the cache still
        // counts as selected. The loop returns straight after remove, so iteration never continues
        // over the changed list.
        for (Area selected : activity.selectedAreas) {
            if (selected.getObjectId().equals(area.getObjectId())) {
                activity.selectedAreas.remove(selected);
                activity.areaAdapter.notifyDataSetChanged();
                return;
            }
        }
        activity.selectedAreas.add(area);
        activity.areaAdapter.notifyDataSetChanged();
    }
}
