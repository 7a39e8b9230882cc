/*
 * Shows one or more pictures full screen in a swipeable pager, and the image_type extra picks the
 * mode. In album mode the caller passes a "pics" list and a start "position". In photo mode it
 * passes a single "path". onPageSelected keeps the label under the pager as current/total. Tapping
 * that label, the back key or an iv_back click all leave through onBackPressed with the zoom exit
 * animation.
 */
package cn.bmob.app.pkball.ui.discovery;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.support.view.PhotoTextView;
import cn.bmob.app.pkball.support.view.ScrollViewPager;
import cn.bmob.app.pkball.ui.adapter.ImageBrowserAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览界面
 * */
public class ImageBrowserActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{
	//根据类型区别加载不同资源方式
	public static final String IMAGE_TYPE="image_type";			//图片类型
	public static final String TYPE_ALBUM="image_album";		//类型:多张浏览
	public static final String TYPE_PHOTO="image_photo";		//类型:单张浏览
	
	private ScrollViewPager mSvpPager;				//可滑动的view
	private PhotoTextView mPtvPage;					//多张显示时的页码
	private ImageBrowserAdapter mAdapter;			//图片adapter

	private String mType;				//图片来源类型
	private List<String> mPicUrls;		//图片路径集合
	private int mPosition;				//当前图片页
	private int mTotal;					//图片总数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagebrowser);
		
		setTitle("图片浏览");
		
		//加载界面
		mSvpPager=(ScrollViewPager) findViewById(R.id.imagebrowser_svp_pager);
		mPtvPage=(PhotoTextView) findViewById(R.id.imagebrowser_ptv_page);
		
		//增加滑动
		mSvpPager.setOnPageChangeListener(this);
		mPtvPage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		init();
	}
	private void init(){
		mType=getIntent().getStringExtra(IMAGE_TYPE);
		
		if(TYPE_ALBUM.equals(mType)){			//多张浏览

			//初始化
			mPosition=getIntent().getIntExtra("position", 0);
			mPicUrls=getIntent().getStringArrayListExtra("pics");
			mTotal=mPicUrls.size();
			if(mPosition>mTotal){		//当前页超出图片数量则重置到最后一页
				mPosition=mTotal-1;
			}

			if(mTotal>1){		//设置页码
				// Adding a whole multiple of mTotal leaves the remainder unchanged, so the label
				// still names the chosen picture: with 3 pictures and position 1, mPosition
				// becomes 3001, and 3001 % 3 + 1 gives "2/3".
				mPosition+=mTotal*1000;
				mPtvPage.setText((mPosition%mTotal+1)+"/"+mTotal);
				
				mAdapter=new ImageBrowserAdapter(getApplicationContext(), mPicUrls,mType);
				mSvpPager.setAdapter(mAdapter);
				//设置当前页
				mSvpPager.setCurrentItem(mPosition, false);
			}
			
		}else if(TYPE_PHOTO.equals(mType)){			//单张浏览(图片浏览)
			
			// Photo mode wraps the single path in a one-item list so the same adapter serves both
			// modes.
			String path=getIntent().getStringExtra("path");
			List<String> pics=new ArrayList<String>();
			pics.add(path);

			mPtvPage.setText("1/1");
			mAdapter=new ImageBrowserAdapter(getApplicationContext(), pics,mType);
			mSvpPager.setAdapter(mAdapter);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}
	
	@Override
	public void onPageSelected(int position) {
		// The pager index is reduced modulo mTotal to get the 1-based picture number; index 3002
		// with 3 pictures shows "3/3".
		mPosition=position;
		mPtvPage.setText((mPosition%mTotal+1)+"/"+mTotal);
	}
	
	@Override
	public void onBackPressed() {
		defaultFinish();
		// Called after finishing, this replaces the default exit animation with zoom_exit and uses
		// no enter animation.
		overridePendingTransition(0, R.anim.zoom_exit);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
