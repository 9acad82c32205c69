/*
 * Starts the TV side of the app. It initializes helper libraries, analytics, the HTTP helper,
 * preferences, the key injector, LAN messaging, a system-dialog broadcast receiver and the audio
 * manager, then selects the Exo2 play manager. The LAN handler acts on three message types: it
 * injects remote key codes, stores the phone's IP on bind and replies with the TV's system volume,
 * and applies volume changes sent by the phone. The static phone IP and bind flag set by the
 * handler are what sendMsg and the bind listener rely on.
 */
package com.syvotix.tv;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.syvotix.network.LANCommunication;
import com.syvotix.network.bean.Msg;
import com.syvotix.network.bean.User;
import com.syvotix.network.bean.VolumeBean;
import com.syvotix.network.util.Constants;
import com.syvotix.network.util.LANUtil;
import com.syvotix.network.util.NetworkUtil;
import com.syvotix.network.util.SharedPreferencesUtil;
import com.syvotix.tv.business.RemoteKeyListener;
import com.syvotix.tv.okhttp.OkHttpUtil;
import com.syvotix.tv.receiver.HomeKeyEventBroadCastReceiver;
import com.syvotix.tv.util.ChannelUtil;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.huan.ad.sdk.HuanAD;

public class TvApp extends Application {
    private static final String TAG = "TvApp";
    /**
     * Set from the sender of a bind message. sendMsg addresses all replies to it, so it is null
     * before the first bind.
     */
    public static String PhoneIp;
    /**
     * Assigned at the start of init and holds the application instance for static access.
     */
    public static Context mContext;
    /**
     * mInstrumentation 控制电视遥控器
     */
    Instrumentation mInstrumentation;
    /**
     * 绑定手机标志
     */
    public static boolean isBindPhone;
    /**
     * Notified by setBindPhoneSucceed. While it is null, binding proceeds without a callback.
     */
    BindPhoneSucceedListener mBindPhoneSucceedListener;
    RemoteKeyListener mRemoteKeyListener;
    public static long TIME;
    private static LANCommunication mLANCommunication;
    /**
     * mAudioManager 控制电视音量
     */
    private AudioManager mAudioManager;
    private static User mMe;


    /**
     * Returns the field set in initNetwork, or fetches the singleton if initNetwork has not run
     * yet.
     */
    public static LANCommunication getLanCommunication() {
        if (mLANCommunication == null) {
            mLANCommunication = LANCommunication.getInstance();
        }
        return mLANCommunication;
    }

    /**
     * The local user is named after the device model, with the local IP. It is built once and
     * cached, so a later IP change is not reflected.
     */
    public static User getMeUser() {
        if (mMe == null) {
            mMe = new User(Build.MODEL, NetworkUtil.getLocalHostIp());
        }
        return mMe;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        init();


    }
    /**
     * Order matters here. initRemote runs before initNetwork, so mInstrumentation exists before
     * key messages arrive. initManager runs after the receive thread starts, so an early bind
     * message finds mAudioManager null.
     */
    public void init(){
        mContext=this;
        Utils.init(this);
        ChannelUtil.init(this);

        // The ad SDK is set up only when ChannelUtil reports that channel.
        if (ChannelUtil.channelIsHuanShi()) {
            initHuanShiSdk();
        }
        initUmeng();
        OkHttpUtil.init(this);

        SharedPreferencesUtil.init(this,"settingInfo");

        ZXingLibrary.initDisplayOpinion(this);

        //工具类
        Utils.init(this);

        //初始化遥控
        initRemote();
        //初始化手机
        initNetwork();
        //注册广播
        initReceiver();
        //数据统计初始化
        initMiStats();
        //初始化管理
        initManager();

        // Sets the player factory's manager class to Exo2PlayerManager, which players created
        // after this call use.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);//EXO模式


    }

    private void initHuanShiSdk() {
        String channel = Build.BRAND;
        // The channel is the device brand, falling back to the app package name when the brand is
        // empty.
        if (TextUtils.isEmpty(channel)) channel = AppUtils.getAppPackageName();
        String model = Build.MODEL;
        // The MAC address comes from the ad library's own AppUtils, not from the blankj AppUtils
        // imported above.
        HuanAD.getInstance().init(channel, model, tv.huan.ad.util.AppUtils.getMac(this));
        HuanAD.getInstance().setFormalServer(true);
        HuanAD.getInstance().openLog(false);
    }

    private void initManager() {
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    }


