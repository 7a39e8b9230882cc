/*
 * Abstract base for paged list adapters holding rows in a LinkedList: pages are appended at the
 * end, single items are pushed to the front, and bound views are redrawn after each.
 */
package cn.bmob.app.pkball.support.view.paginglistview;

import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 分页适配器
 */
public abstract class PagingBaseAdapter<T> extends BaseAdapter {
    protected LinkedList<T> items;
    
    public PagingBaseAdapter(){
        super();
        items = new LinkedList<T>();
    }
    
    public PagingBaseAdapter(LinkedList<T> items) {
        super();
        // Keeps the caller's list itself, so changes made through either reference show in the
        // adapter.
        this.items = items;
    }

    public void addMoreItems(List<T> items){
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addFirstItem(T item){
        this.items.addFirst(item);
        notifyDataSetChanged();
    }

    public void removeAllItems(){
        this.items.clear();
    }

}
