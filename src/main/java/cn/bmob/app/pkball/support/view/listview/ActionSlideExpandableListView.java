/*
 * ListView that wraps whatever adapter it is given in a BaseAdapter, which adds expand and action
 * behaviour to each row. mExpandedPosition holds the one expanded row, or -1. A row's toggle
 * button flips it, and the resulting refresh makes getView show or hide the expandable area of
 * every row. Rows must contain views with the ids expandable and expandable_toggle_button, plus
 * every id passed to setItemActionListener.
 */
package cn.bmob.app.pkball.support.view.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.bmob.app.pkball.R;

/**
 * 可展开的列表：每行的 expandable_toggle_button 展开或收起同一行的 expandable 区域（同一时刻只展开一行），
 * 区域里由 setItemActionListener 指定 id 的按钮点击后回调 OnActionClickListener。
 */
public class ActionSlideExpandableListView extends ListView {

    public interface OnActionClickListener {
        void onClick(View itemView, View clickedView, int position);
    }

    private OnActionClickListener mActionListener;
    /**
     * Empty until setItemActionListener is called, so by default rows get no action listeners.
     */
    private int[] mActionIds = new int[0];
    /**
     * -1 means no row is expanded. Positions match those of the wrapped adapter.
     */
    private int mExpandedPosition = -1;
    private BaseAdapter mWrapper;

    public ActionSlideExpandableListView(Context context) {
        super(context);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemActionListener(OnActionClickListener listener, int... buttonIds) {
        mActionListener = listener;
        mActionIds = buttonIds;
    }

    /**
     * 收起展开的行
     */
    public void collapse() {
        // Resetting to -1 and refreshing hides the expandable area in every visible row.
        mExpandedPosition = -1;
        if (mWrapper != null) {
            mWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        mWrapper = new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                final View row = adapter.getView(position, convertView, parent);
                View expandable = row.findViewById(R.id.expandable);
                // Set on every bind, not only for the expanded row, because a recycled row may
                // still carry an earlier visibility.
                expandable.setVisibility(position == mExpandedPosition ? VISIBLE : GONE);
                row.findViewById(R.id.expandable_toggle_button).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the open row closes it; tapping another row moves the expansion
                        // there and closes the old one. Example: with 2 expanded, tapping 5 gives
                        // 5; tapping 5 again gives -1.
                        mExpandedPosition = mExpandedPosition == position ? -1 : position;
                        notifyDataSetChanged();
                    }
                });
                // Listeners are bound again on every getView call, so the captured row and
                // position match the current binding of a recycled view.
                for (int id : mActionIds) {
                    row.findViewById(id).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mActionListener != null) {
                                mActionListener.onClick(row, v, position);
                            }
                        }
                    });
                }
                return row;
            }
        };
        // Changes in the caller's adapter are passed to the wrapper, so the list redraws.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                mWrapper.notifyDataSetChanged();
            }
        });
        // The list is handed the wrapper, never the original adapter.
        super.setAdapter(mWrapper);
    }
}
