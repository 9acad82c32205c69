/*
 * Downloads one boot-ad file over HTTP into a temporary per-ad folder chosen by media type, then
 * reports back through a Handler. run opens the connection, builds the target folder with getDir,
 * checks with isInsideDir that the target stays under FileUtils.getDir, then calls setDir to
 * create the folder and set address before streaming the body to disk. On success it sends
 * what=111 with the cookie key as obj. Any exception, including a rejected path, sends what=112
 * with no obj. Both streams are closed in finally.
 */
package tv.huan.ad.boot.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import tv.huan.ad.util.FileUtils;
import tv.huan.ad.util.Log;

public class BootDownloadRunnable  implements  Runnable {
    private BootDownloadInfo bootDownloadInfo;
    /**
     * Full output path; only setDir sets it, so it is null until setDir runs.
     */
    private String address;

    public static String path_image = "ad_image";
    /**
     * 音频
     */
    public static String path_sound = "ad_sound";
    /**
     * 视频
     */
    public static String path_video = "ad_video";

    public static String path_other = "ad_other";
    /**
     * Compared against getDownloadtype in getDir to pick the subfolder.
     */
    public static String AD_IMAGE = "I";
    public static String AD_SOUND = "A";
    public static String AD_VIDEO = "V";
    private Context mContext;
    private Handler mHandler;
    private String mCookieKey;
    /**
     * Kept as fields so the finally block in run can close whatever was opened before a failure.
     */
    private FileOutputStream fos = null;
    private InputStream is = null;
    private String TAG = "BootDownloadRunnable";

    /**
     * run uses info and the handler without null checks, so both must be non-null. Otherwise the
     * fields stay null and run throws instead of sending a message.
     */
    public BootDownloadRunnable(Context context, BootDownloadInfo info, Handler handler,String cookie) {

        if (context != null && info != null) {
            this.bootDownloadInfo = info;
            mContext = context;
        }
        if (handler != null) {
            mHandler = handler;
        }
        mCookieKey=cookie;
    }
    @Override
    public void run() {

        URL url;

        Log.d(TAG, "see the down load start=="+ bootDownloadInfo.getDownloadUrl());

        try {
            url = new URL(bootDownloadInfo.getDownloadUrl());
            Log.d(TAG, "开机广告下载中");
            Log.d(TAG, "see the down load =ing=" + bootDownloadInfo.getDownloadUrl());
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            // Asks for an uncompressed body, so the bytes written match what the server sends.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.connect();
            int fileLength = conn.getContentLength();
            Log.d(TAG,"see the download file length:" + fileLength);
            Log.d(TAG,"see the download file ResponseCode():" + conn.getResponseCode());

            is = conn.getInputStream();

            String dir = getDir();
            File baseDir = new File(FileUtils.getDir(mContext) + "/");
            // The name comes from the download info, so a name such as "../../x" canonicalizes
            // above baseDir and fails the check below.
            File target = new File(dir + "/" + bootDownloadInfo.getName());
            if (!isInsideDir(baseDir, target)) {
                // The catch block below catches this and reports it as what=112.
                throw new IOException("download path outside ad directory: " + target.getPath());
            }
            // This must come before new File(address), because address is only set here; the
            // resulting path equals target.
            setDir(dir);
            Log.d(TAG,"see the download file address:" + address);
            File file = new File(address);
            fos = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int numread;

            // every read is logged, including the final one that ends the download
            while (true) {
                numread = is.read(buf);
                Log.d(TAG,"see the download file numread:" + numread);
                // read returns -1 at end of stream, which ends the loop.
                if (numread <= 0) {
                    break;
                }
                fos.write(buf, 0, numread);
            }

            Log.d(TAG, "see the down finish ==" + numread);


            Message message = mHandler.obtainMessage();
            message.what=111;
            message.obj=mCookieKey;
            mHandler.sendMessage(message);

        } catch (MalformedURLException e) {
            Log.d(TAG, "see the error send =1="+e.toString());
            // Failure messages carry no obj, so the receiver cannot tell which cookie key failed.
            mHandler.sendEmptyMessage(112);
            e.printStackTrace();
        } catch (Exception e) {
            Log.d(TAG, "see the error send =2="+e.toString());
            mHandler.sendEmptyMessage(112);
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setDir(String path) {

        if (path == null) return;

        File fileDir = new File(path);
        boolean isExist = fileDir.exists();
        if (!isExist)
            fileDir.mkdirs();
        // Applies mode 755 to the folder, whether it was just created or already existed.
        FileUtils.chmodPath("755",path);
        address = path  + "/" + bootDownloadInfo.getName();
    }

    private static boolean isInsideDir(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        // Without the trailing separator, a base of ".../ad" would also match a sibling such as
        // ".../ad2/file".
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }

    private String getDir() {
        Log.d("", "-----ad_file_getdir_BootDownloadRunnable_getDir()----");

        // For example, ad_pid 42 with type "V" gives FileUtils.getDir(ctx) + "/42_temp/" +
        // "ad_video".
        String dir = FileUtils.getDir(mContext)+"/"+ bootDownloadInfo.getAd_pid()+"_temp/";

        // getDownloadtype must be non-null; any code other than I, A or V, including "G", goes to
        // ad_other.
        if (bootDownloadInfo.getDownloadtype().equals(AD_IMAGE)) {
            return dir+path_image;
        } else if (bootDownloadInfo.getDownloadtype().equals(AD_SOUND)) {
            return dir+path_sound;
        } else if (bootDownloadInfo.getDownloadtype().equals(AD_VIDEO)) {
            return dir+path_video;
        } else {
            return dir+path_other;
        }
    }
}
