/*
 * Response bean for a video's difficulty choices. Its data carries the question ID, code and
 * player counts, singer, title, three image paths and DiffList. Each DiffList entry has an ID, a
 * display name, a level and a question count. The sample shows DiffList out of Diff_Level order
 * (1, 3, 2), so code that needs the levels in order must sort them itself.
 */
package com.syvotix.tv.bean.lyrics;

import com.syvotix.tv.bean.BaseBean;

import java.util.List;

public class VideoDifficultyBean extends BaseBean {

	/**
	 * data : {"QID":0,"CodeCount":0,"PlayerCount":0,"SingerName":"","Title":"","Video_Image":"","TV_vertical_image":"","TV_cross_image":"","DiffList":[{"DID":6,"Diff_Name":"！！！！！！","Diff_Level":1,"Question_Count":10},{"DID":8,"Diff_Name":"小学生水平","Diff_Level":3,"Question_Count":3},{"DID":9,"Diff_Name":"一年级小学生水平","Diff_Level":2,"Question_Count":3}]}
	 * ServerTime : 1522122425
	 */

	public DataBean data;
	public int ServerTime;

	public static class DataBean {
		/**
		 * QID : 0
		 * CodeCount : 0
		 * PlayerCount : 0
		 * SingerName :
		 * Title :
		 * Video_Image :
		 * TV_vertical_image :
		 * TV_cross_image :
		 * DiffList : [{"DID":6,"Diff_Name":"！！！！！！","Diff_Level":1,"Question_Count":10},{"DID":8,"Diff_Name":"小学生水平","Diff_Level":3,"Question_Count":3},{"DID":9,"Diff_Name":"一年级小学生水平","Diff_Level":2,"Question_Count":3}]
		 */

		public int QID;
		public int CodeCount;
		public int PlayerCount;
		public String SingerName;
		public String Title;
		public String Video_Image;
		public String TV_vertical_image;
		public String TV_cross_image;
		public List<DiffListBean> DiffList;

		/**
		 * DID identifies an entry while Diff_Level is its level number; the sample shows they
		 * differ, with DID 8 at level 3.
		 */
		public static class DiffListBean {
			/**
			 * DID : 6
			 * Diff_Name : ！！！！！！
			 * Diff_Level : 1
			 * Question_Count : 10
			 */

			public int DID;
			public String Diff_Name;
			public int Diff_Level;
			public int Question_Count;
		}
	}
}
