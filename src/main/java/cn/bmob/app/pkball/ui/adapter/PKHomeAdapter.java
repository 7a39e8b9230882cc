/*
 * Backs a ListView of events of two kinds: type 1 activities and type 2 team PK matches. getView
 * reuses rows through a Holder kept in the view tag, then fills in the stadium, the time range and
 * the distance from App's current coordinates. It then sets the title, icons and the sign-up or
 * opponent line for the event's type, and finally a status label. An event whose start time makes
 * TimeUtil.compareTo return -1 has its state set to 6 on the Event object itself, so the change
 * stays in the shared list. setData only swaps the list reference, so the caller must refresh the
 * list view afterwards.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.app.greendao.BallCache;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.support.utils.ImageUtil;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.support.utils.TimeUtil;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;

/**
 * PK信息adapter
 */
public class PKHomeAdapter extends BaseAdapter {

    Context mContext;
    List<Event> mEvents;

    public PKHomeAdapter(Context context, List<Event> Events) {

        mContext = context;
        mEvents = Events;
    }

    /**
     * No notifyDataSetChanged is called here, so the list does not redraw until the caller
     * triggers it.
     */
    public void setData(List<Event> Events) {
        mEvents = Events;
    }

    @Override
    public int getCount() {
        return mEvents.size();
    }

