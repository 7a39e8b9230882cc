/*
 * Binds each MomentLoc of a paging list into one feed row that shows the publisher, time, a text
 * post or a game card, the names of people who liked it, one picture or a picture grid, and the
 * comments. One popup menu is built in the constructor and shared by all rows. Tapping a row's
 * menu icon runs popAction, which finds the icon's screen position and calls showPop; showPop
 * moves the popup there and rebinds its comment and like buttons to that row. Comment actions are
 * passed to SquareNewsActivity, and a like toggles the current user's name locally and on the
 * server.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Comment;
import cn.bmob.app.pkball.model.entity.MomentLoc;
import cn.bmob.app.pkball.model.entity.Moments;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.support.utils.TimeUtils;
import cn.bmob.app.pkball.support.view.CircleImageView;
import cn.bmob.app.pkball.support.view.CommentListView;
import cn.bmob.app.pkball.support.view.NoScrollGridView;
import cn.bmob.app.pkball.support.view.paginglistview.PagingBaseAdapter;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;
import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;
import cn.bmob.app.pkball.ui.discovery.ImageBrowserActivity;
import cn.bmob.app.pkball.ui.discovery.PlayerDetailsActivity;
import cn.bmob.app.pkball.ui.discovery.SquareNewsActivity;
import cn.bmob.app.pkball.ui.game.GameDetailsActivity;

import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tandong.sa.n.b.d_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 动态adapter
 */
public class SquareNewsAdapter2 extends PagingBaseAdapter<MomentLoc> {
    /**
     * Must be a SquareNewsActivity, because comment taps and the popup's comment button cast it to
     * that type; it also starts every detail screen.
     */
    Context mContext;
    LayoutInflater mInflater;
    /**
     * One popup is shared by every row, so its buttons act on whichever row last opened it.
     */
    PopupWindow popupWindow;//评论or点赞菜单

    /**
     * Found once in initPopWindow; showPop replaces their click listeners on every call.
     */
    private LinearLayout ll_comment, ll_favor;

    /**
     * initPopWindow must run here so the popup and both buttons exist before any menu icon can be
     * tapped.
     */
    public SquareNewsAdapter2(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        initPopWindow();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MomentLoc getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.listitem_squarenews, position);
        final MomentLoc item = getItem(position);

        CircleImageView iv_avator = (CircleImageView) holder.getView(R.id.iv_avator);
        TextView tv_nickname = (TextView) holder.getView(R.id.tv_nickname);
        TextView tv_content = (TextView) holder.getView(R.id.content);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        LinearLayout rl_praise = (LinearLayout) holder.getView(R.id.rl_praise);
        TextView tv_praise_names = (TextView) holder.getView(R.id.tv_praise_names);
        NoScrollGridView gridView = (NoScrollGridView) holder.getView(R.id.gridView);
        ImageView iv_pic = (ImageView) holder.getView(R.id.iv_pic);
        View iv_popicon = holder.getView(R.id.iv_popicon);

        // A new listener is made on every bind, so a recycled row never keeps the position of the
        // item it showed before.
        iv_popicon.setOnClickListener(new popAction(position));
        CommentListView listView = (CommentListView) holder.getView(R.id.lv_comments);
        ImageView imageView = (ImageView) holder.getView(R.id.line);

        LinearLayout linGameInfo = (LinearLayout) holder.getView(R.id.ll_gameinfo);
        TextView tv_gameContent = (TextView) holder.getView(R.id.tv_gameContent);
        ImageView teamIcon = (ImageView) holder.getView(R.id.iv_teamIcon);

        tv_time.setText(TimeUtils.timeLogic(item.getMoment().getCreatedAt()));

