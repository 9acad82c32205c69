/*
 * Response whose Body holds a user name, picture, token and VIP flag, read through plain getters
 * and setters.
 */
package com.syvotix.tv.bean;

public class VerifyUserLoginBeanNew extends BaseBeanNew {


    private BodyBean Body;

    public BodyBean getBody() {
        return Body;
    }

    public void setBody(BodyBean Body) {
        this.Body = Body;
    }

    public static class BodyBean {

        private String UserName;
        private String UserPic;
        /**
         * Null until set, and stored as given with no checks.
         */
        private String UserToken;
        /**
         * Lowercase, unlike its sibling fields; the accessor pair is isVip and setVip, and it
         * defaults to false when unset.
         */
        private boolean isVip;

        public boolean isVip() {
            return isVip;
        }

        public void setVip(boolean vip) {
            isVip = vip;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getUserPic() {
            return UserPic;
        }

        public void setUserPic(String UserPic) {
            this.UserPic = UserPic;
        }

        public String getUserToken() {
            return UserToken;
        }

        public void setUserToken(String UserToken) {
            this.UserToken = UserToken;
        }
    }
}
