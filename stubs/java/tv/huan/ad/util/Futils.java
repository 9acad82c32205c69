package tv.huan.ad.util;

import tv.huan.ad.bean.Constants;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * the kinds of material that are kept on disk.
 */
public class Futils {

    public static String[] getADType() {
        return new String[]{Constants.IMAGETYPE, Constants.VIDEOTYPE, Constants.AUDIOTYPE, Constants.GIFTYPE};
    }
}
