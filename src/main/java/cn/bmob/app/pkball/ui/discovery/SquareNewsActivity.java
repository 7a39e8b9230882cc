/*
 * Shows a paged feed of moments from the Bmob backend, each with its comments, and lets the user
 * comment on or reply to them. A page load starts in querySquareNews, which fetches moments newest
 * first into the mMoments queue. queryComments then drains that queue one moment at a time,
 * building a MomentLoc row per moment, and exitRecursive hands the finished page to the
 * PagingListView. Pull-to-refresh restarts at page 0 and clears the adapter, while scrolling to
 * the end requests page curPage. showCommentUi or replyComment set couuMoment, mPostion and
 * originalCommentPerson, which sendComment then reads.
 */
package cn.bmob.app.pkball.ui.discovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Comment;
import cn.bmob.app.pkball.model.entity.MomentLoc;
import cn.bmob.app.pkball.model.entity.Moments;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.support.view.CircleImageView;
import cn.bmob.app.pkball.support.view.paginglistview.PagingListView;
import cn.bmob.app.pkball.ui.adapter.SquareNewsAdapter2;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.me.EditProfileActivity;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.tandong.sa.n.b.d_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class SquareNewsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    private static final int STATE_REFRESH = 0;// 下拉刷新
    private static final int STATE_MORE = 1;// 加载更多


    PagingListView lView;
    EditText et_comment;
    LinearLayout ll_comment;

    /**
     * Queue of the current page's moments whose comments are still to be fetched; queryComments
     * removes the head after each fetch, so it is empty once the page is built.
     */
    LinkedList<Moments> mMoments;
    /**
     * Rows (moment plus comments) built for the current page and passed to onFinishLoading; a
     * newly published moment is also prepended here.
     */
    LinkedList<MomentLoc> mMomentLocs;

    SquareNewsAdapter2 mAdapter;

    private SwipeRefreshLayout swipeLayout;

    /**
     * Adapter position of the moment whose comment bar is open; sendComment uses it to attach the
     * new comment to that row.
     */
    int mPostion;

    /**
     * Moments published from this screen since the last refresh that returned data. Being newest,
     * they push server rows down, so the skip adds them; a refresh with results resets it to 0.
     */
    private int mPublishedCount;

    /**
     * Layout hint kept so hideCommentUi can restore it after replyComment replaced it with a reply
     * prompt.
     */
    private CharSequence mDefaultHint;

    CircleImageView civ_icon;

    LinearLayout ll_ts;
    TextView tv_msgNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_news);
        createProgress();


        // Page size. It also sets the skip for paging and the minimum item count that allows
        // loading more. Moments published from here are counted apart and added to the skip.
        limit = 10;
        setTitle("球友圈");

        mAQuery.id(R.id.iv_right_operation).clicked(this);
        et_comment = mAQuery.id(R.id.et_comment_content).getEditText();
        mDefaultHint = et_comment.getHint();
        ll_comment = (LinearLayout) mAQuery.id(R.id.ll_comment).getView();
        lView = (PagingListView) mAQuery.id(R.id.lv_squarenews).getView();

        lView.addHeaderView(getListViewHeadView());

        // Touching the list closes the comment bar; returning false lets the list still scroll and
        // handle clicks.
        lView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideCommentUi();
                return false;
            }
        });


        // Paging starts enabled; each finished page, empty load or error then sets it again
        // through onFinishLoading.
        lView.setHasMoreItems(true);
        lView.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                // Fewer rows than one page means there is nothing more to load, so paging ends.
                // For example, 7 rows with limit 10 stop here without a query.
                if (mAdapter.getCount() >= limit) {
                    L.d("上拉加载更多(加载下一页数据)");
                    querySquareNews(curPage, STATE_MORE);
                } else {
                    lView.onFinishLoading(false, null);
                }
            }
        });

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.main_color_yellow,
                R.color.white,
                R.color.main_color_yellow,
                R.color.white);

        mAdapter = new SquareNewsAdapter2(this);

        // Dismissed by exitRecursive or by the error callbacks.
        showLoadingDsp();
        mMomentLocs = new LinkedList<MomentLoc>();

        // The action type -1 matches neither state, so the first load shows no empty toast.
        querySquareNews(0, -1);


    }

    private View getListViewHeadView() {

        View headView = LayoutInflater.from(this).inflate(R.layout.include_squarenews_header, null);

        ll_ts = (LinearLayout) headView.findViewById(R.id.ll_ts);
        tv_msgNumber = (TextView) headView.findViewById(R.id.tv_msg_number);
        civ_icon = (CircleImageView) headView.findViewById(R.id.civ_icon);

        ll_ts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MomentMsgListActivity.class);
            }
        });

        TextView tv_name = (TextView) headView.findViewById(R.id.tv_name);
        CircleImageView rDraweeView = (CircleImageView) headView.findViewById(R.id.civ_img);
        headView.findViewById(R.id.civ_img).setOnClickListener(this);
        // The header shows the current user's nick, and shows their avatar only when it is not
        // empty; otherwise the layout's image stays.
        tv_name.setText(App.getInstance().getCurrentUser().getNick());
        if (!StringUtils.isEmpty(App.getInstance().getCurrentUser().getAvatar())) {
            d_2.a().a(App.getInstance().getCurrentUser().getAvatar(), rDraweeView, ImageLoadOptions.getOptions());
        }
        return headView;
    }


    /**
     * Called from onResume so the count is refreshed each time the screen returns; a count of 0 or
     * less hides the banner.
     */
    private void showMomentUnReadCount() {
        int lastCount = RongCloudUtils.getUnReadMomentMsgCount();
        if (lastCount > 0) {
            tv_msgNumber.setText(lastCount + "条新消息");
            ll_ts.setVisibility(View.VISIBLE);
        } else {
            ll_ts.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                defaultFinish();
                break;
            case R.id.btn_send:
                // Must run before hideCommentUi, which clears the text and reply target that
                // sendComment reads.
                sendComment(couuMoment);
                hideCommentUi();
                break;
            case R.id.iv_right_operation:
                Intent intent = new Intent(this, PublishedMomentActivity.class);
                // The result comes back in onActivityResult under this request code.
                startActivityForResult(intent, INTENT_REQUEST_CODE_PUBLISHEDMOMENT);
                break;
            case R.id.civ_img:
                startActivity(EditProfileActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showMomentUnReadCount();
    }

    public static final int INTENT_REQUEST_CODE_PUBLISHEDMOMENT = 12345;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case INTENT_REQUEST_CODE_PUBLISHEDMOMENT:

                L.d("1刷新ListView  " + (resultCode == RESULT_OK));

                if (resultCode == RESULT_OK) {

                    L.d("2刷新ListView");

                    // The publish screen returns the saved moment under "moment". It is wrapped
                    // with an empty, mutable comment list so comments can be added to it, then
                    // shown first. mPublishedCount++ keeps the next skip from returning it again:
                    // after one publish, page 1 skips 10 + 1 = 11 rows.
                    Moments moment = (Moments) data.getSerializableExtra("moment");
                    MomentLoc loc = new MomentLoc();
                    loc.setMoment(moment);
                    loc.setComments(new ArrayList<Comment>());
                    mPublishedCount++;
                    mMomentLocs.addFirst(loc);
                    mAdapter.addFirstItem(loc);

                    L.d("刷新ListView");

                }

                break;
        }
    }

    /**
     * 查询最新的基本动态信息
     *
     * @param pageN(页码)
     */
    final void querySquareNews(final int pageN, final int actionType) {
        L.d("pageN:" + pageN + " limit:" + limit + " actionType:" + actionType);

        // Fresh queue for this page, filled in onSuccess and drained by queryComments.
        mMoments = new LinkedList<Moments>();
        // Each query hands only its own page to the list; the rows already shown stay in the adapter.
        mMomentLocs = new LinkedList<MomentLoc>();
        BmobQuery<Moments> query = new BmobQuery<>();
        query.setLimit(limit);
        // Skip is the page size times the page number, plus the moments published here. With limit
        // 10 and page 2, rows 20 to 29 are requested.
        query.setSkip(pageN == 0 ? 0 : limit * pageN + mPublishedCount);
        query.include("publisher");
        // Newest first, which is why rows published here shift later pages and must be counted
        // into the skip.
        query.order("-createdAt");
        query.findObjects(this, new FindListener<Moments>() {
            @Override
            public void onSuccess(List<Moments> object) {
                L.d("动态数量-----" + object.size());

                if (object.size() > 0) {
                    // Only a refresh that returns rows resets the page, the published count and
                    // the adapter; a refresh with no rows keeps the shown list and shows a toast.
                    if (actionType == STATE_REFRESH) { // 刷新
                        curPage = 0;
                        mPublishedCount = 0;
                        mMoments.clear(); // 清空list
                        mAdapter.removeAllItems();
                    }
                    for (Moments moment : object) {
                        mMoments.add(moment);
                    }

                    // Counts the pages loaded; after the first load curPage is 1, so the next
                    // load-more skips 10 rows.
                    curPage++;
                } else { // 没数据
                    // An empty load-more page ends paging.
                    if (actionType == STATE_MORE) {

                        L.d("-------- actionType == STATE_MORE ------------" + (actionType == STATE_MORE ? true : false));
                        lView.onFinishLoading(false, null);
                    } else if (actionType == STATE_REFRESH) {
                        showToast("没有数据");
                    }
                }

                // Called even for an empty page; queryComments then goes straight to
                // exitRecursive, which also stops the spinners.
                queryComments(actionType);

            }

            @Override
            public void onError(int code, String e) {
                // For load-more, passing true keeps paging on so a later scroll can retry.
                dismissLoadingDsp();
                refreshComplete();
                if (actionType == STATE_MORE) {
                    lView.onFinishLoading(true, null);
                }
            }
        });
    }

    /**
     * 查询动态对应的评论
     *
     * @param actionType
     */
    final void queryComments(final int actionType) {
        // Base case: with no queued moments the page is finished.
        if (mMoments.size() == 0) {
            L.d("退出递归-----2-----" + mMoments.size());
            exitRecursive();
            return;
        }

        BmobQuery<Comment> query = new BmobQuery<Comment>();
        // Each request covers only the head moment, and the next one starts from this callback.
        // The requests therefore run one after another and the rows keep the moments' order.
        query.addWhereEqualTo("moment", mMoments.getFirst());
        // Loads the commenter and the replied-to user with each comment instead of bare pointers.
        query.include("user,reply");
        query.findObjects(this, new FindListener<Comment>() {
            @Override
            public void onSuccess(List<Comment> comments) {

                MomentLoc mm = new MomentLoc();
                mm.setMoment(mMoments.getFirst());
                mm.setComments(comments);
                mMomentLocs.add(mm);

                mMoments.removeFirst();

                if (mMoments.size() != 0) {
                    queryComments(actionType);
                } else {
                    L.d("退出递归-----1-----" + mMoments.size() + "         mMomentLocs = " + mMomentLocs.size());
                    exitRecursive();
                }
            }

            @Override
            public void onError(int i, String s) {
                L.d("查询评论出错：" + s);
                refreshComplete();
                dismissLoadingDsp();
                // A failed fetch counts as a moment with no comments, so the moment is still shown
                // and the chain goes on.
                onSuccess(new ArrayList<Comment>());
            }
        });
    }

    /**
     * 递归退出，显示基本信息和评论
     */
    final void exitRecursive() {
        // The adapter is attached the first time a page finishes.
        if (lView.getAdapter() == null) {
            lView.setAdapter(mAdapter);
        }
        // Paging goes on while pages bring moments; an empty page ends it.
        lView.onFinishLoading(mMomentLocs.size() > 0, mMomentLocs);
        refreshComplete();
        dismissLoadingDsp();
    }


    /**
     * @param moments
     * @param postion
     */
    public void showCommentUi(Moments moments, int postion) {
        // Kept for sendComment, which the send button triggers later.
        couuMoment = moments;
        mPostion = postion;
        ll_comment.setVisibility(View.VISIBLE);
        et_comment.requestFocus();//获取焦点 光标出现
        InputMethodManager manager = ((InputMethodManager) et_comment.getContext().getSystemService(
                Activity.INPUT_METHOD_SERVICE));
        // toggleSoftInput switches the keyboard state; here it opens the keyboard for the focused
        // field.
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);// 打开软键盘
    }

    public void hideCommentUi() {
        hideSoftInputView();
        et_comment.setText("");
        et_comment.setHint(mDefaultHint);
        // With no reply target, the next send is a plain comment (type 1).
        originalCommentPerson = null;
        ll_comment.setVisibility(View.GONE);
    }


    /**
     * 发送评论
     */
    private void sendComment(final Moments moments) {
        // The comment is added to the row's list before saving and removed again if the save
        // fails. Type 1 comments on the moment; type 2 replies to originalCommentPerson.
        final Comment comment = new Comment();
        comment.setContent(et_comment.getText().toString());
        comment.setUser(App.getInstance().getCurrentUser());
        comment.setMoment(moments);
        if (originalCommentPerson == null) { // 评论动态
            comment.setType(1);
        } else { // 回复评论
            comment.setType(2);
            comment.setReply(originalCommentPerson);
        }

        L.d("-------mPostion   " + mPostion + "    -------- size " + mMomentLocs.size());
        // A row with no list gets a new ArrayList; Arrays.asList alone is fixed-size, and a later
        // add or remove would throw.
        if (mAdapter.getItem(mPostion).getComments() == null) {
            mAdapter.getItem(mPostion).setComments(new ArrayList<Comment>(Arrays.asList(comment)));
        } else {
            mAdapter.getItem(mPostion).getComments().add(comment);
        }


        comment.save(this, new SaveListener() {
            @Override
            public void onSuccess() {
                showShortToast("评论成功");

                // Notifies the moment's publisher through RongCloud with the moment and new
                // comment ids, which exist only after the save.
                RongCloudUtils.sendMomentMsgComment(SquareNewsActivity.this, mAdapter.getItem(mPostion).getMoment().getPublisher().getObjectId(), moments.getObjectId(), comment.getObjectId());
                // The list is redrawn only after a successful save.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, String s) {
                showShortToast("评论失败：" + s);
                mAdapter.getItem(mPostion).getComments().remove(comment);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the reply target never carries over to the
                // next comment.
                originalCommentPerson = null;
            }
        });
    }


    /**
     * User being replied to; null means the comment goes on the moment itself.
     */
    MyUser originalCommentPerson;
    private Moments couuMoment;

    /**
     * 回复评论
     *
     * @param originalCommentPerson
     */
    public void replyComment(Moments moment, MyUser originalCommentPerson, int postion) {
        // showCommentUi runs first; the hint and reply target are set afterwards and stay until
        // the bar is hidden or the save finishes.
        showCommentUi(moment, postion);
        et_comment.setHint("回复" + originalCommentPerson.getNick() + ":");
        this.originalCommentPerson = originalCommentPerson;
    }


    @Override
    public void onRefresh() {

        L.d("下拉刷新");
        // Page 0 uses skip 0, so the newest page is reloaded from the top.
        querySquareNews(0, STATE_REFRESH);
    }

    final void refreshComplete() {
        L.d("刷新完成");
        // The refresh animation is stopped only if it is running; refreshComplete is also called
        // after load-more and error paths.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }


}
