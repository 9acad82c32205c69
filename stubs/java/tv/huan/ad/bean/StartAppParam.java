package tv.huan.ad.bean;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * one typed extra of a landing page's intent.
 */
public class StartAppParam {
    public String t;
    public String k;
    public String v;

    public String getT() {
        return t;
    }

    public String getK() {
        return k;
    }

    public String getV() {
        return v;
    }
}
