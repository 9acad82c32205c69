/*
 * Runs a TV practice screen that splits one long video into sentence clips, one ViewPager page per
 * sentence, and works with a phone on the LAN that records the user reading each sentence.
 * onCreate requests the video info and the sentence list independently, and page 0 starts only
 * after both have arrived and the pages exist. LAN messages drive the recording wave, resend the
 * current sentence to a newly bound phone, and deliver a colored subtitle and score per sentence.
 * Per-page state lives in mPracticeStatusBeans, colorSpanArr, mHolderList and videoIdList, all
 * indexed like mBean.data, and refreshCurrentPage redraws the shared controls from that state plus
 * each "<videoId>.wav" in the LAN server directory.
 */
package com.syvotix.tv.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.network.LANCommunication;
import com.syvotix.network.bean.Msg;
import com.syvotix.network.bean.SubtitleBean;
import com.syvotix.network.util.LogUtil;
import com.syvotix.tv.R;
import com.syvotix.tv.TvApp;
import com.syvotix.tv.adapter.NormalViewPagerAdapter;
import com.syvotix.tv.adapter.ViewPagerOnPageChangeListenerAdapter;
import com.syvotix.tv.bean.GetCrsVoiceList;
import com.syvotix.tv.bean.GetVideoInfoBean;
import com.syvotix.tv.bean.PracticeStatusBean;
import com.syvotix.tv.okhttp.JsonCallback;
import com.syvotix.tv.okhttp.OkHttpUtil;
import com.syvotix.tv.ui.GalleryPageTransformer;
import com.syvotix.tv.util.Constants;
import com.syvotix.tv.util.SpHelper;
import com.syvotix.tv.view.DialogBindPhone;
import com.syvotix.tv.view.DialogJellyButton;
import com.syvotix.tv.view.PracticeFocusView;
import com.syvotix.tv.view.TvInteractionGSYVideoPlayer;
import com.syvotix.xunfei.bean.SubtitleColorBean;
import com.syvotix.xunfei.util.ParseUtil;
import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import static com.syvotix.network.util.Constants.CMD_PHONE_BIND_TV;
import static com.syvotix.network.util.Constants.CMD_PHONE_COLOR_SUBTITLE;
import static com.syvotix.network.util.Constants.CMD_PHONE_RECORD_STATUS;
import static com.syvotix.network.util.Constants.CMD_TV_SUBTITLE;
import static com.syvotix.network.util.Constants.STATUS_RECORD_DOWN;
import static com.syvotix.network.util.Constants.STATUS_RECORD_UP;

