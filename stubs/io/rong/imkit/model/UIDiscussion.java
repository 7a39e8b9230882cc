// Stands in for RongCloud's IM SDK (imkit): a discussion as RCloudContext's reply broadcast carries it
// (extra "discussion_object").
package io.rong.imkit.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

public class UIDiscussion implements Parcelable {
    private final String id;
    private final String name;
    private final List<String> memberIdList;

    public UIDiscussion(RongIMClient.Discussion discussion) {
        this(discussion.getId(), discussion.getName(), discussion.getMemberIdList());
    }

    private UIDiscussion(String id, String name, List<String> memberIdList) {
        this.id = id;
        this.name = name;
        this.memberIdList = memberIdList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeStringList(memberIdList);
    }

    public static final Creator<UIDiscussion> CREATOR = new Creator<UIDiscussion>() {
        @Override
        public UIDiscussion createFromParcel(Parcel source) {
            String id = source.readString();
            String name = source.readString();
            List<String> members = new ArrayList<>();
            source.readStringList(members);
            return new UIDiscussion(id, name, members);
        }

        @Override
        public UIDiscussion[] newArray(int size) {
            return new UIDiscussion[size];
        }
    };
}
