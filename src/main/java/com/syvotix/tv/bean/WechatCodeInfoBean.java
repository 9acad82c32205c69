/*
 * A response bean that adds a Body object holding one Url string; neither class has setters.
 */
package com.syvotix.tv.bean;

/**
 * 登录二维码：Body.Url为二维码图片的相对路径
 */
public class WechatCodeInfoBean extends BaseBeanNew {

    private BodyBean Body;

    public BodyBean getBody() {
        return Body;
    }

    public static class BodyBean {
        private String Url;

        public String getUrl() {
            return Url;
        }
    }
}
