/*
 * Shows a category page as a list whose row 0 is a title row with the category cover and
 * description, and whose later rows each hold up to four video cards. The constructor splits the
 * bean's video list into arrays of four once, so item count, view type and binding all index that
 * grouped list, offset by one for the title row. Both holder types send DPAD-down focus to the
 * view id given to the constructor, and clicking a video card opens VideoPlaySunnieActivity with
 * that video's id.
 */
package com.syvotix.tv.adapter;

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
import com.syvotix.tv.bean.GetCategoryInfoBeanNew.BodyBean.VideoListBean;
import com.syvotix.tv.util.AnimationUtils;
import com.syvotix.tv.util.glide.GlideCircleTransform;
import com.syvotix.tv.util.glide.ImageUtil;
import com.syvotix.tv.view.CardItemViewSetData;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 适配器
 * <p>
 * 此类已废弃
 */
@Deprecated
public class CommonRecyclerViewAdapter extends RecyclerView.Adapter {
    private final static int VIEW_TYPE_TITLE = -1;
    private final static int VIEW_TYPE_NORMAL = 0;

    private Context mContext;
    private GetCategoryInfoBeanNew mBean;
    private int mTitleViewBgColor;
    /**
     * View id that takes focus when down is pressed from the title row's focus view or from cards
     * two to four of a video row.
     */
    private int mGoBackFocusId;

    /**
     * The video list in rows of four; a short last row is padded with null slots, which
     * NormalViewHolder hides.
     */
    private ArrayList<VideoListBean[]> groupList;

    public CommonRecyclerViewAdapter(Context context, GetCategoryInfoBeanNew bean, int titleViewBgColor, int mGoBackFocusId) {
        mBean = bean;
        mContext = context;
        mTitleViewBgColor = titleViewBgColor;
        this.mGoBackFocusId = mGoBackFocusId;

        // 每4个数据为一组
        int groupCount = (int) Math.ceil(bean.getBody().getVideoList().size() / 4.);
        // groupCount is the list size divided by four and rounded up: 10 videos give ceil(2.5) = 3
        // groups, and an empty list gives 0, which leaves only the title row.
        groupList = new ArrayList<>(groupCount);
        for (int i = 0; i < groupCount; i++) {
            groupList.add(new VideoListBean[4]);
        }

        // Video i goes to group i / 4, slot i % 4; with 10 videos, video 9 lands in group 2, slot
        // 1, and slots 2 and 3 of that group stay null.
        for (int i = 0; i < bean.getBody().getVideoList().size(); i++) {
            int group = i / 4;
            int slot = i % 4;
            groupList.get(group)[slot] = bean.getBody().getVideoList().get(i);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                view = LayoutInflater.from(mContext).inflate(R.layout.page_common_item_normal, parent, false);
                return new NormalViewHolder(view);

            case VIEW_TYPE_TITLE:
                view = LayoutInflater.from(mContext).inflate(R.layout.page_common_item_title, parent, false);
                return new TitleViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            // Row 1 shows group 0, so the position is shifted back by one to skip the title row.
            case VIEW_TYPE_NORMAL:
                ((NormalViewHolder) holder).setData(groupList.get(position - 1));
                break;

            case VIEW_TYPE_TITLE:
                ((TitleViewHolder) holder).setData();
                break;
        }
    }

    @Override
    public int getItemCount() {
        return groupList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 第一个对应标题View
        if (position == 0) {
            return VIEW_TYPE_TITLE;
        }

        // 后面的对应正常观察View
        return VIEW_TYPE_NORMAL;
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        View view, mLayoutGroup;
        ImageView mImageViewCover, mImageViewBackground;
        TextView mTextViewCatDescription;

        TitleViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;

            // The layout group takes the background colour given to the adapter, set once when the
            // holder is created.
            mLayoutGroup = itemView.findViewById(R.id.layout_Group);
            mLayoutGroup.setBackgroundColor(mTitleViewBgColor); // 设置背景颜色

            mImageViewCover = itemView.findViewById(R.id.imageView_Cover);
            mImageViewBackground = itemView.findViewById(R.id.imageView_Background);
            mTextViewCatDescription = itemView.findViewById(R.id.textView_CatDescription);

            // A separate focus view carries the title row's focus: it animates on focus change,
            // sends down-focus to mGoBackFocusId, and a click on it only runs the AnimationUtils
            // error animation instead of opening anything.
            View view = itemView.findViewById(R.id.focusView);
            view.setNextFocusDownId(mGoBackFocusId);
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    AnimationUtils.animFocus(v, hasFocus);
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnimationUtils.setErrorAnimation(v);
                }
            });
        }

        public void setData() {
            // The same cover path, prefixed with a fixed host, is loaded twice: cropped by
            // GlideCircleTransform into the cover view, and through ImageUtil into the background
            // view.
            Glide.with(mContext)
                    .load("http://video.example" + mBean.getBody().getCoverImg())
                    .transform(new GlideCircleTransform(mContext))
                    .into(mImageViewCover);

            ImageUtil.set(mContext, "http://video.example" + mBean.getBody().getCoverImg(), mImageViewBackground);

            mTextViewCatDescription.setText(mBean.getBody().getCatDescription());
        }
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {
        View view;

        CardItemViewSetData[] items = new CardItemViewSetData[4];

        NormalViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;

            // Each card is cast both to CardItemViewSetData and to View, so the layout's four ids
            // must be such views; cards two to four then get mGoBackFocusId as their down-focus
            // target, while the first card keeps its default.
            items[0] = (CardItemViewSetData) itemView.findViewById(R.id.cardItem_1);
            items[1] = (CardItemViewSetData) itemView.findViewById(R.id.cardItem_2);
            items[2] = (CardItemViewSetData) itemView.findViewById(R.id.cardItem_3);
            items[3] = (CardItemViewSetData) itemView.findViewById(R.id.cardItem_4);

            ((View) items[1]).setNextFocusDownId(mGoBackFocusId);
            ((View) items[2]).setNextFocusDownId(mGoBackFocusId);
            ((View) items[3]).setNextFocusDownId(mGoBackFocusId);
        }

        /**
         * 设置数据
         *
         * @param videoListBeans 数据
         */
        public void setData(final VideoListBean[] videoListBeans) {
            // All four slots are handled on every bind, so a card hidden for a null slot becomes
            // visible again when the holder is reused for a full group.
            for (int i = 0; i < videoListBeans.length; i++) {
                if (videoListBeans[i] != null) {
                    ((View) items[i]).setVisibility(View.VISIBLE);

                    items[i].setData(videoListBeans[i]);

                    // The click listener is replaced on each bind and reads the group array at
                    // this slot when clicked, passing the video id as a string.
                    final int finalI = i;
                    ((View) items[i]).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VideoPlaySunnieActivity.startActivity(mContext,
                                    String.valueOf(videoListBeans[finalI].getVideoID()));
                        }
                    });

                } else {
                    ((View) items[i]).setVisibility(View.GONE);
                }
            }
        }
    }
}
