/*
 * Models a single-video detail response. Body carries ids, titles, a description, a category id
 * and name, two image strings, subtitle and media URL strings, and a collect state. It is a plain
 * holder with paired getters and setters and no Parcelable support, unlike the VideoListBean
 * entries that share many of its field names.
 */
package com.syvotix.tv.bean;

public class GetVideoInfoBeanNew2 extends BaseBeanNew {


    /**
     * Null until setBody is called; getBody returns this same object.
     */
    private BodyBean Body;

    public BodyBean getBody() {
        return Body;
    }

    public void setBody(BodyBean Body) {
        this.Body = Body;
    }

    /**
     * Shares VideoID, the titles, images, description and CategoryName with the category list's
     * VideoListBean, and adds CatID, VideoSrt, VideoUrl and CollectState. The two types are
     * unrelated, so converting needs a field-by-field copy.
     */
    public static class BodyBean {

        private int VideoID;
        private String VideoTitle;
        private String VideoImg;
        private String VideoTitleEnglish;
        private String VideoDesc;
        /**
         * Int id that defaults to 0 when unset, paired with CategoryName as a string.
         */
        private int CatID;
        private String CategoryName;
        private String VideoTVImg;
        private String VideoOrdiImg;
        private String VideoSrt;
        private String VideoUrl;
        /**
         * Stored as a String, not a boolean, so callers compare its text rather than test a flag.
         */
        private String CollectState;

        public int getVideoID() {
            return VideoID;
        }

        public void setVideoID(int VideoID) {
            this.VideoID = VideoID;
        }

        public String getVideoTitle() {
            return VideoTitle;
        }

        public void setVideoTitle(String VideoTitle) {
            this.VideoTitle = VideoTitle;
        }

        public String getVideoImg() {
            return VideoImg;
        }

        public void setVideoImg(String VideoImg) {
            this.VideoImg = VideoImg;
        }

        public String getVideoTitleEnglish() {
            return VideoTitleEnglish;
        }

        public void setVideoTitleEnglish(String VideoTitleEnglish) {
            this.VideoTitleEnglish = VideoTitleEnglish;
        }

        public String getVideoDesc() {
            return VideoDesc;
        }

        public void setVideoDesc(String VideoDesc) {
            this.VideoDesc = VideoDesc;
        }

        public int getCatID() {
            return CatID;
        }

        public void setCatID(int CatID) {
            this.CatID = CatID;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public void setCategoryName(String CategoryName) {
            this.CategoryName = CategoryName;
        }

        public String getVideoTVImg() {
            return VideoTVImg;
        }

        public void setVideoTVImg(String VideoTVImg) {
            this.VideoTVImg = VideoTVImg;
        }

        public String getVideoOrdiImg() {
            return VideoOrdiImg;
        }

        public void setVideoOrdiImg(String VideoOrdiImg) {
            this.VideoOrdiImg = VideoOrdiImg;
        }

        public String getVideoSrt() {
            return VideoSrt;
        }

        public void setVideoSrt(String VideoSrt) {
            this.VideoSrt = VideoSrt;
        }

        public String getVideoUrl() {
            return VideoUrl;
        }

        public void setVideoUrl(String VideoUrl) {
            this.VideoUrl = VideoUrl;
        }

        public String getCollectState() {
            return CollectState;
        }

        public void setCollectState(String CollectState) {
            this.CollectState = CollectState;
        }
    }
}
