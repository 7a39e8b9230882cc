package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.common.BmobSupport;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.support.utils.TimeUtils;
import cn.bmob.app.pkball.support.view.CircleImageView;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;
import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;
import cn.bmob.v3.listener.GetListener;

import com.tandong.sa.n.b.d_2;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.Conversation;
import io.rong.imlib.RongIMClient.ConversationType;
import io.rong.imlib.RongIMClient.Discussion;
import io.rong.imlib.RongIMClient.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.List;

public class ConversationListAdapter extends CommonAdapter<Conversation> {

    public ConversationListAdapter(Context context, List<Conversation> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, final Conversation conversation) {
        // 初始化列表时调用
        final TextView titleView = (TextView)viewHolder.getView(R.id.text1);
        titleView.setText(conversation.getConversationTitle());
        String time = TimeUtils.getTimeYYYY_MM_DD_HH_MM_SS(conversation.getReceivedTime());
        viewHolder.setText(R.id.text2, TimeUtils.timeLogic(time));
        // Only rich-content and text messages set the preview. Other message types leave the
        // previous text.
        if(conversation.getLatestMessage() instanceof RichContentMessage){
            viewHolder.setText(R.id.message, "图文");
        }else if(conversation.getLatestMessage() instanceof TextMessage){
            TextMessage message = (TextMessage) conversation.getLatestMessage();
            viewHolder.setText(R.id.message, message.getContent());
        }

        final TextView unread = (TextView) viewHolder.getView(R.id.rc_new_message);
        // GONE must be set explicitly, because a reused row may still show an earlier count.
        if (conversation.getUnreadMessageCount() > 0) {
            unread.setVisibility(View.VISIBLE);
            unread.setText(conversation.getUnreadMessageCount() + "");
        } else {
            unread.setVisibility(View.GONE);
        }

        final CircleImageView iconView = (CircleImageView)viewHolder.getView(R.id.icon);

        // For discussions, the default group icon shows until the discussion name arrives and
        // replaces the title.
        if (conversation.getConversationType() == ConversationType.DISCUSSION) {
            iconView.setImageResource(R.drawable.default_group_icon);
            RongIM.getInstance().getRongIMClient().getDiscussion(conversation.getTargetId(), new RongIMClient.GetDiscussionCallback() {
                @Override
                public void onSuccess(Discussion discussion) {
                    titleView.setText(discussion.getName());
                }

                @Override
                public void onError(ErrorCode errorCode) {

                }
            });
        } else if (conversation.getConversationType() == ConversationType.PRIVATE) {
            UserInfo userInfo = RongCloudUtils.getInstance().getUserInfoById(conversation.getTargetId());
            // The cached user info is used only if it exists and the conversation already has a
            // title. Otherwise the player is fetched from Bmob.
            if(userInfo != null && !StringUtils.isEmpty(conversation.getConversationTitle())){
                titleView.setText(conversation.getConversationTitle());
                String avatar = userInfo.getPortraitUri();
                // An empty avatar falls back to the default portrait.
                if (!StringUtils.isEmpty(avatar)) {
                    d_2.a().a(avatar, iconView,
                            ImageLoadOptions.getOptions(R.drawable.rc_default_portrait));
                }else {
                    iconView.setImageResource(R.drawable.rc_default_portrait);
                }

            }else {
                BmobSupport.instance.getPlayerById(mContext, conversation.getTargetId(), new GetListener<MyUser>() {
                    @Override
                    public void onSuccess(MyUser myUser) {
                        // The fetched nick is stored as the conversation title. The user is added
                        // through addFriend so that later binds can use the cached info.
                        conversation.setConversationTitle(myUser.getNick());
                        titleView.setText(conversation.getConversationTitle());
                        RongCloudUtils.getInstance().addFriend(myUser);
                        if (!StringUtils.isEmpty(myUser.getAvatar())) {
                            d_2.a().a(myUser.getAvatar(), iconView,
                                    ImageLoadOptions.getOptions(R.drawable.rc_default_portrait));
                        }else {
                            iconView.setImageResource(R.drawable.rc_default_portrait);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {

                    }
                });
            }

        }
    }
}
