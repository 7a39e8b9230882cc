/*
 * Stores the tapped row's team as SelectRegisterTeamActivity.mSelectTeam. Nothing is sent until
 * the confirm menu item runs fillAway, and a later tap simply replaces the choice.
 */
package cn.bmob.app.pkball.ui.me;

import android.view.View;
import android.widget.AdapterView;

class TeamItemClickListener implements AdapterView.OnItemClickListener {
    final SelectRegisterTeamActivity activity;

    TeamItemClickListener(SelectRegisterTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                            final long id) {
        activity.mSelectTeam = activity.mAdapter.getItem(position);
    }
}
