/*
 * Abstract BaseAdapter over a list of Entity objects; it holds the context, inflater and list for
 * subclasses, which supply getView.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import cn.bmob.app.pkball.model.entity.Entity;

import java.util.List;

/**
 * 实体列表的适配器基类，子类实现 getView；行 id 就是行位置
 */
public abstract class BaseObjectListAdapter extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<? extends Entity> mDatas;

    public BaseObjectListAdapter(Context context, List<? extends Entity> datas) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }
}
