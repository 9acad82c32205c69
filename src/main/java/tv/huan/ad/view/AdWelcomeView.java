/*
 * Shows a cached app-start ad (image, video or audio file) in a FrameLayout, with an optional
 * countdown label in the top-right corner, and reports load, finish and click events to an
 * AppStartADListener. The full constructor reads the ad JSON already stored in ShareConfig, takes
 * the first content entry, finds its local file through StorageUtils and builds the matching child
 * view. startLoad fetches a new ad, but its callbacks only overwrite that stored JSON, so the
 * result is used when a view is next constructed. The ad view and the countdown label pass focus
 * to each other with the D-pad. Clicking the ad sends click tracking URLs, turns the landing-page
 * data into a listener call or an Intent, and stops playback and the timer.
 */
package tv.huan.ad.view;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.List;

import tv.huan.ad.bean.Ad;
import tv.huan.ad.bean.AdContentStyle;
import tv.huan.ad.bean.Constants;
import tv.huan.ad.bean.Content;
import tv.huan.ad.bean.Ext2Bean;
import tv.huan.ad.bean.Ldp;
import tv.huan.ad.bean.StartAppParam;
import tv.huan.ad.net.HuanAdsManager;
import tv.huan.ad.net.IAdMaterialCallback;
import tv.huan.ad.sdk.HuanAD;
import tv.huan.ad.util.AppUtils;
import tv.huan.ad.util.ImageUtils;
import tv.huan.ad.util.Log;
import tv.huan.ad.util.ShareConfig;
import tv.huan.ad.util.StorageUtils;

public class AdWelcomeView extends FrameLayout implements IAdMaterialCallback {
    private static final String TAG = AdWelcomeView.class.getSimpleName();
	/**
	 * First Content entry of the stored ad, set in initAppStartView and read later by the timer
	 * ticks and the click handler.
	 */
	private Content adContent;
	private Context context;
	/**
	 * Ad child view recorded by clickAd; the label's D-pad-down handler moves focus here.
	 */
	private View view;
	private VideoView vv;
	private MyCountDownTimer mc;
	/**
	 * Countdown label; stays null when isVisibleButton is false, and the timer is then never
	 * created.
	 */
	private TextView text;
	private String mCookieKey;
	private int width, height;
	private AppStartADListener viewListener;
	private boolean isVisibleButton = true;
	/**
	 * Cleared when the content has no landing-page type; the label then takes focus instead of the
	 * ad and shows the OK-to-close hint.
	 */
	private boolean isClickAd = true;

