/*
 * Collects feedback text and saves it as a new row in the backend Feedback table through the Bmob
 * SDK. The submit button is the only action, and a successful save closes the screen.
 */
package cn.bmob.app.pkball.ui.me;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.SaveListener;

/**
 * 意见反馈：写下意见提交到后台的 Feedback 表（内容和提交的用户）
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    EditText mContentEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initToolbar(R.string.feedback);
        mContentEt = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Leading and trailing spaces are dropped before the check, so input of only spaces counts
        // as empty and nothing is sent.
        String content = mContentEt.getText().toString().trim();
        if (StringUtil.isEmpty(content)) {
            showToast("请输入反馈内容");
            return;
        }
        // put() 的字段记在 BmobObject 共用的数据里，新建别的 BmobObject 会清掉它，所以先取用户
        MyUser user = BmobUser.getCurrentUser(this, MyUser.class);
        BmobObject feedback = new BmobObject("Feedback");
        feedback.put("content", content);
        // With nobody logged in, the feedback is still saved, only without a user field.
        if (user != null) {
            feedback.put("user", user);
        }
        // The callback shows a toast on either outcome. On failure the screen stays open with the
        // text intact, so the user can submit again.
        feedback.save(this, new SaveListener() {
            @Override
            public void onSuccess() {
                showToast("感谢你的反馈");
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast("提交失败，请重试");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish(this);
        }
        return super.onOptionsItemSelected(item);
    }
}
