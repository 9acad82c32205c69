/*
 * Holds the items a container reads by position, with count and item lookup; subclasses build each
 * item's View.
 */
package com.syvotix.tv.view;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class FlowAdapter<T> {
    private List<T> mList;

    public FlowAdapter(List<T> list) {
        mList = list;
    }

    public FlowAdapter(T[] ts) {
        // The array is copied into a new ArrayList, while the list constructor keeps the caller's
        // list.
        mList = new ArrayList<>(Arrays.asList(ts));
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    public abstract View getView(int position);

    public int getCount() {
        return mList == null ? 0 : mList.size();
    }
}
