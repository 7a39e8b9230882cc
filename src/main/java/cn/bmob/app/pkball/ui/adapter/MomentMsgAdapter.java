/*
 * Binds a MomentMsgItem into item_moment_msg. It sets the publisher's avatar with a default
 * fallback and the publisher name. It then shows either a like marker or the comment text,
 * followed by a date formatted by TimeUtils.timeLogic.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MomentMsgItem;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.TimeUtils;
import cn.bmob.app.pkball.support.view.CircleImageView;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;
import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;

import com.tandong.sa.n.b.d_2;

import java.util.List;

public class MomentMsgAdapter extends CommonAdapter<MomentMsgItem> {

	public MomentMsgAdapter(Context context, List<MomentMsgItem> mDatas) {
		super(context, mDatas, R.layout.item_moment_msg);
	}

	@Override
	public void convert(ViewHolder holder, MomentMsgItem item) {
		TextView nickView = (TextView) holder.getView(R.id.tv_name);
		TextView contentView = (TextView) holder.getView(R.id.tv_content);
		TextView dateView = (TextView) holder.getView(R.id.tv_date);

		CircleImageView uiImageView = (CircleImageView) holder
				.getView(R.id.iv_icon);
		ImageView zanView = (ImageView) holder.getView(R.id.iv_zan);
		ImageView contentImageView = (ImageView) holder.getView(R.id.iv_image);

		// 设置昵称&日期&内容
		// 1:判断是否有默认头像
		String uiUrl = item.icon;
		// Both a null and an empty icon URL set profile_headphoto directly instead of passing the
		// URL to d_2.a().a.
		if (uiUrl != null && !uiUrl.equals("")) {
			d_2.a().a(uiUrl, uiImageView,
					ImageLoadOptions.getOptions(R.drawable.profile_headphoto));
		} else {
			uiImageView.setImageResource(R.drawable.profile_headphoto);
		}
		// 2:昵称
		nickView.setText(item.publisherName);
		// 3:判断是否点赞
		if (item.isPraise) {
			// 评论赞
			zanView.setVisibility(View.VISIBLE);
			// A praise item shows only the like marker. The content text is set afterwards in both
			// cases, so the hidden view still holds the text.
			contentView.setVisibility(View.GONE);
		} else {
			zanView.setVisibility(View.GONE);
			// Both views are set in each branch, so views reused from a praise item show the
			// comment again.
			contentView.setVisibility(View.VISIBLE);
		}
		contentView.setText(item.content);

		// 日期
		dateView.setText(TimeUtils.timeLogic(item.date));

	}

}
