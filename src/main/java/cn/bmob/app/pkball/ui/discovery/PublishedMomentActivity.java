/*
 * Lets the user write text and pick gallery images, then publishes them as one moment. Each picked
 * image is resolved to a local file path in onActivityResult and stored twice: the path in mPaths
 * for uploading, and a file URI in mPhotoUris for the grid. publish uploads all paths in one batch
 * and calls saveMoment only after the batch reports it is finished; with no images it calls
 * saveMoment at once. The loading dialog opened in publish is closed by whichever callback ends
 * the flow: upload error, save success or save failure.
 */
package cn.bmob.app.pkball.ui.discovery;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Moments;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.FileUtil;
import cn.bmob.app.pkball.support.view.NoScrollGridView;
import cn.bmob.app.pkball.ui.adapter.ItemGridImagAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.SaveListener;

import com.c.c.d.l;

import java.util.ArrayList;

/**
 * 发布动态：文字和从相册选的图片。图片先批量上传，再把文字和图片地址存为一条动态（type 1），
 * 存好后把这条动态放在结果的 "moment" 里返回（SquareNewsActivity 把它加到列表顶部）。
 */
public class PublishedMomentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult checks to recognise a returning gallery pick.
     */
    static final int REQUEST_PICK_PHOTO = 0;

    EditText mEtContent;
    NoScrollGridView mGridView;
    /** 选中图片的本地路径 */
    ArrayList<String> mPaths = new ArrayList<String>();
    /** 同一批图片给列表显示用的地址 */
    ArrayList<String> mPhotoUris = new ArrayList<String>();
    ItemGridImagAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_published_moment);
        initToolbar("发布动态");
        mEtContent = (EditText) findViewById(R.id.et_content);
        mGridView = (NoScrollGridView) findViewById(R.id.gv_photos);
        mAdapter = new ItemGridImagAdapter(this, mPhotoUris, R.layout.user_img_item);
        mGridView.setAdapter(mAdapter);
        findViewById(R.id.tv_add_photo).setOnClickListener(this);
        findViewById(R.id.btn_publish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_photo:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_PHOTO);
                break;
            case R.id.btn_publish:
                publish();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and results that carry no image Uri.
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = getPath(data.getData());
        // A pick whose path cannot be resolved is dropped without any message.
        if (path != null) {
            // Both lists grow together, so index i in mPaths and in mPhotoUris is the same image.
            mPaths.add(path);
            mPhotoUris.add(Uri.fromFile(new java.io.File(path)).toString());
            mAdapter.notifyDataSetChanged();
        }
    }

    /** 相册返回的图片地址对应的本地文件路径 */
    private String getPath(Uri uri) {
        // A file Uri already holds the path; any other Uri is looked up in the media store's DATA
        // column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // The resolver can return a null cursor, which is treated as no path.
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor gives null, and getColumnIndexOrThrow throws if the column is
            // missing; the finally block closes the cursor in every case.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            cursor.close();
        }
    }

    final void publish() {
        // The dialog is shown before either branch, so every exit path below must dismiss it.
        showLoadingDialog("发布中，请稍后...");
        // With no pictures there is nothing to upload, and the moment is saved with a null image
        // list.
        if (mPaths.isEmpty()) {
            saveMoment(null);
            return;
        }
        FileUtil.uploadBatchFile(this, mPaths.toArray(new String[mPaths.size()]), new l() {
            @Override
            public void onSuccess(boolean isFinish, String[] fileNames, String[] urls, BmobFile[] files) {
                // Only the callback with isFinish true saves, so the moment is stored once, with
                // every uploaded image.
                if (isFinish) {
                    ArrayList<String> imags = new ArrayList<String>();
                    for (int i = 0; i < fileNames.length; i++) {
                        // fileNames and urls are paired by index, and each pair becomes one signed
                        // address in upload order.
                        imags.add(BmobSupport.instance.signFileURL(mContext, fileNames[i], urls[i]));
                    }
                    saveMoment(imags);
                }
            }

            @Override
            public void onProgress(int curIndex, int curPercent, int total, int totalPercent) {
            }

            @Override
            public void onError(int statuscode, String errormsg) {
                dismissLoadingDialog();
                // When the upload fails nothing is saved; the text and picked images stay on
                // screen for another try.
                showShortToast("图片上传失败 " + errormsg);
            }
        });
    }

    final void saveMoment(ArrayList<String> imags) {
        final Moments moment = new Moments();
        moment.setType(1);
        moment.setContent(mEtContent.getText().toString());
        // This is null when no image was picked.
        moment.setImags(imags);
        moment.setPublisher(getCurrentUser());
        moment.save(this, new SaveListener() {
            @Override
            public void onSuccess() {
                dismissLoadingDialog();
                // The saved object itself goes back in the "moment" extra, so the caller can show
                // it without querying again.
                setResult(RESULT_OK, new Intent().putExtra("moment", moment));
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                dismissLoadingDialog();
                // The activity stays open on failure, so the user can press publish again.
                showShortToast("发布失败：" + msg);
            }
        });
    }
}
