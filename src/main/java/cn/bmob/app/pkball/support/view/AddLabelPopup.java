/*
 * A bottom popup with one text field. Pressing the add button splits the typed text into labels,
 * passes them to the listener given at construction, and then closes the popup.
 */
package cn.bmob.app.pkball.support.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.support.view.popupwindow.BasePopupWindow;

/**
 * 从底部弹出的输入框：输入一个或几个（用空格隔开）标签，点添加后交给 OnAddLabelListener
 */
public class AddLabelPopup extends BasePopupWindow {

    public interface OnAddLabelListener {
        void onAddLabels(String[] names);
    }

    private final OnAddLabelListener mListener;
    private EditText mEtLabel;

    public AddLabelPopup(Context context, OnAddLabelListener listener) {
        super(View.inflate(context, R.layout.popup_add_label, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mListener = listener;
    }

    @Override
    public void init() {
    }

    @Override
    public void initViews() {
        mEtLabel = (EditText) findViewById(R.id.et_label);
    }

    @Override
    public void initEvents() {
        findViewById(R.id.btn_add_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first keeps split from producing an empty leading label. Runs of
                // whitespace count as one separator, so ' 足球  篮球 ' becomes 足球 and 篮球.
                String text = mEtLabel.getText().toString().trim();
                if (text.length() > 0) {
                    mListener.onAddLabels(text.split("\\s+"));
                }
                // The popup closes even when the input was blank; in that case the listener is not
                // called.
                dismiss();
            }
        });
    }
}
