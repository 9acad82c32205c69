package tv.huan.ad.boot.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * copies a material that is already on disk into the new boot-ad set.
 */
public class CopyFileRunnable implements Runnable {
    private final Handler mHandler;
    private final String mSource;
    private final String mDest;
    private final String mTempPath;
    private final String mCookieKey;

    public CopyFileRunnable(Context context, Handler handler, String source, String dest, String tempPath, String cookieKey) {
        mHandler = handler;
        mSource = source;
        mDest = dest;
        mTempPath = tempPath;
        mCookieKey = cookieKey;
    }

    @Override
    public void run() {
        new File(mTempPath).mkdirs();
        try (InputStream in = new FileInputStream(mSource); OutputStream out = new FileOutputStream(mDest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            Message message = mHandler.obtainMessage(111, mCookieKey);
            mHandler.sendMessage(message);
        } catch (Exception e) {
            mHandler.sendEmptyMessage(112);
        }
    }
}
