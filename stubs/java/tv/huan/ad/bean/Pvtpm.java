package tv.huan.ad.bean;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * a third-party exposure address.
 */
public class Pvtpm {
    public String pvtpm;

    public String getPvtpm() {
        return pvtpm;
    }
}
