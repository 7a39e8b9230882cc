/*
 * Shows a timeline of Moments using six row layouts. A moment of type 2 gets a game card built
 * from JSON content. A type 1 moment gets one of four image layouts chosen by its image count.
 * Everything else gets a text-only row. Every row also has day and month labels, which are hidden
 * when the previous moment was created on the same day and month. The list passed in is kept as
 * is, and add and addAll change it in place and then refresh the view.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Moments;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.TimeUtils;
import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tandong.sa.n.b.d_2;

import java.util.List;

public class KupaiAdapter extends BaseAdapter {

	private Context mContext;
	private List<Moments> mDatas;

	final int TYPE1 = 1;
	final int TYPE2 = 2;
	final int TYPE3 = 3;
	final int TYPE4 = 4;
	final int TYPE5 = 5;
	final int TYPE6 = 6;

	public KupaiAdapter(Context context, List<Moments> mDatas) {
		mContext = context;
		this.mDatas = mDatas;
	}

	/**
	 * Returns the same list the adapter reads from, so changes made through it show up on the next
	 * refresh.
	 */
	public List<Moments> getList() {
		return mDatas;
	}

	public void add(Moments item) {
		mDatas.add(item);
		// notifyDataSetChanged makes the list read getCount and getView again, so the new item
		// appears.
		this.notifyDataSetChanged();
	}

	public void addAll(List<Moments> list) {
		mDatas.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Moments getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// The type values run from 1 to 6 and are used directly as view types, which must stay
		// below this count; 7 keeps 6 in range.
		return 7;
	}

	@Override
	public int getItemViewType(int position) {
		// Every branch below replaces this starting value. Worked cases: type 1 with 2 images
		// gives TYPE2, with 5 images TYPE4, with an empty or null list TYPE6. Type 2 gives TYPE5
		// whatever its images are.
		int type = 1;
		int kupai_type = getItem(position).getType();

		if (kupai_type == 2) {
			type = TYPE5;
		} else if (kupai_type == 1) {

			if (getItem(position).getImags() != null) {
				if (getItem(position).getImags().size() == 1) {
					type = TYPE1;
				} else if (getItem(position).getImags().size() == 2) {
					type = TYPE2;
				} else if (getItem(position).getImags().size() == 3) {
					type = TYPE3;
				} else if (getItem(position).getImags().size() >= 4) {
					type = TYPE4;
				} else {
					type = TYPE6;
				}
			} else {
				type = TYPE6;
			}

		} else {
			type = TYPE6;
		}

		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// The type is worked out first so the holder is built from the matching layout. The list
		// only passes back convertViews of the same type, so a reused view has the ids that case
		// expects.
		int type = getItemViewType(position);
		viewHolder = ViewHolder.get(mContext, convertView, parent,
				R.layout.listitem_kupai1, position);

		switch (type) {
		case TYPE1:
			viewHolder = ViewHolder.get(mContext, convertView, parent,
					R.layout.listitem_kupai1, position);
			break;
		case TYPE2:
			viewHolder = ViewHolder.get(mContext, convertView, parent,
					R.layout.listitem_kupai2, position);
			break;
		case TYPE3:
			viewHolder = ViewHolder.get(mContext, convertView, parent,
					R.layout.listitem_kupai3, position);
			break;
		case TYPE4:
			viewHolder = ViewHolder.get(mContext, convertView, parent,
					R.layout.listitem_kupai4, position);
			break;
		case TYPE5:
			viewHolder = ViewHolder.get(mContext, convertView, parent,
					R.layout.listitem_kupai5, position);
			break;
		case TYPE6:
			viewHolder = ViewHolder.get(mContext, convertView, parent,
					R.layout.listitem_kupai6, position);
			break;
		}

		TextView tv_day = viewHolder.getView(R.id.tv_day);
		TextView tv_month = viewHolder.getView(R.id.tv_month);
		Moments position_kupai = mDatas.get(position);

		if (position != 0) {

			// the date is shown only on the first item of each day
			Moments previous_kupai = mDatas.get(position - 1);
			// Day and month are compared as the "dd" and "MM" strings of getCreatedAt. When both
			// match, the labels are made INVISIBLE, which keeps their space so rows stay aligned.
			if (previous_kupai != null
					&& TimeUtils.getFormatTime(position_kupai.getCreatedAt(), "dd")
							.equals(TimeUtils.getFormatTime(
									previous_kupai.getCreatedAt(), "dd"))
					&& TimeUtils.getFormatTime(position_kupai.getCreatedAt(),
							"MM").equals(
							TimeUtils.getFormatTime(
									previous_kupai.getCreatedAt(), "MM"))) {
				tv_day.setVisibility(View.INVISIBLE);
				tv_month.setVisibility(View.INVISIBLE);
			} else {
				tv_day.setText(TimeUtils.getFormatTime(
						position_kupai.getCreatedAt(), "dd"));
				// parseInt drops the leading zero, so "03" becomes 3 and the label reads "3月".
				tv_month.setText(Integer.parseInt(TimeUtils.getFormatTime(
						position_kupai.getCreatedAt(), "MM")) + "月");

				// The labels are set VISIBLE explicitly because reused views may still be
				// INVISIBLE from an earlier row.
				tv_day.setVisibility(View.VISIBLE);
				tv_month.setVisibility(View.VISIBLE);
			}

		} else {
			// The first row has no previous moment, so its date labels are always shown.
			tv_day.setText(TimeUtils.getFormatTime(
					position_kupai.getCreatedAt(), "dd"));
			tv_month.setText(Integer.parseInt(TimeUtils.getFormatTime(
					position_kupai.getCreatedAt(), "MM")) + "月");

			tv_day.setVisibility(View.VISIBLE);
			tv_month.setVisibility(View.VISIBLE);

		}

		switch (type) {
		case TYPE1:

			ImageView iv_img1 = viewHolder.getView(R.id.iv_img);
			TextView tv_content1 = viewHolder.getView(R.id.tv_content);
			tv_content1.setText(position_kupai.getContent());
			// getItemViewType picks TYPE1 only for a non-null list holding exactly one URL, so
			// index 0 exists here.
			if (position_kupai.getImags() != null) {
				d_2.a().a(
						position_kupai.getImags().get(0),
						iv_img1,
						ImageLoadOptions
								.getOptions(R.drawable.default_img));
			} else {
				iv_img1.setImageResource(R.drawable.default_img);
			}

			break;
		case TYPE2:

			ImageView iv_img2_1 = viewHolder.getView(R.id.iv_img1);
			ImageView iv_img2_2 = viewHolder.getView(R.id.iv_img2);
			TextView tv_content2 = viewHolder.getView(R.id.tv_content);
			tv_content2.setText(position_kupai.getContent());

			// TYPE2 means exactly two URLs, so indices 0 and 1 are both present.
			if (position_kupai.getImags() != null) {
				d_2.a().a(
						position_kupai.getImags().get(0),
						iv_img2_1,
						ImageLoadOptions
								.getOptions(R.drawable.default_img));
				d_2.a().a(
						position_kupai.getImags().get(1),
						iv_img2_2,
						ImageLoadOptions
								.getOptions(R.drawable.default_img));

			} else {
				iv_img2_1.setImageResource(R.drawable.default_img);
				iv_img2_2.setImageResource(R.drawable.default_img);
			}

			break;
		case TYPE3:

			ImageView iv_img3_1 = viewHolder.getView(R.id.iv_img1);
			ImageView iv_img3_2 = viewHolder.getView(R.id.iv_img2);
			ImageView iv_img3_3 = viewHolder.getView(R.id.iv_img3);
			TextView tv_content3 = viewHolder.getView(R.id.tv_content);
			tv_content3.setText(position_kupai.getContent());

			// TYPE3 means exactly three URLs, so indices 0 to 2 are read.
			if (position_kupai.getImags() != null) {
				d_2.a().a(
						position_kupai.getImags().get(0),
						iv_img3_1,
						ImageLoadOptions
								.getOptions(R.drawable.default_img));
				d_2.a().a(
						position_kupai.getImags().get(1),
						iv_img3_2,
						ImageLoadOptions
								.getOptions(R.drawable.default_img));
				d_2.a().a(
						position_kupai.getImags().get(2),
						iv_img3_3,
						ImageLoadOptions
								.getOptions(R.drawable.default_img));

			} else {
				iv_img3_1.setImageResource(R.drawable.default_img);
				iv_img3_2.setImageResource(R.drawable.default_img);
				iv_img3_3.setImageResource(R.drawable.default_img);
			}

			break;
		case TYPE4:

			ImageView iv_img4_1 = viewHolder.getView(R.id.iv_img1);
			ImageView iv_img4_2 = viewHolder.getView(R.id.iv_img2);
			ImageView iv_img4_3 = viewHolder.getView(R.id.iv_img3);
			ImageView iv_img4_4 = viewHolder.getView(R.id.iv_img4);
			TextView tv_content4 = viewHolder.getView(R.id.tv_content);
			tv_content4.setText(position_kupai.getContent());

			// TYPE4 covers four or more URLs, but only the first four are loaded; with six images,
			// indices 0 to 3 are shown.
			if (position_kupai.getImags() != null) {
				d_2.a().a(
						position_kupai.getImags().get(0),
						iv_img4_1,
						ImageLoadOptions
								.getOptions(R.drawable.default_img));
				d_2.a().a(
						position_kupai.getImags().get(1),
						iv_img4_2,
						ImageLoadOptions
								.getOptions(R.drawable.default_img));
				d_2.a().a(
						position_kupai.getImags().get(2),
						iv_img4_3,
						ImageLoadOptions
								.getOptions(R.drawable.default_img));
				d_2.a().a(
						position_kupai.getImags().get(3),
						iv_img4_4,
						ImageLoadOptions
								.getOptions(R.drawable.default_img));

			} else {
				iv_img4_1.setImageResource(R.drawable.default_img);
				iv_img4_2.setImageResource(R.drawable.default_img);
				iv_img4_3.setImageResource(R.drawable.default_img);
				iv_img4_4.setImageResource(R.drawable.default_img);

			}

			break;
		case TYPE5:

			ImageView iv_img5 = viewHolder.getView(R.id.iv_teamIcon);
			TextView tv_content5 = viewHolder.getView(R.id.tv_gameContent);

			// content holds a JSON object with "content" and "ballType"
			JsonParser json = new JsonParser();
			// The moment's content must be a JSON object with a "content" member for this row to
			// bind; that member's string becomes the card text.
			JsonObject obj = (JsonObject) json.parse(position_kupai.getContent());

			tv_content5.setText(obj.get("content").getAsString());

			// ballType is optional here. When it is missing, or outside 1 to 6, the icon
			// background stays as it was. The numbering matches GamesAdapter, but with goodball
			// drawables.
			if (obj.has("ballType")) {
				switch (obj.get("ballType").getAsInt()) {
				case 1:
					iv_img5.setBackgroundResource(R.drawable.goodball_basketball);
					break;
				case 2:
					iv_img5.setBackgroundResource(R.drawable.goodball_football);
					break;
				case 3:
					iv_img5.setBackgroundResource(R.drawable.goodball_badminton);
					break;
				case 4:
					iv_img5.setBackgroundResource(R.drawable.goodball_pingpang);
					break;
				case 5:
					iv_img5.setBackgroundResource(R.drawable.goodball_tennis);
					break;
				case 6:
					iv_img5.setBackgroundResource(R.drawable.goodball_volleyball);
					break;
				}
			}

			break;
		case TYPE6:

			TextView tv_content6 = viewHolder.getView(R.id.tv_content);
			// Text-only rows show the raw content string with no date-independent formatting.
			tv_content6.setText(position_kupai.getContent());

			break;

		}

		// The holder's convert view is what the list shows, and it is what the list later passes
		// back for reuse.
		return viewHolder.getConvertView();
	}

}