public class VideoPracticeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key for the whole video's id; initData treats a missing extra (default 0) as an
	 * error.
	 */
	public static final String VIDEO_ID = "videoId";
	private static final String TAG = "VideoPracticeActivity";
	/**
	 * onActivityResult closes this screen only when the upload request comes back with this code.
	 */
	public static final int RESULT_CODE_UPLOAD_SUCCEED = 11;//上传成功的返回码
	private final int REQUEST_CODE_UPLOAD = 10;
	private ViewPager mViewPager;
	private TextView mTextViewEnglish;
	private TextView mTextViewChinese;
	private GetVideoInfoBean mGetVideoInfoBean;
	/**
	 * One holder per page, in the same order as mBean.data, rebuilt whenever the sentence list
	 * loads.
	 */
	private ArrayList<ViewHolder> mHolderList;
	private ArrayList<Integer> videoIdList;//所有的小视频ID
	/**
	 * Per-page practice state, index-aligned with the pages; score is a string of points from 0 to
	 * 100, or null when not scored.
	 */
	private PracticeStatusBean[] mPracticeStatusBeans;
	private TextView mTextViewScore;
	/**
	 * Stays null until GetCrsVoiceList succeeds with non-null data; the bind handler and
	 * onPageSelected read sentences from it.
	 */
	private GetCrsVoiceList mBean;
	private PracticeFocusView mPracticeViewPress;
	private PracticeFocusView mPracticeViewPlay;
	private PracticeFocusView mPracticeViewDelete;
	private PracticeFocusView mPracticeViewCompleted;
	/**
	 * Assigned only once the pages exist, so pageSelected uses it as the sign that the sentence
	 * list is ready.
	 */
	private ViewPagerListener mPagerListener;
	private int bigVideoId = 0;
	/**
	 * Single player reused for every recording: reset before each use, paused in onPause and
	 * released in onDestroy.
	 */
	private MediaPlayer mediaPlayer = new MediaPlayer();
	private ImageView mImageViewScoreLine;
	/**
	 * Page last passed to onPageSelected; a settling scroll snapshots this page's video as a
	 * dimmed preview.
	 */
	private int oldPageIndex = 0;
	/**
	 * Holds the pending pause of the current clip, so clearing it cancels that pause on page
	 * change and destroy.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Colored English subtitle per page from the phone's scoring; null means the plain subtitle is
	 * shown.
	 */
	private SpannableString[] colorSpanArr;

	/**
	 * @param videoId 视频ID
	 */
	public static void startActivity(Context context, int videoId) {
		Intent intent = new Intent(context, VideoPracticeActivity.class);
		intent.putExtra(VIDEO_ID, videoId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_practice);
		// Views are looked up before any request starts because the request callbacks end in the
		// pager and refreshCurrentPage.
		initView();
		initData();
		initNetWork();
		downloadRemoteDialog();
	}

	/**
	 * Shows the bind-phone dialog after a short delay if no phone is bound, and dismisses it from
	 * the app-wide bind-success listener; any exception from dismiss is caught and printed so a
	 * bind never crashes this screen.
	 */
	private void downloadRemoteDialog() {
		DialogBindPhone dialogBindPhone = new DialogBindPhone();
		((TvApp) getApplication()).setOnBindPhoneSucceedListener(new TvApp.BindPhoneSucceedListener() {
			@Override
			public void bindSucceed() {
				try {
					dialogBindPhone.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// TvApp.isBindPhone is read when the runnable fires, so a bind completed within the first
		// second skips the dialog.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!TvApp.isBindPhone) {
					dialogBindPhone.show(VideoPracticeActivity.this, getSupportFragmentManager(), "");
				}
			}
		}, 1000);
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		mViewPager = findViewById(R.id.viewPager);
		mViewPager.setPageTransformer(false, new GalleryPageTransformer());
		mTextViewEnglish = findViewById(R.id.textView_English);
		mTextViewChinese = findViewById(R.id.textView_Chinese);
		mTextViewScore = findViewById(R.id.textView_dialog_score);

		mPracticeViewPress = findViewById(R.id.practiceView_press);
		mPracticeViewPlay = findViewById(R.id.practiceView_play);
		mPracticeViewDelete = findViewById(R.id.practiceView_delete);
		mPracticeViewCompleted = findViewById(R.id.practiceView_completed);
		// The press view gets no click listener; it only shows the wave started and stopped by
		// phone record-status messages.
		mPracticeViewPlay.setOnClickListener(this);
		mPracticeViewDelete.setOnClickListener(this);
		mPracticeViewCompleted.setOnClickListener(this);
		mImageViewScoreLine = findViewById(R.id.imageView_score_line);
	}

	/**
	 * 1. 获取视频信息
	 * 2. 获取语音数据 并解析得到所有中英文字幕
	 */
	private void initData() {
		bigVideoId = getIntent().getIntExtra(VIDEO_ID, 0);
		// With no id no request is sent, so mBean and the pager stay empty.
		if (bigVideoId == 0) {
			toast(R.string.unknown_error);
			return;
		}

		HashMap<String, String> params;
		//获取大视频信息
		params = new HashMap<>();
		params.put("action", "GetVideoInfo");
		params.put("UID", Constants.Uid);
		params.put("QID", String.valueOf(bigVideoId));
		OkHttpUtil.get(params, new JsonCallback<GetVideoInfoBean>() {
			@Override
			public void onSuccess(GetVideoInfoBean getVideoInfoBean) {
				mGetVideoInfoBean = getVideoInfoBean;
				// Starts page 0 only if the sentence list already arrived; otherwise onSucceed's
				// own pageSelected call does it.
				pageSelected();
			}

			@Override
			public void onFailure(Call call, IOException e) {
				toast(R.string.network_error);
			}
		});
		//获取中英听写列表
		params = new HashMap<>();
		params.put("action", "GetCrsVoiceList");
		params.put("UID", Constants.Uid);
		params.put("QID", String.valueOf(bigVideoId));
		OkHttpUtil.get(params, new JsonCallback<GetCrsVoiceList>() {
			@Override
			public void onSuccess(GetCrsVoiceList getCrsVoiceListBean) {
				onSucceed(getCrsVoiceListBean);
			}

			@Override
			public void onFailure(Call call, IOException e) {
				toast(R.string.network_error);
			}
		});
	}

	/**
	 * 初始化局域网监听
	 */
	private void initNetWork() {
		// The adapter handles only the callbacks this screen needs: a finished recording file and
		// the full message stream.
		TvApp.getLanCommunication().letMeReceiveMsg(new LANCommunication.DisposePartMsgAdapter() {
			@Override
			public void receiveRecordFinish() {
				LogUtil.e("录音文件接收完毕");
				//当前页的状态刷新
				refreshCurrentPage();
			}

			@Override
			public void getAllMsg(Msg msg) {
				switch (msg.getMsgType()) {
					case CMD_PHONE_RECORD_STATUS: {//录音状态
						// The body is an int status; STATUS_RECORD_UP stops both waves,
						// STATUS_RECORD_DOWN starts them, any other value is ignored.
						int status = (int) msg.getBody();
						if (status == STATUS_RECORD_UP) {//终止录音
							mPracticeViewPress.waveStop();
							mPracticeViewPlay.waveStop();
						} else if (status == STATUS_RECORD_DOWN) {//开始录音
							mPracticeViewPress.waveStart();
							mPracticeViewPlay.waveStart();
						}
					}
					break;
					case CMD_PHONE_BIND_TV:
						// Before GetCrsVoiceList succeeds there is no sentence to send; the
						// first page sends its own when the list loads.
						if (mBean == null) break;
						// A phone that binds after the pages load is sent the sentence of
						// whichever page is showing.
						GetCrsVoiceList.DataBean dataBean = mBean.data.get(mViewPager.getCurrentItem());
						SubtitleBean subtitleBean = new SubtitleBean(dataBean.VID, dataBean.RecText);
						sendPageChangeInfo(subtitleBean.toString());
						break;
					case CMD_PHONE_COLOR_SUBTITLE: {//解析手机录音后得到的带颜色的英文和分数
						String json = (String) msg.getBody();
						parseColorSubtitle(json);
						break;
					}
				}
			}
		});
	}

	/**
	 * 解析出来当前手机录音文件的颜色字幕，并且保存
	 */
	private void parseColorSubtitle(String json) {
		// The colored result names its sentence by video id, and the score is total_score times
		// 20, truncated: total_score 4.37 gives 87.4 and so "87". The score goes into SpHelper
		// even when no page matches, while the page state and colored span are set only for a
		// matching page.
		SubtitleColorBean subtitleColorBean = new Gson().fromJson(json, SubtitleColorBean.class);
		// The id is parsed to an Integer so indexOf compares values; indexOf gives -1 when the id
		// is not in this video's list.
		int index = videoIdList.indexOf(Integer.valueOf(subtitleColorBean.videoId));
		if (index != -1) {
			mPracticeStatusBeans[index].score = String.valueOf((int) (subtitleColorBean.total_score * 20));
		}
		String score = String.valueOf((int) (subtitleColorBean.total_score * 20));
		SpHelper.saveVideoIdScore(subtitleColorBean.videoId, score);
		SpannableString spannableString = ParseUtil.getColorSpan(subtitleColorBean);
		if (index != -1) {
			colorSpanArr[index] = spannableString;
		}
		refreshCurrentPage();
	}

	/**
	 * A response with null data is ignored entirely, leaving every per-page array unset.
	 */
	private void onSucceed(GetCrsVoiceList getCrsVoiceListBean) {
		if (getCrsVoiceListBean.data != null) {
			mBean = getCrsVoiceListBean;
			initVideoIdList(getCrsVoiceListBean);
			initPageStatusBeans(getCrsVoiceListBean);
			colorSpanArr = new SpannableString[getCrsVoiceListBean.data.size()];
			mHolderList = new ArrayList<>();
			ArrayList<View> pages = new ArrayList<>();
			for (int i = 0; i < getCrsVoiceListBean.data.size(); i++) {
				// Each page is inflated against the pager only for its layout params and is not
				// attached here, since the adapter adds it.
				View rootView = LayoutInflater.from(this).inflate(R.layout.page_video_practice, mViewPager, false);
				pages.add(rootView);
				ViewHolder holder = new ViewHolder(rootView);
				mHolderList.add(holder);
			}
			NormalViewPagerAdapter viewPagerAdapter = new NormalViewPagerAdapter(pages);
			mViewPager.setAdapter(viewPagerAdapter);
			// The listener is set after the adapter so pageSelected's guard can pass only once the
			// pages and holders exist.
			mViewPager.addOnPageChangeListener(mPagerListener = new ViewPagerListener());
			pageSelected();
		}
	}

	/**
	 * Called from both request callbacks; only the second to arrive passes the guard. It starts
	 * page 0 by calling the listener directly, on the UI thread because that call touches views
	 * and the video player.
	 */
	private void pageSelected() {
		if (mGetVideoInfoBean != null && mPagerListener != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mPagerListener.onPageSelected(0);
				}
			});
		}
	}

	/**
	 * 初始化每一页的练习状态
	 */
	private void initPageStatusBeans(GetCrsVoiceList getCrsVoiceListBean) {
		if (getCrsVoiceListBean.data != null) {
			// Array length equals the sentence count, so page index i always maps to data entry i.
			mPracticeStatusBeans = new PracticeStatusBean[getCrsVoiceListBean.data.size()];
			for (int i = 0; i < getCrsVoiceListBean.data.size(); i++) {
				PracticeStatusBean practiceStatus = new PracticeStatusBean();
				GetCrsVoiceList.DataBean dataBean = getCrsVoiceListBean.data.get(i);
				practiceStatus.videoId = dataBean.VID;
				practiceStatus.englishSubtitle = dataBean.RecText;
				practiceStatus.chineseSubtitle = dataBean.RecTextTra;
				mPracticeStatusBeans[i] = practiceStatus;
			}
		}
	}

	/**
	 * 发送当前页的英文字幕到手机
	 *
	 * @param rawJson 消息内容
	 */
	private void sendPageChangeInfo(String rawJson) {
		// Addressed from this TV's own user to TvApp.PhoneIp as a CMD_TV_SUBTITLE message carrying
		// the given JSON.
		Msg msg = new Msg();
		msg.setSendUser(TvApp.getMeUser().getName());
		msg.setSendUserIp(TvApp.getMeUser().getIp());
		msg.setReceiveUserIp(TvApp.PhoneIp);
		msg.setMsgType(CMD_TV_SUBTITLE);
		msg.setBody(rawJson);
		TvApp.getLanCommunication().sendMsg(msg);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.practiceView_play://播放录音
				// Pauses the shared clip player first so the recording is not heard over the
				// sentence video.
				GSYVideoManager.instance().getMediaPlayer().pause();
				// The recording to play is named after the current page's video id in
				// playRecordFile.
				playRecordFile(videoIdList.get(mViewPager.getCurrentItem()));
				break;
			case R.id.practiceView_delete:
				// Stops any playing recording before its file is deleted.
				mediaPlayer.reset();
				PracticeStatusBean practiceStatusBean = mPracticeStatusBeans[mViewPager.getCurrentItem()];
				// Clears the score both in memory and in SpHelper, and drops the colored span;
				// otherwise refreshCurrentPage would reload the stored score or show the old
				// coloring.
				practiceStatusBean.deleteRecordFile();
				practiceStatusBean.score = null;
				colorSpanArr[mViewPager.getCurrentItem()] = null;
				SpHelper.saveVideoIdScore(String.valueOf(practiceStatusBean.videoId), null);
				refreshCurrentPage();
				break;
			case R.id.practiceView_completed:
			{
				// Checks pages in order and stops at the first problem, with a one-based page
				// number in the message: a score of "0" on the second page shows 第2个.
				for (int i = 0; i < mPracticeStatusBeans.length; i++) {
					PracticeStatusBean pageStatus = mPracticeStatusBeans[i];
					int index = i + 1;
					if (pageStatus.getRecordFile() == null) {
						toast("检测到第" + index + "个录音文件不完整，请重新录制");
						return;
					}
					// A score of "0" asks for a new recording; a recording not scored yet asks to
					// complete all records.
					if ("0".equals(pageStatus.score)) {
						toast("第" + index + "个录音分数为0，请重新录制");
						return;
					} else if (pageStatus.score == null) {
						DialogJellyButton dialogJellyButton = new DialogJellyButton();
						dialogJellyButton.setText(R.string.complete_all_record).setImage(R.drawable.exercise_pop_content3).show(getSupportFragmentManager(), "");
						return;
					}
				}
				// Reached only when every page has a recording and a non-zero score; the whole
				// state array goes to UploadActivity.
				intent = new Intent(this, UploadActivity.class);
				intent.putExtra("big_video_id", String.valueOf(bigVideoId));
				intent.putExtra("all_page_info", mPracticeStatusBeans);
				startActivityForResult(intent, REQUEST_CODE_UPLOAD);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as a cancelled upload, keeps this screen open for more recording.
		if (requestCode == REQUEST_CODE_UPLOAD && resultCode == RESULT_CODE_UPLOAD_SUCCEED) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取所有小视频的ID，添加到videoIdList集合中
	 */
	private void initVideoIdList(GetCrsVoiceList getCrsVoiceListBean) {
		// Rebuilt in data order so indexOf(videoId) equals the page index; a repeated id would
		// always resolve to its first page.
		videoIdList = new ArrayList<>();
		List<GetCrsVoiceList.DataBean> listVideo = getCrsVoiceListBean.data;
		if (listVideo != null) {
			Iterator<GetCrsVoiceList.DataBean> iterator = listVideo.iterator();
			while (iterator.hasNext()) {
				GetCrsVoiceList.DataBean data = iterator.next();
				videoIdList.add(data.VID);
			}
		}
	}

	/**
	 * 播放录音文件
	 */
	private void playRecordFile(int videoId) {
		try {
			// reset lets the same player take a new source; prepare runs synchronously, and an
			// IOException such as a missing file is only printed.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(LANCommunication.getServerDir() + File.separator + videoId + ".wav");
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据当前页号刷新页面状态
	 */
	@SuppressLint("SetTextI18n")
	private void refreshCurrentPage() {
		// Redraws the shared controls for the current page only; other pages' state changes take
		// effect when they are selected.
		PracticeStatusBean practiceStatusBean = mPracticeStatusBeans[mViewPager.getCurrentItem()];
		mTextViewEnglish.setText(practiceStatusBean.englishSubtitle);
		mTextViewChinese.setText(practiceStatusBean.chineseSubtitle);
		if (practiceStatusBean.score == null) {
			// Fills an unset score from SpHelper, so scores saved earlier for a video id reappear
			// on this screen.
			practiceStatusBean.score = SpHelper.getVideoIdScore(String.valueOf(practiceStatusBean.videoId));
		}
		if (practiceStatusBean.score == null) {
			mTextViewScore.setText(null);
			mImageViewScoreLine.setVisibility(View.INVISIBLE);
		} else {
			mImageViewScoreLine.setVisibility(View.VISIBLE);
			mTextViewScore.setText(practiceStatusBean.score + "分");
		}
		//录音文件是否存在
		File file = new File(LANCommunication.getServerDir() + File.separator + practiceStatusBean.videoId + ".wav");
		// hasRecord is recomputed from the disk on each refresh rather than trusted from earlier
		// state.
		practiceStatusBean.hasRecord = file.exists();
		Log.e(TAG, "refreshCurrentPage: " + file.getAbsolutePath() + practiceStatusBean.hasRecord);
		// With a recording the page offers play and delete; without one it shows the press view
		// that waits for the phone to record.
		if (practiceStatusBean.hasRecord) {
			mPracticeViewPlay.setVisibility(View.VISIBLE);
			mPracticeViewPress.setVisibility(View.INVISIBLE);
			mPracticeViewDelete.setVisibility(View.VISIBLE);
		} else {
			mPracticeViewPlay.setVisibility(View.INVISIBLE);
			mPracticeViewPress.setVisibility(View.VISIBLE);
			mPracticeViewDelete.setVisibility(View.INVISIBLE);
		}

		// Counts recordings across all pages: 3 files out of 5 gives "已完成（3/5）" in white, and 5
		// out of 5 gives "立即发布（5/5）" in green.
		int hFileCount = 0;//已完成文件
		for (Integer videoId : videoIdList) {
			File hFile = new File(LANCommunication.getServerDir() + File.separator + videoId + ".wav");
			if (hFile.exists()) {
				hFileCount++;
			}
		}
		if (hFileCount == videoIdList.size()) {
			mPracticeViewCompleted.setText("立即发布（" + hFileCount + "/" + videoIdList.size() + "）");
			mPracticeViewCompleted.getViewHolder().mTextViewTitle.setTextColor(Color.GREEN);
		} else {
			mPracticeViewCompleted.setText("已完成（" + hFileCount + "/" + videoIdList.size() + "）");
			mPracticeViewCompleted.getViewHolder().mTextViewTitle.setTextColor(Color.WHITE);
		}
		// Applied after the plain English text so a colored subtitle replaces it when one exists.
		SpannableString colorSpan = colorSpanArr[mViewPager.getCurrentItem()];
		if (colorSpan != null) {
			mTextViewEnglish.setText(colorSpan);
		}
	}

	@Override
	protected void onPause() {
		// Only the recording player is paused here; the clip player is not touched.
		mediaPlayer.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Drops any pending clip pause so it cannot fire on the shared video player after this
		// screen is gone.
		mHandler.removeCallbacksAndMessages(null);
		mediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * Plays the selected page's sentence clip, sends its sentence to the phone, links D-pad focus
	 * to neighbouring pages and dims the page being left.
	 */
	private class ViewPagerListener extends ViewPagerOnPageChangeListenerAdapter {
		@Override
		public void onPageScrollStateChanged(int state) {
			// As a swipe settles, the video frame of the page at oldPageIndex is captured and
			// overdrawn with a translucent dark color to serve as its preview.
			if (state == ViewPager.SCROLL_STATE_SETTLING) {
				//设置暗色的预览背景
				ViewHolder holder = mHolderList.get(oldPageIndex);
				holder.mVideoPlayer.taskShotPic(new GSYVideoShotListener() {
					@Override
					public void getBitmap(Bitmap bitmap) {
						Canvas canvas = new Canvas(bitmap);
						canvas.drawColor(ContextCompat.getColor(VideoPracticeActivity.this, R.color.black_3B000000));
						ViewHolder holder = mHolderList.get(oldPageIndex);
						holder.mVideoPlayer.setPreview(bitmap);
					}
				});
			}
		}

		@Override
		public void onPageSelected(int position) {
			// The previous page's pending pause must not stop this page's clip.
			mHandler.removeCallbacksAndMessages(null);
			refreshCurrentPage();
			GetCrsVoiceList.DataBean dataBean = mBean.data.get(position);
			//播放人家的视频部分
			String duration = dataBean.RecDuration;
			// RecDuration is "start-end" in seconds: "12.5-15.2" gives a start of 12500 ms and a
			// stop of 15200 + 800 = 16000 ms, so the pause fires 3500 ms after the clip is
			// prepared.
			String[] split = duration.split("-");
			double startTime = Double.parseDouble(split[0]) * 1000;
			double endTime = Double.parseDouble(split[1]) * 1000;
			long startPosition = (long) startTime;
			// The extra 800 ms lets the clip run a little past the end of the sentence.
			long stopPosition = (long) endTime + 800;
			ViewHolder holder = mHolderList.get(position);
			TvInteractionGSYVideoPlayer videoPlayer = holder.mVideoPlayer;
			videoPlayer.setVideoAllCallBack(new TvInteractionGSYVideoPlayer.StandardVideoAllCallBackAdapter() {
				@Override
				public void onPrepared(String url, Object... objects) {
					// The pause is timed from onPrepared rather than from the seek, so the
					// stopping point depends on how soon playback reaches startPosition after
					// preparing.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							GSYVideoManager.instance().getMediaPlayer().pause();
						}
					}, stopPosition - startPosition);
				}
			});
			videoPlayer.setUp("http://www.video-host.example" + mGetVideoInfoBean.data.VideoUrl, true, null);
			// Playback begins at the sentence start instead of the start of the full video.
			videoPlayer.setSeekOnStart(startPosition);
			videoPlayer.startPlayLogic();
			SubtitleBean subtitleBean = new SubtitleBean(dataBean.VID, dataBean.RecText);

			// The phone receives the sentence of every page shown, so it records against the right
			// text.
			sendPageChangeInfo(subtitleBean.toString());

			View focusView = getCurrentFocus();
			// D-pad left and right from the focused view lead to the neighbouring pages' root
			// views; the first and last page leave one side unset.
			if (focusView != null) {
				if (position > 0) {
					final ViewHolder lastHolder = mHolderList.get(position - 1);
					focusView.setNextFocusLeftId(lastHolder.view.getId());
				}
				if (position < (mHolderList.size() - 1)) {
					final ViewHolder nextHolder = mHolderList.get(position + 1);
					focusView.setNextFocusRightId(nextHolder.view.getId());
				}
			}

			// Updated only after the new page is set up, so a settling scroll's snapshot uses the
			// page that was showing.
			oldPageIndex = position;
			holder.view.requestFocus();//恢复view焦点
		}
	}

	/**
	 * Keeps a page's root view and its video player so each page's player is looked up once.
	 */
	static class ViewHolder {

		TvInteractionGSYVideoPlayer mVideoPlayer;
		View view;

		ViewHolder(View view) {
			this.view = view;
			mVideoPlayer = view.findViewById(R.id.videoPlayer);
			mVideoPlayer.setDismissControlTime(0);
		}
	}
}
