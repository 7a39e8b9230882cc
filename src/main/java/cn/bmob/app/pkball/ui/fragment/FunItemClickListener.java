/*
 * Opens a fun match's linked page in the news detail screen, started with request code 999.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.bmob.app.pkball.model.entity.AdNews;
import cn.bmob.app.pkball.model.entity.Fun;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.AdNewsDetailsActivity;

/**
 * 点击一场趣味赛：在网页里打开它的介绍页，返回时按 999 处理
 */
class FunItemClickListener implements AdapterView.OnItemClickListener {
    final Fragment_pk_funpage fragment;

    FunItemClickListener(Fragment_pk_funpage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Only Fun rows with a non-empty URL react; the header, the footer and matches without a
        // link are ignored.
        if (item instanceof Fun && !StringUtil.isEmpty(((Fun) item).getUrl())) {
            // The match's title and URL are packed into an AdNews, the object the detail screen
            // receives under the "adNews" extra.
            AdNews news = new AdNews();
            news.setTitle(((Fun) item).getTitle());
            news.setUrl(((Fun) item).getUrl());
            Intent intent = new Intent(fragment.getActivity(), AdNewsDetailsActivity.class);
            intent.putExtra("adNews", news);
            fragment.startActivityForResult(intent, 999);
        }
    }
}
