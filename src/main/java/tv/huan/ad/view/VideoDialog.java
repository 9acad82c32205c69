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
	private VideoView vv = null;
	private TextView tv_2 = null;
	private int second = -1;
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
		LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.gravity = 0x05;
		LinearLayout tv = new LinearLayout(getContext());
		tv.setOrientation(LinearLayout.HORIZONTAL);
		tv.setPadding(0, 10, 30, 0);// 设置边距(左,上,右，下)
		tv.setLayoutParams(lp2);
		tv.setGravity(Gravity.CENTER);
		ProgressBar pb = new ProgressBar(getContext());

		TextView tv_1 = new TextView(getContext());
		tv_1.setTextColor(Color.WHITE);
		tv_1.setTextSize(textSize);
		tv_1.setText(Html.fromHtml("<B>" + (AdsUtils.getAdsText1()) + "</B>"));

		TextView tv_3 = new TextView(getContext());
		tv_3.setTextColor(Color.WHITE);
		tv_3.setTextSize(textSize);
		tv_3.setText(Html.fromHtml("<B>" + (AdsUtils.getAdsText2()) + "</B>"));

		vv = new VideoView(getContext());
		tv_2 = new TextView(getContext());
		tv_2.setWidth(50);
		tv_2.setGravity(Gravity.CENTER);
		tv_2.setTextColor(Color.WHITE);
		tv_2.setTextSize(textSize);

		tv.addView(tv_1);
		tv.addView(tv_2);

		tv.addView(tv_3);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = 0x11;
		mFrameLayout.addView(vv);
		mFrameLayout.addView(tv);
		mFrameLayout.addView(pb, lp);
		setContentView(mFrameLayout);
		vv.stopPlayback();
		vv.setVideoPath(path);
		vv.setVideoScale(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		vv.setOnPreparedListener(new OnPreparedListener() {
			@Override public void onPrepared(MediaPlayer arg0) {
				pb.setVisibility(View.GONE);

				vv.start();
				position = vv.getCurrentPosition();
				myHandler.sendEmptyMessage(0);
			}
		});
		vv.setOnCompletionListener(new OnCompletionListener() {

			@Override public void onCompletion(MediaPlayer arg0) {
				myHandler.removeMessages(0);
				vv.stopPlayback();
				if (VideoDialog.this.isShowing()) {
					VideoDialog.this.dismiss();
				}
				VideoDialog.this.onVideoCompletionListener.onCompletion();
			}
		});
		vv.setOnErrorListener(new OnErrorListener() {

			@Override public boolean onError(MediaPlayer mp, int what, int extra) {
				myHandler.removeMessages(0);
				if (VideoDialog.this.isShowing()) {
					VideoDialog.this.dismiss();
				}
				VideoDialog.this.onVideoCompletionListener.onCompletion();
				return false;
			}
		});
	}

	@Override public void onBackPressed() {
		myHandler.removeMessages(0);
		vv.stopPlayback();
		super.onBackPressed();
		onVideoCompletionListener.onCompletion();
	}

	Handler myHandler = new Handler() {

		@Override public void handleMessage(Message msg) {
			if (msg.what == PROGRESS_CHANGED) {
				if (second == -1) {
					second = AdsUtils.toTime(vv.getDuration());
					tv_2.setText(Html.fromHtml("<B>" + second + "</B>"));

					sendEmptyMessageDelayed(0, 100);
				} else if (second != 1) { // 倒计时尚未完成
					int p = vv.getCurrentPosition();
					if ((p - position) > 450) {
						if ((p - position) > 950) { // 说明播放器没有暂停
							second = AdsUtils.toTime(vv.getDuration() - p);
							tv_2.setText(Html.fromHtml("<B>" + (second > 0 ? second : 1) + "<B>"));

						}
						sendEmptyMessageDelayed(0, 100);
					} else {
						sendEmptyMessageDelayed(0, 100);
					}
				}
			}
			super.handleMessage(msg);
		}
	};
}
