package cn.bmob.app.pkball.ui.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Moments;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.v3.listener.SaveListener;

/**
 * 发布动态：当前用户写一段文字发布为自己的动态（类型 1），成功后把动态以 "moment" 交回调用者
 */
public class PublishedMomentActivity extends BaseActivity implements View.OnClickListener {
    private EditText mContentEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_published_moment);
        setTitle("发布动态");
        mContentEt = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.btn_publish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String content = mContentEt.getText().toString();
        if (StringUtils.isEmpty(content)) {
            showShortToast("说点什么吧");
            return;
        }
        final Moments moment = new Moments();
        moment.setContent(content);
        moment.setType(1);
        moment.setPublisher(BmobSupport.instance.getCurrentUser(this));
        moment.save(this, new SaveListener() {
            @Override
            public void onSuccess() {
                setResult(RESULT_OK, new Intent().putExtra("moment", moment));
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                showShortToast("发布失败：" + msg);
            }
        });
    }
}
