/*
 * ContactsAdapter subclass for the friends screen with no behaviour of its own; it passes the
 * context and friend list to the parent.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;

import cn.bmob.app.pkball.model.Friend;
import cn.bmob.app.pkball.ui.adapter.base.ContactsAdapter;

import java.util.List;

/**
 * 好友界面的联系人列表适配器。
 */
public class ContactsMultiChoiceAdapter extends ContactsAdapter {

    public ContactsMultiChoiceAdapter(Context context, List<Friend> friends) {
        super(context, friends);
    }
}
