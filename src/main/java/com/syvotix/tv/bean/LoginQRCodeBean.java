/*
 * Flat login result with a code and user fields; here isVip is a boolean.
 */
package com.syvotix.tv.bean;

public class LoginQRCodeBean
{

    public int code;
    public boolean isVip;
    public int UID;
    public String Email;
    public String UserPic;
    public int Uc_Uid;
    public String UserName;

}
