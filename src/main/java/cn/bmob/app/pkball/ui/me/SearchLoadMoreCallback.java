/*
 * MyPullUpListView calls this when the list reaches the bottom; it only shows a "no more" toast
 * and loads nothing.
 */
package cn.bmob.app.pkball.ui.me;

import cn.bmob.app.pkball.support.utils.ToastUtil;
import cn.bmob.app.pkball.support.view.MyPullUpListView;

/**
 * 搜索一次就取回全部结果，滑到底只提示没有更多
 */
class SearchLoadMoreCallback implements MyPullUpListView.MyPullUpListViewCallBack {
    final SearchResultActivity activity;

    SearchLoadMoreCallback(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void scrollBottomState() {
        ToastUtil.showToast(activity, "没有更多了");
    }
}
