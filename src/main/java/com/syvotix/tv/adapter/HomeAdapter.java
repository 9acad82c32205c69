/*
 * Binds a list of video entries to RecyclerView rows, each showing the entry's title and a poster
 * image that Glide loads from a fixed server base plus the entry's image path. The adapter holds
 * the caller's list by reference, so row count and binding always read its current contents.
 * Tapping a row starts VideoPlayActivityBack with that row's video ID under the "intentID" extra.
 */
package com.syvotix.tv.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.tv.R;
import com.syvotix.tv.activity.VideoPlayActivityBack;
import com.syvotix.tv.bean.DefaultPageBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private ViewGroup mViewGroup;
    private List<DefaultPageBean.DataBeanXX.VideoListBean.DataBeanX> mList;

    public HomeAdapter(Context context, List<DefaultPageBean.DataBeanXX.VideoListBean.DataBeanX> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mViewGroup = parent;
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // while leaving it to attach the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home, parent, false);
        HomeAdapter.ViewHolder viewHolder = new HomeAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).mTextViewTitle.setText(mList.get(position).VideoTitle);
        // VideoImg is a path relative to the video server
        Glide.with(mContext).load("http://video.tvapp.example" + mList.get(position).VideoImg).centerCrop().into(((ViewHolder) holder).mImageViewPoster);
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows, so no holders are created or bound.
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView mImageViewPoster;
        TextView mTextViewTitle;

        /**
         * Finds the poster and title views once per holder so each bind reuses them instead of
         * searching the layout again.
         */
        ViewHolder(View view) {
            super(view);
            this.view = view;
            mImageViewPoster = view.findViewById(R.id.imageView_Poster);
            mTextViewTitle = view.findViewById(R.id.textView_Title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() returns NO_POSITION (-1) while a layout is pending.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Intent intent = new Intent(mContext, VideoPlayActivityBack.class);
                    // The position is read at click time rather than captured at bind time, so the
                    // extra matches the entry currently shown in this row.
                    intent.putExtra("intentID", mList.get(getAdapterPosition()).VideoID);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
