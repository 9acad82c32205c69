/*
 * Implements all three page-change callbacks as empty methods, so subclasses override only those
 * they need, such as onPageSelected.
 */
package com.syvotix.tv.adapter;

import android.support.v4.view.ViewPager;

/**
 * 只需重写关心的回调
 */
public class ViewPagerOnPageChangeListenerAdapter implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
