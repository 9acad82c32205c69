/*
 * Holds a list response in BaseBeanNew shape: a Body whose QuestionList entries have the same
 * fields as VideoListBean's entries, but private, each with a getter and a setter. Unlike
 * VideoListBean, it has no ServerTime, and the list sits under Body rather than data. Every field
 * stays null or zero until set. A caller must therefore null-check both Body and QuestionList
 * before iterating.
 */
package com.syvotix.tv.bean.lyrics;

import com.syvotix.tv.bean.BaseBeanNew;

import java.util.List;

public class VideoListBeanNew extends BaseBeanNew {

    /**
     * Null until setBody is called; getBody returns it as is, with no default.
     */
    private BodyBean Body;

    public BodyBean getBody() {
        return Body;
    }

    public void setBody(BodyBean Body) {
        this.Body = Body;
    }

    public static class BodyBean {
        /**
         * setQuestionList keeps the caller's list reference, so changes made to that list later
         * show through getQuestionList.
         */
        private List<QuestionListBean> QuestionList;

        public List<QuestionListBean> getQuestionList() {
            return QuestionList;
        }

        public void setQuestionList(List<QuestionListBean> QuestionList) {
            this.QuestionList = QuestionList;
        }

        public static class QuestionListBean {

            /**
             * QID defaults to 0 when unset, so 0 cannot mark a valid entry apart from a missing
             * one.
             */
            private int QID;
            private String Video_Image;
            private String Title;
            private String SingerName;
            private int PlayerCount;
            /**
             * A plain int with no unit fixed by this code; it reads 0 when never set.
             */
            private int Video_Length;
            private String TV_cross_image;
            private String TV_vertical_image;

            public int getQID() {
                return QID;
            }

            public void setQID(int QID) {
                this.QID = QID;
            }

            public String getVideo_Image() {
                return Video_Image;
            }

            public void setVideo_Image(String Video_Image) {
                this.Video_Image = Video_Image;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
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

            public int getVideo_Length() {
                return Video_Length;
            }

            public void setVideo_Length(int Video_Length) {
                this.Video_Length = Video_Length;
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
        }
    }
}
