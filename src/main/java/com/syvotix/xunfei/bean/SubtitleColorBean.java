/*
 * Carries a scored subtitle line: its title, video id, overall score and a per-word list of
 * content and score pairs, which ParseUtil turns into colored text.
 */
package com.syvotix.xunfei.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

public class SubtitleColorBean {

    public String title;
    public String videoId;
    public float total_score;
    public ArrayList<DataBean> data;

    /**
     * Serializes the whole bean, nested words included, to JSON with a fresh Gson on each call.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class DataBean {

        public String content;
        public float total_score;

        public DataBean(String content, float total_score) {
            this.content = content;
            this.total_score = total_score;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "content='" + content + '\'' +
                    ", total_score=" + total_score +
                    '}';
        }
    }
}
