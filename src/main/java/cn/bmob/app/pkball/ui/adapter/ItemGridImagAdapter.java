/*
 * Binds each image URL string into iv_user_img through ViewHolder.setImageByUrl, in a cell layout
 * the caller supplies.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;
import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;

import java.util.List;

public class ItemGridImagAdapter extends CommonAdapter<String> {

	public ItemGridImagAdapter(Context context, List<String> mDatas,
			int layoutId) {
		super(context, mDatas, layoutId);

	}

	@Override
	public void convert(ViewHolder holder, final String imgUrl) {
		holder.setImageByUrl(R.id.iv_user_img, imgUrl);
	}

}
