/*
 * Builds the home lyrics list: position 0 is a title row, and the question list then fills
 * repeating cycles of three rows, one small card showing two questions and two big cards showing
 * one each, so each cycle covers four questions. getItemCount sizes the list from the question
 * count, getItemViewType picks a row type from the position alone, and getDataPosition maps a row
 * back to its first question index. Each holder implements HolderData so onBindViewHolder can bind
 * any row by position, and a card tap opens VideoPlaySunnieActivity with the question's QID only
 * after LoginChecker.isLogin passes.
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
import com.syvotix.tv.bean.lyrics.VideoListBean;
import com.syvotix.tv.custom.LoginChecker;
import com.syvotix.tv.view.CardItemViewBig;
import com.syvotix.tv.view.CardItemViewSmall;

/**
 * 首页 歌词 适配器
 */
public class HomeLyricsRvAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private VideoListBean mBean;

    private final static int VIEW_TYPE_TITLE = 0;
    private final static int VIEW_TYPE_SMALL = 1;
    private final static int VIEW_TYPE_BIG = 2;
    private static final int TITLE_COUNT = 1;

    /**
     * Colour applied once to the title row's background colour view when that holder is created.
     */
    private int mTitleViewBgColor;

    private int mGoBackFocusLeftId;

    public void setGoBackFocusLeftId(int id) {
        mGoBackFocusLeftId = id;
    }

    /**
     * Down-focus target for the lower small card and for the big card's focus view; it is read at
     * bind time, so a new value applies only to rows bound after the setter is called.
     */
    private int mGoBackFocusDownId;

    public void setGoBackFocusDownId(int mGoBackFocusDownId) {
        this.mGoBackFocusDownId = mGoBackFocusDownId;
    }

    public HomeLyricsRvAdapter(Context context, VideoListBean bean, int titleViewBgColor) {
        mContext = context;
        mBean = bean;
        this.mTitleViewBgColor = titleViewBgColor;
    }

    @Override
    public int getItemCount() {

        // A missing bean, data block or question list gives an empty list, without even the title
        // row.
        if (mBean == null) return 0;
        if (mBean.data == null) return 0;
        if (mBean.data.QuestionList == null) return 0;

        // 每4条数据对应 1个小卡片(2条) + 2个大卡片
        int questionListBean = mBean.data.QuestionList.size();
        // Each full group of four adds three rows; a remainder of 2 adds one small card, a
        // remainder of 3 adds a small and a big card, and remainders 0 and 1 add nothing. For
        // example, 7 questions give 7 / 4 * 3 + 1 + 2 = 6 rows: title, small(0,1), big(2), big(3),
        // small(4,5), big(6).
        switch (questionListBean % 4) {
            case 0:
            case 1:
                return questionListBean / 4 * 3 + TITLE_COUNT;

            case 2:
                return questionListBean / 4 * 3 + TITLE_COUNT + 1;

            case 3:
                return questionListBean / 4 * 3 + TITLE_COUNT + 2;

        }

        return 0;

    }

    @Override
    public int getItemViewType(int position) {
        // 第一个对应标题View
        if (position == 0) {
            return VIEW_TYPE_TITLE;
        }

        // 小卡片
        if (position % 3 == 1) {
            // After the title, rows 1, 4, 7 and so on are small cards and every other row is big,
            // matching the three-row cycle counted by getItemCount.
            return VIEW_TYPE_SMALL;
        }

        // 大卡片
        return VIEW_TYPE_BIG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case VIEW_TYPE_SMALL:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_main_recycler_small, parent, false);
                return new SmallViewHolder(view);

            case VIEW_TYPE_BIG:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_main_recycler_big, parent, false);
                return new BigViewHolder(view);

            case VIEW_TYPE_TITLE:
                view = LayoutInflater.from(mContext).inflate(R.layout.page_common_item_title, parent, false);
                return new TitleViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HolderData) {
            ((HolderData) holder).setData(position);
        }
    }

    /**
     * Maps an adapter row to the index of its first question: with k = position - 1, a small row
     * starts at k + k / 3 and a big row at k + k / 3 + 1. Row 4 gives k = 3, small, index 4 (and 5
     * for its lower card); row 5 gives k = 4, big, index 6. The title row maps to 0.
     */
    private int getDataPosition(int position) {
        position = position - TITLE_COUNT;

        // The type is looked up with the original position, because getItemViewType expects
        // adapter positions that include the title row.
        switch (getItemViewType(position + TITLE_COUNT)) {
            case VIEW_TYPE_SMALL:
                position += position / 3;
                break;

            case VIEW_TYPE_BIG:
                position += (position / 3 + 1);
                break;

            default:
                return 0;
        }
        return position;
    }

    private interface HolderData {
        void setData(int position);
    }

    /**
     * 标题ViewHolder
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder implements HolderData {
        View view, mLayoutGroup;
        ImageView mImageViewCover, mImageViewBackgroundImage, mImageViewBackgroundColor;
        TextView mTextViewCatDescription;

        TitleViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mLayoutGroup = itemView.findViewById(R.id.layout_Group);
            mImageViewCover = itemView.findViewById(R.id.imageView_Cover);
            mImageViewBackgroundImage = itemView.findViewById(R.id.imageView_BackgroundImage);
            mImageViewBackgroundColor = itemView.findViewById(R.id.imageView_BackgroundColor);
            mTextViewCatDescription = itemView.findViewById(R.id.textView_CatDescription);
            mImageViewBackgroundColor.setBackgroundColor(mTitleViewBgColor); // 设置背景颜色
        }

        @Override
        public void setData(int position) {
            // The title row ignores the position and always shows the same icon and introduction
            // text from resources.
            mImageViewCover.setImageResource(R.drawable.lyrics_rv_title_icon);
            mTextViewCatDescription.setText(R.string.lyrics_introduction);
        }
    }

    /**
     * 小卡片ViewHolder
     */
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

            // The upper card takes the row's first question and the lower card the next one;
            // getItemCount only counts a small row when both of its questions exist.
            final VideoListBean.DataBean.QuestionListBean bean0 = mBean.data.QuestionList.get(getDataPosition(position));
            mCardItemSmallUp.setData(bean0.Title, bean0.Video_Image);
            mCardItemSmallUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like the lower half and the big card, the upper half opens the video only
                    // after the login check.
                    if (!LoginChecker.isLogin((Activity) v.getContext())) return;
                    VideoPlaySunnieActivity.startActivity(mContext, 1, String.valueOf(bean0.QID));
                }
            });

            final VideoListBean.DataBean.QuestionListBean bean1 = mBean.data.QuestionList.get(getDataPosition(position) + 1);
            mCardItemSmallDown.setData(bean1.Title, bean1.Video_Image);
            mCardItemSmallDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LoginChecker.isLogin((Activity) v.getContext())) return;
                    VideoPlaySunnieActivity.startActivity(mContext, 1, String.valueOf(bean1.QID));
                }
            });

            // Only the lower card of the pair gets the down-focus target.
            mCardItemSmallDown.setNextFocusDownId(HomeLyricsRvAdapter.this.mGoBackFocusDownId);

        }

    }

    /**
     * 大卡片ViewHolder
     */
    private class BigViewHolder extends RecyclerView.ViewHolder implements HolderData {

        CardItemViewBig mCardItemBig;

        BigViewHolder(View itemView) {
            super(itemView);
            mCardItemBig = itemView.findViewById(R.id.cardItemBig);
        }

        @Override
        public void setData(int position) {
            final VideoListBean.DataBean.QuestionListBean bean = mBean.data.QuestionList.get(getDataPosition(position));
            mCardItemBig.setData(bean.Title, bean.Video_Image);

            mCardItemBig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LoginChecker.isLogin((Activity) v.getContext())) return;
                    VideoPlaySunnieActivity.startActivity(mContext, 1, String.valueOf(bean.QID));
                }
            });

            // On the big card the down-focus target is set on its inner focus view rather than on
            // the card itself.
            mCardItemBig.getViewHolder().focusView.setNextFocusDownId(HomeLyricsRvAdapter.this.mGoBackFocusDownId);

        }

    }

}
