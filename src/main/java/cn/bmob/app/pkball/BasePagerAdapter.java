/*
 * Pages through a fixed list of views by index. The view itself serves as the page object:
 * instantiateItem attaches it to the container, and destroyItem detaches it.
 */
package cn.bmob.app.pkball;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 一组视图的翻页适配器：第 i 页就是 views 的第 i 个视图
 */
public class BasePagerAdapter extends PagerAdapter {
    private final List<View> views;

    public BasePagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // The page count follows the list's current size; the pager only re-reads it when told the
        // data changed.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by identity, because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The same view instance is added again whenever its page comes back, so it must have no
        // other parent at that moment; ViewGroup.addView throws IllegalStateException if it does.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the view without discarding it, so it can be re-added when the page is shown
        // again.
        container.removeView((View) object);
    }
}
