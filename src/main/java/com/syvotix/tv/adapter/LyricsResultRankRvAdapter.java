/*
 * Shows a lyrics practice ranking as a list with one row for each entry of the ranking response's
 * RankList. The adapter keeps the list taken from the bean at construction, and each ViewHolder
 * reads it by position when bound. Rows at positions 0 to 2 show a medal image and green scores,
 * while later rows show their 1-based rank number in white. Profile images load through Glide,
 * cropped to a circle, with a placeholder.
 */
package com.syvotix.tv.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.tv.R;
import com.syvotix.tv.activity.LyricsResultActivity;
import com.syvotix.tv.bean.lyrics.RankingListBean;
import com.syvotix.tv.util.AnimationUtils;
import com.syvotix.tv.util.glide.GlideCircleTransform;
import com.bumptech.glide.Glide;

import java.util.List;

public class LyricsResultRankRvAdapter extends RecyclerView.Adapter {
	private LyricsResultActivity mActivity;
	private List<RankingListBean.DataBean.RankListBean> rankList;

	public LyricsResultRankRvAdapter(
			LyricsResultActivity activity,RankingListBean bean
	) {
		mActivity = activity;
		// bean and bean.data must be non-null here, and getItemCount dereferences this list, so a
		// null RankList fails on the first layout pass.
		rankList = bean.data.RankList;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.lyrics_item_result, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		viewHolder.setData(position);
	}

	@Override
	public int getItemCount() {
		return rankList.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		View view;

		TextView mTvRank, mTvName, mTvScore, mTvConstantScore;
		ImageView mIvMedal, mIvProfile;

		ViewHolder(View view) {
			super(view);
			this.view = view;
			// Making the row focusable lets remote-control focus land on it, and the focus
			// animation is attached once per holder rather than on every bind.
			this.view.setFocusable(true);
			AnimationUtils.setFocusAnimation(this.view);

			mTvRank = view.findViewById(R.id.tv_rank);
			mIvMedal = view.findViewById(R.id.iv_medal);
			mIvProfile = view.findViewById(R.id.iv_profile);
			mTvName = view.findViewById(R.id.tv_name);
			mTvScore = view.findViewById(R.id.tv_score);
			mTvConstantScore = view.findViewById(R.id.tv_constant_score);
		}

		public void setData(int position) {
			// The top three ranks show a medal instead of the rank number
			if (position <= 2) {
				mIvMedal.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the hidden view's space in the layout.
				mTvRank.setVisibility(View.INVISIBLE);

				// Both branches set visibility and colour because holders are recycled, so a
				// reused top-three row would otherwise keep its medal and green text.
				mTvScore.setTextColor(0xFF2CE9AD);
				mTvConstantScore.setTextColor(0xFF2CE9AD);
			} else {
				mIvMedal.setVisibility(View.INVISIBLE);
				mTvRank.setVisibility(View.VISIBLE);

				mTvScore.setTextColor(Color.WHITE);
				mTvConstantScore.setTextColor(Color.WHITE);
			}
			// Only positions 0 to 2 set a drawable; other rows keep an old image, but it is hidden
			// by the branch above.
			if (position == 0) {
				mIvMedal.setImageResource(R.drawable.lyrics_no1);
			} else if (position == 1) {
				mIvMedal.setImageResource(R.drawable.lyrics_no2);
			} else if (position == 2) {
				mIvMedal.setImageResource(R.drawable.lyrics_no3);
			}

			RankingListBean.DataBean.RankListBean bean = rankList.get(position);
			Glide.with(mActivity).load(bean.FaceImg).transform(new GlideCircleTransform(mActivity)).placeholder(R.drawable.lyrics_rank_error_profile).into(mIvProfile);

			// Position 3 displays "4". mTvConstantScore only has its colour set and keeps its
			// layout text.
			mTvRank.setText(String.valueOf(position + 1));
			mTvName.setText(bean.UserName);
			mTvScore.setText(String.valueOf(bean.Score));
		}
	}
}
