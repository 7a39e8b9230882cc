/*
 * Base adapter for ListView and GridView. Every row's view comes from ViewHolder.get with one
 * layout id. Each bind goes through the three-argument convert, which by default calls the
 * two-argument convert; subclasses override one of the two.
 */
package cn.bmob.app.pkball.ui.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用的 ListView/GridView 适配器：每行用 layoutId 填充，子类在 convert 里绑定数据。
 * 适配器持有调用者传入的列表本身，getList() 返回它，改动后调用 notifyDataSetChanged 即可。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mInflater = LayoutInflater.from(context);
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getList() {
        return mDatas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled convertView is passed along, so ViewHolder.get can reuse an existing row
        // instead of inflating again.
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    /**
     * 绑定一行的数据
     */
    public void convert(ViewHolder holder, T item) {
    }

    /**
     * 需要行位置的子类覆盖这个版本；默认交给 convert(holder, item)
     */
    public void convert(cn.bmob.app.pkball.ui.adapter.ViewHolder holder, T item, int position) {
        // This default ignores position, so overriding only convert(holder, item) is enough for
        // most subclasses.
        convert((ViewHolder) holder, item);
    }
}
