/*
 * Lets the user build a team badge: a horizontal list offers ball emblems picked by the "ballname"
 * extra, and a grid offers named background colors. On confirm, the chosen emblem is stretched
 * onto a 200×200 square of the chosen color. Its corners are then rounded, it is saved as a PNG
 * under sdcard/pkball, and the file path goes back to the caller in the "path" extra. A photo
 * branch instead sends a camera or gallery image through the system crop screen into the same
 * folder and returns that path. bgColor, ballResId and photoName carry the user's choices between
 * the menu handler, the drawing code and the activity results.
 */
package cn.bmob.app.pkball.ui.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.BallDead;
import cn.bmob.app.pkball.support.util.DensityUtils;
import cn.bmob.app.pkball.support.utils.ToastUtil;
import cn.bmob.app.pkball.support.view.SpaceItemDecoration;
import cn.bmob.app.pkball.ui.adapter.BallDeadAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.base.BaseListAdapter;
import cn.bmob.app.pkball.ui.base.BaseViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ChooseBallDeadActivity extends BaseActivity {

    private RecyclerView ballRecycler;
    BallDeadAdapter ballAdapter;
    List<BallDead> balls;
    private GridView ballGrid;
    List<ColorItem> colors;
    ColorAdapter colorAdapter;
    /**
     * Transparent means no background color has been chosen yet (every listed color is opaque);
     * drawBallBitmap refuses to draw while it holds this value.
     */
    int bgColor = Color.TRANSPARENT;
    /**
     * Resource id of the chosen emblem; -9999 is the sentinel for none chosen, and the confirm
     * action checks for it before drawing anything.
     */
    int ballResId = -9999;
    /**
     * File name under sdcard/pkball that the camera, crop and finish steps all build their paths
     * from, so it must already be set when a camera or crop result comes back.
     */
    String photoName;
    private Bitmap ballBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_balldead);
        // The order matters: initData needs the views found in initViews, and initListeners
        // registers on ballAdapter, which only exists after initData.
        initArgs();initViews();initData();initListeners();
    }

    @Override
    protected void initArgs() {
    }

    @Override
    protected void initViews() {
        ballRecycler = (RecyclerView) findViewById(R.id.rv_dead);
        ballGrid = (GridView) findViewById(R.id.gv_dead);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // 0 is LinearLayoutManager.HORIZONTAL, so the emblems scroll sideways; the decoration puts
        // a 15dp gap on the left of each item.
        layoutManager.setOrientation(0);
        ballRecycler.setLayoutManager(layoutManager);
        ballRecycler.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(15),0,0,0));

        // A transparent selector hides the grid's own press highlight, leaving the chosen look
        // entirely to ColorAdapter.bindItem.
        ballGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

    }

    @Override
    protected void initData() {
        TextView titleTv = (TextView) findViewById(R.id.tv_toolbar_title);
        setToolbarTitle("选择球徽",titleTv);


        balls = new ArrayList<>();
        colors = new ArrayList<>();
        ballAdapter = new BallDeadAdapter(this,balls);
        ballRecycler.setAdapter(ballAdapter);
        colorAdapter = new ColorAdapter(this,colors);
        ballGrid.setAdapter(colorAdapter);

        // Emblems load before colors; loadBallsByName closes the screen when the ballname extra is
        // absent.
        loadBallsByName();
        loadColors();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_adddead).setOnClickListener(new AddDeadClickListener(this));
        ballAdapter.setOnItemClickListener(new BallSelectListener(this));
        ballGrid.setOnItemClickListener(new BallItemClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_create_team,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Confirm proceeds only once an emblem is chosen; the background-color check happens later
        // inside drawBallBitmap, which toasts and returns null when no color is set.
        if(id == R.id.action_ok) {
            if(ballResId != -9999) {
                drawBallBitmap();
                photoName = ToastUtil.newFileName() + ".png";
                saveBallImage(photoName,drawBallBitmap());
            }else {
                ToastUtil.showToast(this,"请选择你的球徽");
            }
        }else if(id == android.R.id.home) {
            closeActivity(this);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results other than RESULT_OK, such as a cancelled camera or crop, are ignored and the
        // screen stays open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Camera result: the photo is read from sdcard/pkball/photoName and sent to the
                // crop screen as a 480×480 square.
                case 1: // camera
                    cropPhoto(Uri.fromFile(new File("sdcard/pkball/",photoName)),480);
                    break;
                case 2: // gallery
                    // The gallery returns the picked image's Uri as the intent data; with a null
                    // intent nothing happens and the screen waits.
                    if(intent != null) {
                        cropPhoto(intent.getData(),480);
                    }
                    break;
                // Crop result: cropPhoto told the crop screen to write to sdcard/pkball/photoName,
                // so that path is returned as is.
                case 3: // crop
                    finishWithPath("sdcard/pkball/" + photoName);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Writes the bitmap as a PNG and, on success, finishes with the file's absolute path. A null
     * bitmap or any exception while writing shows the same toast and keeps the activity open.
     * Quality 100 has no effect because PNG is lossless.
     */
    public void saveBallImage(String name, Bitmap bitmap) {

        if(bitmap == null) {
            ToastUtil.showToast(this,"球徽暂时无法完成创建");
        }else {
            try {
                File f = new File("sdcard/pkball/" + name + ".png");
                // createNewFile leaves an existing file alone; FileOutputStream then truncates it,
                // so a badge with the same name is overwritten.
                f.createNewFile();

                FileOutputStream fOut = new FileOutputStream(f);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
                finishWithPath(f.getAbsolutePath());
            } catch (Exception e) {
                ToastUtil.showToast(this,"球徽暂时无法完成创建");
            }
        }
    }

    /**
     * Returns the path in the "path" extra with RESULT_OK and closes; every successful route
     * through this screen ends here.
     */
    private void finishWithPath(String path) {
        Intent intent = new Intent();
        intent.putExtra("path", path);
        setResult(Activity.RESULT_OK,intent);
        closeActivity(ChooseBallDeadActivity.this);
    }

    /**
     * Produces the square badge: fills a 200×200 bitmap with bgColor, stretches the emblem over it
     * and rounds the corners with a 12px radius. Returns null when no color is chosen. Exceptions
     * while drawing are swallowed and whatever bgBitmap holds is still rounded, so a failure
     * before createBitmap ends as null.
     */
    private Bitmap drawBallBitmap() {
        Bitmap bgBitmap = null;
        try {
            if(bgColor == Color.TRANSPARENT) {
                ToastUtil.showToast(ChooseBallDeadActivity.this,"请选择背景色");
                return  null;
            }
            // decodeResource may scale by screen density, but the emblem is stretched to 200×200
            // below whatever size it decodes to.
            ballBitmap = BitmapFactory.decodeResource(getResources(),ballResId);

            // RGB_565 has no alpha channel, which is enough because the square is fully opaque;
            // transparency only appears in roundCorners.
            bgBitmap = Bitmap.createBitmap(200, 200,
                Bitmap.Config.RGB_565);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(bgColor);
            Canvas canvas = new Canvas(bgBitmap);
            canvas.drawColor(bgColor);
            RectF rectF = new RectF(0, 0,200, 200);
            canvas.drawRoundRect(rectF, 0, 0, paint);
            // The source rect is the whole emblem and the destination the whole square, so a
            // non-square emblem is distorted; for example, 100×50 is stretched to 200×200.
            canvas.drawBitmap(ballBitmap, new Rect(0, 0, ballBitmap.getWidth(),
                    ballBitmap.getHeight()), new Rect(0, 0, 200, 200), null);
            canvas.save();
        }catch (Exception ex) {

        }
        bgBitmap = roundCorners(bgBitmap,12f);
        return bgBitmap;
    }

    /**
     * Masks source with a rounded rectangle: an opaque rounded shape is drawn on a cleared canvas,
     * then SRC_IN keeps source pixels only where that shape lies. This leaves the corners fully
     * transparent. Returns null for null input or if allocating or drawing throws.
     */
    public static Bitmap  roundCorners(Bitmap  source, float radius) {
        Bitmap bitmap = null;
        if (source != null) {
            try {
                // ARGB_8888 is needed so the cut-away corners can be transparent, which the
                // RGB_565 input cannot represent.
                Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                    Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);

                // Under SRC_IN only this mask's alpha matters; its RGB never reaches the output.
                final int color = 0xff424242;
                final Paint paint = new Paint();
                final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
                final RectF rectF = new RectF(rect);

                paint.setAntiAlias(true);
                // Clearing to fully transparent means everything outside the rounded rect is
                // dropped by SRC_IN.
                canvas.drawARGB(0, 0, 0, 0);
                paint.setColor(color);
                canvas.drawRoundRect(rectF, radius, radius, paint);

                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(source, rect, rect, paint);
                bitmap = output;
            }catch (Exception ex){

            }
        }

        return bitmap;
    }

    /**
     * Changes the emblem model objects in place, then redraws the whole list rather than single
     * rows.
     */
    final void setBallColor(int color) {
        for(BallDead ball : balls) {
            ball.setColor(color);
        }
        ballAdapter.notifyDataSetChanged();
    }

    /**
     * One cell of the color grid: color is the fill, name the label and chosen marks the
     * highlighted cell. colorRes is the text color used when chosen, which the two-argument
     * constructor always sets to white.
     */
    class ColorItem {
        int color;
        String name;
        boolean chosen;
        int colorRes;

        public ColorItem() {

        }

        public ColorItem(int colorId,String colorName) {
            color = colorId;
            name = colorName;
            chosen = false;
            colorRes = R.color.white;
        }
    }

    public class ColorAdapter extends BaseListAdapter<ColorItem> {

        public ColorAdapter(Context context,List<ColorItem> list) {
            super(context,list,R.layout.listitem_preferences);
        }
        @Override
        public void bindItem(BaseViewHolder holder, ColorItem item, int position, View view) {
            TextView colorTv = (TextView) holder.getView(R.id.tv_item_preferences);
            colorTv.setText(item.name);
            // The background must be a GradientDrawable; mutate gives this view its own copy, so
            // recoloring one cell does not recolor others built from the same resource. Chosen
            // cells are filled with their own color, while the rest get the no-focus background
            // and the childtext color.
            if(item.chosen) {
                ((GradientDrawable) colorTv.getBackground().mutate()).setColor(item.color);
                colorTv.setTextColor(getResources().getColor(item.colorRes));
            }else {
                ((GradientDrawable) colorTv.getBackground().mutate()).setColor(getResources().getColor(R.color.white));
                colorTv.setBackgroundResource(R.drawable.preferences_nofocus);
                colorTv.setTextColor(getResources().getColor(R.color.childtext));
            }
        }
    }

    /**
     * Appends all ten emblems, unselected, to balls without clearing the list or notifying the
     * adapter.
     */
    private void addAllBallDeads() {
        int[] allBalls = {R.mipmap.balldead_badminton_1,R.mipmap.balldead_basketball_1,R.mipmap.balldead_basketball_2,R.mipmap.balldead_basketball_3,R.mipmap.balldead_football_1
            ,R.mipmap.balldead_football_2,R.mipmap.balldead_football_3,R.mipmap.balldead_pingpong_1,R.mipmap.balldead_squash_1,R.mipmap.balldead_tennis_1,};
        for(int i =0 ;i < allBalls.length;i++) {
            BallDead ball = new BallDead(allBalls[i]);
            ball.setIschoose(false);
            balls.add(ball);
        }
    }


    /**
     * Maps the "ballname" extra to emblems: basketball and football names give three each, and the
     * other four known sport names give one each. Any other name gives all ten, and a missing
     * extra closes the screen with an error toast.
     */
    private void loadBallsByName() {

        String ballName = getIntent().getStringExtra("ballname");
        int[] allBalls = null;

        if(ballName != null) {
            switch (ballName) {
                case "羽毛球" :
                    allBalls = new int[]{R.mipmap.balldead_badminton_1};
                    break;
                case "篮球" :
                    allBalls = new int[]{R.mipmap.balldead_basketball_1,R.mipmap.balldead_basketball_2,R.mipmap.balldead_basketball_3};
                    break;
                case "足球" :
                    allBalls = new int[]{R.mipmap.balldead_football_1,R.mipmap.balldead_football_2,R.mipmap.balldead_football_3};
                    break;
                case "乒乓球" :
                    allBalls = new int[]{R.mipmap.balldead_pingpong_1};
                    break;
                case "壁球" :
                    allBalls = new int[]{R.mipmap.balldead_squash_1};
                    break;
                case "网球" :
                    allBalls = new int[]{R.mipmap.balldead_tennis_1};
                    break;
                default:
                    allBalls = new int[]{R.mipmap.balldead_badminton_1,R.mipmap.balldead_basketball_1,R.mipmap.balldead_basketball_2,R.mipmap.balldead_basketball_3,R.mipmap.balldead_football_1
                        ,R.mipmap.balldead_football_2,R.mipmap.balldead_football_3,R.mipmap.balldead_pingpong_1,R.mipmap.balldead_squash_1,R.mipmap.balldead_tennis_1,};
                    break;
            }
        }



        // allBalls stays null only when the extra was absent, since the default branch covers
        // every unknown name.
        if(allBalls != null) {
            for(int i =0 ;i < allBalls.length;i++) {
                BallDead ball = new BallDead(allBalls[i]);
                ball.setIschoose(false);
                balls.add(ball);
            }
        }else {
            ToastUtil.showToast(this,"获取数据失败,请稍后再试..");
            closeActivity(this);
        }
    }



    /**
     * Pairs the TeamColors names with the BallDeadColors values by index. The loop runs over the
     * names array, and a missing or unreadable value falls back to white.
     */
    private void loadColors() {
        String[] colorNames = getResources().getStringArray(R.array.TeamColors);
        TypedArray colorValues = getResources().obtainTypedArray(R.array.BallDeadColors);
        for(int i =0;i < colorNames.length;i++) {
            ColorItem colorItem = new ColorItem(colorValues.getColor(i,getResources().getColor(R.color.white)),colorNames[i]);
            colors.add(colorItem);
        }
        // A TypedArray must be recycled once read so the framework can reuse it.
        colorValues.recycle();
        colorAdapter.notifyDataSetChanged();
    }

    /**
     * Offers camera or gallery; PhotoChoiceListener receives the chosen index.
     */
    final void showPhotoChoice() {
        String[] choice = new String[]{"拍照","相册"};
        new AlertDialog.Builder(context).setItems(choice,new PhotoChoiceListener(this))
            .create().show();
    }


    /**
     * Starts the system crop screen on data with a fixed 1:1 frame scaled to size×size (480×480
     * from both callers). It writes a PNG to sdcard/pkball/photoName instead of returning the
     * image in the intent. The result arrives in onActivityResult as request code 3.
     */
    private void cropPhoto(Uri data, int size) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");

        // 以下为图片裁剪的设置
        cropIntent.setDataAndType(data, "image/*");
        // 可裁剪
        cropIntent.putExtra("crop", "true");
        // 裁剪框比例

        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);

        // 输出图片大小
        cropIntent.putExtra("outputX", size);
        cropIntent.putExtra("outputY", size);


        cropIntent.putExtra("return-data", false);

        //输出文件的地址
        cropIntent.putExtra("output", Uri.fromFile(new File("sdcard/pkball/",photoName)));
        //输出文件的格式
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        cropIntent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(cropIntent, 3);
    }
}
