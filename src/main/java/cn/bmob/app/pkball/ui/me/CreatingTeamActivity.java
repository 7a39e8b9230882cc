/*
 * Creates a new team or, when the launching intent carries the operation "EditTeam" and a
 * serialized team, edits that team. The user fills in a name, ball type, city and founding date,
 * and may pick an avatar from the album or the camera, possibly through a crop step. The chosen
 * file path is kept in avatorFilePath. Saving runs as a chain: checkedTeamName validates the
 * fields and queries for a live team with the same name. It then either uploads the avatar and
 * passes its URL on, or goes straight to creatTeam, which updates or saves the team and finishes
 * with RESULT_OK.
 */
package cn.bmob.app.pkball.ui.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.utils.FileUtil;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.PKBallUtil;
import cn.bmob.app.pkball.support.utils.PhotoUtils;
import cn.bmob.app.pkball.support.utils.QiniuUtils;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.support.utils.TimeUtils;
import cn.bmob.app.pkball.support.view.CityPicker;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.datatype.BmobGeoPoint;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.tandong.sa.n.b.d_2;

import org.json.JSONObject;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class CreatingTeamActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * Fragment tag used when the date picker is shown.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";
    ImageView mTeamAvator;
    /**
     * mTeamName is read from the text field on save. mTeamIconPath is the file path returned when
     * the camera is launched. mSelectedCity comes from the city dialog or from the edited team.
     */
    String mTeamName, mTeamIconPath, mSelectedCity;
    /**
     * Founding date. It is null until chosen or loaded from the edited team, and save is refused
     * while it is null.
     */
    BmobDate mSelectedDate;
    /**
     * Assigned only when a city is confirmed in the picker; it is written to the team's location
     * on save.
     */
    BmobGeoPoint mCityLocation;
    /**
     * Ball code stored on the team. It is the list position plus one, so the first BallType entry
     * is 1, which is also the default.
     */
    int ballType = 1;
    /**
     * Numeric city code parsed from the picker, or copied from the edited team.
     */
    int cityCode;

    DatePickerDialog datePickerDialog;
    TimePickerDialog timePickerDialog;
    Calendar calendar;
    int y, d, m;
    /**
     * Local path of the image to upload. Null or empty means no new avatar: save then passes an
     * empty URL, and an edited team keeps its current avatar.
     */
    String avatorFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_creatingteam);

        mTeamAvator = mAQuery.id(R.id.iv_icon).getImageView();

        // Edit mode depends on this exact extra. The same check is repeated in creatTeam and
        // checkedTeamName, so all three must agree.
        if("EditTeam".equals(getIntent().getStringExtra("operation"))){
            setTitle("编辑球队");
            mAQuery.id(R.id.btn_save).text("保存");
            initTeamInfo();
        }else {
            setTitle("创建球队");
        }

        mAQuery.id(R.id.iv_icon).clicked(this);
        mAQuery.id(R.id.rl_founded).clicked(this);
        mAQuery.id(R.id.rl_city).clicked(this);
        mAQuery.id(R.id.rl_ball).clicked(this);
        mAQuery.id(R.id.btn_save).clicked(this);
    }

    /**
     * Prefills the form from the serialized team and also seeds ballType, mSelectedCity, cityCode
     * and mSelectedDate, so saving without changes writes the same values back. It expects the
     * team extra to be present in edit mode.
     */
    private void initTeamInfo() {
        Team team = (Team)getIntent().getSerializableExtra("team");
        mAQuery.id(R.id.et_teamName).text(team.getName());
        mAQuery.id(R.id.tv_ball).text(PKBallUtil.getBallNameByBallCode(team.getBallType()));
        ballType = team.getBallType();
        mSelectedCity = team.getCity();
        cityCode = team.getCityCode();
        mAQuery.id(R.id.tv_city).text(mSelectedCity);

        mSelectedDate = team.getFoundedTime();
        mAQuery.id(R.id.tv_founded).text(TimeUtils.parseBmobDate(mSelectedDate));

        // Skipped for a null or empty avatar URL, which leaves the layout's default image in
        // place.
        if(!StringUtils.isEmpty(team.getAvator())){
            d_2.a().a(team.getAvator(), mTeamAvator, ImageLoadOptions.getOptions(R.drawable.default_team_icon));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                defaultFinish();
                break;
            case R.id.btn_save:
                checkedTeamName();
                break;
            case R.id.iv_icon:
                showDialog();
                break;
            case R.id.rl_ball:
                showSelectBallDialog();
                break;
            case R.id.rl_city:
                showCitySelectDialog();
                break;
            case R.id.rl_founded:
                // A fresh Calendar for today's date. This local variable shadows the calendar
                // field, which onDateSet sets separately.
                Calendar calendar = Calendar.getInstance();
                datePickerDialog =
                        DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), isVibrate());
                datePickerDialog.setVibrate(isVibrate());
                // Years run from 1985 to the current year, so a founding date in a later year
                // cannot be chosen.
                datePickerDialog.setYearRange(1985, calendar.get(Calendar.YEAR));
                datePickerDialog.setCloseOnSingleTapDay(isCloseOnSingleTapDay());
                datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
                break;
        }
    }

    private boolean isVibrate() {
        return false;
    }

    private boolean isCloseOnSingleTapDay() {
        return true;
    }

    /**
     * month is zero-based as in Calendar, so 15 March arrives as month 2. Only the date fields are
     * set, so the time of day stays at the moment of picking.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        calendar = Calendar.getInstance();
        calendar.set(year,month,day);
        mSelectedDate = new BmobDate(calendar.getTime());
        mAQuery.id(R.id.tv_founded).text(TimeUtils.parseBmobDate(mSelectedDate));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        // Album and camera results are sent to cropping when the bitmap is large, and otherwise
        // shown directly. avatorFilePath is set only when a bitmap could be decoded.
        switch (requestCode) {
            // picked from the album
            case 0:
                if (data == null || resultCode != Activity.RESULT_OK) {
                    return;
                }
                if (data.getData() == null) {
                    return;
                }
                if (!FileUtil.isSdcardExist()) {
                    showShortToast("SD卡不可用,请检查");
                    return;
                }

                // Resolves the content URI to a file path through the media store's DATA column.
                // managedQuery ties the cursor's lifecycle to this activity.
                Cursor cursor = managedQuery(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        String path = cursor.getString(column_index);
                        bitmap = BitmapFactory.decodeFile(path);
                        // A large image goes to cropping and comes back under code 2; a small one
                        // is used as it is.
                        if (PhotoUtils.bitmapIsLarge(bitmap)) {
                            PhotoUtils.cropPhoto(this, this, path);
                        } else {
                            // A null bitmap means the file could not be decoded. The path is then
                            // not kept, and setTeamAvator falls back to the default icon.
                            if (bitmap != null) avatorFilePath = path;
                            setTeamAvator(bitmap);
                        }
                    }
                }
                break;
            // taken with the camera
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // This path was recorded when the camera was launched from the picker dialog.
                    String path = getTeamIconPath();
                    bitmap = BitmapFactory.decodeFile(path);
                    if (PhotoUtils.bitmapIsLarge(bitmap)) {
                        PhotoUtils.cropPhoto(this, this, path);
                    } else {
                        if (bitmap != null) avatorFilePath = path;
                        setTeamAvator(bitmap);
                    }

                }
                break;
            // returned from cropping
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // The crop result or an uncropped picture sets avatorFilePath, and that field alone decides
                    // whether an avatar is uploaded on save.
                    avatorFilePath = data.getStringExtra("path");

                    // With no path in the crop result, avatorFilePath is now null, so save will
                    // not upload an avatar.
                    if (avatorFilePath == null) {
                        return;
                    }
                    bitmap = BitmapFactory.decodeFile(avatorFilePath);
                    if (bitmap != null) {
                        setTeamAvator(bitmap);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * With a null bitmap it shows a toast and resets the preview to the default team icon.
     */
    private void setTeamAvator(Bitmap bitmap) {
        if(bitmap != null){
            mTeamAvator.setImageBitmap(bitmap);
        }else {
            showShortToast("未获取到图片");
            mTeamAvator.setImageResource(R.drawable.default_team_icon);
        }
    }

    private String getTeamIconPath() {
        return mTeamIconPath;
    }

    /**
     * The storage key joins a fixed prefix, the current user's objectId and the date string from
     * TimeUtils.getNowDate. On success, the public URL is the redirect base plus the returned key,
     * and creatTeam continues the save with it. On failure, the loading dialog opened during the
     * name check is closed here.
     */
    final void uploadTeamAvator(){
        String key = "teamAvatar_"+App.getInstance().getCurrentUser().getObjectId()+"_"+TimeUtils.getNowDate();
        uploadFile(new File(avatorFilePath), key, new UpCompletionHandler() {
            @Override
            public void complete(String s, ResponseInfo uploadResult, JSONObject jsonObject) {
                if(uploadResult.isOK()){
                    String url = QiniuUtils.getRedirect()+jsonObject.optString("key");
                    L.d("上传完成："+url);
                    creatTeam(url);
                }else{
                    showShortToast("图像上传失败");
                    dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * In edit mode, the team from the intent is changed and updated by its objectId, and the
     * updated object is returned in the result intent. Otherwise a new team is saved and only
     * RESULT_OK is returned. In both branches the avatar is set only for a non-empty URL, and the
     * current user becomes captain.
     */
    final void creatTeam(String avatorUrl){
        if("EditTeam".equals(getIntent().getStringExtra("operation"))){
            final Team team = (Team) getIntent().getSerializableExtra("team");
            if(!StringUtils.isEmpty(avatorUrl)){
                team.setAvator(avatorUrl);
            }
            team.setName(mTeamName);
            team.setCity(mSelectedCity);
            team.setCityCode(cityCode);
            team.setLocation(mCityLocation);
            team.setFoundedTime(mSelectedDate);
            team.setCaptain(App.getInstance().getCurrentUser());
            team.setBallType(ballType);
            // addUnique adds the current user's objectId to the player array only if it is not
            // already there, so re-saving does not duplicate the captain.
            team.addUnique("player", App.getInstance().getCurrentUser().getObjectId());
            team.update(mContext,team.getObjectId(), new UpdateListener() {
                @Override
                public void onSuccess() {
                    Intent intent = new Intent();
                    intent.putExtra("team", team);
                    setResult(RESULT_OK, intent);
                    defaultFinish();
                }

                @Override
                public void onFailure(int i, String s) {
                    showShortToast("更新球队资料失败 "+s);
                }

                // Closes the loading dialog after either success or failure.
                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoadingDialog();
                }
            });
        }else{
            Team team = new Team();
            if(!StringUtils.isEmpty(avatorUrl)){
                team.setAvator(avatorUrl);
            }
            team.setName(mTeamName);
            team.setCity(mSelectedCity);
            team.setCityCode(cityCode);
            team.setLocation(mCityLocation);
            team.setFoundedTime(mSelectedDate);
            team.setCaptain(App.getInstance().getCurrentUser());
            team.setBallType(ballType);
            team.addUnique("player", App.getInstance().getCurrentUser().getObjectId());
            team.save(mContext, new SaveListener() {
                @Override
                public void onSuccess() {
                    setResult(RESULT_OK);
                    defaultFinish();
                }

                @Override
                public void onFailure(int i, String s) {
                    showShortToast("球队创建失败" + s);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * 检测队名，若未被使用则保存球队资料
     */
    private void checkedTeamName(){
        // The name is read fresh on each save attempt and kept for creatTeam and the
        // duplicate-name toast.
        mTeamName = mAQuery.id(R.id.et_teamName).getText().toString();
        if(StringUtils.isEmpty(mTeamName)){
            showShortToast("请输入球队名称");
        }else if(StringUtils.isEmpty(mSelectedCity)){
            showShortToast("请选择城市");
        }else if(mSelectedDate == null){
            showShortToast("请选择成立时间");
        }else{
            // Looks for other teams with the same name, excluding the team being edited and teams
            // flagged as dissolved. An empty result lets the save go on.
            BmobQuery<Team> query = new BmobQuery<Team>();
            query.addWhereEqualTo("name", mTeamName);
            if("EditTeam".equals(getIntent().getStringExtra("operation"))){
                Team team = (Team) getIntent().getSerializableExtra("team");
                query.addWhereNotEqualTo("objectId", team.getObjectId());
            }
            query.addWhereNotEqualTo("isDissolveBool", true);
            query.findObjects(this, new FindListener<Team>() {
                @Override
                public void onSuccess(List<Team> list) {
                    // A single match is enough to block the name.
                    if(list.size() > 0){
                        showShortToast(mTeamName+"已被使用，请更换球队名");
                    }else{
                        // Without a chosen avatar file the team is saved straight away with an
                        // empty URL.
                        if(StringUtils.isEmpty(avatorFilePath)){
                            creatTeam("");
                        }else{
                            uploadTeamAvator();
                        }
                    }
                }

                @Override
                public void onError(int i, String s) {
                    showShortToast("球队创建失败" + s);
                    dismissLoadingDialog();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog("请稍后...");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }


    private void showDialog() {
        new AlertDialog.Builder(this)
                .setTitle("选择")
                .setItems(new String[] { "相册选取", "现在拍摄" }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the item position: 0 is the album, 1 is the camera.
                        if (which == 0) {
                            PhotoUtils.selectPhoto(CreatingTeamActivity.this);
                        } else if (which == 1) {
                            // The returned path is kept so the camera result under code 1 can
                            // decode the file.
                            mTeamIconPath = PhotoUtils.takePicture(CreatingTeamActivity.this);
                        }
                    }
                }).show();
    }

    private void showSelectBallDialog(){
        new AlertDialog.Builder(this)
                .setTitle("选择球类")
                .setItems(getResources().getStringArray(R.array.BallType), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAQuery.id(R.id.tv_ball).text(getResources().getStringArray(R.array.BallType)[which]);
                        // Positions 0, 1 and 2 give codes 1, 2 and 3. initTeamInfo maps a code
                        // back to its name through PKBallUtil.
                        ballType = which+1;
                    }
                }).show();
    }

    private void showCitySelectDialog(){
        final Dialog center = new AlertDialog.Builder(this).create();
        View dateVIew = LayoutInflater.from(this).inflate(R.layout.dialog_city_picker, null);
        center.setCanceledOnTouchOutside(true);
        // The content view is replaced after show, once the AlertDialog has built its own layout.
        center.show();
        center.setContentView(dateVIew);
        final CityPicker cityPicker = (CityPicker) dateVIew.findViewById(R.id.cityPicker);
        dateVIew.findViewById(R.id.date_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedCity = cityPicker.getCity_string();
                // Integer.parseInt throws NumberFormatException if the picker's code is not
                // numeric.
                cityCode = Integer.parseInt(cityPicker.getCity_code());
                // The location saved with the team is the app's last known point, not a position
                // taken from the chosen city.
                mCityLocation = App.lastPoint;
                mAQuery.id(R.id.tv_city).text(mSelectedCity);
                center.cancel();
            }
        });
        dateVIew.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                center.cancel();
            }
        });
    }

}
