package tv.huan.ad.bean;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * whether and when the start ad may be closed.
 */
public class Ext2Bean {
    public int canExit;
    public int appOpenTime;

    public int getCanExit() {
        return canExit;
    }

    public int getAppOpenTime() {
        return appOpenTime;
    }
}
