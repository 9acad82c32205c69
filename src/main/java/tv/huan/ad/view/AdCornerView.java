/*
 * Shows a corner image ad with an optional countdown label. startLoad asks the shared
 * HuanAdsManager for a corner ad and registers this view as the AdsListener. requestSuccess then
 * builds an ImageView from the first content item. Only image content with a nonzero show time is
 * displayed. Empty content, other types, and request or parse errors all end in onLoadFailure, if
 * a listener is set. Once the image loads, setCountTimeView may start a CountDownTimer that ends
 * in onTimeFinish. Detaching from the window cancels that timer. The listener has to be set before
 * the request completes, or these callbacks are lost.
 */
package tv.huan.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import tv.huan.ad.bean.Ad;
import tv.huan.ad.bean.Constants;
import tv.huan.ad.bean.Content;
import tv.huan.ad.bean.Ldp;
import tv.huan.ad.net.AdsListener;
import tv.huan.ad.net.HuanAdsManager;
import tv.huan.ad.sdk.HuanAD;
import tv.huan.ad.util.AppUtils;
import tv.huan.ad.util.Log;

public class AdCornerView extends RelativeLayout implements AdsListener {

	private static final String TAG = "AdCornerView";
	private CornerADListener viewListener;
	private Context context;
	private HuanAdsManager huanAdsManager;
	private Ad ad;
	private TextView text;
	private MyCountDownTimer countTimer;
	/**
	 * When false, setCountTimeView adds neither the label nor the timer, so this view never
	 * reports onTimeFinish.
	 */
	private boolean isVisibleButton= true;//是否显示角标
	private int width;
	private int height;
	private VideoView videoView;
	/**
	 * Read as seconds: setCountTimeView multiplies it by 1000 to get the timer length.
	 */
	private int show_time = 0;
	public AdCornerView(Context context,  int width, int height,boolean isVisibleButton) {
		super(context);
		this.context = context;
		this.viewListener = null;
		this.width = width;
		this.height = height;
		this.isVisibleButton=isVisibleButton;
		
	}

	
	/**
	 * The result arrives later through requestSuccess, requestFail or parseJsonError, because this
	 * view is passed as the callback.
	 */
	public void startLoad(final String pid,final String ch){
		huanAdsManager = HuanAdsManager.getInstance(context);
		huanAdsManager.loadCornerAd(pid,ch, this);
	}

	
	
