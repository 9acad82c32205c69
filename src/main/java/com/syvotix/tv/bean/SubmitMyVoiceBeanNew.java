package com.syvotix.tv.bean;

import java.util.List;

public class SubmitMyVoiceBeanNew extends BaseBeanNew {

    /**
     * code : 0
     * msg : true
     * data : {"VID":32955,"TotalScore":88,"ResultFlag":2,"ResultDescription":"继续努力，还差那么一点！","VoiceList":["金陵不是不美"]}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * VID : 32955
         * TotalScore : 88
         * ResultFlag : 2
         * ResultDescription : 继续努力，还差那么一点！
         * VoiceList : ["金陵不是不美"]
         */

        public int ResultFlag;
        public String ResultDescription;
        public double TotalScore;//总的分数
        public List<String> VoiceList;
    }
}
