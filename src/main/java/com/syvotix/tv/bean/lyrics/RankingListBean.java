/*
 * Models a ranking response: a server time plus a data object whose RankList holds one entry per
 * user with score, time used, name and avatar, all as public fields.
 */
package com.syvotix.tv.bean.lyrics;

import com.syvotix.tv.bean.BaseBean;

import java.util.List;

public class RankingListBean extends BaseBean {

    public int ServerTime;
    public DataBean data;

    public static class DataBean {

        public List<RankListBean> RankList;

        public static class RankListBean {

            public String EndTime; // 答题用时
            public String UserName; // 用户姓名
            public int SPID;
            public int Score; // 答题分值
            public int UID;
            public String FaceImg; // 用户头像
        }
    }
}
