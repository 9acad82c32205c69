/*
 * Shows one video card, a title plus a thumbnail, filled either from a category video bean or from
 * a raw title and image path. The constructor inflates the layout into this view and builds the
 * ViewHolder, which looks up the child views once and attaches the focus animation to the inner
 * focus view. setData then writes through those cached references. The card itself is not
 * focusable, so click handling is moved onto the inner focus view.
 */
package com.syvotix.tv.view;

import android.content.Context;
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

public class CardItemViewBig extends RelativeLayout implements CardItemViewSetData {
    private final Context mContext;
    private ViewHolder mViewHolder;

    public ViewHolder getViewHolder() {
        return mViewHolder;
    }

    public CardItemViewBig(Context context) {
        this(context, null);
    }

    public CardItemViewBig(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // With this card as root, inflate attaches the layout's children here and returns this
        // card, so the holder searches inside it.
        View view = View.inflate(context, R.layout.view_card_item_big, this);
        mViewHolder = new ViewHolder(view);
        // Clipping is turned off so children, such as an animated focus view, may draw past the
        // card's bounds.
        setFocusable(false);
        setClipChildren(false);
    }

    @Override
    public void setData(GetCategoryInfoBeanNew.BodyBean.VideoListBean bean) {
        mViewHolder.mTextViewTitle.setText(bean.getVideoTitle());
        // The bean's image path is appended to a fixed host prefix to form the full URL loaded
        // into the picture view.
        ImageUtil.set(mContext, "https://video.media.example" + bean.getVideoImg(), mViewHolder.mImageViewPicture);
    }

    public void setData(CharSequence title, String imgUrl) {
        mViewHolder.mTextViewTitle.setText(title);
        ImageUtil.set(mContext, "https://video.media.example" + imgUrl, mViewHolder.mImageViewPicture);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The card is set non-focusable in initView, so the listener is attached to the inner
        // focus view and never to the card itself.
        getViewHolder().focusView.setOnClickListener(l);
    }

    public class ViewHolder {
        View view;
        ImageView mImageViewPicture;
        TextView mTextViewTitle;
        public View focusView;

        ViewHolder(View view) {
            this.view = view;
            focusView = view.findViewById(R.id.focusView);
            AnimationUtils.setFocusAnimation(focusView);
            mImageViewPicture = view.findViewById(R.id.imageView_Picture);
            mTextViewTitle = view.findViewById(R.id.textView_Title);
        }
    }
}
