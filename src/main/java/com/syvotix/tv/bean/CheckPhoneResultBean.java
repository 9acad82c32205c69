/*
 * Response whose Body holds one boolean, IsRegister, read through isIsRegister. The shared
 * response fields come from BaseBeanNew.
 */
package com.syvotix.tv.bean;

public class CheckPhoneResultBean extends BaseBeanNew
{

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
        private boolean IsRegister;

        public boolean isIsRegister()
        {
            return IsRegister;
        }

        public void setIsRegister(boolean isRegister)
        {
            IsRegister = isRegister;
        }
    }
}
