/*
 * Plays a video full-screen inside a dialog, with a spinner until it is ready and a top-right bar
 * showing a seconds count between two texts from AdsUtils. onCreate builds the views and starts
 * loading the path. After prepare, a Handler polls playback every 100 ms to update the seconds.
 * Completion, error and the back key each stop the polling and then call the
 * OnVideoCompletionListener.
 */
package tv.huan.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import tv.huan.ad.net.HuanAdsManager;
import tv.huan.ad.util.AdsUtils;

public class VideoDialog extends Dialog {

	private static final int PROGRESS_CHANGED = 0;
	private FrameLayout mFrameLayout = null;
	private VideoView videoView = null;
	private TextView secondsText = null;
	/**
	 * Stays -1 until the first poll reads the duration; polling stops once it equals 1.
	 */
	private int second = -1;
	/**
	 * Playback position captured at prepare, used as the fixed baseline for later polls.
	 */
	private int position = -1;
	private int textSize = -1;
	private String path;
	private HuanAdsManager.OnVideoCompletionListener onVideoCompletionListener = null;

	/** 构造函数 */
	public VideoDialog(Context context, String path, HuanAdsManager.OnVideoCompletionListener onVideoCompletionListener, int textSize) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.onVideoCompletionListener = onVideoCompletionListener;
		this.path = path;
		this.position = -1;
		this.textSize = textSize;
	}

	/** 在调用Dialog的show()方法之后调用 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		second = -1;
		mFrameLayout = new FrameLayout(getContext());
		LayoutParams barParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		barParams.gravity = Gravity.RIGHT;
		LinearLayout countdownBar = new LinearLayout(getContext());
		countdownBar.setOrientation(LinearLayout.HORIZONTAL);
		countdownBar.setPadding(0, 10, 30, 0);// 设置边距(左,上,右，下)
		countdownBar.setLayoutParams(barParams);
		countdownBar.setGravity(Gravity.CENTER);
		ProgressBar loadingBar = new ProgressBar(getContext());

		TextView textBefore = new TextView(getContext());
		textBefore.setTextColor(Color.WHITE);
		textBefore.setTextSize(textSize);
		textBefore.setText(Html.fromHtml("<B>" + (AdsUtils.getAdsText1()) + "</B>"));

		TextView textAfter = new TextView(getContext());
		textAfter.setTextColor(Color.WHITE);
		textAfter.setTextSize(textSize);
		textAfter.setText(Html.fromHtml("<B>" + (AdsUtils.getAdsText2()) + "</B>"));

		videoView = new VideoView(getContext());
		secondsText = new TextView(getContext());
		secondsText.setWidth(50);
		secondsText.setGravity(Gravity.CENTER);
		secondsText.setTextColor(Color.WHITE);
		secondsText.setTextSize(textSize);

		countdownBar.addView(textBefore);
		countdownBar.addView(secondsText);

		countdownBar.addView(textAfter);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		mFrameLayout.addView(videoView);
		mFrameLayout.addView(countdownBar);
		mFrameLayout.addView(loadingBar, lp);
		setContentView(mFrameLayout);
		// The path is set here, so loading starts only after the dialog is shown and onCreate
		// runs.
		videoView.stopPlayback();
		videoView.setVideoPath(path);
		videoView.setVideoScale(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		videoView.setOnPreparedListener(new OnPreparedListener() {
			@Override public void onPrepared(MediaPlayer arg0) {
				loadingBar.setVisibility(View.GONE);

				videoView.start();
				// Records the start position before the first poll, which is sent at once.
				position = videoView.getCurrentPosition();
				myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			}
		});
		videoView.setOnCompletionListener(new OnCompletionListener() {

			@Override public void onCompletion(MediaPlayer arg0) {
				// Removing queued polls stops the handler from touching the view after playback
				// ends.
				myHandler.removeMessages(PROGRESS_CHANGED);
				videoView.stopPlayback();
				if (VideoDialog.this.isShowing()) {
					VideoDialog.this.dismiss();
				}
				VideoDialog.this.onVideoCompletionListener.onCompletion();
			}
		});
		videoView.setOnErrorListener(new OnErrorListener() {

			@Override public boolean onError(MediaPlayer mp, int what, int extra) {
				myHandler.removeMessages(PROGRESS_CHANGED);
				if (VideoDialog.this.isShowing()) {
					VideoDialog.this.dismiss();
				}
				VideoDialog.this.onVideoCompletionListener.onCompletion();
				// Returning false leaves the player's default error handling in place after the
				// dialog closes.
				return false;
			}
		});
	}

	/**
	 * Stops polling and playback before the dialog is dismissed, then tells the listener.
	 */
	@Override public void onBackPressed() {
		myHandler.removeMessages(PROGRESS_CHANGED);
		videoView.stopPlayback();
		super.onBackPressed();
		onVideoCompletionListener.onCompletion();
	}

	/**
	 * Created without a Looper argument, so it runs on the thread that constructs the dialog.
	 */
	Handler myHandler = new Handler() {

		@Override public void handleMessage(Message msg) {
			if (msg.what == PROGRESS_CHANGED) {
				// The first poll derives the count from the full duration.
				if (second == -1) {
					second = AdsUtils.toTime(videoView.getDuration());
					secondsText.setText(Html.fromHtml("<B>" + second + "</B>"));

					sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
				} else if (second != 1) { // 倒计时尚未完成
					int p = videoView.getCurrentPosition();
					// Measured from the start position, so the label is recomputed only once more
					// than 950 ms have played; smaller gaps just reschedule. Results at or below
					// zero are shown as 1.
					if ((p - position) > 450) {
						if ((p - position) > 950) { // 说明播放器没有暂停
							second = AdsUtils.toTime(videoView.getDuration() - p);
							secondsText.setText(Html.fromHtml("<B>" + (second > 0 ? second : 1) + "<B>"));

						}
						sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
					} else {
						sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
					}
				}
			}
			super.handleMessage(msg);
		}
	};
}
