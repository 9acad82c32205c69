/*
 * Login and register response in the BaseBeanNew shape. A private Body, reached through a getter
 * and setter, holds the name, a token, the picture and an int isVip.
 */
package com.syvotix.tv.bean;

/**
 * 个人中心注册和登陆接口返回的数据
 */
public class SyvotixUserCommonRegesterBeanNew extends BaseBeanNew
{

    /**
     * Body stays null until it is set, so getBody can return null.
     */
    private BodyBean Body;

    public BodyBean getBody()
    {
        return Body;
    }

    public void setBody(BodyBean body)
    {
        Body = body;
    }

    public static class BodyBean
    {
        private String UserName;
        private String UserToken;
        /**
         * isVip is an int here, while LoginQRCodeBean uses a boolean under the same name.
         */
        private int isVip;
        private String UserPic;

        public String getUserName()
        {
            return UserName;
        }

        public void setUserName(String userName)
        {
            UserName = userName;
        }

        public String getUserToken()
        {
            return UserToken;
        }

        public void setUserToken(String userToken)
        {
            UserToken = userToken;
        }

        public int getIsVip()
        {
            return isVip;
        }

        public void setIsVip(int isVip)
        {
            this.isVip = isVip;
        }

        public String getUserPic()
        {
            return UserPic;
        }

        public void setUserPic(String userPic)
        {
            UserPic = userPic;
        }
    }
}
