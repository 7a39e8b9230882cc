/*
 * Lets the signed-in user edit the QQ number stored on their user record and returns the saved
 * value to the caller. onCreate calls the base hooks in order, so the text field exists before
 * initData fills it and the presenter exists before save needs it. The confirm menu item triggers
 * save, which trims the field, sets it on the current user and sends the update. Success returns
 * RESULT_OK and closes the screen; failure keeps it open.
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

public class UpdateQQActivity extends BaseActivity {

    UserPresenter mUserPresenter;
    EditText mEtQQ;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_qq);
        initControl();
        initView();
        initData();
        setListener();
    }

    @Override protected void initControl() {

    }

    @Override protected void initView() {
        initToolbar("更改QQ号");
        mEtQQ = (EditText) findViewById(R.id.et_qq);
    }

    @Override protected void initData() {
        mUserPresenter = new UserPresenterImpl();
        // Shows the stored QQ number so the user edits the current value rather than typing from
        // scratch.
        String qq = mUserPresenter.getCurrentUser().getQq();
        mEtQQ.setText(qq);

    }

    @Override protected void setListener() {

    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_update_nick, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The confirm item comes from the nickname screen's menu resource; any handled item is
        // still passed on to the superclass.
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
        // Leading and trailing spaces are dropped before saving, so "  12345 " is stored as
        // "12345".
        currentUser.setQq(mEtQQ.getText().toString().trim());
        mUserPresenter.updateUser(currentUser, new OnActionListener() {
            @Override public void onStart() {
                showLoadingDialog("请稍后...");
            }

            @Override public void onSuccess() {
                Intent intent=getIntent();
                // The result goes back under the "qq" extra of the launching intent, using the
                // same trimmed text that was saved.
                intent.putExtra("qq",mEtQQ.getText().toString().trim());
                setResult(RESULT_OK,intent);
                finish(UpdateQQActivity.this);
            }

            @Override public void onFailure(int i, String s) {
                // The edited text is kept after a failure, so pressing confirm again resends it.
                showToast("保存失败，请重试");
            }

            @Override public void onEnd() {
                dismissLoadingDialog();
            }
        });
    }
}