	/**
	 * Returns null when the file cannot be opened or read. BitmapFactory.decodeStream can also
	 * return null for data it cannot decode.
	 */
	public Bitmap getLoacalBitmap(String url) {
        try (FileInputStream fis = new FileInputStream(url)) {
             return BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
             e.printStackTrace();
             return null;
        }
     }
	@Override
	public void requestSuccess(Ad ad) {
		this.ad = ad;
		List<Content> contents = ad.getContent();
		if(contents!=null&&contents.size()>0){
			if(contents.get(0)==null){
				if(viewListener != null){
					viewListener.onLoadFailure();
				}
				return;
			}
			Content content = contents.get(0);
			String type = content.getType();
			final String src = content.getSrc();
			Ldp ldp = content.getLdp();
			final String url = ldp.getUrl();
			final String adId = ad.getPid();
			final String ldptype = ldp.getLdpType();
			show_time = content.getShow_time();
			// A zero show time would give the countdown no length, so it counts as a failed load.
			if(show_time==0){
				if(viewListener != null){
					viewListener.onLoadFailure();
				}
				return;
			}
			if(type.equals(Constants.IMAGETYPE)){//图片
				if(viewListener != null){
					viewListener.onLoadStart();
				}
				ImageView iv = new ImageView(context);
				// Only when both sizes are nonzero does the image get fixed layout params.
				// Otherwise addView applies default params, and FIT_XY is used either way.
				if(width!=0&&height!=0){
					iv.setLayoutParams(new LayoutParams(width,height));
					iv.setScaleType(ImageView.ScaleType.FIT_XY);//图片大小自适应控件
				}else{
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
				}
				
				// The image becomes clickable and takes focus only when both the landing URL and
				// its type are non-empty. Focus matters for remote-control navigation.
				if(!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(ldptype)){
					iv.setFocusable(true);
					iv.setFocusableInTouchMode(true);
					iv.requestFocus();
					iv.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The click is reported before the listener gets the landing type and
							// URL.
							HuanAD.getInstance().fixedClickReport(context,adId);
							if(viewListener != null){
								viewListener.onClick(ldptype,url);
							}
						} 
					});
				}
				huanAdsManager.loadImg(src, iv, new IAdContentLoad() {
					
					@Override
					public void loadSuccess() {
						// The tag and the countdown are set only after the image has actually
						// loaded, so a failed image never starts the timer.
						setTag(src);
						setCountTimeView();
						if(viewListener != null){
							viewListener.onLoadSuccess();
						}
					}
					
					@Override
					public void loadFailed() {
						if(viewListener != null){
							viewListener.onLoadFailure();
						}
					}
				});
				// The ImageView is added right away, independent of the loadImg outcome.
				addView(iv);

			}else{
				if(viewListener != null){
					viewListener.onLoadFailure();
				}
			}
			
		}else{
			if(viewListener != null){
				viewListener.onLoadFailure();
			}
		}
	}
	
	
	
	
	
	class MyCountDownTimer extends CountDownTimer{

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			
		}

		@Override
		public void onFinish() {
			Log.e("AdWelcomeView","see the == 倒计结束");
			if(viewListener != null){
				viewListener.onTimeFinish();
			}
			// text is non-null here, because the timer is only created together with the label in
			// setCountTimeView.
			text.setText("关闭中...");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Log.e("AdWelcomeView","see the == 倒计进行中="+millisUntilFinished+"秒");
			// Integer division floors the remaining time, so 5999 ms shows as 5.
			text.setText("剩余"+millisUntilFinished/1000+"秒");
		}
		
	}

	@Override
	public void requestFail(String msg) {
		if(viewListener != null){
			viewListener.onLoadFailure();
		}
	}

	@Override
	public void parseJsonError(String msg) {
		if(viewListener != null){
			viewListener.onLoadFailure();
		}
	}

	public void setCornerViewListener(CornerADListener viewListener) {
		this.viewListener = viewListener;
	}
	public Ad getAd(){
		return this.ad;
	}

	@Override
	protected void onDetachedFromWindow() {
		if (countTimer != null) {
			// Cancelling stops further ticks and onFinish, which would otherwise update a detached
			// label and notify the listener.
			countTimer.cancel();
		}
		super.onDetachedFromWindow();
	}
	
	/**
	 * 设置加载成功后的倒计时按钮
	 */
	public void setCountTimeView(){
		if(isVisibleButton){
			text = new TextView(context);
			LayoutParams textparams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			text.setLayoutParams(textparams);
			// Only ALIGN_PARENT_RIGHT is set, so the label sits in the top-right corner, inset by
			// the 5 dp margins.
			textparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			text.setBackgroundDrawable(getDrawable(context));
			text.setPadding(AppUtils.dip2px(context, 4), AppUtils.dip2px(context, 3), AppUtils.dip2px(context, 4), AppUtils.dip2px(context, 3));
			textparams.setMargins(AppUtils.dip2px(context, 5), AppUtils.dip2px(context, 5), AppUtils.dip2px(context, 5), AppUtils.dip2px(context, 5));
			addView(text, textparams);
			// The timer runs one second longer than show_time, with one tick per second. For
			// example, show_time 5 gives 6000 ms.
			countTimer = new MyCountDownTimer(show_time*1000+1*1000, 1000);
			countTimer.start();
			text.setTextColor(Color.WHITE);
			text.setFocusable(false);
		}
		
	}
	private  ShapeDrawable getDrawable(Context context){
		// The eight values are x/y radius pairs for the four corners, each converted from 20 with
		// px2dip.
		float [] outerRadii = new float[] { AppUtils.px2dip(context, 20), 
				AppUtils.px2dip(context, 20), AppUtils.px2dip(context, 20), 
				AppUtils.px2dip(context, 20), AppUtils.px2dip(context, 20), 
				AppUtils.px2dip(context, 20), AppUtils.px2dip(context, 20), 
				AppUtils.px2dip(context, 20) };
		RoundRectShape rr = new RoundRectShape(outerRadii, null, null);
		ShapeDrawable globe = new ShapeDrawable(rr);
		globe.getPaint().setColor(Color.BLACK);
        // An alpha of 50 out of 255 makes the black background mostly see-through.
        globe.getPaint().setAlpha(50);
		globe.getPaint().setStyle(Paint.Style.FILL);

		return globe;
	}


}
