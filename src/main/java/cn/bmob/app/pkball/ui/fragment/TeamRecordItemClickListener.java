/*
 * Opens EventDetailsActivity for a tapped event, passing the whole Event as the "event" extra. For
 * putExtra to accept it, Event must be Serializable or Parcelable.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.content.Intent;
import android.view.View;

import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.ui.adapter.listener.OnItemClickListener;
import cn.bmob.app.pkball.ui.me.EventDetailsActivity;

class TeamRecordItemClickListener implements OnItemClickListener<Event> {
    final Fragment_TeamRecord fragment;

    TeamRecordItemClickListener(Fragment_TeamRecord fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view, Event event) {
        Intent intent = new Intent(fragment.getActivity(), EventDetailsActivity.class);
        intent.putExtra("event", event);
        fragment.startActivity(intent);
    }
}
