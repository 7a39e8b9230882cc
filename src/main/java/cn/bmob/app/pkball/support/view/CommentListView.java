/*
 * A comment list view that adds nothing to MyScrollListView; both constructors only pass their
 * arguments on.
 */
package cn.bmob.app.pkball.support.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 动态下的评论列表：放在列表行里，按全部评论的高度测量，自己不滚动
 */
public class CommentListView extends MyScrollListView {

    public CommentListView(Context context) {
        super(context);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
