/*
 * Stores the tapped city's name as selectedCity and redraws the city grid so it can mark the new
 * choice. It then asks the activity to reload the area grid for that city.
 */
package cn.bmob.app.pkball.ui.me;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点一个城市：它成为选中的城市，区域换成它的区域
 */
class CityClickListener implements AdapterView.OnItemClickListener {
    final MotionRangeActivity activity;

    CityClickListener(MotionRangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedCity = activity.cities.get(position).getName();
        activity.cityAdapter.notifyDataSetChanged();
        activity.refreshAreas();
    }
}
