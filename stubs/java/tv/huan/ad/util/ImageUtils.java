package tv.huan.ad.util;

import java.util.Locale;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * whether a material file is an image.
 */
public class ImageUtils {

    public static boolean isImageType(String path) {
        String p = path.toLowerCase(Locale.US);
        return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif") || p.endsWith(".bmp") || p.endsWith(".webp");
    }
}
