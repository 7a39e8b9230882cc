/*
 * Lets the signed-in user edit the mobile phone number on their user record, then returns the
 * saved value to the screen that opened it. onCreate runs the base hooks in a fixed order.
 * initView must find the text field before initData fills it, and initData must create the
 * presenter before the menu's confirm item can reach save. save writes the trimmed text onto the
 * current user and sends the update. Only a successful update sets RESULT_OK and closes the
 * screen.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.presenter.UserPresenter;
import cn.bmob.app.pkball.presenter.impl.UserPresenterImpl;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.listener.OnActionListener;

public class UpdatePhoneActivity extends BaseActivity{

    UserPresenter mUserPresenter;
    EditText mEtPhone;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone);
        initControl();
        initView();
        initData();
        setListener();
    }

    @Override protected void initControl() {

    }

    @Override protected void initView() {
        initToolbar("更改手机号码");
        mEtPhone = (EditText) findViewById(R.id.et_phone);
    }

    @Override protected void initData() {
        // The presenter is created here and kept in a field, because save later uses the same
        // instance to read and update the user.
        mUserPresenter = new UserPresenterImpl();
        String phone=mUserPresenter.getCurrentUser().getMobilePhoneNumber();
        mEtPhone.setText(phone);

    }

    @Override protected void setListener() {

    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_update_nick, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The confirm item comes from the nickname screen's menu resource. Both branches still
        // fall through to the superclass handler.
        if (id == R.id.action_ok) {
            save();
        }
        else if(id==android.R.id.home){
            finish(this);
        }

        return super.onOptionsItemSelected(item);
    }

    private void save() {

        MyUser currentUser = mUserPresenter.getCurrentUser();
        // The user object returned by getCurrentUser is changed before the server call, and that
        // same object is passed as the record to update.
        currentUser.setMobilePhoneNumber(mEtPhone.getText().toString().trim());
        mUserPresenter.updateUser(currentUser, new OnActionListener() {
            @Override public void onStart() {
                showLoadingDialog("请稍后...");
            }

            @Override public void onSuccess() {
                Intent intent=getIntent();
                // The caller gets the new number as the "phone" extra on the intent that started
                // this screen. The value is read from the field again when the update succeeds.
                intent.putExtra("phone",mEtPhone.getText().toString().trim());
                setResult(RESULT_OK,intent);
                finish(UpdatePhoneActivity.this);
            }

            @Override public void onFailure(int i, String s) {
                // On failure the screen stays open with the edited text, so the user can retry
                // from the menu.
                showToast("保存失败，请重试");
            }

            @Override public void onEnd() {
                dismissLoadingDialog();
            }
        });
    }
}
