package com.syvotix.tv.bean;

public class CheckPhoneResultBean extends BaseBeanNew
{

    /**
     * Capitalised to match the "Body" key of the response.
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
        private boolean IsRegister;

        /**
         * Returns false when the response omits IsRegister, the boolean default.
         */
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
