// Stand-in for the TableFixHeaders library's view: shows its adapter's cells as a grid, header row
// and column included, scrolling both ways; the headers scroll with the table. The grid is built
// again whenever the adapter says its data changed.
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class TableFixHeaders extends HorizontalScrollView {
    private final LinearLayout table;
    private BaseTableAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            build();
        }
    };

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScrollView vertical = new ScrollView(context);
        table = new LinearLayout(context);
        table.setOrientation(LinearLayout.VERTICAL);
        vertical.addView(table);
        addView(vertical);
    }

    public void setAdapter(BaseTableAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        build();
    }

    private void build() {
        table.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int row = -1; row < adapter.getRowCount(); row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int column = -1; column < adapter.getColumnCount(); column++) {
                line.addView(adapter.getView(row, column, null, line),
                        new LinearLayout.LayoutParams(adapter.getWidth(column), adapter.getHeight(row)));
            }
            table.addView(line);
        }
    }
}