    private void initReceiver() {
        // The receiver instance is not kept, so it stays registered for the life of the process.
        registerReceiver(new HomeKeyEventBroadCastReceiver(),
                new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
    private void initMiStats() {
        // Mi statistics start only on the Mi channel, with the channel name passed as the last
        // argument.
        if (ChannelUtil.channelIsMi()){
            String APP_ID = "YOUR_MI_APP_ID";
            String APP_KEY = "YOUR_MI_APP_KEY";
            String FAIL_CLASS_NAME = ChannelUtil.getChannel();
            MiStatInterface.initialize(this, APP_ID, APP_KEY, FAIL_CLASS_NAME);
            //设置上传时间间隔
            MiStatInterface.setUploadPolicy(0, 0L);
        }
    }
    private void initUmeng() {
        //友盟调试模式关闭
        MobclickAgent.setDebugMode(false);
        // The channel name from ChannelUtil is reported with the statistics so data can be told
        // apart per distribution channel.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", ChannelUtil.getChannel(), 2, "YOUR_UMENG_PUSH_SECRET");
    }
    private void initRemote() {
        mInstrumentation = new Instrumentation();
    }
    private void initNetwork() {
        mLANCommunication = LANCommunication.getInstance();
        //启动接收线程
        mLANCommunication.receiveMsg();
        //设置服务器端目录
        File externalFilesDir = getExternalFilesDir("record");
        // getExternalFilesDir can return null when storage is unavailable, and then the server
        // directory is left unset.
        if (externalFilesDir!=null){
            mLANCommunication.setServerDir(externalFilesDir.getAbsolutePath());
        }
        //接收所有消息
        mLANCommunication.letMeDisposeGlobalMsg(new LANCommunication.DisposeGlobalMsgAdapter() {
            @Override
            public void getAllMsg(final Msg msg) {
                int msgType = msg.getMsgType();
                switch (msgType) {
                    case Constants.CMD_PHONE_REMOTE:
                        //模拟按键
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The body must be an Integer key code, which this cast
                                    // unboxes. A wrong type or a refused injection is caught and
                                    // printed.
                                    mInstrumentation.sendKeyDownUpSync((int) msg.getBody());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        //通知按键监听
                        if (mRemoteKeyListener != null) {
                            // The listener runs on the callback thread right after the injection
                            // thread starts, so it may run before the key is actually injected.
                            mRemoteKeyListener.onPressKey((Integer) msg.getBody());
                        }
                        break;
                    case Constants.CMD_PHONE_BIND_TV:
                        //记录手机端Ip
                        PhoneIp = msg.getSendUserIp();
                        LANUtil.setReceiverIp(msg.getSendUserIp());
                        //绑定成功
                        setBindPhoneSucceed();
                        Toast.makeText(TvApp.this, "连接成功:" + msg.getSendUser(), Toast.LENGTH_SHORT).show();
                        //发送电视音量信息到手机端
                        VolumeBean volumeBean=null;
                        if (mAudioManager != null) {
                            // STREAM_SYSTEM is used. For example, a maximum of 15 and a current
                            // level of 7 are sent as {"maxVolume":15,"currentVolume":7}.
                            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
                            int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
                            volumeBean=new VolumeBean(maxVolume,currentVolume);
                        }
                        sendMsg(Constants.CMD_TV_BIND_SUCCEED,new Gson().toJson(volumeBean));
                        break;
                    case Constants.CMD_TV_VOLUME:
                        cmdTvVolume(msg);
                        break;
                }
            }
        });
    }

    /**
     * Parses the string body as VolumeBean JSON and applies only currentVolume to STREAM_SYSTEM,
     * with flag 0. For example, {"maxVolume":15,"currentVolume":9} sets the level to 9 and ignores
     * maxVolume.
     */
    private void cmdTvVolume(Msg msg) {
        String body = (String) msg.getBody();
        VolumeBean volumeBean = new Gson().fromJson(body,VolumeBean.class);
        mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM,volumeBean.currentVolume,0);
    }

    /**
     * 设置绑定成功
     */
    private void setBindPhoneSucceed() {
        // The flag is set before the listener runs, so the listener sees the bound state. It is
        // static and stays true for the life of the process.
        isBindPhone = true;
        if (mBindPhoneSucceedListener != null) {
            mBindPhoneSucceedListener.bindSucceed();
        }
    }

    /**
     * 绑定成功监听器
     */
    public void setOnBindPhoneSucceedListener(BindPhoneSucceedListener bindPhoneSucceedListener) {
        // Only one listener is kept; a new call replaces the old one, and passing null stops
        // notifications.
        this.mBindPhoneSucceedListener = bindPhoneSucceedListener;
    }

    public interface BindPhoneSucceedListener {
        void bindSucceed();
    }

    public void setOnRemoteKeyListener(RemoteKeyListener remoteKeyListener) {
        // Only one key listener is kept; it replaces any earlier one and is called after each
        // injected remote key.
        this.mRemoteKeyListener = remoteKeyListener;
    }

    /**
     * Works like LANUtil.sendMsg, but the sender comes from this class's cached user and the
     * receiver is PhoneIp, which is null before any bind.
     */
    public static void sendMsg(int msgType, Object body) {

        Msg msg = new Msg();
        msg.setSendUser(getMeUser().getName());
        msg.setSendUserIp(getMeUser().getIp());
        msg.setReceiveUserIp(PhoneIp);
        msg.setMsgType(msgType);
        msg.setBody(body);
        getLanCommunication().sendMsg(msg);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden, Glide's whole memory cache is cleared. At every level, trimMemory
        // then shrinks the caches according to that level.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // On low memory, Glide's in-memory cache is dropped entirely.
        Glide.get(this).clearMemory();
    }
}
