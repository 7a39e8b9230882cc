/*
 * Lets the user pick labels for a ball id from two grids. The "my" grid shows local type-3 records
 * followed by an add-button placeholder; the "hot" grid shows labels queried from BmobLabelService
 * for ballId. Labels already chosen arrive in the "labels" extra and are flagged with color 1 so
 * the adapter highlights them, matched by name for my labels and by objectId for hot labels. The
 * chosen list goes back as "choosenote" on complete or Back. Listener and callback helpers receive
 * this activity and work through its package-level fields and methods.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.bmob.app.greendao.HistoryRecord;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Label;
import cn.bmob.app.pkball.support.BmobLabelService;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.support.utils.ToastUtil;
import cn.bmob.app.pkball.support.view.AddLabelPopup;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.base.BaseListAdapter;
import cn.bmob.app.pkball.ui.base.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectNoteActivity extends BaseActivity{
    /**
     * The intent extra key that overrides the default ballId.
     */
    public static String EXTRA_BALL_ID = "ballid";
    private GridView myGridView;
    private GridView hotGridView;
    List<Label> labels;
    MultiStateView hotLabelsView;
    private MultiStateView myLabelsView;
    private String ballId="771bf59ce9";
    LabelAdapter hotLabelAdapter;
    private LabelAdapter myLabelAdapter;
    List<Label> myLabels = new ArrayList<>();
    List<Label> hotLabels = new ArrayList<>();
    int maxLabelLength = 5;
    AddLabelPopup addLabelPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_note);
        initData();
        initViews();
        initAdapter();
        initListeners();
    }

    @Override
    protected void initData() {
        // Replaces the default only when the extra is non-empty.
        if (!StringUtil.isEmpty(getIntent().getStringExtra(EXTRA_BALL_ID)))
            ballId = getIntent().getStringExtra(EXTRA_BALL_ID);

        // An unchecked cast that may yield null. markSelectedLabels and finishWithResult treat
        // null as nothing chosen, while indexOfLabel replaces it with an empty list.
        labels = (List<Label>) getIntent().getSerializableExtra("labels");
    }

    @Override
    protected void initViews() {
        hotLabelsView = (MultiStateView) findViewById(R.id.multiStateView_label_hot);
        myLabelsView = (MultiStateView) findViewById(R.id.multiStateView_label_me);
        myGridView = (GridView) findViewById(R.id.gv_label_me);
        hotGridView = (GridView) findViewById(R.id.gv_label_hot);
        myGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        hotGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void initAdapter() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        setToolbarTitle(getIntent().getStringExtra("title"), tvTitle);// 显示title
        // The hot adapter starts on the still-empty hotLabels list.
        hotLabelAdapter = new LabelAdapter(this, hotLabels);
        hotGridView.setAdapter(hotLabelAdapter);

        // loadMyLabels creates myLabelAdapter, which addLabel needs before any label can be added.
        loadMyLabels();

        loadHotLabels();
    }

    @Override
    protected void initListeners() {
        myGridView.setOnItemClickListener(new MyLabelItemClickListener(this));
        hotGridView.setOnItemClickListener(new HotLabelItemClickListener(this));

        hotLabelsView.getStateView(1).findViewById(R.id.retry).setOnClickListener(new LabelRetryClickListener(this));
        // The empty-info text of the my-labels view at state 2 is made clickable.
        myLabelsView.getStateView(2).findViewById(R.id.tv_emptyInfo).setOnClickListener(new LabelEmptyClickListener(this));
    }

    final void showAddLabelPopup() {
        addLabelPopup = new AddLabelPopup(this, new AddLabelCallback(this));
        addLabelPopup.showAtLocation(findViewById(R.id.gv_label_hot), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * A null array is ignored. Each name is checked on its own, so one bad name shows a toast
     * while the rest are still added.
     */
    void addLabels(String[] names) {
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                addLabel(names[i]);
            }
        }
    }

    private void addLabel(String name) {
        // The trimmed length must be 1 to 5. "abcdef" (6) is rejected with the toast; " ab "
        // passes and is stored untrimmed.
        if (name == null || name.trim().length() <= 0 || name.trim().length() >= 6) {
            ToastUtil.showToast(this, "长度不能超过5个字符哦");
            return;
        }
        // Inserted at index 0 so the add-button placeholder stays last, which LabelAdapter relies
        // on.
        myLabels.add(0, new Label(name));
        myLabelAdapter.notifyDataSetChanged();

        // Persisted as a type-3 record so loadMyLabels shows it next time; no duplicate check is
        // made here.
        DBUtil.getInstance(this).insertRecord(new HistoryRecord(name, 3));
        // State 2 means no saved labels. Once one is added, the grid switches to state 0.
        if (myLabelsView.getViewState() == 2) {
            myLabelsView.setViewState(0);
        }
    }

    /**
     * Returns the position of the chosen label with this name, or -1 if absent. It creates an
     * empty list when none was passed, after which finishWithResult does return a result.
     */
    final int indexOfLabel(String name) {
        if (labels == null) {
            labels = new ArrayList<>();
        }
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private void loadMyLabels() {

        // This local list shadows the labels field, which keeps the chosen labels.
        List<String> labels = DBUtil.getInstance(this).getRecords(3);
        for (String result : labels) {
            myLabels.add(new Label(result));
        }
        // Checked before the placeholder is appended, since the list is never empty afterwards.
        if (myLabels.size() == 0) {
            myLabelsView.setViewState(2);
        }
        // The adapter draws this last item as the add icon with empty text.
        myLabels.add(new Label("添加按钮"));

        markSelectedLabels(false);
        myLabelAdapter = new LabelAdapter(this, myLabels, true);
        myGridView.setAdapter(myLabelAdapter);
        myLabelAdapter.notifyDataSetChanged();
    }

    final void loadHotLabels() {
        // State 3 is shown while the query for ballId runs.
        hotLabelsView.setViewState(3);
        BmobLabelService.instance.queryLabels(this, ballId, new LabelsLoadCallback(this));
    }


    void markSelectedLabels(boolean isHot) {
        if (labels == null)
            return;
        if (isHot) {
            if (hotLabels == null)
                return;
            for (Label hot : hotLabels) {
                for (Label selected : labels) {
                    // Hot labels match on objectId; the inner loop stops at the first match.
                    if (hot.getObjectId().equals(selected.getObjectId())) {
                        hot.color = 1;// 标识选中
                        break;
                    }
                }
            }
        } else {
            if (myLabels == null)
                return;
            for (Label my : myLabels) {
                for (Label selected : labels) {
                    // Null entries in the chosen list are skipped here, and my labels match on
                    // name.
                    if (selected != null && my.getName().equals(selected.getName())) {
                        my.color = 1;// 标识选中
                        break;
                    }
                }
            }
        }
    }

    public class LabelAdapter extends BaseListAdapter<Label> {
        private Context context;
        private boolean isAddMode;

        public LabelAdapter(Context context, List<Label> datas) {
            super(context, datas, R.layout.listitem_preferences);
            this.context = context;

        }

        public LabelAdapter(Context context, List<Label> datas, boolean isAddMode) {
            super(context, datas, R.layout.listitem_preferences);
            this.context = context;
            this.isAddMode = isAddMode;
        }

        @Override
        public void convert(BaseViewHolder holder, Label item, final int position, View convertView) {
            TextView tv_item = (TextView) holder.getView(R.id.tv_item_preferences);
            tv_item.setText(item.getName());
            // color is a nullable flag: only the value 1 gives the focused style, and null or any
            // other value gives the unselected style.
            if (item.color != null && item.color == 1) {
                tv_item.setBackgroundResource(R.drawable.preferences_focus);
                tv_item.setTextColor(getResources().getColor(R.color.white));
            } else {
                tv_item.setBackgroundResource(R.drawable.preferences_nofocus);
                tv_item.setTextColor(getResources().getColor(R.color.md_grey_600));
            }
            // Only the adapter built with isAddMode true takes this path. With 3 saved labels plus
            // the placeholder, the count is 4, so position 3 becomes the add icon.
            if (isAddMode && position == myLabelAdapter.getCount() - 1) {
                tv_item.setBackgroundResource(R.mipmap.add_long);
                tv_item.setText("");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the preferences step-two menu for its complete action.
        getMenuInflater().inflate(R.menu.menu_preferences_two, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            closeActivity(this);
        } else if (id == R.id.action_complete) {
            finishWithResult();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // Sets the result before the default Back handling in super.onKeyDown runs.
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult() {
        // When no chosen list exists, no result is set, so the caller receives RESULT_CANCELED.
        if (labels != null) {
            Intent data = new Intent();
            data.putExtra("choosenote", (Serializable) labels);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
