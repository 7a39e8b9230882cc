/*
 * Lists team members grouped by team in a pinned-header list, with one row per member and the team
 * header shown inline on the first member of each group. The constructor flattens the groups into
 * a table of start rows, mPositions, and a total row count, mCount. getView, the SectionIndexer
 * methods and the pinned-header callbacks all use that table to map a flat row position back to
 * its group. The pinned-header callbacks subtract one from the position they receive before
 * mapping it, while getView does not. Ball types 1 to 6 choose the sport icon drawn beside the
 * team name in both the inline header and the pinned header.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Entity;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.TeammateByGroup;
import cn.bmob.app.pkball.support.utils.DensityUtil;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.support.view.CircleImageView;
import cn.bmob.app.pkball.support.view.HandyTextView;
import cn.bmob.app.pkball.support.view.MoMoRefreshExpandableList;
import cn.bmob.app.pkball.ui.me.InvitePlayerActivity;

import com.tandong.sa.n.b.d_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TeammatesAdapter extends BaseObjectListAdapter implements SectionIndexer , MoMoRefreshExpandableList.PinnedHeaderAdapter {

    private List<TeammateByGroup> mNearByGroups = new ArrayList<>();
    private int mCount = 0;
    /**
     * Start row of each group in the flat list, in ascending order; for example, group counts 3
     * and 2 give {0, 3} and an mCount of 5.
     */
    private int[] mPositions;
    
    public TeammatesAdapter(Context context, List<? extends Entity> list) {
        super(context, list);
        // The list is cast, not copied, so it must hold only TeammateByGroup elements, and the
        // base adapter and this class work on the same list.
        mNearByGroups = (List<TeammateByGroup>) list;

        // The table is built once here from getGroupCount, and nothing in this class rebuilds
        // mPositions or mCount when the list changes later.
        mPositions = new int[mNearByGroups.size()];
        int count = 0;
        for (int i = 0; i < mNearByGroups.size(); ++i) {
            mPositions[i] = count;
            count += mNearByGroups.get(i).getGroupCount();
        }
        mCount = count;
    }

    @Override
    public int getCount() {
        // This counts member rows across all groups, not the number of groups.
        return mCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are inflated and looked up only for a fresh row; a recycled row reuses the
        // holder stored as its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_teammate_group, null);
            holder = new ViewHolder();
            
            holder.mLayoutHeader = (LinearLayout) convertView.findViewById(R.id.ll_header);
            holder.mHtvHeaderTeamName = (TextView) convertView.findViewById(R.id.tv_item_header_teamname);
            holder.mIvAvatar = (CircleImageView) convertView.findViewById(R.id.iv_avator);
            holder.mIvCaptain = (ImageView) convertView.findViewById(R.id.iv_captain);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvSign = (TextView) convertView.findViewById(R.id.tv_sign);
            holder.mIvAddPlayer = (ImageView) convertView.findViewById(R.id.iv_addPlayer);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // The flat position is mapped to its group and to the group's start row, and their
        // difference indexes the member; for example, position 4 with starts {0, 3} gives group 1,
        // member 1.
        int sectionIndex = getSectionForPosition(position);
        int count = getPositionForSection(sectionIndex);

        TeammateByGroup teamGroup = mNearByGroups.get(sectionIndex);
        
        MyUser player = (MyUser)teamGroup.getTeammates().get(position - count);

        // Only the first row of a group shows the inline header, and every other row hides it so
        // that a recycled row does not keep a stale header.
        if (position == count) {
            holder.mLayoutHeader.setVisibility(View.VISIBLE);
            holder.mHtvHeaderTeamName.setText(teamGroup.getTeamName());
            
            // Ball types 1 to 6 pick a sport icon, and any other value keeps this initial
            // drawable.
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.i_corrent);
            switch (teamGroup.getBallType()) {
                case 1:
                	drawable = mContext.getResources().getDrawable(R.drawable.ball_basketball_checked);
                    break;
                case 3:
                	drawable = mContext.getResources().getDrawable(R.drawable.ball_badminton_checked);
                    break;
                case 2:
                	drawable = mContext.getResources().getDrawable(R.drawable.ball_football_checked);
                    break;
                case 4:
                	drawable = mContext.getResources().getDrawable(R.drawable.ball_pingpong_checked);
                    break;
                case 5:
                	drawable = mContext.getResources().getDrawable(R.drawable.ball_tennis_checked);
                    break;
                case 6:
                	drawable = mContext.getResources().getDrawable(R.drawable.ball_volleyball_checked);
                    break;
                default:
                    break;
            }
            // setCompoundDrawables draws nothing without explicit bounds, so they are set to a 20
            // dp square converted to pixels.
            drawable.setBounds(0, 0, DensityUtil.dip2px(mContext, 20), DensityUtil.dip2px(mContext, 20));
            holder.mHtvHeaderTeamName.setCompoundDrawables(drawable, null, null, null);
            holder.mHtvHeaderTeamName.setCompoundDrawablePadding(5);
            
        } else {
            holder.mLayoutHeader.setVisibility(View.GONE);
        }
        

        holder.mTvName.setText(player.getNick());
        holder.mTvSign.setText(player.getSignature());
        
        // A non-empty avatar is passed to d_2.a().a with the row's image view and
        // ImageLoadOptions. An empty avatar falls back to the default photo, which also replaces
        // whatever image a recycled row was showing.
        if(!StringUtils.isEmpty(player.getAvatar())){
        	d_2.a().a(player.getAvatar(), holder.mIvAvatar, ImageLoadOptions.getOptions());
        }else{
        	holder.mIvAvatar.setImageResource(R.drawable.profile_headphoto);
        }
        

        // The captain badge shows only when the group's captain id equals this member's object id.
        if(teamGroup.getCaptain().equals(player.getObjectId())){
        	holder.mIvCaptain.setVisibility(View.VISIBLE);
        }else{
        	holder.mIvCaptain.setVisibility(View.GONE);
        }
        
        // A new listener is attached on every bind, and each click starts InvitePlayerActivity
        // with no extras.
        holder.mIvAddPlayer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext,InvitePlayerActivity.class));
			}
		});

        return convertView;
    }

    @Override
    public Object[] getSections() {
        // Each section object is a TeammateByGroup, in list order.
        return mNearByGroups.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // An out-of-range section returns -1, which getPinnedHeaderState uses to detect that there
        // is no next group.
        if (sectionIndex < 0 || sectionIndex >= mNearByGroups.size()) {
            return -1;
        }

        return mPositions[sectionIndex];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mCount) {
            return -1;
        }

        // A hit means the position starts a group. A miss returns -(insertion point) - 1, so
        // -index - 2 gives the group whose start lies just below the position; for example, with
        // starts {0, 3} and position 4, binarySearch gives -3, and -(-3) - 2 = 1.
        int index = Arrays.binarySearch(mPositions, position);

        return index >= 0 ? index : -index - 2;
    }

    @Override
    public int getPinnedHeaderState(int position) {
    	// The position received here is one higher than the adapter row, so the row is recovered
    	// by subtracting one; a position of 0 gives -1, which hides the header.
    	int realPosition = position - 1;
    	
        // 0: header hidden
        if (realPosition < 0) {
            return 0;
        }

        // State 2 marks the last row before the next group's start so that the pinned header can
        // be pushed up. The last group never gets state 2, because its next start is -1. For
        // example, with starts {0, 3}, position 3 gives row 2 and a next start of 3, which yields
        // state 2.
        int section = getSectionForPosition(realPosition);
        int nextSectionPosition = getPositionForSection(section + 1);
        // 2: last item of a section, header is pushed up
        if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
            return 2;
        }

        // 1: header visible
        return 1;
    }

    @Override
    public void configurePinnedHeader(View v, int position, int alpha) {
    	// The same minus-one offset as in getPinnedHeaderState picks the group whose name and icon
    	// fill the pinned header view.
    	int realPosition = position - 1;
    	int sectionIndex = getSectionForPosition(realPosition);
    	
    	TeammateByGroup teamGroup = mNearByGroups.get(sectionIndex);
        ((TextView) v.findViewById(R.id.tv_item_header_teamname)).setText(teamGroup.getTeamName());
        
    	// Unlike in getView, an unknown ball type here keeps the basketball icon.
    	Drawable drawable = mContext.getResources().getDrawable(R.drawable.ball_basketball_checked);
        switch (teamGroup.getBallType()) {
            case 1:
            	drawable = mContext.getResources().getDrawable(R.drawable.ball_basketball_checked);
                break;
            case 3:
            	drawable = mContext.getResources().getDrawable(R.drawable.ball_badminton_checked);
                break;
            case 2:
            	drawable = mContext.getResources().getDrawable(R.drawable.ball_football_checked);
                break;
            case 4:
            	drawable = mContext.getResources().getDrawable(R.drawable.ball_pingpong_checked);
                break;
            case 5:
            	drawable = mContext.getResources().getDrawable(R.drawable.ball_tennis_checked);
                break;
            case 6:
            	drawable = mContext.getResources().getDrawable(R.drawable.ball_volleyball_checked);
                break;
            default:
                break;
        }
        drawable.setBounds(0, 0, DensityUtil.dip2px(mContext, 20), DensityUtil.dip2px(mContext, 20));
        ((TextView) v.findViewById(R.id.tv_item_header_teamname)).setCompoundDrawables(drawable, null, null, null);
        ((TextView) v.findViewById(R.id.tv_item_header_teamname)).setCompoundDrawablePadding(5);
    }

    public void onPinnedHeaderClick(int position) {
    	// The tapped header's group is resolved with the same offset, and only its team name is
    	// printed to standard output.
    	int realPosition = position - 1;
    	int sectionIndex = getSectionForPosition(realPosition);
    	
    	TeammateByGroup teamGroup = mNearByGroups.get(sectionIndex);
    	
        System.out.println(teamGroup.getTeamName() + "  ********  ");
        
    }

    /**
     * Caches one row's child views so that findViewById runs only once per inflated row.
     */
    class ViewHolder {
        LinearLayout mLayoutHeader;
        TextView mHtvHeaderTeamName;
        HandyTextView mHtvHeaderCount;
        CircleImageView mIvAvatar;
        ImageView  mIvCaptain;
        TextView mTvName;
        TextView mTvSign;
        ImageView mIvAddPlayer;
    }
}
