/*
 * Pages a fixed list of already-built views. Each page's key object is the view itself, added to
 * the container when instantiated and removed when destroyed.
 */
package com.syvotix.tv.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以现成的View作为页面的PagerAdapter
 */
public class NormalViewPagerAdapter extends PagerAdapter {
    /**
     * Kept by reference, not copied; after changing the list, call notifyDataSetChanged.
     */
    private final List<View> mPages;

    public NormalViewPagerAdapter(List<View> pages) {
        mPages = pages;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view as its key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mPages.get(position);
        // Throws IllegalStateException if the view is already attached elsewhere, so each view may
        // appear only once in the list.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
