/*
 * Describes a song video and its selectable difficulty levels: Body holds the song title, singer,
 * challenger count, several image strings and a DiffList, and each DiffListBean gives an id, name,
 * question count and level. All state lives in private fields reached only through getter and
 * setter pairs, named in the capitalization of the payload keys.
 */
package com.syvotix.tv.bean.lyrics;

import com.syvotix.tv.bean.BaseBeanNew;

import java.util.List;

public class VideoDifficultyBeanNew extends BaseBeanNew {

    /**
     * Body stays null until set, so callers must check it before reading song details.
     */
    private BodyBean Body;

    public BodyBean getBody() {
        return Body;
    }

    public void setBody(BodyBean Body) {
        this.Body = Body;
    }

    public static class BodyBean {

        private String SingerName; //歌手姓名
        /**
         * CodeCount and QID are plain integers read back unchanged by their getters; they are 0
         * when never set.
         */
        private int CodeCount;
        private int QID;
        private String Title; //歌曲名称
        private int PlayerCount; //挑战人数
        /**
         * Three separate image strings are kept, vertical, video and cross, and nothing here picks
         * between them; callers choose the one suited to their layout.
         */
        private String TV_vertical_image;
        private String Video_Image;
        private String TV_cross_image;
        /**
         * May be null when never set; the getter returns this same list reference rather than a
         * copy, so changes through it affect the bean.
         */
        private List<DiffListBean> DiffList; //难度列表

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

        public int getCodeCount() {
            return CodeCount;
        }

        public void setCodeCount(int CodeCount) {
            this.CodeCount = CodeCount;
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

        public List<DiffListBean> getDiffList() {
            return DiffList;
        }

        public void setDiffList(List<DiffListBean> DiffList) {
            this.DiffList = DiffList;
        }

        /**
         * One difficulty choice; in the sample above, the entry with DID 1 has Diff_Level 10 and
         * Question_Count 25.
         */
        public static class DiffListBean {
            /**
             * Diff_Name : 高考
             * Question_Count : 25
             * DID : 1
             * Diff_Level : 10
             */

            private int DID;
            private String Diff_Name;
            private int Question_Count;
            private int Diff_Level;

            public int getDID() {
                return DID;
            }

            public void setDID(int DID) {
                this.DID = DID;
            }

            public int getDiff_Level() {
                return Diff_Level;
            }

            public void setDiff_Level(int Diff_Level) {
                this.Diff_Level = Diff_Level;
            }

            public String getDiff_Name() {
                return Diff_Name;
            }

            public void setDiff_Name(String Diff_Name) {
                this.Diff_Name = Diff_Name;
            }

            public int getQuestion_Count() {
                return Question_Count;
            }

            public void setQuestion_Count(int Question_Count) {
                this.Question_Count = Question_Count;
            }
        }
    }
}
