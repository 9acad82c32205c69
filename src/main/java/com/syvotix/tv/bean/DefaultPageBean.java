/*
 * Maps the default page response: a code and msg plus a data object holding four lists, for
 * banners, categories, open class groups and video groups. Each open class or video group pairs a
 * Name with its own Data list, so the data nests two levels deep. Every class overrides toString
 * to print its fields, and string concatenation calls toString on the nested lists and objects, so
 * logging the top bean prints the whole tree. Fields are public and spelled exactly as the keys in
 * the sample JSON above.
 */
package com.syvotix.tv.bean;

import java.util.List;

public class DefaultPageBean
{
    /**
     * code : 0
     * msg : colSuccessed
     * data : {"Banner":[{"AdTitle":"Banner标题","AdImg":"图片地址","LinkUrl":"链接地址","AdAssType":4,"AdAssID":0},{"AdTitle":"Banner标题","AdImg":"图片地址","LinkUrl":"链接地址","AdAssType":0,"AdAssID":0}],"Category":[{"CatID":0,"CatName":"","CoverImg":""}],"OpenClass":[{"Name":"发现好课","Data":[{"OpenClassid":0,"Title":"","FullName":"","PathImg":"","BeginLiveTime":""}]}],"VideoList":[{"Name":"经典课文","Data":[{"VideoID":0,"VideoTitle":"","VideoImg":""}]}]}
     */

    public int code;
    public String msg;
    /**
     * Null when the response has no data; toString then prints data=null rather than failing.
     */
    public DataBeanXX data;

    @Override
    public String toString() {
        return "DefaultPageBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Groups the four page sections. toString prints each list through List.toString, which calls
     * toString on every element, so nested beans show in full.
     */
    public static class DataBeanXX
    {
        @Override
        public String toString() {
            return "DataBeanXX{" +
                    "Banner=" + Banner +
                    ", Category=" + Category +
                    ", OpenClass=" + OpenClass +
                    ", VideoList=" + VideoList +
                    '}';
        }

        /**
         * Each banner has a title, an image, a link and the int pair AdAssType and AdAssID; the
         * sample shows AdAssType values of 4 and 0.
         */
        public List<BannerBean> Banner;
        /**
         * Flat list of categories, each with an id, a name and a cover image.
         */
        public List<CategoryBean> Category;
        /**
         * Unlike Banner and Category, each OpenClass entry is a named group with its own Data list
         * of classes.
         */
        public List<OpenClassBean> OpenClass;
        /**
         * VideoList repeats the same group shape, with DataBeanX entries.
         */
        public List<VideoListBean> VideoList;

        public static class BannerBean
        {
            @Override
            public String toString() {
                return "BannerBean{" +
                        "AdTitle='" + AdTitle + '\'' +
                        ", AdImg='" + AdImg + '\'' +
                        ", LinkUrl='" + LinkUrl + '\'' +
                        ", AdAssType=" + AdAssType +
                        ", AdAssID=" + AdAssID +
                        '}';
            }

            /**
             * AdTitle : Banner标题
             * AdImg : 图片地址
             * LinkUrl : 链接地址
             * AdAssType : 4
             * AdAssID : 0
             */

            public String AdTitle;
            public String AdImg;
            public String LinkUrl;
            /**
             * An unset int stays 0, so an AdAssID of 0, as in the sample, looks the same as a
             * missing value.
             */
            public int AdAssType;
            public int AdAssID;
        }

        public static class CategoryBean
        {
            /**
             * CatID : 0
             * CatName :
             * CoverImg :
             */

            public int CatID;
            public String CatName;
            public String CoverImg;

            @Override
            public String toString() {
                return "CategoryBean{" +
                        "CatID=" + CatID +
                        ", CatName='" + CatName + '\'' +
                        ", CoverImg='" + CoverImg + '\'' +
                        '}';
            }
        }

        public static class OpenClassBean
        {
            @Override
            public String toString() {
                return "OpenClassBean{" +
                        "Name='" + Name + '\'' +
                        ", Data=" + Data +
                        '}';
            }

            /**
             * Name : 发现好课
             * Data : [{"OpenClassid":0,"Title":"","FullName":"","PathImg":"","BeginLiveTime":""}]
             */

            public String Name;
            public List<DataBean> Data;

            /**
             * One class in an open class group. BeginLiveTime is kept as a string, so any date
             * parsing is left to the caller.
             */
            public static class DataBean
            {
                @Override
                public String toString() {
                    return "DataBean{" +
                            "OpenClassid=" + OpenClassid +
                            ", Title='" + Title + '\'' +
                            ", FullName='" + FullName + '\'' +
                            ", PathImg='" + PathImg + '\'' +
                            ", BeginLiveTime='" + BeginLiveTime + '\'' +
                            '}';
                }

                /**
                 * OpenClassid : 0
                 * Title :
                 * FullName :
                 * PathImg :
                 * BeginLiveTime :
                 */

                public int OpenClassid;
                public String Title;
                public String FullName;
                public String PathImg;
                public String BeginLiveTime;
            }
        }

        public static class VideoListBean
        {
            /**
             * Name : 经典课文
             * Data : [{"VideoID":0,"VideoTitle":"","VideoImg":""}]
             */

            public String Name;
            /**
             * These entries are DataBeanX, a separate type from OpenClassBean.DataBean even though
             * both fields are named Data.
             */
            public List<DataBeanX> Data;

            @Override
            public String toString() {
                return "VideoListBean{" +
                        "Name='" + Name + '\'' +
                        ", Data=" + Data +
                        '}';
            }

            /**
             * Each video keeps only an id, a title and an image.
             */
            public static class DataBeanX
            {
                @Override
                public String toString() {
                    return "DataBeanX{" +
                            "VideoID=" + VideoID +
                            ", VideoTitle='" + VideoTitle + '\'' +
                            ", VideoImg='" + VideoImg + '\'' +
                            '}';
                }

                /**
                 * VideoID : 0
                 * VideoTitle :
                 * VideoImg :
                 */

                public int VideoID;
                public String VideoTitle;
                public String VideoImg;
            }
        }
    }
}
