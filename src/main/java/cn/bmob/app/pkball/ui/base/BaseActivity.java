/*
 * Shared base for screens. onCreate stores the activity in two context fields, builds an AQuery
 * and records the screen size. setContentView then makes a Toolbar with id toolbar the action bar,
 * and the title helpers and the empty view's top margin depend on that. The class also keeps one
 * lazily created progress dialog, dismissed in onDestroy, and one share controller created on
 * first use. It offers slide transitions for starting screens and a file upload that delegates to
 * QiniuUtils.
 */
package cn.bmob.app.pkball.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.utils.QiniuUtils;
import cn.bmob.v3.BmobUser;

import com.androidquery.AQuery;
import com.qiniu.android.storage.UpCompletionHandler;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 所有界面的基类。布局里有 id 为 toolbar 的 Toolbar 时，setContentView 把它设为 ActionBar；
 * 子类在 onCreate 里自己调用 initView/initData 等初始化方法（这里都是空实现）。
 */
public class BaseActivity extends AppCompatActivity {
    /** 分页查询每页的条数 */
    protected int limit = 10;
    /** 分页查询当前页，从 0 开始 */
    protected int curPage = 0;
    protected Context mContext;
    /**
     * Both this field and mContext are set to this activity in onCreate, so they are
     * interchangeable.
     */
    protected Context context;
    protected AQuery mAQuery;
    /**
     * Raw pixels from the display metrics, read once in onCreate.
     */
    protected int mScreenWidth;
    protected int mScreenHeight;
    /**
     * Null until initShareController runs; getShareController and both openShare methods create it
     * on demand.
     */
    protected UMSocialService mController;
    /**
     * One dialog per activity, created by createProgress and reused for every message.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        context = this;
        mAQuery = new AQuery(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Looked up after inflation. If the layout has no view with this id, or that view is not a
        // Toolbar, the theme's own action bar, if any, is kept.
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar instanceof Toolbar) {
            setSupportActionBar((Toolbar) toolbar);
        }
    }

    /**
     * These hooks are empty and nothing in this class calls them, so overriding one has no effect
     * unless the subclass calls it itself.
     */
    protected void initControl() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initPreData() {
    }

    protected void initArgs() {
    }

    protected void initContent() {
    }

    protected void initAdapter() {
    }

    protected void fillData() {
    }

    protected void fillViews() {
    }

    protected void setListener() {
    }

    protected void setListeners() {
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    /**
     * 标题显示在 ActionBar 上，并显示返回箭头（点击由子类的 onOptionsItemSelected 处理 android.R.id.home）
     */
    public void initToolbar(String title) {
        ActionBar actionBar = getSupportActionBar();
        // Null when the theme has no action bar and setContentView found no Toolbar. The title
        // then goes to the window through setTitle, and no back arrow appears.
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } else {
            setTitle(title);
        }
    }

    public void initToolbar(int titleId) {
        initToolbar(getString(titleId));
    }

    /**
     * 标题显示在 Toolbar 里居中的 titleView 上，并显示返回箭头
     */
    public void initToolbar(String title, TextView titleView) {
        // Sets the title first, which also hides the action bar's own title so that only titleView
        // shows it.
        setToolbarTitle(title, titleView);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Differs from initToolbar(String, TextView) only in spelling; both run the same code.
     */
    public void initToolBar(String title, TextView titleView) {
        initToolbar(title, titleView);
    }

    /**
     * 标题显示在 titleView 上，ActionBar 自带的标题隐藏
     */
    public void setToolbarTitle(String title, TextView titleView) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        if (titleView != null) {
            titleView.setText(title);
        } else {
            setTitle(title);
        }
    }

    /**
     * 当前登录的用户，未登录时为 null
     */
    public MyUser getCurrentUser() {
        return BmobUser.getCurrentUser(this, MyUser.class);
    }

