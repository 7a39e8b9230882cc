/*
 * Opens a chat screen from the targetId, chatType and title extras, and adds a settings button
 * that forwards targetId and chatType to ChatSettingActivity.
 */
package cn.bmob.app.pkball.ui.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.ui.base.BaseActivity;

import io.rong.imkit.view.ActionBar;

public class ChatActivity extends BaseActivity {

    String mTargetId;
    String mTitle;
    String mChatType;

    ActionBar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTargetId = getIntent().getStringExtra("targetId");
        mChatType = getIntent().getStringExtra("chatType");
        mTitle = getIntent().getStringExtra("title");
        getIntent().setData(Uri.parse("rong://io.rong.imkit.demo").buildUpon()
                .appendPath("conversation").appendPath(mChatType)
                .appendQueryParameter("targetId", mTargetId)
                .appendQueryParameter("title", mTitle).build());
        setContentView(R.layout.activity_chat);
        mActionBar = (ActionBar) findViewById(R.id.rc_actionbar);
        mActionBar.getTitleTextView().setText(mTitle);
        mActionBar.setOnBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish();
            }
        });
        // Inflated with the action bar as parent but not attached, so it gets layout params that
        // fit the bar, then added explicitly below.
        ImageView settingsView = (ImageView) LayoutInflater.from(this).inflate(R.layout.rc_action_bar_conversation_settings, mActionBar, false);
        settingsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatActivity.this,ChatSettingActivity.class);
                intent.putExtra("targetId",mTargetId);
                intent.putExtra("chatType",mChatType);
                startActivity(intent);
            }
        });
        mActionBar.addView(settingsView);
    }
}
