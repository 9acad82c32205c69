/*
 * Logs the TV in by showing a QR code and polling the server until a scan completes the login.
 * getQrCode sends a new scene, loads the returned image and, once the image loads, starts polling
 * through the handler. getLoginResult asks with the encrypted scene and schedules itself again
 * when the request fails. A successful answer saves the user's token, name, picture and VIP flag,
 * then opens the main screen.
 */
package com.syvotix.tv.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.syvotix.tv.R;
import com.syvotix.tv.bean.VerifyUserLoginBeanNew;
import com.syvotix.tv.bean.WechatCodeInfoBean;
import com.syvotix.tv.custom.Logger;
import com.syvotix.tv.okhttp.JsonCallbackNew;
import com.syvotix.tv.okhttp.OkHttpUtil;
import com.syvotix.tv.util.ChannelUtil;
import com.syvotix.tv.util.DesUtil;
import com.syvotix.tv.util.SpHelper;
import com.syvotix.tv.util.glide.ImageUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.util.HashMap;

import okhttp3.Call;

public class LoginAccountActivityNew extends BaseActivity implements View.OnClickListener {

    /**
     * 事件分发消息类型
     */
    private static final int MSG_LOGIN_LISTEN = 0x01;

    private MyHandler mHandler;
    private ImageView ivQr;

    /**
     * -1 until the first back press, then the uptime of the latest press that only showed the
     * hint.
     */
    private long mLastBackTime = -1;
    /**
     * -1 until the first refresh click, then the uptime of the latest click, including rejected
     * ones.
     */
    private long mLastRefreshTime = -1;

    private static final String preUrl = "https://www.lessonhub.example/SpeakingTV/index.html";

    /**
     * Encrypted scene sent as UniqueID by each poll; a refresh replaces it, so later polls ask
     * about the new code.
     */
    private String scene;
    /**
     * Cleared in onDestroy so a QR response arriving afterwards does not load an image.
     */
    private boolean isActivityActivated = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login_new2);
        mHandler = new MyHandler();
        initView();
        initData();
    }

    private void initView() {
        ivQr = findViewById(R.id.iv_qr);
        ivQr.setClickable(false);
        ivQr.setOnClickListener(this);
    }

    private void initData() {
        getQrCode();
    }

    //获取二维码
    private void getQrCode() {
        // The plain scene goes to the QR request while its AES/Base64 form is kept for polling;
        // the millisecond timestamp makes each request's scene new.
        String sceneOrigin = Build.ID + "_" + System.currentTimeMillis();
        scene = DesUtil.encipherAES2Base64(sceneOrigin);
        HashMap<String, String> map = new HashMap<>();
        map.put("url", preUrl);
        map.put("scene", sceneOrigin);
        map.put("source", ChannelUtil.getChannel());

        Logger.d("scene 1111111 == " + sceneOrigin);
        Logger.d("source 1111111 == " + ChannelUtil.getChannel());

        OkHttpUtil.postCustom("https://api.lessonhub.example/api/KouYuXiu/GetTvQrCode", map, new JsonCallbackNew<WechatCodeInfoBean>() {
            @Override
            public void onSuccess(WechatCodeInfoBean response) {
                ivQr.setClickable(false);
                if (!isActivityActivated) {
                    return;
                }
                ImageUtil.set(LoginAccountActivityNew.this, "https://Video.lessonhub.example" + response.getBody().getUrl(), ivQr, R.drawable.load_qrcode_fail, new OnQrCodeLoadError() {
                    @Override
                    public void onLoadError(boolean isError) {
                        // Refresh is allowed only after a failed image load; a successful load
                        // starts the first poll 1.5 seconds later, unless onDestroy has nulled the
                        // handler.
                        ivQr.setClickable(isError);
                        if (!isError) {
                            if (mHandler != null) {
                                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_LOGIN_LISTEN), 1500);
                            }

                        }
                    }
                });
            }

            @Override
            public void onFailed(Call call, IOException e) {
                if (e instanceof ConnectException) {
                    toast(e.getMessage());
                } else {
                    toast(e.getMessage());
                }
                // A failed request shows the fallback image and enables tapping to retry.
                ivQr.setImageDrawable(getResources().getDrawable(R.drawable.load_qrcode_fail));
                ivQr.setClickable(true);
            }
        });
    }

    //查询登录是否成功
    private void getLoginResult() {
        if (TextUtils.isEmpty(scene)) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("UniqueID", scene);
        map.put("AppTagID", "32");

        OkHttpUtil.postCustom("https://api.lessonhub.example/api/KouYuXiu/TVKYXShowLoginSuccessUserInfo  ", map, new JsonCallbackNew<VerifyUserLoginBeanNew>() {
            @Override
            public void onSuccess(VerifyUserLoginBeanNew response) {
                toast(R.string.hint_login_success);
                loginSucceed(response);
            }

            @Override
            public void onFailed(Call call, IOException e) {
                // Each failed poll schedules the next one second later; after onDestroy the
                // handler is null and the loop stops.
                if (mHandler != null) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_LOGIN_LISTEN), 1000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_qr:
                // Refresh is throttled to ten seconds from the last click: click at 0 s refreshes,
                // at 5 s shows a hint, at 12 s a hint again since the stamp moved to 5 s, at 23 s
                // refreshes.
                if (mLastRefreshTime == -1 || SystemClock.uptimeMillis() - mLastRefreshTime > 10000) {
                    getQrCode();
                } else {
                    toast(getResources().getString(R.string.qrcode_refresh_click_hint));
                }
                mLastRefreshTime = SystemClock.uptimeMillis();
                break;
        }
    }

    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOGIN_LISTEN:
                    //检查是否登录
                    getLoginResult();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        isActivityActivated = false;
        if (mHandler != null) {
            // Removing pending messages and nulling the handler ends polling; the null checks in
            // the callbacks depend on this.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        super.onDestroy();
    }

    /**
     * 登录成功
     */
    private void loginSucceed(VerifyUserLoginBeanNew bean) {
        SpHelper.saveToken(bean.getBody().getUserToken());
        SpHelper.saveUserName(bean.getBody().getUserName());
        SpHelper.saveUserPic("https://api.lessonhub.example" + bean.getBody().getUserPic());
        SpHelper.saveIsVip(bean.getBody().isVip());

        startActivity(MainActivity.class);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving takes two presses within 2000 ms: a press at 0 shows the hint, one at 1500 opens
        // MainActivity and closes this screen, while one at 2500 counts as a new first press.
        if (mLastBackTime == -1) {
            toast(getResources().getString(R.string.hint_exit_login));
            mLastBackTime = SystemClock.uptimeMillis();
        } else {
            if (SystemClock.uptimeMillis() - mLastBackTime > 2000) {
                toast(getResources().getString(R.string.hint_exit_login));
                mLastBackTime = SystemClock.uptimeMillis();
            } else {
                startActivity(MainActivity.class);
                super.onBackPressed();
            }
        }
    }

    public interface OnQrCodeLoadError {
        void onLoadError(boolean isError);
    }

}