        // Type 1 is a plain text post and type 2 is a game whose content is JSON; any other type
        // leaves nickname, text and game card as the recycled view had them.
        if (item.getMoment().getType() == 1) {
            tv_content.setVisibility(View.VISIBLE);
            linGameInfo.setVisibility(View.GONE);
            tv_nickname.setText(item.getMoment().getPublisher().getNick());
            tv_content.setText(item.getMoment().getContent());
        } else if (item.getMoment().getType() == 2) {
            tv_content.setVisibility(View.GONE);
            linGameInfo.setVisibility(View.VISIBLE);

            L.d("---------" + item.getMoment().getObjectId() + "--------- " + item.getMoment().getContent());

            // The content must be a JSON object: malformed text makes the parser throw, and a
            // non-object value fails the cast.
            final JsonObject contentJson = (JsonObject) new JsonParser().parse(item.getMoment().getContent());
            tv_nickname.setText(Html.fromHtml(item.getMoment().getPublisher().getNick() + "<font color='#c5c5c5'>" + "" + "  发起了一场比赛</font>"));
            // Values 1 to 6 pick a ball icon; a missing key or any other value leaves whatever
            // background the recycled view had.
            if (contentJson.has("ballType")) {
                switch (contentJson.get("ballType").getAsInt()) {
                    case 1:
                        teamIcon.setBackgroundResource(R.drawable.ball_basketball_checked);
                        break;
                    case 2:
                        teamIcon.setBackgroundResource(R.drawable.ball_football_checked);
                        break;
                    case 3:
                        teamIcon.setBackgroundResource(R.drawable.ball_badminton_checked);
                        break;
                    case 4:
                        teamIcon.setBackgroundResource(R.drawable.ball_pingpong_checked);
                        break;
                    case 5:
                        teamIcon.setBackgroundResource(R.drawable.ball_tennis_checked);
                        break;
                    case 6:
                        teamIcon.setBackgroundResource(R.drawable.ball_volleyball_checked);
                        break;
                    default:
                        break;
                }
            }
            // The "content" key must be present, since get returns null for a missing key and
            // getAsString would then throw.
            tv_gameContent.setText(contentJson.get("content").getAsString());

            linGameInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GameDetailsActivity.class);
                    // "gameId" is read only when the card is tapped, so it must be a string in the
                    // same JSON.
                    intent.putExtra("gameId", contentJson.get("gameId").getAsString());
                    intent.putExtra("fromAct", SquareNewsAdapter2.class.getSimpleName());
                    mContext.startActivity(intent);
                }
            });
        }

        // An empty avatar path shows the default head photo instead.
        if (!StringUtils.isEmpty(item.getMoment().getPublisher().getAvatar())) {
            d_2.a().a(item.getMoment().getPublisher().getAvatar(), iv_avator, ImageLoadOptions.getOptions());
        } else {
            iv_avator.setImageResource(R.drawable.profile_headphoto);
        }
        iv_avator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PlayerDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The whole publisher object is passed as a Serializable under "user" for the
                // detail screen.
                bundle.putSerializable("user", item.getMoment().getPublisher());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        // Names are joined with commas by prefixing one before every name after the first, e.g.
        // ["a","b","c"] gives "a,b,c".
        if (item.getMoment().getPraise() != null && item.getMoment().getPraise().size() > 0) {//已赞
            rl_praise.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            for (String praiseName : item.getMoment().getPraise()) {
                if (stringBuilder.length() > 0) {
                    praiseName = "," + praiseName;
                }
                stringBuilder.append(praiseName);
            }
            tv_praise_names.setText(stringBuilder.toString());
        } else {// 未赞
            rl_praise.setVisibility(View.GONE);
        }

        // Exactly one picture uses the single ImageView; the next check shows the grid only for
        // more than one, so zero pictures or a null list hide both.
        if (item.getMoment().getImags() != null && item.getMoment().getImags().size() == 1) {
            iv_pic.setVisibility(View.VISIBLE);
            d_2.a().a(item.getMoment().getImags().get(0), iv_pic, ImageLoadOptions.getOptions(R.drawable.default_img));
            iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ImageBrowserActivity.class);
                    intent.putExtra("path", item.getMoment().getImags().get(0));
                    intent.putExtra("image_type", "image_photo");
                    mContext.startActivity(intent);
                }
            });
        } else {
            iv_pic.setVisibility(View.GONE);
        }

        if (item.getMoment().getImags() != null && item.getMoment().getImags().size() > 1) {
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new ItemGridImagAdapter(mContext, item.getMoment().getImags(), R.layout.user_img_item));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Intent intent = new Intent(mContext, ImageBrowserActivity.class);
                    // The picture list must really be an ArrayList, or this cast throws when a
                    // grid picture is tapped.
                    intent.putStringArrayListExtra("pics", (ArrayList<String>) item.getMoment().getImags());
                    intent.putExtra("position", position);
                    intent.putExtra("image_type", "image_album");
                    mContext.startActivity(intent);
                }
            });
        } else {
            gridView.setVisibility(View.GONE);
        }

        // getComments must not be null, since its size is read directly.
        if (item.getComments().size() > 0) {// 显示评论
            imageView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(new CommentListAdapter(mContext, item.getComments(), R.layout.listitem_comment));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                    ((SquareNewsActivity) mContext).replyComment(item.getMoment(), item.getComments().get(position2).getUser(), position);
                }
            });
        } else {
            imageView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }

        return holder.getConvertView();
    }

    /**
     * Remembers the row whose menu icon was tapped so showPop acts on that item.
     */
    public class popAction implements View.OnClickListener {

        int position;

        public popAction(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Fills location with the icon's top-left corner in screen pixels.
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            showPop(v, x, y, position);
        }
    }

    /**
     * Shows the popup 180dp left of the icon's left edge at the same top; with density 2.0 that is
     * 360 pixels to the left.
     */
    public void showPop(View v, int x, int y, final int position) {
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x - dip2px(mContext, 180), y);
        // These flags are set after showing, and update applies them to the popup already on
        // screen.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        if (popupWindow.isShowing()) {

        }
        // Each call replaces the listener, capturing this call's position.
        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("bmob", "评论   " + position);
                popupWindow.dismiss();
                // The item is looked up when the button is pressed, by the position captured at
                // showPop.
                MomentLoc item = getItem(position);
                ((SquareNewsActivity) mContext).showCommentUi(item.getMoment(), position);
            }
        });
        ll_favor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user must be logged in; the name stored in the praise list is the nick, or the
                // username when the nick is empty.
                MyUser user = MyUser.getCurrentUser(mContext, MyUser.class);
                final String currentUserNick;
                if (StringUtils.isEmpty(user.getNick())) {
                    currentUserNick = user.getUsername();
                } else {
                    currentUserNick = user.getNick();
                }
                // This is the same object that getItem(position).getMoment() returns below, so
                // local and server-side changes land on one instance.
                final Moments item = getItem(position).getMoment();
                // A copy is taken before any change, or null if there was no list, so a failed
                // save can restore the old state.
                final ArrayList<String> oldPraise = item.getPraise() == null ? null : new ArrayList<String>(item.getPraise());
                // A missing list is created with just this user, a list already holding the name
                // means unlike, and otherwise the name is added and the publisher is sent a praise
                // message.
                if (getItem(position).getMoment().getPraise() == null) {// 初始赞
                    getItem(position).getMoment().setPraise(new ArrayList<String>(Arrays.asList(currentUserNick)));
                    // addUnique and removeAll record the array change on the Bmob object so that
                    // update sends it to the server.
                    item.addUnique("praise", currentUserNick);

                } else {
                    if (getItem(position).getMoment().getPraise().contains(currentUserNick)) { // 取消赞
                        item.removeAll("praise", Arrays.asList(currentUserNick));
                        getItem(position).getMoment().getPraise().remove(currentUserNick);
                    } else {
                        item.addUnique("praise", currentUserNick);
                        getItem(position).getMoment().getPraise().add(currentUserNick);
                        RongCloudUtils.sendMomentMsgPraise(mContext, item.getPublisher().getObjectId(), item.getObjectId());
                    }
                }
                // The row is redrawn only after the save succeeds. The local list has already been
                // changed before the save, and is put back if the save fails.
                item.update(mContext, new UpdateListener() {

                    @Override
                    public void onSuccess() {
                        Log.e("bmob", "赞成功 ");
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int arg0, String arg1) {
                        Log.e("bmob", "赞失败： " + arg1);
                        item.setPraise(oldPraise);
                    }
                });

                // The popup closes right after the save is started, without waiting for the
                // result.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Built once: inflated without a parent and sized to its content; a background drawable is set
     * so the popup can react to touches outside it.
     */
    private void initPopWindow() {
        View convertView = mInflater.inflate(R.layout.list_item_pop, null);
        popupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
        ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_pop_comment);
        ll_favor = (LinearLayout) convertView.findViewById(R.id.ll_pop_favor);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Converts dp to pixels and rounds to nearest, e.g. 180dp at density 1.5 is 270.5, which
        // becomes 270.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * A new instance is created for each feed row's comment list.
     */
    class CommentListAdapter extends CommonAdapter<Comment> {

        public CommentListAdapter(Context context, List<Comment> datas, int itemLayoutId) {
            super(context, datas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder, final Comment item) {
            TextView tv_commentContent = (TextView) viewHolder.getView(R.id.tv_commentContent);

            // The commenter's name falls back to the username when the nick is empty.
            String user1Nick;
            if (StringUtils.isEmpty(item.getUser().getNick())) {
                user1Nick = item.getUser().getUsername();
            } else {
                user1Nick = item.getUser().getNick();
            }

            // Type 1 shows "name: text"; type 2 shows "name 回复 name: text" and needs a non-null
            // reply user; any other type leaves the text as the recycled view had it.
            if (item.getType() == 1) {
                //评论
                tv_commentContent.setText(Html.fromHtml("<font color='#7888a9'>" + user1Nick + ": " + "</font>" + item.getContent()));
            } else if (item.getType() == 2) {
                //回复
                String user2Nick;
                if (StringUtils.isEmpty(item.getReply().getNick())) {
                    user2Nick = item.getReply().getUsername();
                } else {
                    user2Nick = item.getReply().getNick();
                }
                tv_commentContent.setText(Html.fromHtml("<font color='#7888a9'>" + user1Nick + "</font>" + "回复" + " <font color='#7888a9'>" + user2Nick + ": " + "</font>" + item.getContent()));
            }
        }
    }
}
