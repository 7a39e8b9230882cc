// Stands in for RongCloud's IM SDK (imkit): the conversation screen that RongIM.startPrivateChat,
// startDiscussionChat and startGroupChat open: an ActionBar with the title (from the URI, else the
// user or group info provider) over a ConversationView. Built in code; registered in the manifest.
package io.rong.imkit;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.LinearLayout;

import io.rong.imkit.view.ActionBar;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class RongActivity extends FragmentActivity {
    private ActionBar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        bar = new ActionBar(this);
        bar.getTitleTextView().setText(title(getIntent().getData()));
        bar.setOnBackClick(v -> finish());
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(new ConversationView(this), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    public ActionBar getBar() {
        return bar;
    }

    private static String title(Uri data) {
        String title = data.getQueryParameter("title");
        if (TextUtils.isEmpty(title)) {
            List<String> path = data.getPathSegments();
            String type = path.get(path.size() - 1);
            String targetId = data.getQueryParameter("targetId");
            if ("group".equals(type) && RongIM.groupInfoProvider != null) {
                Group group = RongIM.groupInfoProvider.getGroupInfo(targetId);
                title = group == null ? null : group.getName();
            } else if ("private".equals(type) && RongIM.userInfoProvider != null) {
                UserInfo user = RongIM.userInfoProvider.getUserInfo(targetId);
                title = user == null ? null : user.getName();
            }
        }
        return title;
    }
}
