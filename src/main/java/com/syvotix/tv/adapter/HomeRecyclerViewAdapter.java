/*
 * Lays out one category's videos for a RecyclerView: a title slot at position 0, then repeating
 * three-slot groups of one small slot holding two stacked cards and two big slots, four videos per
 * group. getItemCount sizes the list from the video count, getItemViewType picks the slot shape
 * from the position, and getDataPosition turns a position into the video index each holder binds.
 * A card click asks LoginChecker first and opens the player with the video's id only when that
 * returns true. The down-focus id is applied on every bind.
 */
package com.syvotix.tv.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.tv.R;
import com.syvotix.tv.activity.VideoPlaySunnieActivity;
import com.syvotix.tv.bean.GetCategoryInfoBeanNew;
import com.syvotix.tv.custom.LoginChecker;
import com.syvotix.tv.util.glide.GlideCircleTransform;
import com.syvotix.tv.util.glide.ImageUtil;
import com.syvotix.tv.view.CardItemViewBig;
import com.syvotix.tv.view.CardItemViewSmall;
import com.bumptech.glide.Glide;

public class HomeRecyclerViewAdapter extends RecyclerView.Adapter {
    private static final int VIEW_TYPE_TITLE = 0;
    private static final int VIEW_TYPE_SMALL = 1;
    private static final int VIEW_TYPE_BIG = 2;
    private static final int TITLE_COUNT = 1;
    private Context mContext;
    private int mTitleViewBgColor;
    private GetCategoryInfoBeanNew mBean;
    private int mGoBackFocusLeftId;
    private int mGoBackFocusDownId;

    public void setGoBackFocusLeftId(int goBackFocusLeftId) {
        mGoBackFocusLeftId = goBackFocusLeftId;
    }

    public void setGoBackFocusDownId(int goBackFocusDownId) {
        mGoBackFocusDownId = goBackFocusDownId;
    }

    public HomeRecyclerViewAdapter(Context context, GetCategoryInfoBeanNew bean, int titleViewBgColor) {
        mContext = context;
        mBean = bean;
        mTitleViewBgColor = titleViewBgColor;
    }

