/*
 * Carries a list response in BaseBean shape through public fields with no accessors: an int
 * ServerTime and a data holder whose QuestionList entries store integer ids, lengths and counts
 * plus title, singer and image strings.
 */
package com.syvotix.tv.bean.lyrics;

import com.syvotix.tv.bean.BaseBean;

import java.util.List;

public class VideoListBean extends BaseBean {

    public int ServerTime;
    public DataBean data;

    public static class DataBean {

        public List<QuestionListBean> QuestionList;

        public static class QuestionListBean {

            public int QID;
            public String Title;
            public String Video_Image;
            public String SingerName;
            public int Video_Length;
            public int PlayerCount;
            public String TV_cross_image;
            public String TV_vertical_image;
        }
    }
}
