/*
 * Shows an AdNews item, passed in the launching Intent, as a web page in a WebView, and moves a
 * MultiStateView from loading to content or error as the page loads. onCreate calls initControl,
 * initView, initData and setListener in that order. initControl must read the item first, because
 * initView takes the toolbar title from it and initData takes the URL from it. The share menu
 * action shares either default content or the item's title and share URL. onActivityResult passes
 * results on to the share SDK's SSO handler.
 */
package cn.bmob.app.pkball.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.AdNews;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.support.utils.Utils;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.ui.base.BaseActivity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

public class AdNewsDetailsActivity extends BaseActivity {
    MultiStateView mMultiStateView;
    WebView mWebView;
    /**
     * Comes from the "adNews" extra. Callers must supply it, because initView and later methods
     * use it without a null check.
     */
    AdNews mAdNews;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_news_details);

        initControl();
        initView();
        initData();
        setListener();
    }

    @Override
    protected void initControl() {
        mAdNews=(AdNews)getIntent().getSerializableExtra("adNews");
        initShareController();
    }

    @Override
    protected void initView() {
        mMultiStateView=(MultiStateView)findViewById(R.id.multiStateView);
        mWebView=(WebView)findViewById(R.id.webview);
        // Network images are allowed, and JavaScript is enabled along with script-opened windows,
        // so scripted pages can run.
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        initToolbar(mAdNews.getTitle());
    }

    @Override
    protected void initData() {
        // 3: loading state
        mMultiStateView.setViewState(3);
        // loadUrl returns at once, so the view stays in the loading state until one of the client
        // callbacks below changes it.
        mWebView.loadUrl(mAdNews.getUrl());
    }

    @Override
    protected void setListener() {
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 0: content state
                mMultiStateView.setViewState(0);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // 1: error state
                mMultiStateView.setViewState(1);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The default WebViewClient returns false here, so links tapped in the page load
                // inside this WebView instead of going to another app.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ad_news_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // With no share URL, the no-argument openShare is used. Otherwise the title is passed
            // twice, once as the title and once as the content.
            if(StringUtil.isEmpty(mAdNews.getShareUrl())) {
                openShare(this);
            }else{
                openShare(this, mAdNews.getTitle(), mAdNews.getTitle(), mAdNews.getShareUrl());
            }
            // Share is consumed here. The home branch finishes the activity and then still falls
            // through to super.
            return true;
        }else if(id==android.R.id.home){
            Utils.finish(this);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode) ;
        // A null handler means requestCode did not come from an SSO login, so only super handles
        // that result.
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