    @Override
    public int getItemCount() {
        int result = 0;
        // With no bean, body or video list the count is 0, so not even the title shows.
        if (mBean != null && mBean.getBody() != null && mBean.getBody().getVideoList() != null) {
            int size = mBean.getBody().getVideoList().size();
            // Each full set of four videos takes three slots. A remainder of 2 adds one small
            // slot, and a remainder of 3 adds a small slot and one big slot. A remainder of 1 adds
            // nothing, so that last video is not shown. Example: 7 videos give 1 + 3 + 2 = 6
            // slots.
            switch (size % 4) {
                case 0:
                case 1:
                    result = TITLE_COUNT + (size / 4) * 3;
                    break;
                case 2:
                    result = TITLE_COUNT + (size / 4) * 3 + 1;
                    break;
                case 3:
                    result = TITLE_COUNT + (size / 4) * 3 + 2;
                    break;
            }
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_TITLE;
        }
        // After the title, positions 1, 4, 7 and so on are small and the rest are big.
        if (position % 3 == 1) {
            return VIEW_TYPE_SMALL;
        }
        return VIEW_TYPE_BIG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case VIEW_TYPE_TITLE:
                view = LayoutInflater.from(mContext).inflate(R.layout.page_common_item_title, parent, false);
                return new TitleViewHolder(view);
            case VIEW_TYPE_SMALL:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_main_recycler_small, parent, false);
                return new SmallViewHolder(view);
            case VIEW_TYPE_BIG:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_main_recycler_big, parent, false);
                return new BigViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HolderData) {
            ((HolderData) holder).setData(position);
        }
    }

    private int getDataPosition(int position) {
        int dataPosition = 0;
        switch (getItemViewType(position)) {
            case VIEW_TYPE_SMALL:
                // Subtracting one removes the title, so p counts slots from the first group. p/3
                // is the group number, and each earlier group used one more video than it had
                // slots.
                position--;
                // Small slot index is p + p/3; e.g. position 4 gives p=3 and index 4, with the
                // lower card taking 5.
                dataPosition = position + position / 3;
                break;
            case VIEW_TYPE_BIG:
                position--;
                // Big slots skip the pair before them, hence the extra 1; e.g. position 5 gives
                // p=4 and index 6.
                dataPosition = position + (position / 3 + 1);
                break;
        }
        return dataPosition;
    }

    private interface HolderData {
        void setData(int position);
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder implements HolderData {
        ImageView mImageViewCover;
        ImageView mImageViewBackgroundImage;
        ImageView mImageViewBackgroundColor;
        TextView mTextViewCatDescription;

        TitleViewHolder(View itemView) {
            super(itemView);
            mImageViewCover = itemView.findViewById(R.id.imageView_Cover);
            mImageViewBackgroundImage = itemView.findViewById(R.id.imageView_BackgroundImage);
            mImageViewBackgroundColor = itemView.findViewById(R.id.imageView_BackgroundColor);
            mTextViewCatDescription = itemView.findViewById(R.id.textView_CatDescription);
            // The background colour is fixed when the holder is built, from the value given to the
            // adapter's constructor.
            mImageViewBackgroundColor.setBackgroundColor(mTitleViewBgColor);
        }

        @Override
        public void setData(int position) {
            // The same cover image is loaded twice: through GlideCircleTransform for the cover
            // view, and as given for the background view.
            Glide.with(mContext).load("https://video.example" + mBean.getBody().getCoverImg())
                    .transform(new GlideCircleTransform(mContext))
                    .into(mImageViewCover);
            ImageUtil.set(mContext, "https://video.example" + mBean.getBody().getCoverImg(),
                    mImageViewBackgroundImage);
            mTextViewCatDescription.setText(mBean.getBody().getCatDescription());
        }
    }

    private class SmallViewHolder extends RecyclerView.ViewHolder implements HolderData {
        CardItemViewSmall mCardItemSmallUp;
        CardItemViewSmall mCardItemSmallDown;

        SmallViewHolder(View itemView) {
            super(itemView);
            mCardItemSmallUp = itemView.findViewById(R.id.cardItemSmall_up);
            mCardItemSmallDown = itemView.findViewById(R.id.cardItemSmall_down);
        }

        @Override
        public void setData(int position) {
            // There is no bounds check here; getItemCount only creates a small slot when both of
            // its videos exist.
            final GetCategoryInfoBeanNew.BodyBean.VideoListBean upBean = mBean.getBody()
                    .getVideoList().get(getDataPosition(position));
            mCardItemSmallUp.setData(upBean);
            mCardItemSmallUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast requires the card to sit in an Activity context. When isLogin
                    // returns false, the click does nothing more.
                    if (!LoginChecker.isLogin((Activity) view.getContext())) {
                        return;
                    }
                    // The video id is passed as a string.
                    VideoPlaySunnieActivity.startActivity(mContext, String.valueOf(upBean.getVideoID()));
                }
            });
            final GetCategoryInfoBeanNew.BodyBean.VideoListBean downBean = mBean.getBody()
                    .getVideoList().get(getDataPosition(position) + 1);
            mCardItemSmallDown.setData(downBean);
            mCardItemSmallDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!LoginChecker.isLogin((Activity) view.getContext())) {
                        return;
                    }
                    VideoPlaySunnieActivity.startActivity(mContext, String.valueOf(downBean.getVideoID()));
                }
            });
            // Read at bind time, so a new value from setGoBackFocusDownId reaches each slot the
            // next time it is bound.
            mCardItemSmallDown.setNextFocusDownId(mGoBackFocusDownId);
        }
    }

    private class BigViewHolder extends RecyclerView.ViewHolder implements HolderData {
        CardItemViewBig mCardItemBig;

        BigViewHolder(View itemView) {
            super(itemView);
            mCardItemBig = itemView.findViewById(R.id.cardItemBig);
        }

        @Override
        public void setData(int position) {
            // As with small slots, the index is in range only because getItemCount counts a big
            // slot only when its video exists.
            final GetCategoryInfoBeanNew.BodyBean.VideoListBean bean = mBean.getBody()
                    .getVideoList().get(getDataPosition(position));
            mCardItemBig.setData(bean);
            mCardItemBig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!LoginChecker.isLogin((Activity) view.getContext())) {
                        return;
                    }
                    VideoPlaySunnieActivity.startActivity(mContext, String.valueOf(bean.getVideoID()));
                }
            });
            // On the big card the down target goes on its inner focus view, not on the card
            // itself.
            mCardItemBig.getViewHolder().focusView.setNextFocusDownId(mGoBackFocusDownId);
        }
    }
}
