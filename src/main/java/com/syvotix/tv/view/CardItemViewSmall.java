/*
 * Shows a smaller video card, a title and a thumbnail, that takes focus itself, unlike the big
 * card. Construction inflates the layout into this view, builds the ViewHolder that caches the
 * image and title views, sets the background resource and makes the card focusable. setData writes
 * through the cached views, and onFocusChanged runs the AnimationUtils focus animation whenever
 * focus is gained or lost.
 */
package com.syvotix.tv.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotix.tv.R;
import com.syvotix.tv.bean.GetCategoryInfoBeanNew;
import com.syvotix.tv.util.AnimationUtils;
import com.syvotix.tv.util.glide.ImageUtil;

public class CardItemViewSmall extends RelativeLayout implements CardItemViewSetData {
    private static final String TAG = "CardItemViewSmall";
    private final Context mContext;
    private ViewHolder mViewHolder;

    public CardItemViewSmall(Context context) {
        this(context, null);
    }

    public CardItemViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The cast holds because inflate with this card as root returns the card itself, a
        // RelativeLayout, so holder.view is this card.
        RelativeLayout view = (RelativeLayout) View.inflate(context, R.layout.view_card_item_small, this);
        mViewHolder = new ViewHolder(view);
        setBackgroundResource(R.drawable.selector_shadow);
        setFocusable(true);
    }

    @Override
    public void setData(GetCategoryInfoBeanNew.BodyBean.VideoListBean bean) {
        mViewHolder.mTextViewTitle.setText(bean.getVideoTitle());
        ImageUtil.set(mContext, "https://video.media.example" + bean.getVideoImg(), mViewHolder.mImageViewPicture);
    }

    public void setData(CharSequence title, String imgUrl) {
        mViewHolder.mTextViewTitle.setText(title);
        ImageUtil.set(mContext, "https://video.media.example" + imgUrl, mViewHolder.mImageViewPicture);
    }

    public void setData() {
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        // The animation runs before the superclass handles the change, and gainFocus picks its
        // direction; since holder.view is this card, the whole card animates.
        AnimationUtils.animFocus(mViewHolder.view, gainFocus);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    class ViewHolder {
        View view;
        ImageView mImageViewPicture;
        TextView mTextViewTitle;

        ViewHolder(View view) {
            this.view = view;
            mImageViewPicture = view.findViewById(R.id.imageView_Picture);
            mTextViewTitle = view.findViewById(R.id.textView_Title);
        }
    }
}
