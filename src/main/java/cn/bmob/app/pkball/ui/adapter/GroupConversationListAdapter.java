package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.support.view.CircleImageView;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;
import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;

import com.tandong.sa.n.b.d_2;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.List;

/**
 * Binds a team's group chat row: name, unread badge, latest message preview, icon and ball type.
 */
public class GroupConversationListAdapter extends CommonAdapter<Team> {

	public GroupConversationListAdapter(Context context, List<Team> mDatas) {
		super(context, mDatas, R.layout.listitem_conversation);
	}

	@Override
	public void convert(ViewHolder holder, Team item) {
		TextView text1 = holder.getView(R.id.text1);
		TextView text2 = holder.getView(R.id.text2);
		TextView message = holder.getView(R.id.message);
		TextView new_message = holder.getView(R.id.rc_new_message);
		ImageView iv_ballType = holder.getView(R.id.iv_ballType);
		CircleImageView icon = holder.getView(R.id.icon);

		text1.setText(item.getName());

		// The conversation is looked up as a GROUP conversation whose target id is the team's
		// objectId.
		RongIMClient.Conversation conversation = RongIM.getInstance().getRongIMClient()
				.getConversation(RongIMClient.ConversationType.GROUP, item.getObjectId());
		// With no conversation, the badge and the preview text keep whatever they showed before.
		if (RongIM.getInstance() != null
				&& conversation != null) {
			// A zero unread count hides the badge. A positive count is shown as its number, e.g. 3
			// becomes "3".
			if (conversation.getUnreadMessageCount() > 0) {
				int messageCount = RongIM.getInstance()
						.getRongIMClient()
						.getConversation(RongIMClient.ConversationType.GROUP,
								item.getObjectId()).getUnreadMessageCount();
				new_message.setText(messageCount + "");
				new_message.setVisibility(View.VISIBLE);
			} else {
				new_message.setVisibility(View.GONE);
			}

			// Rich content messages show the fixed label "图文" and text messages show their
			// content. Other message types leave the preview unchanged.
			if (conversation.getLatestMessage() instanceof RichContentMessage) {
				message.setText("图文");
			} else if (conversation.getLatestMessage() instanceof TextMessage) {
				message.setText(((TextMessage) conversation.getLatestMessage())
						.getContent());
			}
		}

		// An empty team avator falls back to default_group_icon.
		if (StringUtils.isEmpty(item.getAvator())) {
			icon.setImageResource(R.drawable.default_group_icon);
		} else {
			d_2.a().a(
					item.getAvator(),
					icon,
					ImageLoadOptions
							.getOptions(R.drawable.default_group_icon));

		}

		// Same ball-type order as the game list, 1 to 6. Other values leave the background
		// unchanged.
		switch (item.getBallType()) {
		case 1:
			iv_ballType
					.setBackgroundResource(R.drawable.ball_basketball_checked);
			break;
		case 2:
			iv_ballType.setBackgroundResource(R.drawable.ball_football_checked);
			break;
		case 3:
			iv_ballType
					.setBackgroundResource(R.drawable.ball_badminton_checked);
			break;
		case 4:
			iv_ballType.setBackgroundResource(R.drawable.ball_pingpong_checked);
			break;
		case 5:
			iv_ballType.setBackgroundResource(R.drawable.ball_tennis_checked);
			break;
		case 6:
			iv_ballType
					.setBackgroundResource(R.drawable.ball_volleyball_checked);
			break;
		}

	}

}
