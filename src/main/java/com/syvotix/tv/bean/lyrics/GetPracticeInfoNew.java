/*
 * Holds a response in BaseBeanNew shape whose payload is a BodyBean of integer identifiers, a
 * level and a count, several strings, and a list of SubListBean entries. Each entry carries a sort
 * number, a right option as both a string and an integer code, and four option strings. None of
 * the classes holds logic. Every field starts as null or zero until its setter runs, and getters
 * return the stored values as they are. A caller walking getBody().getSubList() must therefore
 * check for null at each step.
 */
package com.syvotix.tv.bean.lyrics;

import com.syvotix.tv.bean.BaseBeanNew;

import java.util.List;

public class GetPracticeInfoNew extends BaseBeanNew {

    /**
     * Null until setBody is called; nothing in this class creates a default BodyBean.
     */
    private BodyBean Body;

    public BodyBean getBody() {
        return Body;
    }

    public void setBody(BodyBean Body) {
        this.Body = Body;
    }

    public static class BodyBean {

        private int QID;
        /**
         * An int, so a value that was never set reads as 0 and cannot be told apart from a real
         * level 0.
         */
        private int DiffLevel;
        private String Video_Url;
        /**
         * Kept apart from SubList and never checked against its size, so the count and the list
         * length can differ.
         */
        private int QuestionCount;
        private String QuestionSrt_Url;
        private String TV_cross_image;
        private String TV_vertical_image;
        private String TV_video_url;
        /**
         * setSubList keeps the caller's list reference and getSubList returns that same list, so a
         * change made through either side shows through the other.
         */
        private List<SubListBean> SubList;

        public int getQID() {
            return QID;
        }

        public void setQID(int QID) {
            this.QID = QID;
        }

        public int getDiffLevel() {
            return DiffLevel;
        }

        public void setDiffLevel(int DiffLevel) {
            this.DiffLevel = DiffLevel;
        }

        public String getVideo_Url() {
            return Video_Url;
        }

        public void setVideo_Url(String Video_Url) {
            this.Video_Url = Video_Url;
        }

        public int getQuestionCount() {
            return QuestionCount;
        }

        public void setQuestionCount(int QuestionCount) {
            this.QuestionCount = QuestionCount;
        }

        public String getQuestionSrt_Url() {
            return QuestionSrt_Url;
        }

        public void setQuestionSrt_Url(String QuestionSrt_Url) {
            this.QuestionSrt_Url = QuestionSrt_Url;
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

        public String getTV_video_url() {
            return TV_video_url;
        }

        public void setTV_video_url(String TV_video_url) {
            this.TV_video_url = TV_video_url;
        }

        public List<SubListBean> getSubList() {
            return SubList;
        }

        public void setSubList(List<SubListBean> SubList) {
            this.SubList = SubList;
        }

        /**
         * Entries stay in whatever order the list holds; Sort is a plain int, and nothing here
         * orders the list by it.
         */
        public static class SubListBean {

            private int Sort;
            /**
             * RightOptionStr, RightOptionCode and the four option strings are set independently,
             * and no code here keeps them consistent with one another.
             */
            private String RightOptionStr;
            private int RightOptionCode;
            private String Aoption;
            private String Boption;
            private String Coption;
            private String Doption;

            public int getSort() {
                return Sort;
            }

            public void setSort(int Sort) {
                this.Sort = Sort;
            }

            public String getRightOptionStr() {
                return RightOptionStr;
            }

            public void setRightOptionStr(String RightOptionStr) {
                this.RightOptionStr = RightOptionStr;
            }

            public int getRightOptionCode() {
                return RightOptionCode;
            }

            public void setRightOptionCode(int RightOptionCode) {
                this.RightOptionCode = RightOptionCode;
            }

            public String getAoption() {
                return Aoption;
            }

            public void setAoption(String Aoption) {
                this.Aoption = Aoption;
            }

            public String getBoption() {
                return Boption;
            }

            public void setBoption(String Boption) {
                this.Boption = Boption;
            }

            public String getCoption() {
                return Coption;
            }

            public void setCoption(String Coption) {
                this.Coption = Coption;
            }

            public String getDoption() {
                return Doption;
            }

            public void setDoption(String Doption) {
                this.Doption = Doption;
            }
        }
    }
}
