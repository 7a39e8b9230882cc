/*
 * AlertDialog whose body is a single EditText created in code; getText returns the field's current
 * contents as a String.
 */
package cn.bmob.app.pkball.support.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

/**
 * 带一个输入框的对话框
 */
public class EditTextDialog extends AlertDialog {
    private final EditText mEditText;

    public EditTextDialog(Context context) {
        super(context);
        mEditText = new EditText(context);
        setView(mEditText);
    }

    public String getText() {
        return mEditText.getText().toString();
    }
}