	/**
	 * Updates the label once per second and ends the ad when time runs out.
	 */
	class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Acts only when isBackground reports the app is not at background importance;
			// otherwise the finish callback is never sent.
			if (!isBackground(context)) {
				if (vv != null) {
					vv.stopPlayback();
				}
				if (viewListener != null) {
					viewListener.onTimeFinish();
				}
				text.setText("跳转中...");
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			try {
				if (adContent == null || text == null) {
					return;
				}
				// The label becomes closable only in the last (show_time - appOpenTime) seconds.
				int show_time = adContent.getShow_time();
				Ext2Bean ext2 = adContent.getExt2();
				if (null == ext2) {
					text.setFocusable(false);
					text.setClickable(false);
					text.setText("广告" + millisUntilFinished / 1000 + "秒");
				} else {
					// can close ,close time
					int appOpenTime = ext2.getAppOpenTime();
					// Example: show_time 10 and appOpenTime 3 make the label clickable once 7 or
					// fewer whole seconds remain, after about 3 seconds. If appOpenTime is at
					// least show_time, it never becomes clickable.
					if (show_time > appOpenTime && millisUntilFinished / 1000 <= (show_time - appOpenTime)) {
						text.setFocusable(true);
						text.setClickable(true);
						
						// The OK hint appears only for non-clickable ads, because only then does
						// the label hold focus, so OK reaches it.
						if(!isClickAd){
							text.setText("广告" + millisUntilFinished / 1000 + "秒 按OK键关闭");
						}else {
							text.setText("广告" + millisUntilFinished / 1000 + "秒");
						}
					} else {
						text.setFocusable(false);
						text.setClickable(false);
						text.setText("广告" + millisUntilFinished / 1000 + "秒");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets only the context; it builds no child views and has no listener.
	 */
	public AdWelcomeView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Builds the view at once from stored data. viewListener must be non-null, since most failure
	 * and success paths call it without a check.
	 */
	public AdWelcomeView(String cookieKey, Context ctx, int lpWidth, int lpHeight, AppStartADListener viewListener, boolean isVisibleButton) {
		super(ctx);
		this.context = ctx;
		this.viewListener = viewListener;
		mCookieKey = cookieKey;
		width = lpWidth;
		height = lpHeight;
		this.isVisibleButton = isVisibleButton;
		this.initAppStartView();
	}

	/**
	 * The response comes back through requestSuccess or requestFail on this view.
	 */
	public void startLoad(String position, String sdkCookie) {
		HuanAdsManager.getInstance(context.getApplicationContext()).loadAppStartAd(position, sdkCookie, this);
	}

	/**
	 * Removes every space from the path before checking it; returns null when the file is missing
	 * or decoding throws.
	 */
	public static Bitmap getBitmapFromSD(String bitmapPath) {
		try {
			Bitmap bitmap = null;
			String path = bitmapPath.replace(" ", "");
			File f = new File(path);
			if (f.exists()) {
				bitmap = BitmapFactory.decodeFile(path);
			}
			return bitmap;
		} catch (Exception e) {
			Log.d(TAG, "see the density ==e" + e.getMessage());
			return null;
		}
	}

	/**
	 * An empty path or a name ending in ".download" counts as an incomplete file, and loading then
	 * fails.
	 */
	private boolean isEnds(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			return filePath.endsWith(".download");
		}
		return true;
	}

	/**
	 * Each failure path calls onLoadFailure and returns before any view is added; an exception
	 * anywhere is caught and also reported as a failure.
	 */
	private void initAppStartView() {
		try {
			String jsonData = ShareConfig.getInstance(context.getApplicationContext()).getAppStartData();
			// With no stored data it returns without any listener call.
			if (TextUtils.isEmpty(jsonData)) {
				return;
			}
			JSONObject jsonObject = JSON.parseObject(jsonData);
			Ad ad = JSON.toJavaObject(jsonObject.getJSONObject("ad"), Ad.class);
			if (ad == null || ad.getContent() == null || ad.getContent().size() < 1) {
				viewListener.onLoadFailure();
				return;
			}
			this.adContent = ad.getContent().get(0);
			// A missing landing page or landing-page type turns off click handling for this ad.
			if (adContent == null || adContent.getLdp() == null || TextUtils.isEmpty(adContent.getLdp().getLdpType())) {
				isClickAd = false;
			}
			// Files are looked up by the content type, and only the first path is used.
			String[] filePaths = StorageUtils.getAdFiles(context, adContent.getType());
			if (filePaths == null || filePaths.length < 1) {
				viewListener.onLoadFailure();
				return;
			}
			if (isEnds(filePaths[0])) {
				viewListener.onLoadFailure();
				return;
			}
			setTag(this.adContent);
			String type = adContent.getType();
			if (type.equals(Constants.IMAGETYPE)) {
				ImageView iv = new ImageView(context);
				if (width != 0 && height != 0) {
					// A requested 1280x672 image is laid out at 1280x720 and stretched with
					// FIT_XY; other non-zero sizes are kept as given.
					if (width == 1280 && height == 672) {
						height = 720;
					}
					iv.setLayoutParams(new android.widget.FrameLayout.LayoutParams(width, height));
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
				} else {
					// If either dimension is zero, the image keeps its own size and is centred.
					iv.setScaleType(ImageView.ScaleType.CENTER);
				}

				if (!ImageUtils.isImageType(filePaths[0])) {
					viewListener.onLoadFailure();
					return;
				}

				Bitmap bitmap = getBitmapFromSD(filePaths[0]);
				if (bitmap == null) {
					viewListener.onLoadFailure();
					return;
				}

				iv.setImageBitmap(bitmap);
				clickAd(iv);
				if (mc != null) {
					mc.start();
				}
				this.addView(iv);
				viewListener.onLoadSuccess();
			} else if (type.equals(Constants.VIDEOTYPE)) {
				// Video is prepared asynchronously; onLoadSuccess is reported before playback
				// starts.
				vv = new VideoView(context);
				vv.setBackgroundColor(Color.BLACK);
				vv.stopPlayback();
				vv.setVideoPath(filePaths[0]);
				vv.setOnPreparedListener(new OnPreparedListener() {
					@Override public void onPrepared(MediaPlayer mp) {
						vv.start();
						// The countdown restarts on prepare, so it counts from the real start of
						// playback.
						if (mc != null) {
							mc.cancel();
							mc.start();
						}
						mp.setOnInfoListener(new OnInfoListener() {
							@Override public boolean onInfo(MediaPlayer mp, int what, int extra) {
								// The black background stays until the first frame renders, then
								// turns transparent to reveal the video.
								if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
									vv.setBackgroundColor(Color.TRANSPARENT);
									return true;
								} else {
									return false;
								}
							}
						});

					}
				});
				// Reaching the end of the video ends the ad the same way an expired timer does.
				vv.setOnCompletionListener(new OnCompletionListener() {
					@Override public void onCompletion(MediaPlayer mp) {
						vv.stopPlayback();
						if (mc != null) {
							mc.cancel();
						}
						if (viewListener != null) {
							viewListener.onTimeFinish();
						}
					}
				});
				// An error can arrive after onLoadSuccess has already been reported, so the
				// listener may get both.
				vv.setOnErrorListener(new OnErrorListener() {
					@Override public boolean onError(MediaPlayer player, int arg1, int arg2) {
						if (viewListener != null) {
							viewListener.onLoadFailure();
						}
						return false;
					}
				});

				clickAd(vv);
				this.addView(vv);
				viewListener.onLoadSuccess();
			} else if (type.equals(Constants.AUDIOTYPE)){
				vv = new VideoView(context);
				vv.setBackgroundColor(Color.BLACK);
				vv.stopPlayback();
				vv.setVideoPath(filePaths[0]);
				vv.setOnPreparedListener(new OnPreparedListener() {
					@Override public void onPrepared(MediaPlayer mp) {
						vv.start();
						if (mc != null) {
							mc.cancel();
							mc.start();
						}
						mp.setOnInfoListener(new OnInfoListener() {
							@Override public boolean onInfo(MediaPlayer mp, int what, int extra) {
								if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
									vv.setBackgroundColor(Color.TRANSPARENT);
									return true;
								} else {
									return false;
								}
							}
						});

					}
				});
				vv.setOnCompletionListener(new OnCompletionListener() {
					@Override public void onCompletion(MediaPlayer mp) {
						vv.stopPlayback();
						if (mc != null) {
							mc.cancel();
						}
						if (viewListener != null) {
							viewListener.onTimeFinish();
						}
					}
				});
				vv.setOnErrorListener(new OnErrorListener() {
					@Override public boolean onError(MediaPlayer player, int arg1, int arg2) {
						if (viewListener != null) {
							viewListener.onLoadFailure();
						}
						return false;
					}
				});
				clickAd(vv);
				this.addView(vv);
				viewListener.onLoadSuccess();
			}
			if(isVisibleButton){
				text = new TextView(context);
				LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				text.setLayoutParams(lp1);

				// Rounded black background at alpha 50 out of 255, so it stays translucent over
				// the ad.
				text.setBackgroundDrawable(getDrawable(context, Color.BLACK));

				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.RIGHT;
				lp.topMargin = AppUtils.dip2px(context, 15);
				lp.rightMargin = AppUtils.dip2px(context, 25);

				text.setPadding(AppUtils.dip2px(context, 10), AppUtils.dip2px(context, 6), AppUtils.dip2px(context, 10), AppUtils.dip2px(context, 6));
				this.addView(text, lp);

				// The extra second makes the first tick show show_time. Example: show_time 10
				// gives 11000 ms, and the first tick at about 10999 ms shows 10.
				mc = new MyCountDownTimer(adContent.getShow_time() * 1000 + 1000, 1000);
				mc.start();
				text.setTextColor(Color.WHITE);
				// Without a clickable ad, only the label is focusable and it takes focus.
				if(!isClickAd){
					if(view != null){
						view.setFocusable(false);
					}
					text.setFocusable(true);
					text.requestFocus();
				} else {
					text.setOnKeyListener(new OnKeyListener() {
						@Override public boolean onKey(View v, int keyCode, KeyEvent event) {
							// D-pad down hands focus back to the ad view.
							if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
								if (view != null) {
									view.requestFocus();
									view.setFocusable(true);
								}
								return true;
							}
							return false;
						}
					});
					text.setOnFocusChangeListener(new OnFocusChangeListener() {
						@Override public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								text.setBackgroundDrawable(getDrawable(context, Color.BLUE));
							} else {
								text.setBackgroundDrawable(getDrawable(context, Color.BLACK));
							}
						}
					});
				}


				// Clicking the label closes the ad early, but onTick allows clicks only inside the
				// closable window.
				text.setOnClickListener(new OnClickListener() {
					@Override public void onClick(View v) {
						if (viewListener != null) {
							viewListener.onTimeFinish();
						}
						if(vv != null){
							vv.stopPlayback();
						}
						if (mc != null) {
							mc.cancel();
						}
					}
				});
			}


		} catch (Exception e) {
			if (viewListener != null) {
				viewListener.onLoadFailure();
			}
		}
	}

	/**
	 * Stores the view even when the ad is not clickable, so the label's focus handling can reach
	 * it; listeners are attached only for clickable ads.
	 */
	private void clickAd(View view) {
		this.view = view;
		if (isClickAd && view != null) {
			view.setFocusable(true);
			view.requestFocus();
			view.setOnKeyListener(new OnKeyListener() {
				@Override public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						if (text != null) {
							text.requestFocus();
							text.setFocusable(true);
						}
						return true;
					}
					return false;
				}
			});
			view.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					// Reports the clickm URL, then each URL in the semicolon-separated clicktpm
					// list; "a;b" gives two exposure calls.
					if (!TextUtils.isEmpty(adContent.getClickm())) {
						HuanAD.getInstance().exposureAd(context.getApplicationContext(), mCookieKey, adContent.getClickm());
					}
					if (!TextUtils.isEmpty(adContent.getClicktpm())) {
						String[] urlTpms = adContent.getClicktpm().split(";");
						for (String url : urlTpms) {
							Log.e("Tag", "will exposure url==" + url);
							HuanAD.getInstance().exposureAd(context.getApplicationContext(), mCookieKey, url);
						}
					}
					// Landing-page handling runs before playback and the countdown are stopped.
					setClickAdListener(adContent.getLdp(), viewListener);
					if(vv != null){
						vv.stopPlayback();
					}
					if (mc != null) {
						mc.cancel();
					}
				}
			});
		}
	}

	/**
	 * Stores the raw response for the next construction of this view.
	 */
	@Override public void requestSuccess(String responseEntity) {
		ShareConfig.getInstance(context).setAppStartData(responseEntity);
	}

	/**
	 * Clearing the data makes the next construction return with no ad and no listener call.
	 */
	@Override public void requestFail(Exception exception) {
		ShareConfig.getInstance(context).setAppStartData("");
	}

	/**
	 * Returns true for a null context, when no running process matches the package name, or when
	 * the matching process is at IMPORTANCE_BACKGROUND.
	 */
	public static boolean isBackground(Context context) {
		if (context == null) {
			return true;
		}
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					return true;
				} else {
					return false;
				}
			}
		}
		return true;
	}

	private ShapeDrawable getDrawable(Context context, int color) {
		// Eight equal radii give an x and y radius for each of the four corners.
		float[] outerR =
				new float[] { AppUtils.px2dip(context, 20), AppUtils.px2dip(context, 20), AppUtils.px2dip(context, 20), AppUtils.px2dip(context, 20), AppUtils.px2dip(context, 20), AppUtils.px2dip(context, 20), AppUtils.px2dip(context, 20),
						AppUtils.px2dip(context, 20) };
		RoundRectShape rr = new RoundRectShape(outerR, null, null);

		ShapeDrawable sd = new ShapeDrawable(rr);
		sd.getPaint().setColor(color);
		sd.getPaint().setAlpha(50);
		sd.getPaint().setStyle(Paint.Style.FILL);
		return sd;
	}

	/**
	 * Types P, B and M pass the landing URL as HTML, IMG or VIDEO; D and S build an Intent; any
	 * other type makes no listener call.
	 */
	private void setClickAdListener(Ldp ldp, AppStartADListener viewListener) {
		if (ldp.getLdpType().equals("P")) {
			viewListener.onClickAd(AdContentStyle.HTML, ldp.getUrl(), null);
		} else if (ldp.getLdpType().equals("B")) {
			viewListener.onClickAd(AdContentStyle.IMG, ldp.getUrl(), null);
		} else if (ldp.getLdpType().equals("M")) {
			viewListener.onClickAd(AdContentStyle.VIDEO, ldp.getUrl(), null);
		} else if (ldp.getLdpType().equals("D") || ldp.getLdpType().equals("S")) {
			Intent intent = null;
			// A URL and a package but no activity give a VIEW intent limited to that package.
			if (ldp.getUrl() != null && ldp.getActivity() == null && ldp.getPackage1() != null) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ldp.getUrl())).setPackage(ldp.getPackage1());
			} else if (ldp.getUrl() == null && ldp.getActivity() == null && ldp.getPackage1() != null) {
				intent = context.getPackageManager().getLaunchIntentForPackage(ldp.getPackage1());
				if (intent == null) {
					return;
				}
			} else if (ldp.getActivity() != null && ldp.getPackage1() != null) {
				intent = new Intent();
				ComponentName cn = new ComponentName(ldp.getPackage1(), ldp.getActivity());
				intent.setComponent(cn);
				if (ldp.getUrl() != null) {
					intent.setData(Uri.parse(ldp.getUrl()));
				}
			}
			// If no case matched but an action is given, a bare intent carries just that action.
			if (intent == null && ldp.getAppAction() != null) {
				intent = new Intent();
			}
			if (intent == null) {
				return;
			}

			if (ldp.getAppAction() != null) {
				intent.setAction(ldp.getAppAction());
			}
			if (ldp.getAppExt() != null) {
				// Each extra is typed by t; for example t "int" and v "5" add Integer 5. An
				// unknown type is ignored, and a value that fails to parse skips only that entry.
				for (StartAppParam appParam : ldp.getAppExt()) {
					try {
						if ("int".equals(appParam.getT())) {
							intent.putExtra(appParam.getK(), Integer.valueOf(appParam.getV()));
						} else if ("string".equals(appParam.getT())) {
							intent.putExtra(appParam.getK(), appParam.getV());
						} else if ("double".equals(appParam.getT())) {
							intent.putExtra(appParam.getK(), Double.valueOf(appParam.getV()));
						} else if ("float".equals(appParam.getT())) {
							intent.putExtra(appParam.getK(), Float.valueOf(appParam.getV()));
						} else if ("boolean".equals(appParam.getT())) {
							intent.putExtra(appParam.getK(), Boolean.valueOf(appParam.getV()));
						} else if ("byte".equals(appParam.getT())) {
							intent.putExtra(appParam.getK(), Byte.valueOf(appParam.getV()));
						} else if ("long".equals(appParam.getT())) {
							intent.putExtra(appParam.getK(), Long.valueOf(appParam.getV()));
						} else if ("short".equals(appParam.getT())) {
							intent.putExtra(appParam.getK(), Short.valueOf(appParam.getV()));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			viewListener.onClickAd(AdContentStyle.INTENT, null, intent);
		}
	}
}
