/*
 * Response bean for a practice's question set. Its data gives the question ID, difficulty level,
 * question count, two TV image paths, the video and subtitle paths, and SubList. Each sub-question
 * holds four option texts, A to D, the right option as both a code and a string, and a Sort value.
 * ServerTime sits beside data at the top level.
 */
package com.syvotix.tv.bean.lyrics;

import com.syvotix.tv.bean.BaseBean;

import java.util.List;

public class GetPracticeInfo extends BaseBean {

	/**
	 * data : {"QID":1,"DiffLevel":1,"QuestionCount":1,"TV_vertical_image":"https:group9/M00/00/03/rBB-z1q6L_2AbOedAABvh2vv6Zs606.png","TV_cross_image":"x.png","Video_Url":"/Upload/Question/Video/2018/1/22ea4380-08e4-411a-aaa2-b4d78faba5c2.mp4","QuestionSrt_Url":"/Upload/Question/Srt/2018/1/22ea4380-08e4-411a-aaa2-b4d78faba5c2.srt","SubList":[{"Aoption":"中文偏旁部首","Boption":"df","Coption":"sf","Doption":"he","RightOptionCode":1,"RightOptionStr":"","Sort":1}]}
	 * ServerTime : 1522122425
	 */

	public DataBean data;
	public int ServerTime;

	public static class DataBean {
		/**
		 * QID : 1
		 * DiffLevel : 1
		 * QuestionCount : 1
		 * TV_vertical_image : https:group9/M00/00/03/rBB-z1q6L_2AbOedAABvh2vv6Zs606.png
		 * TV_cross_image : x.png
		 * Video_Url : /Upload/Question/Video/2018/1/22ea4380-08e4-411a-aaa2-b4d78faba5c2.mp4
		 * QuestionSrt_Url : /Upload/Question/Srt/2018/1/22ea4380-08e4-411a-aaa2-b4d78faba5c2.srt
		 * SubList : [{"Aoption":"中文偏旁部首","Boption":"df","Coption":"sf","Doption":"he","RightOptionCode":1,"RightOptionStr":"","Sort":1}]
		 */

		public int QID;
		public int DiffLevel;
		public int QuestionCount;
		public String TV_vertical_image;
		public String TV_cross_image;
		public String Video_Url;
		public String QuestionSrt_Url;
		/**
		 * Gson leaves this null when the key is missing, so callers should check it before
		 * iterating.
		 */
		public List<SubListBean> SubList;

		public static class SubListBean {
			/**
			 * Aoption : 中文偏旁部首
			 * Boption : df
			 * Coption : sf
			 * Doption : he
			 * RightOptionCode : 1
			 * RightOptionStr :
			 * Sort : 1
			 */

			public String Aoption;
			public String Boption;
			public String Coption;
			public String Doption;
			public int RightOptionCode;
			public String RightOptionStr;
			/**
			 * Nothing here sorts SubList by this value; entries keep their JSON order.
			 */
			public int Sort;
		}
	}
}
