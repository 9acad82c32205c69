package tv.huan.ad.util;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * the boot-ad cache and file helpers.
 */
public class FileUtils {

    public static String getDir(Context context) {
        File dir = new File(context.getFilesDir(), "huanad_boot");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static void deleteDirectory(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child.getAbsolutePath());
            }
        }
        file.delete();
    }

    public static void chmodPath(String mode, String path) {
        File file = new File(path);
        int bits = Integer.parseInt(mode, 8);
        file.setReadable((bits & 0444) != 0, (bits & 0044) == 0);
        file.setWritable((bits & 0222) != 0, (bits & 0022) == 0);
        file.setExecutable((bits & 0111) != 0, (bits & 0011) == 0);
    }
}
