/*
 * Loads the current user's friends once the view exists, turns each one into a Friend row, and
 * shows them in a pinned-header list. The rows are grouped in the order of a letters array from
 * resources. Tapping a row opens a private chat with that friend. Each friend without a local
 * database record is also registered through RongCloudUtils. The friend list is rebuilt from
 * scratch every time the view is created, and the adapter is only created inside the load
 * callback.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.Friend;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.presenter.UserPresenter;
import cn.bmob.app.pkball.presenter.impl.UserPresenterImpl;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.support.view.PinnedHeaderListView;
import cn.bmob.app.pkball.support.view.SwitchGroup;
import cn.bmob.app.pkball.ui.adapter.ContactsMultiChoiceAdapter;
import cn.bmob.app.pkball.ui.adapter.base.ContactsAdapter;
import cn.bmob.v3.listener.FindListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Fragment_Friend extends Fragment implements AdapterView.OnItemClickListener, SwitchGroup.ItemHander {

    PinnedHeaderListView mListView;


    private SwitchGroup mSwitchGroup;
    private UserPresenter mUserPresenter = new UserPresenterImpl();

    protected ContactsMultiChoiceAdapter mAdapter;
    /**
     * Created empty in onViewCreated and filled by the load callback, which then replaces it with
     * the sorted copy that the adapter is built on.
     */
    protected List<Friend> mFriendsList;
    private TextView textViwe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_friend, null);
        mListView = (PinnedHeaderListView) layout.findViewById(R.id.de_ui_friend_list);
        mSwitchGroup = (SwitchGroup) layout.findViewById(R.id.de_ui_friend_message);

        // Passing the list as parent with attachToRoot false gives the header the list's layout
        // params without adding it as a child row.
        mListView.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.de_item_friend_index, mListView, false));
        // The layout de_item_friend_index is expected to have a TextView at its root, or this cast
        // throws.
        textViwe = (TextView) mListView.getPinnedHeaderView();
        mListView.setFastScrollEnabled(false);
        mListView.setOnItemClickListener(this);
        mSwitchGroup.setItemHander(this);
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);

        return layout;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Must run before findMyFriend, because the callback appends to this list. A new list on
        // each view creation keeps a reload from doubling the entries.
        mFriendsList = new ArrayList<Friend>();

        findMyFriend();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = view.getTag();
        // Only rows whose tag is a ContactsAdapter holder carry a friend, so clicks on any other
        // view are ignored.
        if (obj != null && obj instanceof ContactsAdapter.ViewHolder) {
            ContactsAdapter.ViewHolder holder = (ContactsAdapter.ViewHolder) obj;
            RongCloudUtils.openPrivateChat(getActivity(),holder.friend.getUserId(),holder.friend.getNickname());

        }
    }

   /**
    * Needs mAdapter to be set, which only happens in the load callback, so this must not run
    * before the first successful load.
    */
   final void fillData() {
        mAdapter.setAdapterData(mFriendsList);
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Groups friends into buckets keyed by their one-character search key, then joins the buckets
     * in the order of the de_search_letters array. A friend whose key is not in the array ends up
     * in no bucket that is read, so it is left out. Example: keys B, A, B give A→[a] and B→[b1,
     * b2]. If A comes before B in the array, the result is a, b1, b2, and input order is kept
     * within each letter.
     */
    final ArrayList<Friend> sortFriends(List<Friend> friends) {
        String[] arra = getResources().getStringArray(R.array.de_search_letters);
        HashMap<String, ArrayList<Friend>> map = new HashMap<String, ArrayList<Friend>>();
        ArrayList<Friend> newlist = new ArrayList<Friend>();
        for (Friend f : friends) {
            String key = new String(new char[]{f.getSearchKey()});
            if (map.containsKey(key)) {
                map.get(key).add(f);
            } else {
                ArrayList<Friend> list = new ArrayList<Friend>();
                list.add(f);
                map.put(key, list);
            }
        }
        for (int i = 0; i < arra.length; i++) {
            ArrayList<Friend> list = map.get(arra[i]);
            if (list != null) {
                newlist.addAll(list);
            }

        }
        return newlist;
    }

    private void findMyFriend(){
        BmobSupport.instance.findMyFriend(getActivity(), new FindListener<MyUser>() {
            @Override
            public void onSuccess(List<MyUser> list) {
                // A fragment that has left its activity meanwhile drops the answer; it asks again
                // when its view is made anew.
                if (!isAdded()) return;
                // An empty result skips the loop but still builds and sets an adapter, so the list
                // shows as empty.
                if (list.size() > 0) {
                    for (MyUser u : list) {
                        Friend f = new Friend();
                        // Uses the username as the display name when the nickname is empty.
                        f.setNickname(StringUtil.isEmpty(u.getNickname())?u.getUsername():u.getNickname());
                        f.setPortrait(u.getAvatar());
                        f.setUserId(u.getObjectId());
                        mFriendsList.add(f);
                        // Registers the user with RongCloudUtils only when the local database has
                        // no record for this object id, so repeated loads do not add it again.
                        if (DBUtil.getInstance(getActivity()).getUserInfoByObjectId(u.getObjectId()) == null){
                            RongCloudUtils.addUser(getActivity() ,u);
                        }
                    }

                }
                // The sort comes before the adapter is built, because the adapter takes this list
                // as it stands.
                mFriendsList = sortFriends(mFriendsList);
                mAdapter = new ContactsMultiChoiceAdapter(getActivity(), mFriendsList);

                mListView.setAdapter(mAdapter);
                fillData();
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }
}
