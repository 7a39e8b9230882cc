/*
 * Walks a first-run user through four full-screen images in a ViewPager. Once they press the
 * button shown on the last page, it clears the first-run flag and opens the main screen. Each
 * image becomes one ImageView page, and page-change callbacks show or hide the button. The click
 * handler ends this activity so that back does not return here.
 */
package cn.bmob.app.pkball;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.app.pkball.support.utils.SPUtils;
import cn.bmob.app.pkball.ui.MainActivity;

import java.util.ArrayList;

public class WelcomeActivity extends Activity implements OnPageChangeListener, OnClickListener {
  private ViewPager viewPager;
  /**
   * One ImageView per entry of images, in the same order, handed to the pager adapter.
   */
  private ArrayList<View> views;
  private Button startButton;
  private int[] images;
  private LinearLayout indicatorLayout;
  private PagerAdapter pagerAdapter;
  TextView tv_01;
  TextView tv_02;
  ImageView iv_bflz;
  LinearLayout ll_icon;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_welcome);
    images = new int[] {
        R.mipmap.welcome_01, R.mipmap.welcome_02, R.mipmap.welcome_03, R.mipmap.welcome_04
    };
    initView();
  }

  /**
   * 初始化View
   */
  private void initView() {
    viewPager = (ViewPager) findViewById(R.id.viewpage);
    views = new ArrayList<>();
    for (int i = 0; i < images.length; i++) {
      ImageView view = new ImageView(this);
      view.setBackgroundResource(images[i]);
      views.add(view);
    }
    pagerAdapter = new BasePagerAdapter(views);
    viewPager.setAdapter(pagerAdapter);
    findViewById(R.id.iv_ljty).setOnClickListener(this);
    viewPager.setOnPageChangeListener(this);
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.iv_ljty) {
      // Clearing the flag makes SplashActivity go straight to MainActivity on later launches.
      SPUtils.setFirst(this, false);
      startActivity(new Intent(this, MainActivity.class));
      overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
      finish();
    }
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override public void onPageSelected(int position) {
    // With four images the button shows only at position 3 and is hidden on every other page.
    if (position == images.length - 1) findViewById(R.id.iv_ljty).setVisibility(View.VISIBLE);
    else findViewById(R.id.iv_ljty).setVisibility(View.GONE);
  }

  @Override public void onPageScrollStateChanged(int state) {

  }
}