    public void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
        // Must follow the start call, because overridePendingTransition affects the transition
        // that was just requested.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void startActivity(Class<?> cls) {
        startActivity(this, cls);
    }

    public void finish(Activity activity) {
        activity.finish();
    }

    public void finishActivity(Activity activity) {
        activity.finish();
    }

    public void closeActivity(Activity activity) {
        activity.finish();
    }

    public void finishWithAnimation(Activity activity) {
        activity.finish();
        // Zoom-out exit with no enter animation for the screen underneath, applied right after
        // finish.
        activity.overridePendingTransition(0, R.anim.zoom_exit);
    }

    public void defaultFinish() {
        finish();
    }

    protected void createProgress() {
        // Created once and reused. Touching outside does not close it, but Back still cancels it,
        // as Dialog is cancelable by default.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
    }

    public void showLoadingDialog(String message) {
        createProgress();
        mProgressDialog.setMessage(message);
        // Showing a dialog on a finishing activity can fail for lack of a valid window, so in that
        // case the message is set but the dialog stays hidden.
        if (!isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // Does nothing if no dialog was ever created or it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showLoadingDsp() {
        showLoadingDialog(getString(R.string.loading));
    }

    public void dismissLoadingDsp() {
        dismissLoadingDialog();
    }

    public void showProgress(String message) {
        showLoadingDialog(message);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity is destroyed, so the dialog's window is not leaked.
        dismissLoadingDialog();
        super.onDestroy();
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        showShortToast(text);
    }

    public void showMessage(String text) {
        showShortToast(text);
    }

    public void hideSoftInputView() {
        // A focused view is needed for the window token; with no focus the keyboard is left as it
        // is.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 灰底的空列表提示（文字和一个按钮），加在内容区的 Toolbar 下方，交给 AdapterView.setEmptyView 控制显隐
     */
    public View getEmptyViewGrey(String text, String buttonText, View.OnClickListener listener) {
        // Inflated with a null parent, so the root's own layout params are dropped and the
        // FrameLayout params below take their place.
        View emptyView = getLayoutInflater().inflate(R.layout.include_empty_grey, null);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText(text);
        Button button = (Button) emptyView.findViewById(R.id.btn_empty);
        button.setText(buttonText);
        button.setOnClickListener(listener);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        // With an action bar, the top margin is the theme's actionBarSize in pixels, so the bar
        // stays uncovered. For example, 56dp at density 3 gives 168px.
        if (getSupportActionBar() != null) {
            TypedValue value = new TypedValue();
            getTheme().resolveAttribute(R.attr.actionBarSize, value, true);
            params.topMargin = TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
        }
        // Starts GONE and sits above the whole layout, so it stays hidden until whatever controls
        // it shows it.
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) findViewById(android.R.id.content)).addView(emptyView, params);
        return emptyView;
    }

    /**
     * 分享控制器，带默认的分享标题和内容
     */
    public void initShareController() {
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        // These defaults are overwritten by the arguments of getShareController.
        mController.setShareTitle(getString(R.string.share_title));
        mController.setShareContent(getString(R.string.share_content));
    }

    public UMSocialService getShareController(String content, String title, String url) {
        if (mController == null) {
            initShareController();
        }
        mController.setShareContent(content);
        mController.setShareTitle(title);
        mController.setTargetUrl(url);
        return mController;
    }

    public void openShare(Activity activity) {
        if (mController == null) {
            initShareController();
        }
        mController.openShare(activity, false);
    }

    public void openShare(Activity activity, String title, String content, String url) {
        // Argument order differs between the two methods: this one takes title before content,
        // while getShareController takes content before title.
        getShareController(content, title, url).openShare(activity, false);
    }

    /**
     * 把文件以 key 上传到七牛，结果交给 handler
     */
    public void uploadFile(File file, String key, UpCompletionHandler handler) {
        QiniuUtils.upload(this, file, key, handler);
    }
}
