/*
 * Shows an about screen whose only dynamic content is a version label, built from the installed
 * package's versionName and a string resource; the toolbar home button closes it.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.ui.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    TextView tv_version;

    @Override protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initControl();
        initView();
        initData();
        setListener();
    }

    @Override protected void initControl(){

    }

    @Override protected void initView(){
        initToolbar(R.string.about);
        tv_version = (TextView) findViewById(R.id.tv_version);
    }

    @Override protected void initData(){
        try{
            // With a versionName of 1.2 and a version_tag resource of beta, the label reads
            // v1.2_beta. If the package lookup throws, the stack trace is printed and the label
            // keeps its layout text.
            tv_version.setText("v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName +
                    "_" + getResources().getString(R.string.version_tag));
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
    }

    @Override protected void setListener(){

    }

    @Override public boolean onOptionsItemSelected(MenuItem item){
        if(item.getItemId() == android.R.id.home){
            finish(this);
        }
        return super.onOptionsItemSelected(item);
    }
}
