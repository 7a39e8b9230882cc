/*
 * Binds each fun-match entry to a list row, showing its banner picture and its title through the
 * shared ViewHolder.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Fun;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;
import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;

import java.util.List;

/**
 * 趣味赛列表：横幅图片和标题
 */
public class FunAdapter extends CommonAdapter<Fun> {

    public FunAdapter(Context context, List<Fun> funs) {
        super(context, funs, R.layout.listitem_fun);
    }

    @Override
    public void convert(ViewHolder holder, Fun item) {
        // A banner of 0 means no picture resource was given, so the default image is used instead.
        holder.setImageResource(R.id.iv_banner, item.banner == 0 ? R.mipmap.def_img : item.banner);
        holder.setText(R.id.tv_title, item.getTitle());
    }
}
