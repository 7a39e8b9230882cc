/*
 * Lets the user pick photos from a grid and add them to a team's album. initControl reads the team
 * and the image list from the intent and lowers the selection cap by the number of photos the team
 * already has. The adapter receives that cap, the handler for limit toasts, and a callback that
 * shows the count on the menu item. Confirming collects the adapter's chosen paths, returns them
 * as the result, resizes and saves each one, and uploads the saved files. UploadListener then
 * signs the URLs and calls updateTeamPhotos, and UpdateTeamPhotosListener closes the dialog and
 * the screen.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.AlbumHelper;
import cn.bmob.app.pkball.support.utils.FileUtil;
import cn.bmob.app.pkball.support.utils.ImageItem;
import cn.bmob.app.pkball.support.utils.PhotoUtils;
import cn.bmob.app.pkball.ui.adapter.ImageGridAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SelectPhotoActivity extends BaseActivity {
    ImageGridAdapter adapter;// 自定义的适配器
    AlbumHelper      helper;
    GridView         gridView;
    MenuItem         mMenuItem;

    List<ImageItem> dataList;
    Team            mTeam;


    /**
     * Starts at nine and is reduced in initControl by the team's existing photo count; for
     * example, a team with 4 photos allows 5 more. A team with 9 or more photos brings the cap to
     * zero or below.
     */
    int      mMaxSelect = 9;
    /**
     * Created with the field so that it already exists when initData passes it to the adapter.
     */
    Handler mHandler = new PhotoMessageHandler(this);

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        initControl();
        initView();
        initData();
        setListener();
    }

    @Override protected void initControl() {
        // 初始化类
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());
        mTeam = (Team) getIntent().getSerializableExtra("team");
        // Unchecked cast of the serialized "imagelist" extra, which uses the same key as
        // EXTRA_IMAGE_LIST.
        dataList = (List<ImageItem>) getIntent().getSerializableExtra("imagelist");
        // mTeam is used without a null check, so the caller must pass a "team" extra.
        if (mTeam.getPhoto() != null) {
            mMaxSelect -= mTeam.getPhoto().size(); //可选多张图片
        }
    }

    @Override protected void initView() {
        initToolbar("选择图片");
        gridView = (GridView) findViewById(R.id.gridview);
    }

    @Override protected void initData() {
        // A ColorDrawable with color 0 is fully transparent, so the grid draws no highlight on the
        // tapped cell.
        gridView.setSelector(new ColorDrawable(0));
        adapter = new ImageGridAdapter(this, dataList, mHandler, mMaxSelect);
        gridView.setAdapter(adapter);
        adapter.setTextCallback(new MenuTitleCallback(this));
    }

    @Override protected void setListener() {
        gridView.setOnItemClickListener(new GridItemClickListener(this));
    }


    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_select_photo, menu);
        // Kept so that MenuTitleCallback can rewrite the first item's title with the selected
        // count.
        mMenuItem = menu.getItem(0);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_ok) {
            ArrayList<String> list = new ArrayList<String>();
            // Each value of the adapter's map is taken as an image path, in the map's iteration
            // order.
            Collection<String> c = adapter.map.values();
            Iterator<String> it = c.iterator();
            for (; it.hasNext(); ) {
                list.add(it.next());
            }

            if (PhotoUtils.act_bool) {
                PhotoUtils.act_bool = false;
            }
            // Copies paths into the shared PhotoUtils.drr list until it holds nine; for example,
            // with 7 already there, only the first 2 new paths are added.
            for (int i = 0; i < list.size(); i++) {
                if (PhotoUtils.drr.size() < 9) {
                    PhotoUtils.drr.add(list.get(i));
                }
            }
            Intent intent = getIntent();
            // The result carries every selected path, not only the ones that fit into drr.
            intent.putStringArrayListExtra(SelectPhotoActivity.EXTRA_IMAGE_LIST, list);
            this.setResult(RESULT_OK, intent);

            List<String> files = new ArrayList<>();
            // Each path is resized by revitionImageSize and written by savePhotoToSDCard. A path
            // that throws IOException is skipped, so files can end up shorter than list.
            for (String file : list) {
                try {
                    files.add(PhotoUtils.savePhotoToSDCard(PhotoUtils.revitionImageSize(file)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            uploadFile(files);
        } else if (id == android.R.id.home) {
            finish(this);
        }
        return super.onOptionsItemSelected(item);
    }

    public static final String EXTRA_IMAGE_LIST = "imagelist";

    /** 更新球队相册 */
    final void updateTeamPhotos(List<String> urls) {
        // Reads the team again from the intent extra instead of using mTeam.
        Team team = (Team) getIntent().getSerializableExtra("team");
        BmobSupport.instance.updateTeamPhotos(this, team, urls, new UpdateTeamPhotosListener(this));
    }

    /** 上传图片 */
    private void uploadFile(List<String> filePaths) {
        // Converts the list into the array form that FileUtil.uploadBatchFile takes.
        String[] files = new String[filePaths.size()];
        for (int i = 0; i < filePaths.size(); i++) {
            files[i] = filePaths.get(i);
        }

        // The dialog is closed by UpdateTeamPhotosListener when the team update answers, or by
        // UploadListener on upload error.
        showLoadingDialog("图片上传中，请稍后...");
        FileUtil.uploadBatchFile(this, files, new UploadListener(this));
    }
}
