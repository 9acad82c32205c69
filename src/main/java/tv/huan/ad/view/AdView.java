/*
 * Shows a full ad in a RelativeLayout, as either an image or video/audio playback. startLoad calls
 * HuanAdsManager.loadAd with this view as the callback. requestSuccess builds the content from the
 * first content item: images go through loadImg into an ImageView, and video or audio plays in a
 * VideoView. Playback starts once prepared and reports onTimeFinish on completion. Clicks on
 * content that has a landing-page type go to setClickAdListener. It turns the landing type into an
 * onClickAd call carrying either a URL or an Intent built from package, activity, action and typed
 * extras.
 */
package tv.huan.ad.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import tv.huan.ad.bean.Ad;
import tv.huan.ad.bean.AdContentStyle;
import tv.huan.ad.bean.Constants;
import tv.huan.ad.bean.Content;
import tv.huan.ad.bean.Ldp;
import tv.huan.ad.bean.StartAppParam;
import tv.huan.ad.net.AdsListener;
import tv.huan.ad.net.HuanAdsManager;

public class AdView extends RelativeLayout implements AdsListener {

	@SuppressWarnings("unused")
	private static final String TAG = "AdView";
	private String mCookieKey;
	private AppStartADListener viewListener;
	private Context context;
	private HuanAdsManager huanAdsManager;
	private Ad ad;
	private int width;
	private int height;
	private VideoView videoView;

	public AdView(String cookieKey, Context context, int width, int height) {
		super(context);
		this.context = context;
		this.viewListener = null;
		mCookieKey = cookieKey;
		this.width = width;
		this.height = height;
	}

	public void startLoad(final String pid,final String ch) {
		huanAdsManager = HuanAdsManager.getInstance(context);
		huanAdsManager.loadAd(pid,ch, this);
	}

	

