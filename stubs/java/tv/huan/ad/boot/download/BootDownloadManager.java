package tv.huan.ad.boot.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tv.huan.ad.bean.Ad;
import tv.huan.ad.util.Log;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * runs the boot-ad copy and download tasks one after another; mHandler hears 111 (a file
 * done) and 112 (failed).
 */
public class BootDownloadManager {
    private static final String TAG = "BootDownloadManager";
    private static BootDownloadManager sInstance;
    public static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, (msg.what == 111 ? "boot ad file done: " : "boot ad file failed: ") + msg.obj);
        }
    };
    private final LinkedBlockingDeque<Runnable> mQueue = new LinkedBlockingDeque<>();
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, mQueue);
    private Ad mAd;
    private String mAdPid;

    public static synchronized BootDownloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BootDownloadManager();
        }
        return sInstance;
    }

    public void setAD(Ad ad) {
        mAd = ad;
    }

    public void setAD_Pid(String adPid) {
        mAdPid = adPid;
    }

    public void addTask(Runnable task, boolean toFirst) {
        if (toFirst && mExecutor.getActiveCount() > 0) {
            mQueue.offerFirst(task);
        } else {
            mExecutor.execute(task);
        }
    }
}
