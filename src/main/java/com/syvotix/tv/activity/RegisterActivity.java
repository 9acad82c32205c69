/*
 * Registers a new account on a TV screen from a phone number, an SMS verification code and a
 * password. It also lets a paired phone on the LAN read and replace the text of whichever EditText
 * has focus. Pressing the code button validates the number and starts a 60-second countdown thread
 * that disables the button. It then asks the server whether the number is free and, only if so,
 * requests the SMS code; a failure in either request stops the countdown. Pressing register
 * validates all three fields, submits them and, on success, stores the returned user data through
 * SpHelper and closes the screen.
 */
package com.syvotix.tv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.network.LANCommunication;
import com.syvotix.network.bean.EditTextInfoBean;
import com.syvotix.network.bean.Msg;
import com.syvotix.network.util.LANUtil;
import com.syvotix.tv.R;
import com.syvotix.tv.TvApp;
import com.syvotix.tv.bean.SyvotixUserCommonRegesterBean;
import com.syvotix.tv.bean.BaseBean;
import com.syvotix.tv.bean.GetSMSCodeBean;
import com.syvotix.tv.custom.QrcodeLoader;
import com.syvotix.tv.okhttp.JsonCallback;
import com.syvotix.tv.okhttp.OkHttpUtil;
import com.syvotix.tv.util.AnimationUtils;
import com.syvotix.tv.util.ChannelUtil;
import com.syvotix.tv.util.DesUtil;
import com.syvotix.tv.util.MD5;
import com.syvotix.tv.util.SpHelper;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SpanUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

