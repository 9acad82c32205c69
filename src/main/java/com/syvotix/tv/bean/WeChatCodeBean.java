/*
 * Holds WeChat's OAuth token reply: access and refresh tokens, expires_in, openid, scope and
 * unionid. toString prints every field, the tokens included.
 */
package com.syvotix.tv.bean;

public class WeChatCodeBean
{

    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;

    @Override
    public String toString()
    {
        return "WeChatCodeBean{" +
                "access_token='" + access_token + '\'' +
                ", expires_in=" + expires_in +
                ", refresh_token='" + refresh_token + '\'' +
                ", openid='" + openid + '\'' +
                ", scope='" + scope + '\'' +
                ", unionid='" + unionid + '\'' +
                '}';
    }
}
