/*
 * Backs a single-choice list of teams, where each row is a ChoiceView showing the team name, its
 * avatar or a default image, and a radio button. ChoiceView implements Checkable by delegating to
 * its radio button. This lets a ListView in choice mode drive the checked state of whole rows.
 * Recycled rows are cast back to ChoiceView, so convertView has to come from this adapter.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.utils.ImageUtil;
import cn.bmob.app.pkball.support.utils.StringUtil;

import java.util.List;

public class ChooseTeamAdapter extends ArrayAdapter<Team> {
    Context mContext;
    public ChooseTeamAdapter(Context context, int resourceId, List<Team> objects) {
        // The resourceId is handed to ArrayAdapter but getView never inflates it; rows always use
        // the listitem_choose_team layout.
        super(context, resourceId, objects);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChoiceView choiceView = null;
        if (convertView == null){
            choiceView = new ChoiceView(mContext);
        }else {
            // The cast holds because getView only ever returns ChoiceView instances.
            choiceView = (ChoiceView) convertView;
        }
        //此处显示每条的效果
        choiceView.setText(getItem(position).getName());
        // A blank avatar URL sets def_img directly; otherwise the URL is loaded through ImageUtil
        // with def_img passed along as its fallback image.
        if(!StringUtil.isEmpty(getItem(position).getAvatar())){
            ImageUtil.displayImage(getItem(position).getAvatar(),R.mipmap.def_img,choiceView.mImageView);
        }else {
            choiceView.mImageView.setImageResource(R.mipmap.def_img);
        }
        return choiceView;
    }

    class ChoiceView extends FrameLayout implements Checkable{

        private ImageView mImageView;
        private TextView mTextView;
        private RadioButton mRadioButton;

        public ChoiceView(Context context){
            super(context);
            // Inflates the row layout with this frame as its parent, so the findViewById calls
            // below search that inflated content.
            View.inflate(context,R.layout.listitem_choose_team,this);
            mImageView = (ImageView) findViewById(R.id.iv_avatar);
            mTextView = (TextView) findViewById(R.id.tv_name);
            mRadioButton = (RadioButton) findViewById(R.id.checkedView);
        }

        public void setText(String text){
            mTextView.setText(text);
        }

        /**
         * Checked state lives only in the radio button, so setChecked, isChecked and toggle all
         * read or write that one flag.
         */
        @Override
        public void setChecked(boolean checked) {
            mRadioButton.setChecked(checked);
        }

        @Override
        public boolean isChecked() {
            return mRadioButton.isChecked();
        }

        @Override
        public void toggle() {
            mRadioButton.toggle();
        }
    }
}
