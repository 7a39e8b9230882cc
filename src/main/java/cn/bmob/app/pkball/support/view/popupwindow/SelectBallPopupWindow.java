/*
 * Full-screen popup for choosing a ball type from a radio group. The radio group and root layout
 * are looked up in initViews, so the listener and default-check setters need that call to have run
 * first. Tapping the root layout dismisses the window.
 */
package cn.bmob.app.pkball.support.view.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;

public class SelectBallPopupWindow extends BasePopupWindow {

    private LinearLayout mLayoutRoot;
    private RadioGroup mRadioGroup;
    private RadioGroup.OnCheckedChangeListener mCheckedChangeListener;


    public SelectBallPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.include_dialog_ball, null), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.Popup_Animation_PushDownUp);
    }

    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener onCheckedChangeListener){
        this.mRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * Checks the radio button whose position matches the code's index in the BallTypeCode array,
     * from index 0 basketball through 4 tennis; for example, a code equal to the third entry
     * checks badminton. A code matching none of the first five entries leaves the selection as it
     * was.
     */
    public void setDefaultCheck(int ballTypeCode){
        int[] ballCodes = App.getInstance().getResources().getIntArray(R.array.BallTypeCode);
        if(ballTypeCode == ballCodes[0]){
            mRadioGroup.check(R.id.rb_basketball);
        }else if(ballTypeCode == ballCodes[1]){
            mRadioGroup.check(R.id.rb_football);
        }else if(ballTypeCode == ballCodes[2]){
            mRadioGroup.check(R.id.rb_badminton);
        }else if(ballTypeCode == ballCodes[3]){
            mRadioGroup.check(R.id.rb_pingPong);
        }else if(ballTypeCode == ballCodes[4]){
            mRadioGroup.check(R.id.rb_tennis);
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void initViews() {
        mLayoutRoot = (LinearLayout) findViewById(R.id.dialog_layout_root);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_ball);
    }

    @Override
    public void initEvents() {
        mLayoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
