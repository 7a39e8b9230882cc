/*
 * Pages through a list of photo URLs. Each page is a new PhotoView, added to the container at full
 * width and height and removed again by destroyItem. With two or more photos, page positions are
 * folded back onto the list so paging repeats.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.view.photoview.PhotoView;

import com.tandong.sa.n.b.d_2;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowserAdapter extends PagerAdapter {
	/**
	 * Starts as an empty list, so a null photos argument gives zero pages instead of a null list.
	 */
	private List<String> mPhotos = new ArrayList<String>();
	private String mType;

	public ImageBrowserAdapter(Context context, List<String> photos, String type) {
		if (photos != null)
			this.mPhotos = photos;

		mType = type;
	}

	@Override
	public int getCount() {
		// more than one photo: endless paging
		return mPhotos.size() > 1 ? Integer.MAX_VALUE : mPhotos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(container.getContext());
		L.d("position =============== " + position / 1000);
		// position % size picks the URL; with 3 photos, page 7 shows index 1.
		d_2.a().a(mPhotos.get(position % mPhotos.size()), photoView, ImageLoadOptions.getOptions());
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// instantiateItem returns the view itself as the page key, and isViewFromObject compares
		// by identity, so the key can be removed directly as a View.
		container.removeView((View) object);
	}
}
