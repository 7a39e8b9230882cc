package cn.bmob.app.pkball.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView 的适配器基类：每行用 layoutId 填充，子类覆盖 convert 或 bindItem 之一绑定数据
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList;
    protected LayoutInflater mInflater;
    private final int layoutId;

    public BaseListAdapter(Context context, List<T> list, int layoutId) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(layoutId, parent, false);
            holder = new BaseViewHolder(convertView);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position), position, convertView);
        return convertView;
    }

    /**
     * 绑定一行；默认交给 bindItem
     */
    public void convert(BaseViewHolder holder, T item, int position, View convertView) {
        bindItem(holder, item, position, convertView);
    }

    public void bindItem(BaseViewHolder holder, T item, int position, View view) {
    }
}
