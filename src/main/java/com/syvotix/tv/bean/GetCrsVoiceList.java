/*
 * Response carrying a list of voice entries, each with an id, English text, its translation, a
 * duration and a picture id. toString prints the inherited code and msg with the list, which
 * prints each DataBean in turn.
 */
package com.syvotix.tv.bean;

import java.util.List;

public class GetCrsVoiceList extends BaseBean{

    /**
     * code : 0
     * msg : true
     * data : [{"VID":32954,"RecText":"Nice to smile\t","RecTextTra":"见到你很高兴","RecDuration":"2","SpePicID":1895}]
     */



    public List<DataBean> data;

    @Override
    public String toString() {
        return "GetCrsVoiceList{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        @Override
        public String toString() {
            return "DataBean{" +
                    "VID=" + VID +
                    ", RecText='" + RecText + '\'' +
                    ", RecTextTra='" + RecTextTra + '\'' +
                    ", RecDuration='" + RecDuration + '\'' +
                    ", SpePicID=" + SpePicID +
                    '}';
        }

        /**
         * VID : 32954
         * RecText : Nice to smile	
         * RecTextTra : 见到你很高兴
         * RecDuration : 2
         * SpePicID : 1895
         */

        public int VID;
        /**
         * The sample text ends in a tab, so it may need trimming before display or comparison.
         */
        public String RecText;
        public String RecTextTra;
        /**
         * The duration arrives as a string, such as "2" in the sample, so it has to be parsed
         * before it is used as a number.
         */
        public String RecDuration;
        public int SpePicID;
    }
}