    @Override
    public Event getItem(int position) {
        return mEvents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not stay with an event when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is inflated and its views looked up only once; recycled rows get their Holder
        // back from the tag.
        if (convertView == null) {
            holder = new Holder();
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied against the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_pk, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.place = (TextView) convertView.findViewById(R.id.tv_position);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.left_img = convertView.findViewById(R.id.left_img);
            holder.ball = (ImageView) convertView.findViewById(R.id.iv_ball);
            holder.state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.like = (TextView) convertView.findViewById(R.id.tv_like);
            holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Event event = mEvents.get(position);
        // An event without a stadium shows an empty place, so a recycled row does not keep an
        // older name.
        if (event.getStadium() != null) {
            holder.place.setText(event.getStadium().getName());
        } else {
            holder.place.setText("");
        }
        // For strings shaped like "yyyy-MM-dd HH:mm:ss", the start loses its last three characters
        // (":ss") and the end keeps only "HH:mm" from the part after the space. An end value with
        // no space would throw an exception here.
        holder.date.setText(event.getStartTime().getDate().substring(0, event.getStartTime().getDate().length() - 3) + " -- " + event.getEndTime().getDate().split(" ")[1].substring(0, 5));

        //计算距离
        LatLng ll = new LatLng(event.getLocation().getLatitude(), event.getLocation().getLongitude());
        // The user's position is read from static fields on App, so the distance is only as fresh
        // as those values.
        LatLng ll1 = new LatLng(App.mCurrentLatitude, App.mCurrentLongitude);
        // Metres, floored but still a double, so text reads like "850.0米". 2345.0 shows "2公里" and
        // 12345.0 shows "12公里", both truncated. From 100000 on, whole kilometres are shown.
        double distance = Math.floor(DistanceUtil.getDistance(ll, ll1));
        String distances = distance + "米";
        if (distance < 1000) {
            distances = distance + "米";
        } else if (distance < 10000) {
            distances = String.valueOf(distance).charAt(0) + "公里";
        } else if (distance < 100000) {
            distances = String.valueOf(distance).substring(0, 2) + "公里";
        } else {
            distances = (int) (distance / 1000) + "公里";
        }
        holder.distance.setText(distances);

        // Activities show their title with an activity icon, and a sign-up count such as "3/10已报名"
        // (players so far over the number allowed).
        if (event.getType() == 1) {
            Drawable activity = mContext.getResources().getDrawable(R.mipmap.activity);
            // setCompoundDrawables draws a drawable only within its bounds, so each icon gets its
            // intrinsic minimum size before it is attached.
            activity.setBounds(0, 0, activity.getMinimumWidth(), activity.getMinimumHeight());
            holder.name.setText(event.getTitle());
            holder.name.setCompoundDrawables(null, null, activity, null);

            Drawable user = mContext.getResources().getDrawable(R.mipmap.user);
            user.setBounds(0, 0, user.getMinimumWidth(), user.getMinimumHeight());
            holder.like.setCompoundDrawables(user, null, null, null);

            // If there is no player list, the count is shown as zero.
            if (event.getPlayer() != null) {
                holder.like.setText(event.getPlayer().size() + "/"+event.getNumbered()+"已报名");
            } else {
                holder.like.setText("0/"+event.getNumbered()+"已报名");
            }
            // The sport is looked up in the local cache by the event's ball code. Each known code
            // picks its own sport icon; with no cache entry, both the icon and the stripe colour
            // are left as they are.
            BallCache ballCache = DBUtil.getInstance(mContext).getBallCacheByCode(event.getBall());

            if (null != ballCache) {
                if ("篮球".equals(ballCache.getCode())) {
                    holder.ball.setImageResource(R.mipmap.basketball_waite);
                } else if ("网球".equals(ballCache.getCode())) {
                    holder.ball.setImageResource(R.mipmap.tennis_waite);
                } else if ("足球".equals(ballCache.getCode())) {
                    holder.ball.setImageResource(R.mipmap.football_waite);
                } else if ("游泳".equals(ballCache.getCode())) {
                    holder.ball.setImageResource(R.mipmap.swimming_waite);
                } else if ("乒乓球".equals(ballCache.getCode())) {
                    holder.ball.setImageResource(R.mipmap.pingpang_waite);
                } else if ("羽毛球".equals(ballCache.getCode())) {
                    holder.ball.setImageResource(R.mipmap.badminton_waite);
                } else if ("壁球".equals(ballCache.getCode())) {
                    holder.ball.setImageResource(R.mipmap.squash_waite);
                }
                // The cached logo value is read as a hex colour without the leading '#'.
                // Color.parseColor throws IllegalArgumentException if the text is not a valid
                // colour.
                holder.left_img.setBackgroundColor(Color.parseColor("#"+ballCache.getLogo()));//设置左侧竖线颜色
            }

            // Activities show the sport icon in place of the team avatar; PK rows below do the
            // reverse.
            holder.ball.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.GONE);
        } else if (event.getType() == 2) {
            holder.avatar.setVisibility(View.VISIBLE);
            holder.ball.setVisibility(View.GONE);
            Drawable pk = mContext.getResources().getDrawable(R.mipmap.pk);
            pk.setBounds(0, 0, pk.getMinimumWidth(), pk.getMinimumHeight());
            // PK rows are titled with the host team's name, or left blank if there is no host
            // team.
            holder.name.setText(event.getHostTeam() != null ? event.getHostTeam().getName() : "");
            holder.name.setCompoundDrawables(null, null, pk, null);

            Drawable team = mContext.getResources().getDrawable(R.mipmap.team_s);
            team.setBounds(0, 0, team.getMinimumWidth(), team.getMinimumHeight());
            holder.like.setCompoundDrawables(team, null, null, null);

            // Once an away team is set, its name is shown; until then the row shows how many teams
            // have signed up, counting a missing list as zero.
            if (event.getAway() != null) {
                holder.like.setText(event.getAway().getName());
            } else {
                if (event.getPlayer() != null)
                    holder.like.setText(event.getPlayer().size() + "只队伍已报名");
                else
                    holder.like.setText("0只队伍已报名");
            }

            // The host avatar is loaded from its URL with def_img as the placeholder, or set to
            // def_img directly if the URL is empty.
            if (event.getHostTeam() != null) {
                if (!StringUtil.isEmpty(event.getHostTeam().getAvatar()))
                    ImageUtil.displayImage(event.getHostTeam().getAvatar(), R.mipmap.def_img, holder.avatar);
                else
                    holder.avatar.setImageResource(R.mipmap.def_img);
            }
        }
        // States 5 and 6 are kept as they are; any other state is overwritten with 6 when the
        // start time makes compareTo return -1.
        if(TimeUtil.compareTo(event.getStartTime())==-1){
            if(!(event.getState()==5||event.getState()==6))
                event.setState(6);
        }
        // Each state from 1 to 6 maps to one label; any other value leaves the text untouched.
        switch (event.getState()) {
            case 1://报名中
                holder.state.setText("报名中");
                break;
            case 2://结束报名
                holder.state.setText("结束报名");
                break;
            case 3://挑战中
                holder.state.setText("挑战中");
                break;
            case 4://即将进行
                holder.state.setText("即将进行");
                break;
            case 5://等待记分
                holder.state.setText("等待记分");
                break;
            case 6://比赛结束
                // State 6 reads "活动结束" (activity over) for activities and "比赛结束" (match over) for
                // every other type.
                if (event.getType() == 1)
                    holder.state.setText("活动结束");
                else
                    holder.state.setText("比赛结束");
                break;
        }

        return convertView;
    }

    /**
     * Holds the row's child views so that recycled rows skip findViewById; it is stored as the row
     * view's tag.
     */
    class Holder {
        TextView name;
        TextView date;
        TextView distance;

        TextView place;
        ImageView avatar;
        View left_img;

        ImageView ball;
        TextView like;
        TextView state;
    }
}
