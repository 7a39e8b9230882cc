/*
 * Shows friends already sorted by their search key. A row's index letter is visible only when it
 * starts a new key group, so the list must be sorted by key. Each row's tag holds a ViewHolder
 * that carries the bound Friend. For the pinned header view, it provides the key of the given row.
 */
package cn.bmob.app.pkball.ui.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.Friend;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.support.view.PinnedHeaderListView;

import com.tandong.sa.n.b.d_2;

import java.util.List;

/**
 * 按索引字母排好序的好友列表：每组第一行显示字母，行的 tag 是 ViewHolder（带着该行的好友）。
 */
public class ContactsAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

    public static class ViewHolder {
        public Friend friend;
        TextView index;
        TextView name;
        ImageView portrait;
    }

    protected Context mContext;
    protected List<Friend> mFriends;

    public ContactsAdapter(Context context, List<Friend> friends) {
        mContext = context;
        mFriends = friends;
    }

    public void setAdapterData(List<Friend> friends) {
        // The list is swapped without calling notifyDataSetChanged, so the caller has to refresh.
        mFriends = friends;
    }

    @Override
    public int getCount() {
        return mFriends.size();
    }

    @Override
    public Friend getItem(int position) {
        return mFriends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.de_item_friend, parent, false);
            holder = new ViewHolder();
            holder.index = (TextView) convertView.findViewById(R.id.tv_index);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            convertView.setTag(holder);
        } else {
            // The tag set on creation lets a recycled row skip the findViewById lookups.
            holder = (ViewHolder) convertView.getTag();
        }
        Friend friend = getItem(position);
        // Stored so code that reads the row's tag can find the friend shown in it.
        holder.friend = friend;
        // With keys A, A, B, rows 0 and 2 show their letter and row 1 hides it.
        boolean first = position == 0 || getItem(position - 1).getSearchKey() != friend.getSearchKey();
        holder.index.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.index.setText(String.valueOf(friend.getSearchKey()));
        holder.name.setText(friend.getNickname());
        // An empty portrait URL shows the default portrait. A non-empty one is handed to the image
        // call below, with the same default as its fallback.
        if (StringUtils.isEmpty(friend.getPortrait())) {
            holder.portrait.setImageResource(R.drawable.rc_default_portrait);
        } else {
            d_2.a().a(friend.getPortrait(), holder.portrait, ImageLoadOptions.getOptions(R.drawable.rc_default_portrait));
        }
        return convertView;
    }

    @Override
    public void configurePinnedHeader(View header, int position) {
        ((TextView) header).setText(String.valueOf(getItem(position).getSearchKey()));
    }
}
