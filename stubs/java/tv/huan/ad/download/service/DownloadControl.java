package tv.huan.ad.download.service;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.huan.ad.util.Log;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * downloads start-ad material for the next launch, one file at a time; a file is written as
 * "<name>.download" and renamed when complete.
 */
public class DownloadControl {
    private static final String TAG = "DownloadControl";
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public DownloadControl(Context context) {
    }

    public void addTask(final String url, final String fileName, final String path) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File part = new File(path, fileName + ".download");
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    }
                    if (!part.renameTo(new File(path, fileName))) {
                        part.delete();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "download failed " + url + ": " + e);
                    part.delete();
                }
            }
        });
    }
}
