package tv.huan.ad.bean;

import java.util.List;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * an ad's landing page ("package" arrives renamed to "package1").
 */
public class Ldp {
    public String url;
    public String viewtype;
    public String appid;
    public String icon;
    public String ldpType;
    public String package1;
    public String activity;
    public String videoid;
    public String extend1;
    public String extend2;
    public String extend3;
    public String opentype;
    public String appAction;
    public List<StartAppParam> appExt;

    public String getUrl() {
        return url;
    }

    public String getViewtype() {
        return viewtype;
    }

    public String getAppid() {
        return appid;
    }

    public String getIcon() {
        return icon;
    }

    public String getLdpType() {
        return ldpType;
    }

    public String getPackage1() {
        return package1;
    }

    public String getActivity() {
        return activity;
    }

    public String getVideoid() {
        return videoid;
    }

    public String getExtend1() {
        return extend1;
    }

    public String getExtend2() {
        return extend2;
    }

    public String getExtend3() {
        return extend3;
    }

    public String getOpentype() {
        return opentype;
    }

    public String getAppAction() {
        return appAction;
    }

    public List<StartAppParam> getAppExt() {
        return appExt;
    }
}
