/*
 * Serves a fixed list of views as ViewPager pages and uses each view itself as the page key, so
 * isViewFromObject is an identity check and destroyItem removes the same view that instantiateItem
 * added.
 */
package app.welnenix.main.widget.expression;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 简易的ViewPager适配器
 */
public class ViewPagerAdapter<T extends View> extends PagerAdapter {
    private List<T> mViews;

    public ViewPagerAdapter(List<T> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mViews != null ? mViews.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view instance is reused rather than recreated, so it must have no parent when
        // added; addView throws otherwise.
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

}
