/*
 * Tourist response whose data holds an id, name, email, picture and an IsShow flag. toString
 * prints only data, which prints each of its fields, or data=null when it is unset.
 */
package com.syvotix.tv.bean;

public class TouristBean extends BaseBean
{

    public DataBean data;

    @Override
    public String toString()
    {
        return "TouristBean{" +
                "data=" + data +
                '}';
    }

    public static class DataBean
    {
        @Override
        public String toString()
        {
            return "DataBean{" +
                    "UID=" + UID +
                    ", UserName='" + UserName + '\'' +
                    ", Email='" + Email + '\'' +
                    ", UserPic='" + UserPic + '\'' +
                    ", IsShow=" + IsShow +
                    '}';
        }

        public int UID;
        public String UserName;
        public String Email;
        public String UserPic;
        public boolean IsShow;
    }
}
