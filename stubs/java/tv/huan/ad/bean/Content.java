package tv.huan.ad.bean;

import java.util.List;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * one ad of the answer: its material, exposure and click addresses and landing page.
 */
public class Content {
    public String type;
    public String src;
    public String md5;
    public int show_time;
    public String pvm;
    public List<Pvtpm> pvtpm;
    public String clickm;
    public String clicktpm;
    public Ext2Bean ext2;
    public Ldp ldp;

    public String getType() {
        return type;
    }

    public String getSrc() {
        return src;
    }

    public String getMd5() {
        return md5;
    }

    public int getShow_time() {
        return show_time;
    }

    public String getPvm() {
        return pvm;
    }

    public List<Pvtpm> getPvtpm() {
        return pvtpm;
    }

    public String getClickm() {
        return clickm;
    }

    public String getClicktpm() {
        return clicktpm;
    }

    public Ext2Bean getExt2() {
        return ext2;
    }

    public Ldp getLdp() {
        return ldp;
    }
}
