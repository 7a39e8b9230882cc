/*
 * Lets the signed-in user change their password. Both fields must be non-empty, then the old
 * password is checked by logging in with it, and the new password is written and saved only if
 * that login succeeds. The two network calls are nested, so the update never starts after a failed
 * login. Each failure shows its own toast and leaves the screen open.
 */
package cn.bmob.app.pkball.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate and read only when the update button is tapped.
     */
    EditText et_oldPwd, et_newPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwd);
        setTitle("修改密码");
        // The title bar's right-hand text acts as the submit button; it and the back icon both go
        // to onClick.
        mAQuery.id(R.id.tv_right_operation).text("更新").clicked(this);
        mAQuery.id(R.id.iv_back).clicked(this);

        et_oldPwd = mAQuery.id(R.id.et_oldPwd).getEditText();
        et_newPwd = mAQuery.id(R.id.et_newPwd).getEditText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                defaultFinish();
                break;
            case R.id.tv_right_operation:
                if(StringUtils.isEmpty(et_oldPwd.getText().toString())){
                    showShortToast("请输入旧密码");
                    return;
                }

                if(StringUtils.isEmpty(et_newPwd.getText().toString())){
                    showShortToast("请输入新密码");
                    return;
                }
                // This is the cached current user. Its password field is overwritten in place,
                // first with the old value for the login check and then with the new one.
                final MyUser currentUser = MyUser.getCurrentUser(this, MyUser.class);
                // Verify the old password by logging in before setting the new one
                currentUser.setPassword(et_oldPwd.getText().toString());
                currentUser.login(this, new SaveListener() {
                    @Override
                    public void onSuccess() {
                        // The field is read again when the callback runs, so any edit made while
                        // the login was in flight is the value that gets saved.
                        currentUser.setPassword(et_newPwd.getText().toString());
                        currentUser.update(mContext, new UpdateListener() {
                            @Override
                            public void onSuccess() {
                                showShortToast("密码修改成功");
                                // The screen closes only after the server accepts the update.
                                defaultFinish();
                            }
                            @Override
                            public void onFailure(int i, String s) {
                                showShortToast("密码修改失败");
                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // Every login failure is reported as a wrong old password, whatever the
                        // error code.
                        showShortToast("原始密码错误");
                    }
                });

                break;
        }
    }
}
