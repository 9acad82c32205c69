/*
 * Arranges home-page album banners for a RecyclerView in a repeating three-slot pattern: a tall
 * vertical image, a slot holding two stacked horizontal images, then another tall image. The
 * constructor splits the input by its link code into a vertical list and a horizontal list. Every
 * count and index after that is position arithmetic over those two lists. getItemCount decides how
 * many slots fit, getItemViewType picks the slot shape from position modulo 3, and getDataPosition
 * maps a slot back to list indexes.
 */
package com.syvotix.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvotix.tv.R;
import com.syvotix.tv.bean.GetTVIndexBeanNew;
import com.syvotix.tv.view.Image3DView;

import java.util.ArrayList;
import java.util.List;

public class HomeImage3DAdapter extends RecyclerView.Adapter {
    private static final int VIEW_TYPE_VERTICAL_BIG = 1;
    private static final int VIEW_TYPE_HORIZONTAL_SMALL = 2;
    private Context mContext;
    private List<GetTVIndexBeanNew.BodyBean.TVBannerAlbumListBean> mHorizontalSmallImageList;
    private List<GetTVIndexBeanNew.BodyBean.TVBannerAlbumListBean> mVerticalImageList;
    /**
     * Read in the holder constructors, so it must be set before the RecyclerView creates holders;
     * later changes reach only holders built afterwards.
     */
    int nextFocusDownId;

    @Override
    public int getItemCount() {
        int verticalSize = mVerticalImageList.size();
        int horizontalSize = mHorizontalSmallImageList.size();
        // Each full three-slot group uses two vertical and two horizontal items, so the shorter
        // list's pair count limits the number of full groups.
        int halfCount = Math.min(verticalSize / 2, horizontalSize / 2);
        int count = halfCount * 3;
        int remainder = 0;
        // After the full groups, one big slot is added if a vertical item is left. A small slot
        // follows only if that big slot exists and two horizontal items remain; any other
        // leftovers are never shown. Example: 3 vertical and 5 horizontal give 1 group (3 slots)
        // plus a big and a small slot, 5 in all.
        if (verticalSize - halfCount * 2 >= 1) {
            remainder++;
            if (horizontalSize - halfCount * 2 >= 2) {
                remainder++;
            }
        }
        count += remainder;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Slots 0 and 2 of each group are big, slot 1 is small.
        switch (position % 3) {
            case 0:
            case 2:
                return VIEW_TYPE_VERTICAL_BIG;
            case 1:
                return VIEW_TYPE_HORIZONTAL_SMALL;
        }
        return VIEW_TYPE_VERTICAL_BIG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case VIEW_TYPE_VERTICAL_BIG:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_recycler_big, parent, false);
                return new BigViewHolder(view);
            case VIEW_TYPE_HORIZONTAL_SMALL:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_recycler_small, parent, false);
                return new SmallViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HolderData) {
            ((HolderData) holder).setData(position);
        }
    }

    public HomeImage3DAdapter(Context context, List<GetTVIndexBeanNew.BodyBean.TVBannerAlbumListBean> beans) {
        mContext = context;
        sortData(beans);
    }

    /**
     * Items with link code "1" go to the vertical list and "2" to the horizontal list, in input
     * order. Null items, null codes and any other code are dropped.
     */
    private void sortData(List<GetTVIndexBeanNew.BodyBean.TVBannerAlbumListBean> beans) {
        mVerticalImageList = new ArrayList<>();
        mHorizontalSmallImageList = new ArrayList<>();
        for (GetTVIndexBeanNew.BodyBean.TVBannerAlbumListBean bean : beans) {
            if (bean == null || bean.getLinkUrl() == null) {
                continue;
            }
            switch (bean.getLinkUrl()) {
                case "1":
                    mVerticalImageList.add(bean);
                    break;
                case "2":
                    mHorizontalSmallImageList.add(bean);
                    break;
            }
        }
    }

    public void setNextFocusDownId(int nextFocusDownId) {
        this.nextFocusDownId = nextFocusDownId;
    }

    private int getDataPosition(int position) {
        // Stays at Integer.MAX_VALUE for an unknown type, which fails the size checks in setData
        // so nothing is bound.
        int dataPosition = Integer.MAX_VALUE;
        switch (getItemViewType(position)) {
            case VIEW_TYPE_VERTICAL_BIG:
                int remainder = position % 3;
                // Big slots take vertical index group*2 for the first slot and group*2+1 for the
                // third; e.g. position 5 is group 1, slot 2, giving index 3.
                dataPosition = position / 3 * 2 + (remainder == 0 ? 0 : 1);
                break;
            case VIEW_TYPE_HORIZONTAL_SMALL:
                // Small slots start at horizontal index group*2, and the lower image uses the next
                // one; e.g. position 4 gives indexes 2 and 3.
                dataPosition = position / 3 * 2;
                break;
        }
        return dataPosition;
    }

    private interface HolderData {
        void setData(int position);
    }

    private class BigViewHolder extends RecyclerView.ViewHolder implements HolderData {
        View view;
        Image3DView mImage3DViewBig;

        BigViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mImage3DViewBig = view.findViewById(R.id.image3DView_big);
            // The down target is set on the big image's inner focus view.
            mImage3DViewBig.getViewHolder().mFocusView.setNextFocusDownId(nextFocusDownId);
        }

        @Override
        public void setData(int position) {
            int dataPosition = getDataPosition(position);
            if (dataPosition < mVerticalImageList.size()) {
                mImage3DViewBig.setPosition(position);
                mImage3DViewBig.setData(mVerticalImageList.get(dataPosition));
            }
            // The corner mark is set from the position even when no data is bound.
            mImage3DViewBig.setCornerMark(position);
        }
    }

    private class SmallViewHolder extends RecyclerView.ViewHolder implements HolderData {
        View view;
        Image3DView mImage3DViewUp;
        Image3DView mImage3DViewDown;

        SmallViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mImage3DViewUp = view.findViewById(R.id.image3DView_up);
            mImage3DViewDown = view.findViewById(R.id.image3DView_down);
            // Only the lower image of the pair gets the down target.
            mImage3DViewDown.getViewHolder().mFocusView.setNextFocusDownId(nextFocusDownId);
        }

        @Override
        public void setData(int position) {
            int dataPosition = getDataPosition(position);
            if (dataPosition < mHorizontalSmallImageList.size()) {
                mImage3DViewUp.setPosition(position);
                mImage3DViewUp.setData(mHorizontalSmallImageList.get(dataPosition));
            }
            // Each image is checked on its own against the horizontal list size.
            dataPosition++;
            if (dataPosition < mHorizontalSmallImageList.size()) {
                mImage3DViewDown.setPosition(position);
                mImage3DViewDown.setData(mHorizontalSmallImageList.get(dataPosition));
            }
        }
    }
}
