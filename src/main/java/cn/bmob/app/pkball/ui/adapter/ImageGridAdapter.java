/*
 * Backs a photo-picker grid. Each cell shows a local image and a selection mark, and tapping the
 * mark toggles the item's isSelected flag. The map collects the chosen paths in the order they
 * were picked, and the cap is taken from maxSelect. After every successful toggle, the
 * TextCallback receives the new count. A tap beyond the cap only posts message 0 to the handler
 * and leaves everything else unchanged.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.support.utils.ImageItem;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;

import com.tandong.sa.n.b.d_2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择图片的网格：点图片右上角的标记选中或取消，最多选 maxSelect 张（再多时向 handler 发消息 0）；
 * map 按选中的顺序存着选中图片的路径，选中数变化时告诉 TextCallback
 */
public class ImageGridAdapter extends BaseAdapter {

    public interface TextCallback {
        void onListen(int count);
    }

    private final Context mContext;
    private final List<ImageItem> mList;
    private final Handler mHandler;
    private final int mMaxSelect;
    private TextCallback mTextCallback;
    /**
     * LinkedHashMap keeps the order in which photos were picked. Key and value are both the image
     * path, so removing by path undoes a pick.
     */
    public Map<String, String> map = new LinkedHashMap<String, String>();

    public ImageGridAdapter(Context context, List<ImageItem> list, Handler handler, int maxSelect) {
        mContext = context;
        mList = list;
        mHandler = handler;
        mMaxSelect = maxSelect;
    }

    public void setTextCallback(TextCallback callback) {
        mTextCallback = callback;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.griditem_select_photo, parent, false);
        }
        // Selection lives on the ImageItem rather than on the view, so a recycled cell shows the
        // right mark for its new position.
        final ImageItem item = mList.get(position);
        ImageView photo = (ImageView) convertView.findViewById(R.id.iv_photo);
        final ImageView selected = (ImageView) convertView.findViewById(R.id.iv_select);
        d_2.a().a("file://" + (item.thumbnailPath != null ? item.thumbnailPath : item.imagePath), photo, ImageLoadOptions.getOptions());
        selected.setImageResource(item.isSelected ? R.drawable.ic_photo_selected : R.drawable.ic_photo_unselected);
        selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isSelected) {
                    item.isSelected = false;
                    map.remove(item.imagePath);
                } else if (map.size() >= mMaxSelect) {
                    mHandler.sendEmptyMessage(0);
                    return;
                } else {
                    item.isSelected = true;
                    map.put(item.imagePath, item.imagePath);
                }
                // Redrawing from item.isSelected keeps the mark in step with whichever branch ran
                // above.
                selected.setImageResource(item.isSelected ? R.drawable.ic_photo_selected : R.drawable.ic_photo_unselected);
                if (mTextCallback != null) {
                    mTextCallback.onListen(map.size());
                }
            }
        });
        return convertView;
    }
}