import static com.syvotix.network.util.Constants.CMD_PHONE_INIT_KEYBOARD;
import static com.syvotix.network.util.Constants.CMD_PHONE_INPUT;
import static com.syvotix.network.util.Constants.CMD_TV_EDIT_TEXT_INFO;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEditTextPhone;
    private EditText mEditTextVerifyCode;
    private Button mButtonGetVerifyCode;
    private EditText mEditTextPassword;
    private Button mButtonRegister;
    private TextView mTextViewGoLogin;

    /**
     * Countdown behind the verification-code button; a new thread is created on each click that
     * passes the phone checks, and the request callbacks stop whichever thread this field holds
     * when they run.
     */
    private TimeCodeThread mTimeCodeThread;

    /**
     * Message codes sent from TimeCodeThread to mHandler: one per tick with the remaining seconds
     * in obj, and one when the countdown ends or is stopped.
     */
    private static final int HANDLER_UPDATE_TIME = -1;
    private static final int HANDLER_TIME_OVER = -2;
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * it handles messages on the main looper and can touch the button even though TimeCodeThread
     * posts from its own thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_UPDATE_TIME:
                    // The first tick shows 已发送(59S); the button stays disabled while ticks keep
                    // arriving.
                    mButtonGetVerifyCode.setText("已发送(" + msg.obj + "S)");
                    mButtonGetVerifyCode.setEnabled(false);
                    break;
                case HANDLER_TIME_OVER:
                    // Reached both after a full countdown and after stopTimeCode, so a failed
                    // request also re-enables the button.
                    mButtonGetVerifyCode.setText(R.string.click_send);
                    mButtonGetVerifyCode.setEnabled(true);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initLAN();
    }

    private void initLAN() {
        TvApp.getLanCommunication().letMeReceiveMsg(new LANCommunication.DisposePartMsgAdapter() {
            @Override
            public void getAllMsg(Msg msg) {
                // Only these two message types are handled; any other type is ignored.
                switch (msg.MsgType) {
                    case CMD_PHONE_INIT_KEYBOARD:    //请求当前获取焦点view上的文字
                        sendCurrentFocusViewText();
                        break;
                    case CMD_PHONE_INPUT: //改变当前获取焦点view上的文字
                        // Acts only when an EditText holds focus; with a focused button or no
                        // focus the message does nothing.
                        View currentFocus = getCurrentFocus();
                        if (currentFocus != null && currentFocus instanceof EditText) {
                            EditText focusEditText = (EditText) currentFocus;
                            focusEditText.setText((String) msg.body);
                            // Puts the cursor after the new text, e.g. a body of 123 leaves it at
                            // index 3.
                            focusEditText.setSelection(((String) msg.body).length());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Replies with the focused EditText's text and input type, packed in an EditTextInfoBean and
     * sent in its string form; nothing is sent when focus is not on an EditText.
     */
    private void sendCurrentFocusViewText() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null && currentFocus instanceof EditText) {
            EditText focusEditText = (EditText) currentFocus;
            EditTextInfoBean editTextInfoBean = new EditTextInfoBean(focusEditText.getText().toString(), focusEditText.getInputType());
            LANUtil.sendMsg(CMD_TV_EDIT_TEXT_INFO, editTextInfoBean.toString());
        }
    }

    private void initView() {
        mEditTextPhone = findViewById(R.id.editText_Phone);
        mEditTextVerifyCode = findViewById(R.id.editText_VerifyCode);
        mButtonGetVerifyCode = findViewById(R.id.button_getVerifyCode);
        AnimationUtils.setFocusAnimation(mButtonGetVerifyCode);
        mButtonGetVerifyCode.setOnClickListener(this);
        mEditTextPassword = findViewById(R.id.editText_Password);
        mButtonRegister = findViewById(R.id.button_Register);
        mButtonRegister.setOnClickListener(this);
        mTextViewGoLogin = findViewById(R.id.textView_goLogin);
        mTextViewGoLogin.setOnClickListener(this);
        ImageView iv_question = findViewById(R.id.iv_qrCode);
        QrcodeLoader.loadFreeAd(iv_question);
        initSpan();
    }

    /**
     * Builds the promotional texts with SpanUtils, where each style call applies to the piece
     * appended just before it.
     */
    private void initSpan() {
        TextView tvSpanMoney = findViewById(R.id.tv_span_money);
        TextView tvSpanUp = findViewById(R.id.tv_span_up);
        TextView tvSpanDown = findViewById(R.id.tv_span_down);
        TextView tvSpanRight = findViewById(R.id.tv_span_right);
        int yellowColor = ContextCompat.getColor(this, R.color.yellow_FDB11F);
        int redColor = ContextCompat.getColor(this, R.color.red_E92C46);
        // The currency sign is drawn at 1.5 times and the amount at 4 times the view's text size,
        // both red and bold.
        tvSpanMoney.setText(new SpanUtils()
                .append("￥")
                .setForegroundColor(redColor)
                .setBold()
                .setFontProportion(1.5f)
                .append("288")
                .setForegroundColor(redColor)
                .setBold()
                .setFontProportion(4f)
                .create());
        // Only [限量] turns yellow, since the colour call follows its append and not the first one.
        tvSpanUp.setText(new SpanUtils()
                .append("新用户注册")
                .append("[限量]")
                .setForegroundColor(yellowColor)
                .create());
        // Three lines of text; only the middle line is yellow and bold, while the first and last
        // keep the default style.
        tvSpanRight.setText(new SpanUtils()
                .append("3000余名\n")
                .append("纯欧美外教\n")
                .setForegroundColor(yellowColor)
                .setBold()
                .append("在线1对1辅导")
                .create());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_getVerifyCode:
                checkPhone();
                break;
            case R.id.button_Register:
                register();
                break;
            case R.id.textView_goLogin:
                // Finishing here means going back from the login screen does not return to
                // registration.
                startActivity(LoginAccountActivityNew.class);
                finish();
                break;
        }
    }

    /**
     * Validates the number locally, then asks the server whether it is already registered; the SMS
     * request is made only when that answer has code 0.
     */
    private void checkPhone() {
        final String phone = mEditTextPhone.getText().toString().trim();
        if (phone.isEmpty()) {
            toast("手机号为空");
            return;
        }
        if (!RegexUtils.isMobileSimple(phone)) {
            toast("请输入正确的手机号");
            return;
        }

        // The countdown starts before the server replies, so the button is disabled at once during
        // the round trip; each failure path below stops it again.
        mTimeCodeThread = new TimeCodeThread();
        mTimeCodeThread.start();

        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "CheckPhone");
        map.put("Phone", phone);
        OkHttpUtil.getCustom("https://ies.tvapp.example/ECI/waijiao/User_Base.ashx?AppKey=APP_KEY_PLACEHOLDER", map, new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Code 0 means the number may be registered; any other code is reported to the
                // user as already registered.
                if (baseBean.code == 0) {
                    getVerifyCode(phone);
                } else {
                    toast("此手机号已注册");
                    mTimeCodeThread.stopTimeCode();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only stops the countdown, with no toast.
                mTimeCodeThread.stopTimeCode();
            }
        });
    }

    /**
     * Requests the SMS code; on success the countdown started in checkPhone keeps running, and any
     * failure stops it.
     */
    private void getVerifyCode(final String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "GetSMSCode");
        map.put("VerifyType", "0");
        map.put("Phone", phone);
        // Seconds since the epoch shifted by TvApp.TIME and by 28800; the same value feeds both
        // AuthTime and Auth, so both must come from this one variable.
        long authTime = System.currentTimeMillis() / 1000 + TvApp.TIME + 28800;
        map.put("AuthTime", DesUtil.encipherTime(String.valueOf(authTime)));
        // Auth is the upper-case MD5 digest of the text VerifyType followed by authTime in
        // decimal, e.g. VerifyType123 for an authTime of 123.
        map.put("Auth", MD5.getMessageDigest(("VerifyType" + authTime).getBytes()).toUpperCase());

        OkHttpUtil.getCustom("https://ies.tvapp.example/ECI/waijiao/User_Base.ashx?AppKey=APP_KEY_PLACEHOLDER", map, new JsonCallback<GetSMSCodeBean>() {
            @Override
            public void onSuccess(GetSMSCodeBean getSMSCodeBean) {
                // Success needs all three: a top-level code of 0, a non-null data object, and
                // data.codeX equal to the string 0.
                if (getSMSCodeBean.code == 0 && getSMSCodeBean.data != null && TextUtils.equals("0", getSMSCodeBean.data.codeX)) {
                    toast("验证码发送成功");
                } else {
                    toast("获取验证码失败，请稍后重试");
                    mTimeCodeThread.stopTimeCode();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                toast("网络异常");
                mTimeCodeThread.stopTimeCode();
            }
        });
    }

    /**
     * Checks phone, code and password in that order and stops at the first empty or malformed
     * field with a toast; the code is only checked for being non-empty.
     */
    private void register() {
        final String phone = mEditTextPhone.getText().toString().trim();
        if (phone.isEmpty()) {
            toast("手机号为空");
            return;
        }
        if (!RegexUtils.isMobileSimple(phone)) {
            toast("请输入正确的手机号");
            return;
        }

        final String verifyCode = mEditTextVerifyCode.getText().toString().trim();
        if (verifyCode.isEmpty()) {
            toast("验证码为空");
            return;
        }

        final String password = mEditTextPassword.getText().toString().trim();
        if (password.isEmpty()) {
            toast("密码为空");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "SyvotixUserCommonRegester");
        // Only the phone goes through DesUtil; the code and password are sent as typed, after
        // trimming.
        map.put("Phone", DesUtil.encipherPhone(phone));
        map.put("Code", verifyCode);
        map.put("UserPwd", password);
        map.put("UVersion", "Version");
        // Masks the middle four digits for the display name, e.g. 12345678901 becomes 123****8901;
        // the substrings rely on isMobileSimple having accepted the number above.
        map.put("UserName", phone.substring(0, 3) + "****" + phone.substring(7));
        map.put("Source", ChannelUtil.getChannel());
        OkHttpUtil.getCustom("https://ies.tvapp.example/ECI/waijiao/User_Base.ashx?AppKey=APP_KEY_PLACEHOLDER", map, new JsonCallback<SyvotixUserCommonRegesterBean>() {
            @Override
            public void onSuccess(SyvotixUserCommonRegesterBean syvotixUserCommonRegesterBean) {
                // On code 0 with data, the returned IDs, name and picture are saved through
                // SpHelper before the screen closes; otherwise the server's msg is shown.
                if (syvotixUserCommonRegesterBean.code == 0 && syvotixUserCommonRegesterBean.data != null) {
                    SpHelper.saveUid(syvotixUserCommonRegesterBean.data.UID);
                    SpHelper.saveUcUid(syvotixUserCommonRegesterBean.data.Uc_Uid);
                    SpHelper.saveUserName(syvotixUserCommonRegesterBean.data.UserName);
                    SpHelper.saveUserPic(syvotixUserCommonRegesterBean.data.UserPic);
                    toast("注册成功");
                    finish();
                } else {
                    toast(syvotixUserCommonRegesterBean.msg);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                toast("网络异常");
            }
        });
    }

    /**
     * Counts down from 60 seconds, posting the remaining time to mHandler once per second, and
     * always ends by posting HANDLER_TIME_OVER.
     */
    private class TimeCodeThread extends Thread {
        /**
         * Volatile because stopTimeCode can write finished from another thread while run reads it
         * in its loop.
         */
        private volatile int time = 60;
        private volatile boolean finished = false;

        public void stopTimeCode() {
            // The loop sees this only at its next check, so up to one more second of sleep can
            // pass before the button is re-enabled.
            finished = true;
        }

        @Override
        public void run() {
            super.run();
            finished = false;
            // With time starting at 60 the ticks show 59 down to 0, one per second, so a full
            // countdown lasts about 60 seconds.
            while (!finished && time > 0) {
                Message message = new Message();
                message.what = HANDLER_UPDATE_TIME;
                message.obj = --time;
                mHandler.sendMessage(message);
                SystemClock.sleep(1000);
            }
            // Sent whether the loop ran out or was stopped.
            Message message = new Message();
            message.what = HANDLER_TIME_OVER;
            mHandler.sendMessage(message);
        }
    }
}
