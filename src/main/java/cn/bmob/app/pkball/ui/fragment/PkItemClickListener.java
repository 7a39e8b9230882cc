/*
 * Opens the details of a tapped match, started with request code 999.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.ui.me.EventDetailsActivity;

/**
 * 点击一场比赛：打开详情，返回时按 999 处理
 */
class PkItemClickListener implements AdapterView.OnItemClickListener {
    final Fragment_pk_pkpage fragment;

    PkItemClickListener(Fragment_pk_pkpage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 下拉头和加载更多的尾部不是比赛
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Event) {
            Intent intent = new Intent(fragment.getActivity(), EventDetailsActivity.class);
            intent.putExtra("event", (Event) item);
            // The screen is started for a result, so the fragment hears back when the details
            // close.
            fragment.startActivityForResult(intent, 999);
        }
    }
}
