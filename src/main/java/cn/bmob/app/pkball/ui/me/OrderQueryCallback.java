/*
 * Indexes the events returned by a Bmob query by objectId in BookStadiumActivity.eventsById.
 */
package cn.bmob.app.pkball.ui.me;

import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * 在这个场馆打这种球的活动，按 objectId 记下
 */
class OrderQueryCallback extends FindListener<Event> {
    final BookStadiumActivity activity;

    OrderQueryCallback(BookStadiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Event> list) {
        // The map is cleared first so events missing from the latest result do not linger; a
        // repeated objectId keeps the last event seen.
        activity.eventsById.clear();
        for (Event event : list) {
            activity.eventsById.put(event.getObjectId(), event);
        }
    }

    /**
     * Errors are ignored, so the previous map stays in place.
     */
    @Override
    public void onError(int code, String msg) {
    }
}
