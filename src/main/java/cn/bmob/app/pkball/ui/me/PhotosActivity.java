/*
 * Runs in two modes, chosen by whether "photos" is in the intent. Edit mode starts from a copy of
 * the team's photo list and lets the user add uploads. Browse mode shows the given list and may
 * allow deletion. An upload goes from the add button through PhotoUtils.selectPhoto to
 * onActivityResult with request 0. pathOf then turns the returned Uri into a file path, and upload
 * signs each resulting URL and appends it to mAdded and the grid. done() returns the lists to the
 * caller.
 */
package cn.bmob.app.pkball.ui.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.FileUtil;
import cn.bmob.app.pkball.support.utils.PhotoUtils;
import cn.bmob.app.pkball.ui.adapter.TeamPhotoAdapter;
import cn.bmob.app.pkball.ui.adapter.listener.OnItemClickListener;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.v3.datatype.BmobFile;

import com.c.c.d.l;

import java.util.ArrayList;

/**
 * 球队相册。Fragment_TeamAlbum 只传 "team" 时（请求码 777）显示球队的相片，可从手机相册选相片上传，
 * 完成时在 "images" 里带回新上传的地址；传了 "photos" 时（请求码 1）浏览这些相片，"type" 为 1 时
 * 点一张可删除，完成时在 "images" 里带回保留的、"delimages" 里带回删除的相片。
 */
public class PhotosActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both modes use the team for the toolbar title, so the "team" extra must always be present.
     */
    Team mTeam;
    /**
     * This is true when the caller passed "photos", and it decides between browse and edit mode.
     */
    boolean isBrowse;
    ArrayList<String> mPhotos;
    /**
     * Holds only the URLs uploaded during this session; edit mode returns them.
     */
    ArrayList<String> mAdded = new ArrayList<>();
    /**
     * Holds the photos the user confirmed for deletion, returned as "delimages".
     */
    ArrayList<String> mDeleted = new ArrayList<>();
    TeamPhotoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);
        mTeam = (Team) getIntent().getSerializableExtra("team");
        mPhotos = getIntent().getStringArrayListExtra("photos");
        isBrowse = mPhotos != null;
        if (!isBrowse) {
            // The team's list is copied, so additions here do not touch the Team object's list; a
            // null list becomes an empty one.
            mPhotos = mTeam.getPhoto() == null ? new ArrayList<String>() : new ArrayList<>(mTeam.getPhoto());
        }
        initToolbar(mTeam.getName() + "的相册");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_photos);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new TeamPhotoAdapter(mPhotos);
        recyclerView.setAdapter(mAdapter);
        // A negative "position" extra is clamped to 0, and a missing one defaults to 0.
        recyclerView.scrollToPosition(Math.max(0, getIntent().getIntExtra("position", 0)));
        // Deletion is offered only in browse mode with "type" 1; otherwise tapping a photo does
        // nothing here.
        if (isBrowse && getIntent().getIntExtra("type", 0) == 1) {
            mAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
                @Override
                public void onClick(View view, String photo) {
                    confirmDelete(photo);
                }
            });
        }
        // The add button is hidden in browse mode, though its listener is still attached.
        findViewById(R.id.btn_add).setVisibility(isBrowse ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    final void confirmDelete(final String photo) {
        new AlertDialog.Builder(this).setMessage("删除这张相片吗？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The deletion reaches the caller only through done(); leaving by the up
                        // arrow sets no result.
                        mAdapter.removeItem(photo);
                        mDeleted.add(photo);
                    }
                }).setNegativeButton("取消", null).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            PhotoUtils.selectPhoto(this);
        } else if (v.getId() == R.id.btn_done) {
            done();
        }
    }

    /**
     * The result is always RESULT_OK. Browse mode returns the current mPhotos and the deletions,
     * while edit mode returns only new uploads, so two uploads give "images" with two signed URLs.
     */
    private void done() {
        Intent data = new Intent();
        if (isBrowse) {
            data.putStringArrayListExtra("images", mPhotos);
            data.putStringArrayListExtra("delimages", mDeleted);
        } else {
            data.putStringArrayListExtra("images", mAdded);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with a data Uri is handled; cancellations and other request codes
        // are ignored.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            upload(pathOf(data.getData()));
        }
    }

    /**
     * A file Uri gives its path directly. Other Uris are looked up through the MediaStore DATA
     * column, and the result is null if the cursor is null or empty.
     */
    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        String path = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        if (cursor != null) {
            cursor.close();
        }
        return path;
    }

    /**
     * 上传选中的相片，成功后把它的地址加进相册
     */
    private void upload(String path) {
        showLoadingDialog("图片上传中，请稍后...");
        FileUtil.uploadBatchFile(this, new String[]{path}, new l() {
            @Override
            public void onSuccess(boolean isFinish, String[] fileNames, String[] urls, BmobFile[] files) {
                // Results are used only when isFinish is true; urls[i] is paired with fileNames[i]
                // by index.
                if (isFinish) {
                    dismissLoadingDialog();
                    for (int i = 0; i < urls.length; i++) {
                        // The stored URL is the signed form from BmobSupport, not the raw upload
                        // URL.
                        String url = BmobSupport.instance.signFileURL(mContext, fileNames[i], urls[i]);
                        mAdded.add(url);
                        // Inserting at mPhotos.size() places the new photo at the end of the grid.
                        mAdapter.addItem(url, mPhotos.size());
                    }
                }
            }

            @Override
            public void onProgress(int curIndex, int curPercent, int total, int totalPercent) {
            }

            @Override
            public void onError(int statuscode, String errormsg) {
                // The loading dialog is dismissed on both the success and the error path, so it
                // cannot stay on screen.
                dismissLoadingDialog();
                showToast("图片上传失败 " + errormsg);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
