/*
 * Lists the moment messages stored by RongCloudUtils and then marks them all read. The right-hand
 * "clear" button deletes every stored message and rebuilds the list.
 */
package cn.bmob.app.pkball.ui.discovery;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.ui.adapter.MomentMsgAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;

public class MomentMsgListActivity extends BaseActivity implements View.OnClickListener {
	MomentMsgAdapter mAdapter;
	ListView mListView;
	TextView	mRightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moment_msg_list);
		setTitle("消息");
		
		mRightButton=mAQuery.id(R.id.tv_right_operation).getTextView();
		mRightButton.setText("清除");
		
		mListView=mAQuery.id(R.id.lv_list).getListView();
		
		getMomentMsgList();
		RongCloudUtils.updateAllMomentMsgRead();
	}

	private void getMomentMsgList() {
		// A fresh adapter is built from a new fetch on each call, so calling this after a delete
		// shows the emptied store.
		mAdapter=new MomentMsgAdapter(this, RongCloudUtils.getAllMomentMsg());
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.iv_back:
			defaultFinish();
			break;
		case R.id.tv_right_operation:
			RongCloudUtils.deleteAllMomentMsg();
			showShortToast("已删除");
			getMomentMsgList();
			break;
		}
	}
}
