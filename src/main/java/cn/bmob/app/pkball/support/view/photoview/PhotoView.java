/*
 * ImageView for one page of the photo viewer; FIT_CENTER scales the whole image to fit, keeps its
 * aspect ratio and centres it.
 */
package cn.bmob.app.pkball.support.view.photoview;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片浏览里的一页：整张图片按比例居中显示
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
