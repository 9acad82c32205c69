package tv.huan.ad.bean;

import java.util.List;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * the ad server's "ad" object, bound by fastjson.
 */
public class Ad {
    public String pid;
    public List<Content> content;

    public String getPid() {
        return pid;
    }

    public List<Content> getContent() {
        return content;
    }
}
