/*
 * Edits one profile field of the logged-in user, chosen by the integer "from" extra (11 name, 12
 * height, 13 weight, 14 signature, 15 phone) and prefilled from the "text" extra. initViews sets
 * the title, hint and input type for that code. On save, onClick reads the same extra again and
 * clAction dispatches to the matching update method. Each update method rejects empty input,
 * writes the value into the current user from App and saves it with the Bmob update call; success
 * hands the entered text back as RESULT_OK and finishes. Only the signature mode attaches the
 * length-limiting text watcher, which keeps the remaining-count hint current.
 */
package cn.bmob.app.pkball.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.v3.listener.UpdateListener;


/**
 * 修改资料
 */
public class EditTextActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Limit in the weighted units of calculateLength: 30 units allow up to 60 ASCII characters or
     * 30 other characters.
     */
    private static final int MAX_COUNT = 30;
    EditText mInputEditText;
    TextView mHintTextView;
    MyUser currentUser;
    /**
     * Snapshot of the field taken when save is pressed; the update callbacks and
     * backEditProfileActivity read this value, not the live EditText.
     */
    String inputText;

    /**
     * Trims the signature to MAX_COUNT units by deleting the characters just before the cursor,
     * then refreshes the remaining-count hint.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        private int editStart;
        private int editEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Cursor positions are captured before trimming so each loop pass removes the
            // character just before the cursor, shifting both positions back by one.
            editStart = mInputEditText.getSelectionStart();
            editEnd = mInputEditText.getSelectionEnd();

            // Detaching the watcher stops each s.delete below from re-entering afterTextChanged;
            // it is reattached once the text fits.
            mInputEditText.removeTextChangedListener(mTextWatcher);

            // Example: 60 ASCII letters weigh 30 and nothing is removed; a 61st gives 30.5,
            // rounded to 31, so one character before the cursor is deleted.
            while (calculateLength(s.toString()) > MAX_COUNT) { 
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            mInputEditText.setSelection(editStart);

            mInputEditText.addTextChangedListener(mTextWatcher);

            setLeftCount();
        }
    };

    /**
     * Shows MAX_COUNT minus the current weighted length, e.g. 10 Chinese characters leave 20.
     */
    final void setLeftCount() {
        mHintTextView.setText(String.valueOf((MAX_COUNT - getInputCount())));
    }

    private long getInputCount() {
        return calculateLength(mInputEditText.getText().toString());
    }

    /**
     * Counts chars with codes 1 to 126 as half a unit and every other char as one, then rounds
     * half up: "abc" is 1.5 and becomes 2, and "中a" is also 1.5 and becomes 2.
     */
    final long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int temp = (int) c.charAt(i);
            if (temp > 0 && temp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_edit_text);
        mAQuery.id(R.id.iv_back).clicked(this);
        mAQuery.id(R.id.btn_save).clicked(this);

        mInputEditText = mAQuery.id(R.id.et_inputText).getEditText();
        mHintTextView = mAQuery.id(R.id.tv_hint).getTextView();

        // A missing "from" extra gives 0, which matches no case in initViews or clAction, so the
        // screen gets no title and save does nothing.
        initViews(getIntent().getIntExtra("from", 0));
    }

    private void initViews(int type) {
        String text = getIntent().getStringExtra("text");
        switch (type) {
            case 11:
                setTitle("更改名字");
                mInputEditText.setText(text);
                break;
            case 12:
                setTitle("更改身高");
                mHintTextView.setText("身高的单位是cm");
                mInputEditText.setText(text);
                // Numeric keyboard only; the text is still parsed with parseInt on save.
                mInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 13:
                setTitle("更改体重");
                mHintTextView.setText("体重的单位是kg");
                mInputEditText.setText(text);
                mInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 14:
                setTitle("个性签名");
                mInputEditText.setText(text);
                // The watcher is added after setText, so prefilled text is not trimmed at this
                // point; setLeftCount shows the starting remaining count.
                mInputEditText.addTextChangedListener(mTextWatcher);
                setLeftCount();
                break;
            case 15:
                setTitle("更改电话");
                mHintTextView.setText("请填写真实的电话号码");
                mInputEditText.setText(text);
                mInputEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            default:
                break;
        }
        // Places the cursor after the prefilled text in every mode, including the default case.
        mInputEditText.setSelection(mInputEditText.length());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // The code is read from the intent again rather than stored, so save always uses
                // the same mode that initViews set up.
                clAction(getIntent().getIntExtra("from", 0));
                break;
            case R.id.iv_back:
                defaultFinish();
                break;
            default:
                break;
        }
    }

    private void clAction(final int type) {
        // Captured once here so every update method and the result intent use the same text.
        inputText = mInputEditText.getText().toString();
        switch (type) {
            case 11:
                updateName();
                break;
            case 12:
                updateHeight();
                break;
            case 13:
                updateWeight();
                break;
            case 14:
                updateSignature();
                break;
            case 15:
                updatePhone();
                break;
            default:
                break;
        }
    }

    private void updateName() {
        if (StringUtils.isEmpty(inputText)) {
            showShortToast("请输入要更改的名字");
            return;
        }

        // The user is fetched at save time; if none is logged in the method returns without any
        // message.
        currentUser = App.getInstance().getCurrentUser();
        if (currentUser != null) {
            currentUser.setNick(inputText);
            // On failure only a toast appears and the activity stays open for another attempt.
            currentUser.update(this, new UpdateListener() {
                @Override
                public void onSuccess() {
                    backEditProfileActivity();
                }

                @Override
                public void onFailure(int i, String s) {
                    showShortToast("修改失败");
                }
            });
        }
    }

    private void updatePhone() {
        if (StringUtils.isEmpty(inputText)) {
            showShortToast("请输入电话");
            return;
        }
        currentUser = App.getInstance().getCurrentUser();
        if (currentUser != null) {
            currentUser.setMobilePhoneNumber(inputText);
            currentUser.update(this, new UpdateListener() {
                @Override
                public void onSuccess() {
                    backEditProfileActivity();
                }

                @Override
                public void onFailure(int i, String s) {
                    showShortToast("修改失败");
                }
            });
        }
    }

    private void updateHeight() {
        if (StringUtils.isEmpty(inputText)) {
            showShortToast("请输入身高");
            return;
        }
        currentUser = App.getInstance().getCurrentUser();
        if (currentUser != null) {
            // parseInt throws before setHeight runs, so non-numeric input or a value outside int
            // range leaves the user untouched and shows the same prompt as empty input.
            try {
                currentUser.setHeight(Integer.parseInt(inputText));
            } catch (NumberFormatException e) {
                showShortToast("请输入身高");
                return;
            }
            currentUser.update(this, new UpdateListener() {
                @Override
                public void onSuccess() {
                    backEditProfileActivity();
                }

                @Override
                public void onFailure(int i, String s) {
                    showShortToast("修改失败");
                }
            });
        }
    }

    private void updateWeight() {
        if (StringUtils.isEmpty(inputText)) {
            showShortToast("请输入体重");
            return;
        }
        currentUser = App.getInstance().getCurrentUser();
        if (currentUser != null) {
            try {
                // Same rule as height: a failed parse returns before the user object or the server
                // is touched.
                currentUser.setWeight(Integer.parseInt(inputText));
            } catch (NumberFormatException e) {
                showShortToast("请输入体重");
                return;
            }
            currentUser.update(this, new UpdateListener() {
                @Override
                public void onSuccess() {
                    backEditProfileActivity();
                }

                @Override
                public void onFailure(int i, String s) {
                    showShortToast("修改失败");
                }
            });
        }
    }

    private void updateSignature() {
        if (StringUtils.isEmpty(inputText)) {
            showShortToast("请输入个性签名");
            return;
        }
        currentUser = App.getInstance().getCurrentUser();
        if (currentUser != null) {
            // In this mode the watcher has already kept the text within MAX_COUNT units.
            currentUser.setSignature(inputText);
            currentUser.update(this, new UpdateListener() {
                @Override
                public void onSuccess() {
                    backEditProfileActivity();
                }

                @Override
                public void onFailure(int i, String s) {
                    showShortToast("修改失败");
                }
            });
        }
    }

    /**
     * Returns the saved text under the "text" key with RESULT_OK, which is how the caller learns
     * the new value.
     */
    final void backEditProfileActivity() {
        Intent intent = new Intent();
        intent.putExtra("text", inputText);
        setResult(Activity.RESULT_OK, intent);
        defaultFinish();
    }
}
