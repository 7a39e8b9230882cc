/*
 * Generic one-field input screen. The launcher's "title" is used as both toolbar title and hint,
 * and the OK menu item returns the trimmed text by adding it to the launching intent.
 */
package cn.bmob.app.pkball.ui.me;

import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.ui.base.BaseActivity;

/**
 * 输入一段文字，标题取 "title"；"inputType" 为 2 时只能输入数字。确定后以 "result" 返回输入的文字
 */
public class InputTextActivity extends BaseActivity {
    EditText mEtInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_text);
        initToolbar(getIntent().getStringExtra("title"));
        mEtInput = (EditText) findViewById(R.id.et_input);
        mEtInput.setHint(getIntent().getStringExtra("title"));
        // Any inputType other than 2, including a missing extra that defaults to 1, keeps the
        // layout's own input type.
        if (getIntent().getIntExtra("inputType", 1) == 2) {
            mEtInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_choose_initiator, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_ok) {
            // The text is trimmed here, so input of only spaces comes back as an empty string
            // rather than null.
            setResult(RESULT_OK, getIntent().putExtra("result", mEtInput.getText().toString().trim()));
            finish();
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
