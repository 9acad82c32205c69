/*
 * Shows a guide screen on the TV with a looping intro video, a QR code and an OK button that
 * closes the screen. onCreate inflates the layout, binds the views in initView, starts playback
 * and schedules the QR code in initData, then passes GUIDE_VIDEO_ACTIVITY to
 * SpHelper.saveFirstGuide. onPause pauses the shared GSYVideoManager player and onDestroy releases
 * all its videos, so playback stops when the screen goes away.
 */
package com.syvotix.tv.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.syvotix.tv.R;
import com.syvotix.tv.util.SpHelper;
import com.syvotix.tv.view.TvInteractionGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class GuideActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = "GuideActivity";
    private TvInteractionGSYVideoPlayer mGSYVideoPlayer;
    private Button mButtonOk;
    public static final String GUIDE_VIDEO_ACTIVITY = "guide_video_activity";
    private ImageView mImageViewQRCode;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initView();
        initData();
        SpHelper.saveFirstGuide(GUIDE_VIDEO_ACTIVITY);
    }

    private void initView()
    {
        mImageViewQRCode = findViewById(R.id.imageView_QRCode);
        mGSYVideoPlayer = findViewById(R.id.GSYVideoPlayer);
        mButtonOk = findViewById(R.id.button_ok);
        mButtonOk.setOnClickListener(this);
        // Giving the button focus at start lets the remote's center key press OK right away.
        mButtonOk.requestFocus();
    }

    private void initData()
    {
        mGSYVideoPlayer.setDismissControlTime(0);
        mGSYVideoPlayer.setUp("https://video-cdn.example/video/app/talktv.mp4", false, null);
        // Clicking the start button in code begins playback as if the user had pressed it.
        mGSYVideoPlayer.getStartButton().callOnClick();
        mGSYVideoPlayer.setVideoAllCallBack(new GSYSampleCallBack()
        {
            @Override
            public void onAutoComplete(String url, Object... objects)
            {
                super.onAutoComplete(url, objects);
                // Starting playback again on completion makes the video loop for as long as the
                // screen stays open.
                mGSYVideoPlayer.startPlayLogic();
            }
        });
        // post waits until after layout, when getWidth and getHeight are no longer 0. The code is
        // drawn at 90% of each side, so a 400 by 300 view gets a 360 by 270 image.
        mImageViewQRCode.post(new Runnable()
        {
            @Override
            public void run()
            {
                mImageViewQRCode.setImageBitmap(CodeUtils.createImage("https://fir.im/tvremote", (int) (mImageViewQRCode.getWidth() * 0.9), (int) (mImageViewQRCode.getHeight() * 0.9), null));
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.button_ok)
        {
            finish();
        }
    }

    @Override
    protected void onPause()
    {
        GSYVideoManager.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }
}
