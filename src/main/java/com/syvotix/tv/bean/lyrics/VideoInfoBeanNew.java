/*
 * Holds a response in BaseBeanNew shape whose BodyBean carries one item's integer identifier and
 * player count plus title, singer, video, subtitle and image strings. The classes are plain
 * holders with no logic. Strings stay null and ints stay zero until their setters are called.
 */
package com.syvotix.tv.bean.lyrics;

import com.syvotix.tv.bean.BaseBeanNew;

public class VideoInfoBeanNew extends BaseBeanNew {

    /**
     * Null until setBody runs, so getBody() can return null on an instance that was never filled.
     */
    private BodyBean Body;

    public BodyBean getBody() {
        return Body;
    }

    public void setBody(BodyBean body) {
        // The parameter is lowercase body, so a plain assignment reaches the field Body without
        // needing this.
        Body = body;
    }

    public static class BodyBean {

        private int QID;
        private String Title;
        private String Video_Image;
        private String Video_Url;
        private String Video_Srt;
        private String TV_cross_image;
        private String TV_vertical_image;
        private String SingerName;
        /**
         * Defaults to 0, which looks the same as a real count of zero.
         */
        private int PlayerCount;
        private String TV_video_url;

        /**
         * QID is the one integer key here; nothing in this class checks it for uniqueness or
         * range.
         */
        public int getQID() {
            return QID;
        }

        public void setQID(int QID) {
            this.QID = QID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getVideo_Image() {
            return Video_Image;
        }

        public void setVideo_Image(String Video_Image) {
            this.Video_Image = Video_Image;
        }

        public String getVideo_Url() {
            return Video_Url;
        }

        public void setVideo_Url(String Video_Url) {
            this.Video_Url = Video_Url;
        }

        public String getVideo_Srt() {
            return Video_Srt;
        }

        public void setVideo_Srt(String Video_Srt) {
            this.Video_Srt = Video_Srt;
        }

        public String getTV_cross_image() {
            return TV_cross_image;
        }

        public void setTV_cross_image(String TV_cross_image) {
            this.TV_cross_image = TV_cross_image;
        }

        public String getTV_vertical_image() {
            return TV_vertical_image;
        }

        public void setTV_vertical_image(String TV_vertical_image) {
            this.TV_vertical_image = TV_vertical_image;
        }

        public String getSingerName() {
            return SingerName;
        }

        public void setSingerName(String SingerName) {
            this.SingerName = SingerName;
        }

        public int getPlayerCount() {
            return PlayerCount;
        }

        public void setPlayerCount(int PlayerCount) {
            this.PlayerCount = PlayerCount;
        }

        public String getTV_video_url() {
            return TV_video_url;
        }

        public void setTV_video_url(String TV_video_url) {
            this.TV_video_url = TV_video_url;
        }
    }
}
