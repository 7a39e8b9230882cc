package cn.bmob.app.pkball.ui.chat;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.ui.base.BaseActivity;

import io.rong.imkit.view.ActionBar;

public class ChatSettingActivity extends BaseActivity implements View.OnClickListener {

    ActionBar mActionBar;
    String mTargetId, mChatType;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTargetId = getIntent().getStringExtra("targetId");
        mChatType = getIntent().getStringExtra("chatType");
        getIntent().setData(Uri.parse("rong://io.rong.imkit.demo").buildUpon()
                .appendPath("conversation").appendPath(mChatType)
                .appendQueryParameter("targetId", mTargetId)
                .appendQueryParameter("title", "聊天设置")
                .build());
        setContentView(R.layout.activity_chat_setting);
        mActionBar = (ActionBar) findViewById(R.id.rc_actionbar);
        mActionBar.getTitleTextView().setText("聊天设置");
        // Back is handled through the action bar's own callback.
        mActionBar.setOnBackClick(new View.OnClickListener() {
            @Override public void onClick(View v) {
                defaultFinish();
            }
        });
    }

    @Override public void onClick(View v) {

    }
}
