package tv.huan.ad.util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * where the start-ad material of each type is kept: files/huanad/<type>/.
 */
public class StorageUtils {

    public static String getDir(Context context, String type) {
        File dir = new File(context.getFilesDir(), "huanad/" + type);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    public static List<String> getDirFileNames(String dir) {
        String[] names = new File(dir).list();
        return names == null ? null : new ArrayList<>(Arrays.asList(names));
    }

    /** the material files of this type, or null when there are none */
    public static String[] getAdFiles(Context context, String type) {
        String dir = getDir(context, type);
        List<String> names = getDirFileNames(dir);
        if (names == null || names.isEmpty()) {
            return null;
        }
        String[] paths = new String[names.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = dir + names.get(i);
        }
        return paths;
    }
}
