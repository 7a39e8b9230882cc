/*
 * Binds Event records to listitem_pk rows, filling place, time span, distance from the device,
 * title, sign-up line, sport icon or host-team avatar, and a status label. Only rows of view type
 * 0 get data. Events of type 1 are drawn as activities and events of type 2 as team matches.
 * Distance uses the position held statically in App. Binding can also rewrite an event's state, so
 * showing a row changes the list data.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bmob.app.greendao.BallCache;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.support.utils.TimeUtil;
import cn.bmob.app.pkball.ui.adapter.base.BaseUltimateRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.UltimateRecyclerViewHolder;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;

public class PKHomeAdapter2 extends BaseUltimateRecyclerViewAdapter<Event, UltimateRecyclerViewHolder> {
    /**
     * Context used to load the compound drawables and to reach the DBUtil ball cache.
     */
    Context mContext;

    public PKHomeAdapter2(Context mContext, List<Event> data) {
        super(data);
        this.mContext = mContext;
    }

    @Override
    protected void bindDataToItemView(UltimateRecyclerViewHolder holder, Event data) {
        // Rows of any other view type are left as the holder was created or last bound.
        if (holder.getItemViewType() == 0) {
            String sTime = TimeUtil.getStartTime(data.getStartTime());
            holder.setText(R.id.tv_position, data.getStadium().getName());
            // The end is the text after the first space of its date string, cut to five
            // characters, so a 'yyyy-MM-dd HH:mm:ss' value shows as HH:mm.
            holder.setText(R.id.tv_date, sTime + " -- " + data.getEndTime().getDate().split(" ")[1].substring(0, 5));
            LatLng p1 = new LatLng(data.getLocation().getLatitude(), data.getLocation().getLongitude());
            LatLng p2 = new LatLng(App.mCurrentLatitude, App.mCurrentLongitude);
            // This is the straight-line distance in metres between the event and the device's
            // stored position. It is floored, so the metre branch prints values like 532.0米.
            double distance = DistanceUtil.getDistance(p1, p2);
            distance = Math.floor(distance);
            String sdistance = distance + "米";
            // Below 1000 it shows metres. Below 10000 it shows the first digit as kilometres (4321.0
            // gives "4公里"). Below 100000 it shows the first two digits (12345.0 gives "12公里"). From
            // 100000 up, it shows whole kilometres.
            if (distance < 1000) {
                sdistance = distance + "米";
            } else if (distance < 10000) {
                sdistance = String.valueOf(distance).charAt(0) + "公里";
            } else if (distance < 100000) {
                sdistance = String.valueOf(distance).substring(0, 2) + "公里";
            } else {
                sdistance = (int) (distance / 1000) + "公里";
            }
            holder.setText(R.id.tv_distance, sdistance);

            TextView tv_1 = (TextView) holder.getView(R.id.tv_name);
            TextView tv_2 = (TextView) holder.getView(R.id.tv_like);
            if (data.getType() == 1) {
                //活动
                Drawable d1 = mContext.getResources().getDrawable(R.mipmap.activity);
                // A drawable needs bounds before setCompoundDrawables or it draws at zero size.
                // Here it keeps its minimum intrinsic size.
                d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
                tv_1.setText(data.getTitle());
                tv_1.setCompoundDrawables(null, null, d1, null);

                Drawable d2 = mContext.getResources().getDrawable(R.mipmap.user);
                d2.setBounds(0, 0, d2.getMinimumWidth(), d2.getMinimumHeight());
                tv_2.setCompoundDrawables(d2, null, null, null);
                // When the player list is null, no one is counted as signed up.
                if (data.getPlayer() != null) {
                    // Shows the player count over the event's numbered capacity, e.g. 3 players
                    // and getNumbered() of 10 give '3/10已报名'.
                    tv_2.setText(data.getPlayer().size() + "/"+data.getNumbered()+"已报名");
                } else {
                    tv_2.setText("0/" + data.getNumbered() + "已报名");
                }
                // The ball code is looked up in the local cache. With no entry, the sport icon and
                // the left colour strip keep whatever they showed before.
                BallCache cache = DBUtil.getInstance(mContext).getBallCacheByCode(data.getBall());
                if (cache != null) {
                    String ball = cache.getCode();
                    // The cached code is compared with these seven sport names, and any other code
                    // sets no icon.
                    if ("篮球".equals(ball)) {
                        holder.setImageResource(R.id.iv_ball, R.mipmap.basketball_waite);
                    } else if ("网球".equals(ball)) {
                        holder.setImageResource(R.id.iv_ball, R.mipmap.tennis_waite);
                    } else if ("足球".equals(ball)) {
                        holder.setImageResource(R.id.iv_ball, R.mipmap.football_waite);
                    } else if ("游泳".equals(ball)) {
                        holder.setImageResource(R.id.iv_ball, R.mipmap.swimming_waite);
                    } else if ("乒乓球".equals(ball)) {
                        holder.setImageResource(R.id.iv_ball, R.mipmap.pingpang_waite);
                    } else if ("羽毛球".equals(ball)) {
                        holder.setImageResource(R.id.iv_ball, R.mipmap.badminton_waite);
                    } else if ("壁球".equals(ball)) {
                        holder.setImageResource(R.id.iv_ball, R.mipmap.squash_waite);
                    }
                }
                if (cache != null) {
                    // The logo is read as hex colour digits with '#' prepended. Color.parseColor
                    // throws IllegalArgumentException if the result is not a valid colour.
                    holder.setBackgroundColor(R.id.left_img, Color.parseColor("#" + cache.getLogo()));
                }
                // Activities show the sport icon in place of the team avatar, and match rows do
                // the reverse below.
                holder.setVisible(R.id.iv_ball,true);
                holder.setVisible(R.id.iv_avatar,false);
            } else  if (data.getType()==2){
                holder.setVisible(R.id.iv_avatar,true);
                holder.setVisible(R.id.iv_ball,false);
                Drawable d1 = mContext.getResources().getDrawable(R.mipmap.pk);
                d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
                tv_1.setText(data.getHostTeam() != null ? data.getHostTeam().getName() : "");
                tv_1.setCompoundDrawables(null, null, d1, null);

                Drawable d2 = mContext.getResources().getDrawable(R.mipmap.team_s);
                d2.setBounds(0, 0, d2.getMinimumWidth(), d2.getMinimumHeight());
                tv_2.setCompoundDrawables(d2, null, null, null);
                // Once an away team exists its name is shown. Otherwise the size of the player
                // list is reported as the number of teams signed up.
                if (data.getAway() != null) {
                    tv_2.setText(data.getAway().getName());
                } else {
                    if (data.getPlayer() != null) {
                        tv_2.setText(data.getPlayer().size() + "只队伍已报名");
                    } else {
                        tv_2.setText("0只队伍已报名");
                    }
                }
                // The host-team avatar is loaded by URL. With no team or an empty avatar, the
                // def_img resource is shown.
                if(data.getHostTeam() != null && !StringUtil.isEmpty(data.getHostTeam() .getAvatar())){
                    holder.setImageByUrl(R.id.iv_avatar,data.getHostTeam().getAvatar());
                }else{
                    holder.setImageResource(R.id.iv_avatar, R.mipmap.def_img);
                }
            }
            // When TimeUtil.compareTo returns -1 for the start time, any state other than 5 is
            // forced to 6. This is written back into the Event, so later bindings see 6.
            if (TimeUtil.compareTo(data.getStartTime()) == -1 && (data.getState() != 5 && data.getState() != 6)) {
                data.setState(6);
            }
            // Any state outside 1 to 6 leaves the literal text 'state' on screen.
            String state = "state";
            switch (data.getState()) {
                case 1:
                    state = "报名中";
                    break;
                case 2:
                    state = "结束报名";
                    break;
                case 3:
                    state = "挑战中";
                    break;
                case 4:
                    state = "即将进行";
                    break;
                case 5:
                    state = "等待记分";
                    break;
                case 6:
                    // State 6 reads as an activity ending for type 1 and as a match ending for
                    // every other type.
                    state = data.getType() == 1 ? "活动结束" : "比赛结束";
                    break;
            }
            holder.setText(R.id.tv_state, state);
        }
    }

    @Override
    public UltimateRecyclerViewHolder getViewHolder(View view) {
        return new UltimateRecyclerViewHolder(view);
    }

    @Override
    public UltimateRecyclerViewHolder onCreateViewHolder(ViewGroup parent) {
        // The view IDs bound above must exist in listitem_pk.
        return new UltimateRecyclerViewHolder(inflateItemView(parent, R.layout.listitem_pk));
    }
}
