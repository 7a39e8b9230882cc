/*
 * Shows and edits the user's preferred activity areas and resident stadiums. initData creates the
 * repository before loadPreferences reads the current user, so the repository is ready before any
 * saved preference is shown. Each edit row opens a picker activity, and onActivityResult stores
 * the returned areas or stadium ids and swaps the placeholder text for the joined result.
 * isInfoComplete needs both lists before it saves: saveAreas writes a trimmed user object through
 * the repository, and saveStadiums sends the stadium ids through BmobLabelService with their own
 * listeners.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Area;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.repository.UserRepository;
import cn.bmob.app.pkball.repository.impl.UserRepositoryImpl;
import cn.bmob.app.pkball.support.BmobLabelService;
import cn.bmob.app.pkball.support.util.AreaDao;
import cn.bmob.app.pkball.support.utils.ToastUtil;
import cn.bmob.app.pkball.ui.base.BaseFragment;
import cn.bmob.app.pkball.ui.me.MotionRangeActivity;
import cn.bmob.app.pkball.ui.me.PreferencesActivity;
import cn.bmob.app.pkball.ui.me.SelectResidentStadiumActivity;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Preferences_two extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private UserRepository userModel;

    private TextView movementText;
    private TextView movementResult;
    TextView stadiumText;
    TextView stadiumResult;

    /**
     * These are final and set from constants, so they count as constant expressions and can serve
     * as case labels in onActivityResult.
     */
    public final int requestMotion = 1;
    public final int requestStadium = 2;

    /**
     * Filled from the user's saved area ids or from the MotionRangeActivity result; null means no
     * area has been chosen yet.
     */
    private List<Area> areas;
    /**
     * Null until stadiums are loaded or picked; isInfoComplete treats null as missing information.
     */
    private List<String> stadiumIds;

    ///////////////////////////////////////////////////////////////////////////
    // preferences
    ///////////////////////////////////////////////////////////////////////////

    private List<String> customAreas;
    private List<Integer> ballCodes;

    @Override
    public View createView() {
        rootView = View.inflate(context, R.layout.fragment_preferences_two, null);
        stadiumText = (TextView) rootView.findViewById(R.id.tv_preferences_stadium);
        stadiumResult = (TextView) rootView.findViewById(R.id.tv_preferences_stadium_result);
        movementText = (TextView) rootView.findViewById(R.id.tv_preferences_movement);
        movementResult = (TextView) rootView.findViewById(R.id.tv_preferences_movement_result);
        return rootView;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        rootView.findViewById(R.id.rl_preferences_movement_edit).setOnClickListener(this);
        rootView.findViewById(R.id.rl_preferences_stadium_edit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        userModel = new UserRepositoryImpl();
        // Needs userModel, so it must follow the repository creation above.
        loadPreferences();
    }

    private void loadPreferences() {
        MyUser user = userModel.getCurrentUser();
        // Preference type 11 is areas and 12 is stadiums, matching the label types passed to
        // updateLabel in saveAreas and saveStadiums.
        if (!userModel.isPreferenceEmpty(user, 11)) {
            //拥有area 偏好  直接展示
            //直接生成 Area 数据
            for (String cityId : user.getCustomArea()) {
                // Each saved id is resolved locally through AreaDao and appended, with the list
                // created on the first id.
                Area temp = AreaDao.getInstance(getActivity()).getArea(cityId);
                if (areas == null) areas = new ArrayList<Area>();
                areas.add(temp);
            }
            areaLoaded = false;
            //显示数据
            showAreas();
        }
        if (!userModel.isPreferenceEmpty(user, 12)) {
            loadStadiums(user.getCustomStadium());
        }
    }

    private void loadStadiums(List<String> stadiumIds) {
        // A null or empty id list leaves stadiumIds null, so isInfoComplete still reports the
        // stadium part as missing.
        if (stadiumIds == null || stadiumIds.size() <= 0) return;
        this.stadiumIds = stadiumIds;
        BmobLabelService.instance.queryStadiums(getActivity(), stadiumIds, new StadiumFindListener(this));
    }

    public boolean isInfoComplete() {
        // Only null counts as missing; an empty list that came back from a picker passes.
        if (areas == null || stadiumIds == null) {
            ToastUtil.show(getActivity(), "信息不完整哦..");
            return false;
        }
        saveAreas();
        return true;
    }

    public void saveAreas() {
        customAreas = new ArrayList<String>();
        for (Area item : areas) {
            // Areas without an objectId are skipped, so a list of three areas where one has no id
            // saves two ids.
            if (item.getObjectId() != null) customAreas.add(item.getObjectId());
        }
        MyUser user = userModel.getCurrentUser();
        if (user != null) {
            user.setCustomArea(customAreas);
            //更新标签
            user = BmobLabelService.instance.updateLabel(user, 11);
            //只更新某几个字段信息
            MyUser authoredUser = new MyUser();
            authoredUser.setObjectId(user.getObjectId());
            authoredUser.setPkMoney(user.getPkMoney());
            authoredUser.setPkMoneyTemp(user.getPkMoneyTemp());
            authoredUser.setOperatingRecord(user.getOperatingRecord());
            authoredUser.setCustomArea(customAreas);//更新偏好区域
            //更新byId
            userModel.updateUser(authoredUser, new AreaUpdateListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_preferences_stadium_edit:
                //选择所在地
                Intent intentstadium = new Intent(getActivity(), SelectResidentStadiumActivity.class);
                // The cast means this fragment must be hosted by PreferencesActivity, whose
                // ballCodes list is passed on to the stadium picker.
                intentstadium.putIntegerArrayListExtra("ballcodes", (ArrayList<Integer>) ((PreferencesActivity) getActivity()).ballCodes);
                startActivityForResult(intentstadium, requestStadium);
                break;
            case R.id.rl_preferences_movement_edit:
                //选择意向范围
                Intent intent = new Intent(getActivity(), MotionRangeActivity.class);
                // "state" tells the range picker that areas are already chosen; with areas still
                // null the extra is left out.
                if (areas != null) intent.putExtra("state", true);
                startActivityForResult(intent, requestMotion);
                break;
        }
    }

    private void showAreas() {
        if (areas != null) {
            // The text begins with the city of the first area, so areas must hold at least one
            // item with a city. For city "X" and areas "A" and "B" the text is "X  A  B" after
            // trim removes the trailing spaces.
            StringBuffer sb = new StringBuffer(areas.get(0).getCity().getName() + "  ");
            for (Area item : areas) {
                sb.append(item.getName() + "  ");
            }
            movementResult.setVisibility(View.VISIBLE);
            movementText.setVisibility(View.GONE);
            movementResult.setText(sb.toString().trim());
        }
    }

    private boolean areaLoaded;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a result with no Intent is ignored, while any returned Intent
        // replaces the current selection.
        switch (requestCode) {
            case requestMotion:
                if (data != null) {
                    areas = (List<Area>) data.getSerializableExtra("areas");
                    showAreas();
                }
                break;
            case requestStadium:
                if (data != null) {
                    stadiumIds = data.getStringArrayListExtra("ids");
                    final List<String> names = data.getStringArrayListExtra("names");
                    StringBuffer sb = new StringBuffer();
                    // Names are joined with two spaces, e.g. ["S1","S2"] becomes "S1  S2" after
                    // trimming.
                    for (String item : names) {
                        sb.append(item);
                        sb.append("  ");
                    }
                    stadiumText.setVisibility(View.GONE);
                    stadiumResult.setVisibility(View.VISIBLE);
                    stadiumResult.setText(sb.toString().trim());
                }
                break;
        }
    }

    //保存场馆
    final void saveStadiums() {
        MyUser user = userModel.getCurrentUser();
        //更新标签
        user = BmobLabelService.instance.updateLabel(user, 12);
        //更新标签
        BmobLabelService.instance.updateStadiums(getActivity(), user, stadiumIds, new StadiumSaveListener(this));
    }
}
