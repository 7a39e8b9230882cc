/*
 * Shows ball sports in a grid so the user can pick preferred sports and a price level for each,
 * then submits the picks. initData builds Ball objects from local AreaDao rows with pkMoney 0,
 * marks the user's custom balls with 30 and binds BallGridAdapter. onClick in the price dialog
 * writes the chosen amount into the ball at selectedIndex. pkMoney doubles as the selection mark,
 * zero meaning unpicked, and submitPreferences sends every ball with a nonzero amount. createView
 * must run before initData and bindListeners because both use gridView.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import cn.bmob.app.greendao.BallEntity;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.repository.UserRepository;
import cn.bmob.app.pkball.repository.impl.UserRepositoryImpl;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.support.BmobLabelService;
import cn.bmob.app.pkball.support.util.AreaDao;
import cn.bmob.app.pkball.support.util.DensityUtils;
import cn.bmob.app.pkball.support.utils.ToastUtil;
import cn.bmob.app.pkball.ui.fragment.BallGridAdapter;
import cn.bmob.app.pkball.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Preferences_one extends BaseFragment implements View.OnClickListener {

    private View rootView;

    @Override
    public View createView() {
        rootView = View.inflate(context, R.layout.fragment_preferences_one, null);
        gridView = (GridView) rootView.findViewById(R.id.gv_preferences_ball);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去黄色
        return rootView;
    }

    UserRepository ballStore;
    int columnCount = 3;
    private GridView gridView;
    List<Ball> balls;
    BallGridAdapter ballAdapter;
    int customCount, selectedIndex;
    @Override
    public void initData() {
        super.initData();
        ballStore = new UserRepositoryImpl();
        balls = new ArrayList<Ball>();
        // A null result fetches the balls remotely with BallListCallback, and the adapter below is
        // then built over the still-empty balls list.
        List<BallEntity> list = AreaDao.getInstance(getActivity()).queryBalls();
        if (list == null) {
            BmobLabelService.instance.loadBalls(getActivity(), new BallListCallback(this, list));
        } else {
            for (BallEntity b : list) {
                Ball ball = new Ball();
                ball.setName(b.getName());
                ball.setObjectId(b.getObjectId());
                ball.setCode(b.getCode());
                // 0 marks the ball as not picked.
                ball.pkMoney = 0;
                balls.add(ball);
            }

        }
        // Must come after balls is filled, since it walks that list.
        applyCustomBalls();
        ballAdapter = new BallGridAdapter(getActivity(), balls);
        gridView.setAdapter(ballAdapter);
        ballAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        gridView.setOnItemClickListener(new BallItemClickListener(this));
    }

    /**
     * 设置用户自定义球类
     */
    void applyCustomBalls() {
        // When checkLevel returns true for level 10, no ball is marked.
        if (ballStore.checkLevel(ballStore.getCurrentUser(), 10)) {
            return;
        }
        List<String> customs = ballStore.getCurrentUser().getCustomBall();
        // Each ball whose objectId is in the user's custom list gets 30 and adds one to
        // customCount; the break stops at the first match, so a duplicate id counts once per ball.
        for (Ball ball : balls) {
            for (String b : customs) {
                if (b.equals(ball.getObjectId())) {
                    ball.pkMoney = 30;
                    customCount++;
                    break;
                }
            }
        }
    }

    /**
     * Dialog展示球类的具体属性
     */
    private void showPreferencesDialog() {
        int height = getStatusBarHeight();
        dialog = new AlertDialog.Builder(getActivity(), R.style.pushdialog).create();
        dialog.show();
        dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(R.layout.dialog_preferences);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog covers the full screen width and the screen height minus the status bar.
        lp.width = DensityUtils.getScreenWidth(getActivity());
        lp.height = DensityUtils.getScreenHeight(getActivity()) - height;
        dialog.getWindow().setAttributes(lp);
        // The root layout and every option view send their clicks to onClick.
        dialogWindow.findViewById(R.id.rl_rootLayout).setOnClickListener(this);
        dialogWindow.findViewById(R.id.ll_dialog_preferences_3_1).setOnClickListener(this);
        dialogWindow.findViewById(R.id.ll_dialog_preferences_3_2).setOnClickListener(this);
        dialogWindow.findViewById(R.id.ll_dialog_preferences_3_3).setOnClickListener(this);
        dialogWindow.findViewById(R.id.ll_dialog_preferences_4_1).setOnClickListener(this);
        dialogWindow.findViewById(R.id.ll_dialog_preferences_4_2).setOnClickListener(this);
        dialogWindow.findViewById(R.id.ll_dialog_preferences_4_3).setOnClickListener(this);
        dialogWindow.findViewById(R.id.ll_dialog_preferences_4_4).setOnClickListener(this);
        dialogWindow.findViewById(R.id.ll_dialog_preferences_5_1).setOnClickListener(this);
        dialogWindow.findViewById(R.id.ll_dialog_preferences_5_2).setOnClickListener(this);
        dialogWindow.findViewById(R.id.ll_dialog_preferences_5_3).setOnClickListener(this);
        dialogWindow.findViewById(R.id.ll_dialog_preferences_5_4).setOnClickListener(this);
        dialogWindow.findViewById(R.id.ll_dialog_preferences_5_5).setOnClickListener(this);
    }

    private android.support.v7.app.AlertDialog dialog;
    private android.view.Window dialogWindow;

    /**
     * 展示type类型具体页数
     *
     * @param type 球类名称
     */
    final void showPage(String type) {
        // 网球 selects option group 4, 足球 group 5, and any other name, including null, group 3.
        int t = 3;
        if ("网球".equals(type)) {
            t = 4;
        } else if ("足球".equals(type)) {
            t = 5;
        }
        // The dialog is built once and shown again on later calls.
        if (dialog == null) {
            showPreferencesDialog();
        }
        dialog.show();
        // After each call exactly one of the three option groups is visible.
        switch (t) {
            case 5:
                dialogWindow.findViewById(R.id.ll_preferences_5).setVisibility(View.VISIBLE);
                dialogWindow.findViewById(R.id.ll_preferences_3).setVisibility(View.GONE);
                dialogWindow.findViewById(R.id.ll_preferences_4).setVisibility(View.GONE);
                break;
            case 4:
                dialogWindow.findViewById(R.id.ll_preferences_4).setVisibility(View.VISIBLE);
                dialogWindow.findViewById(R.id.ll_preferences_3).setVisibility(View.GONE);
                dialogWindow.findViewById(R.id.ll_preferences_5).setVisibility(View.GONE);
                break;
            default:
                dialogWindow.findViewById(R.id.ll_preferences_3).setVisibility(View.VISIBLE);
                dialogWindow.findViewById(R.id.ll_preferences_4).setVisibility(View.GONE);
                dialogWindow.findViewById(R.id.ll_preferences_5).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        // The top of the decor view's visible frame is taken as the status bar height.
        int statusBarHeight = frame.top;
        return statusBarHeight;
    }

    /**
     * 提交用户偏好球类,至少需要选择一个球类
     */
    public  boolean submitPreferences() {
        boolean b = false;
        List<String> customBalls = new ArrayList<String>();
        List<Integer> ballCodes = new ArrayList<Integer>();
        // Amounts are summed only to test for any pick: balls at 30 and 60 give count 90 plus two
        // codes and two ids.
        int count = 0;
        for (Ball ball : balls) {
            if (ball.pkMoney != 0) {
                count += ball.pkMoney;
                ballCodes.add(ball.getCode());
                customBalls.add(ball.getObjectId());
            }
        }
        if (count == 0) {
            ToastUtil.show(getActivity(), "请选择你的偏好球类,以便为你提供最佳的活动");
        } else {
            ballStore.saveBallPreferences(ballCodes, customBalls, new PreferencesSaveCallback(this, ballCodes, count));
            // true means the save was requested, not that it finished.
            b = true;
        }
        return b;
    }

    @Override
    public void onClick(View v) {
        // Group 3 options give 30, 60 and 80; group 4 gives 20 to 80 in steps of 20; group 5 gives
        // 20 to 100.
        int money = 0;
        switch (v.getId()) {
            case R.id.ll_dialog_preferences_3_1:
                money = 30;
                break;
            case R.id.ll_dialog_preferences_3_2:
                money = 60;
                break;
            case R.id.ll_dialog_preferences_3_3:
                money = 80;
                break;
            case R.id.ll_dialog_preferences_4_1:
                money = 20;
                break;
            case R.id.ll_dialog_preferences_4_2:
                money = 40;
                break;
            case R.id.ll_dialog_preferences_4_3:
                money = 60;
                break;
            case R.id.ll_dialog_preferences_4_4:
                money = 80;
                break;
            case R.id.ll_dialog_preferences_5_1:
                money = 20;
                break;
            case R.id.ll_dialog_preferences_5_2:
                money = 40;
                break;
            case R.id.ll_dialog_preferences_5_3:
                money = 60;
                break;
            case R.id.ll_dialog_preferences_5_4:
                money = 80;
                break;
            case R.id.ll_dialog_preferences_5_5:
                money = 100;
                break;
            // A click on the root layout leaves money 0, so it only closes the dialog.
            case R.id.rl_rootLayout:
                break;
        }
        if (money != 0) {
            customCount++;
            // selectedIndex must already point at the ball the dialog was opened for.
            balls.get(selectedIndex).pkMoney = money;
        }
        // The grid is refreshed and the dialog closed after every click.
        ballAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
