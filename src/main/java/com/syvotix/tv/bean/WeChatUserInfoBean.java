/*
 * Holds WeChat user profile fields such as nickname, avatar URL, region and sex; privilege is a
 * list whose element type is left open.
 */
package com.syvotix.tv.bean;

import java.util.List;

public class WeChatUserInfoBean
{

    public String city;
    public String country;
    public String headimgurl;
    public String language;
    public String nickname;
    public String openid;
    public String province;
    public int sex;
    public String unionid;
    public List<?> privilege;
}