	@Override
	public void requestSuccess(Ad ad) {
		
		this.ad = ad;
		List<Content> contents = ad.getContent();
		if(contents != null && contents.size()>0){
			final Content content = contents.get(0);
			String type = content.getType();
			final String src = content.getSrc();
			if(type.equals(Constants.IMAGETYPE)){					//图片
				// The whole layout, not just the image, becomes the click target, and only when a
				// landing-page type exists.
				if(content.getLdp() != null && content.getLdp().getLdpType()!=null){
					setClickable(true);
					setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							setClickAdListener(content.getLdp(),viewListener);
						}
					});
				}
				ImageView iv = new ImageView(context);
				// 需要设置大小
				if(width!=0&&height!=0){
					iv.setLayoutParams(new LayoutParams(width,height));
					iv.setScaleType(ImageView.ScaleType.FIT_XY);//图片大小自适应控件
				}else{
					//图片居中
					iv.setScaleType(ImageView.ScaleType.CENTER);
				}
				huanAdsManager.loadImg(src, iv, new IAdContentLoad() {
					
					@Override
					public void loadSuccess() {
						// Without a listener, even the tag is not set.
						if(viewListener != null){
							setTag(src);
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
				addView(iv);
			}else if(type.equals(Constants.VIDEOTYPE) || type.equals(Constants.AUDIOTYPE)){			//音频、视频
				videoView = new VideoView(context);
				videoView.stopPlayback();
				// 设置视频文件地址
				videoView.setVideoPath(src);
				videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						// Playback waits for onPrepared, so success is reported only once the
						// media is actually ready.
						videoView.start();
						// 加载成功后回调
						if (viewListener != null) {
							viewListener.onLoadSuccess();
						}
					}
				});
				videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						videoView.stopPlayback();
						if(viewListener != null){
							viewListener.onTimeFinish();
						}
					}
				});
				videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						if(viewListener != null){
							viewListener.onLoadFailure();
						}
						// Returning false makes MediaPlayer also call the completion listener, so
						// onLoadFailure is followed by onTimeFinish.
						return false;
					}
				});
				videoView.setFocusable(true);
				// Here only the VideoView handles clicks, unlike the image case where the whole
				// layout does.
				if(content.getLdp() != null && content.getLdp().getLdpType()!=null){
					// 设置点击事件
					videoView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							setClickAdListener(content.getLdp(),viewListener);
						}
					});
				}
				addView(videoView);
			}
		}else{
			if(viewListener != null){
				viewListener.onLoadFailure();
			}
		}
	}

	@Override
	public void requestFail(String msg) {
		if (viewListener != null) {
			viewListener.onLoadFailure();
		}
	}

	@Override
	public void parseJsonError(String msg) {
		if (viewListener != null) {
			viewListener.onLoadFailure();
		}
	}

	public void setViewListener(AppStartADListener viewListener) {
		this.viewListener = viewListener;
	}
	public Ad getAd(){
		return ad;
	}
	/**
	 * 点击开屏接管事件
	 * @param ldp
	 */
	private void setClickAdListener(Ldp ldp,AppStartADListener adWelcomeListener){
		// Callers only reach this after checking getLdpType() is non-null, which the equals calls
		// below rely on.
		if (adWelcomeListener == null) {
			return;
		}
		// P, B and M only pass the URL through with a content style. D and S build an Intent that
		// the listener must launch itself.
		if(ldp.getLdpType().equals("P")){ //超文本类型
			adWelcomeListener.onClickAd(AdContentStyle.HTML, ldp.getUrl(), null);
			
		}else if(ldp.getLdpType().equals("B")){ //图片类型
			adWelcomeListener.onClickAd(AdContentStyle.IMG, ldp.getUrl(), null);
			
		}else if(ldp.getLdpType().equals("M")){ //视频类型
			adWelcomeListener.onClickAd(AdContentStyle.VIDEO, ldp.getUrl(), null);
			
		}else if(ldp.getLdpType().equals("D") || ldp.getLdpType().equals("S")){ //深度链接或者启动三方应用类型
			
			Intent intent = null;
			Intent miniIntent=null;
			
			// With a URL and package but no activity, the URL is opened as ACTION_VIEW, restricted
			// to that package.
			if(ldp.getUrl()!=null && ldp.getActivity()==null && ldp.getPackage1()!=null){
				//用指定包名的应用打开URL
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ldp.getUrl())).setPackage(ldp.getPackage1());
			}else if(ldp.getUrl()==null && ldp.getActivity()==null && ldp.getPackage1()!=null){ 
			    //打开指定包名的应用
				intent = context.getPackageManager().getLaunchIntentForPackage(ldp.getPackage1());
				// getLaunchIntentForPackage returns null when the package has no launchable
				// activity, and then the click is dropped.
				if(intent == null){
					return;
				}
				
			}else if(ldp.getActivity()!=null && ldp.getPackage1()!=null){
				//打开指定包名的应用+activity路径
				intent = new Intent();
				ComponentName component = new ComponentName(ldp.getPackage1(), ldp.getActivity());
				intent.setComponent(component);
				if(ldp.getUrl()!=null){
					intent.setData(Uri.parse(ldp.getUrl()));
				}
			}
			
			// If no branch above applied but an action exists, an empty Intent lets the action
			// alone select the target.
			if(intent == null && ldp.getAppAction()!=null){
				intent = new Intent();
			}
			if(intent==null){
				return;
			}
			// miniIntent refers to the same object, so the action and extras added below end up in
			// what the listener receives.
			miniIntent = intent;
			if (ldp.getAppAction() != null ) {
				intent.setAction(ldp.getAppAction());
			}
			if(ldp.getAppExt()!=null){
				// Each extra is converted by its declared type, and an unknown type is skipped. A
				// bad value, such as "abc" for int or "200" for byte, throws and is caught per
				// entry, so the remaining extras are still added. Boolean.valueOf never throws:
				// anything but "true" gives false.
				for (StartAppParam sdp : ldp.getAppExt()) {
					try {
						if ("int".equals(sdp.getT())) {
							intent.putExtra(sdp.getK(), Integer.valueOf(sdp.getV()));
							
						} else if ("string".equals(sdp.getT())) {
							intent.putExtra(sdp.getK(), sdp.getV());
							 
						} else if ("double".equals(sdp.getT())) {
							intent.putExtra(sdp.getK(), Double.valueOf(sdp.getV()));
							 
						} else if ("float".equals(sdp.getT())) {
							intent.putExtra(sdp.getK(), Float.valueOf(sdp.getV()));
							
						}  else if ("boolean".equals(sdp.getT())) {
							intent.putExtra(sdp.getK(), Boolean.valueOf(sdp.getV()));
							
						} else if ("byte".equals(sdp.getT())) {
							intent.putExtra(sdp.getK(), Byte.valueOf(sdp.getV()));
							
						}  else if ("long".equals(sdp.getT())) {
							intent.putExtra(sdp.getK(),Long.valueOf(sdp.getV()));
							
						} else if ("short".equals(sdp.getT())) {
							intent.putExtra(sdp.getK(),Short.valueOf(sdp.getV()));
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			adWelcomeListener.onClickAd(AdContentStyle.INTENT, null, miniIntent);
		}
            }

}
