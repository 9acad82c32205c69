package com.syvotix.tv.bean;

public class FalseVideoInfoBean extends BaseBean{

    /**
     * The full detail of one video sits in the data object.
     */
    public DataBean data;


    public static class DataBean {
        /**
         * VideoID : 2702
         * VideoTitle : Tom's dog
         * VideoTitleEnglish : Tom's dog
         * VideoDesc : tom loves dog
         * VideoSrt : fdadd
         * CategoryName : 新概念2合集
         * CatID : 1
         */

        public int VideoID;
        public String VideoTitle;
        public String VideoTitleEnglish;
        public String VideoImg;
        public String VideoTVImg;
        public String VideoDesc;
        public String VideoUrl;
        public String VideoSrt;
        public String CategoryName;
        public int CatID;
        public String VideoOrdiImg;
        public String CollectState;
    }
}
