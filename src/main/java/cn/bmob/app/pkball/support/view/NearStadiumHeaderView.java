/*
 * Search bar placed at the top of a list, which inflates its layout into itself. Both the search
 * icon and the keyboard's search key call search(), and search() passes the trimmed text to the
 * registered listener. An empty keyword is passed on as well. When searchOnly is true the
 * nearby-stadium title is hidden.
 */
package cn.bmob.app.pkball.support.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.app.pkball.R;

/**
 * 列表顶部的搜索栏：输入框和搜索按钮（或键盘的搜索键）把关键字交给 OnSearchListener，空关键字表示恢复原列表。
 * searchOnly 为 true 时不显示下面的“附近场馆”标题。
 */
public class NearStadiumHeaderView extends LinearLayout {

    public interface OnSearchListener {
        void onSearch(String keyword);
    }

    private final EditText mEtSearch;
    private OnSearchListener mListener;

    public NearStadiumHeaderView(Context context, boolean searchOnly) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_near_stadium_header, this);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        // GONE rather than INVISIBLE, so the hidden title takes no vertical space.
        findViewById(R.id.tv_near_stadium).setVisibility(searchOnly ? GONE : VISIBLE);
        findViewById(R.id.iv_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. Returning false for any other action
                // leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 选常驻场馆页用：ballCodes 是页面收到的球类，搜索栏不按它筛选
     */
    public NearStadiumHeaderView(Context context, boolean searchOnly, java.util.List<Integer> ballCodes) {
        this(context, searchOnly);
    }

    private void search() {
        if (mListener != null) {
            // With no listener set, the input is dropped. trim() means text made only of spaces
            // arrives as an empty keyword.
            mListener.onSearch(mEtSearch.getText().toString().trim());
        }
    }

    public void setOnSearchListener(OnSearchListener listener) {
        mListener = listener;
    }
}
