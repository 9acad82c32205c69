/*
 * Fills the video play screen with thumbnails of one category's videos; clicking a thumbnail
 * starts the activity's player on that video's ID. The adapter holds the category body bean and
 * reads its video list on every bind and count. The context must be a VideoPlayActivity, since the
 * click handler casts it.
 */
package com.syvotix.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvotix.tv.R;
import com.syvotix.tv.activity.VideoPlayActivity;
import com.syvotix.tv.bean.GetCategoryInfoBeanNew;
import com.syvotix.tv.util.AnimationUtils;
import com.bumptech.glide.Glide;

public class VideoPlayMaskRecyclerAdapter extends RecyclerView.Adapter {
	private static final String TAG = "VideoPlayMaskRecyclerAd";
	private Context mContext;
	private GetCategoryInfoBeanNew.BodyBean mBean;

	public VideoPlayMaskRecyclerAdapter(Context context, GetCategoryInfoBeanNew.BodyBean bean) {
		mContext = context;
		// Logging only; a null bean is accepted here, but getItemCount and onBindViewHolder
		// dereference it.
		if (bean != null) {
			Log.e(TAG, "VideoPlayMaskRecyclerAdapter: " + bean.toString());
		} else {
			Log.e(TAG, "VideoPlayMaskRecyclerAdapter: " + null);

		}
		mBean = bean;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater
				.from(mContext)
				.inflate(R.layout.item_video_play_mask, parent, false)
				;
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		// The list is read on each bind, so the position must still be within it when the row
		// binds.
		viewHolder.setData(mBean.getVideoList().get(position));
	}

	@Override
	public int getItemCount() {
		return mBean.getVideoList().size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		View view;
		ImageView mImageView;
		public View focusView;

		ViewHolder(View itemView) {
			super(itemView);
			view = itemView;

			focusView = itemView.findViewById(R.id.focusView);
			mImageView = itemView.findViewById(R.id.imageView);
			// The animation is tied to focusView, not the whole row, and runs on both gaining and
			// losing focus.
			focusView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					AnimationUtils.animFocus(focusView, hasFocus);
				}
			});
		}

		public void setData(final GetCategoryInfoBeanNew.BodyBean.VideoListBean videoListBean) {
			// The image address is built by prefixing a fixed base address to the relative
			// VideoImg path.
			Glide.with(mContext).load("http://video.example"+videoListBean.getVideoImg()).into(mImageView);
			// The listener is replaced on every bind, so a recycled row always plays the video it
			// currently shows.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((VideoPlayActivity) mContext).getVideoPlayer().setUp(videoListBean.getVideoID());
				}
			});
		}
	}
}
