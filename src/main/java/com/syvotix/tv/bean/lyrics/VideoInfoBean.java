/*
 * Response bean for a lyrics video's info: singer, title, player count, relative video, subtitle
 * and image paths, two TV image fields, a TV video URL, and ServerTime.
 */
package com.syvotix.tv.bean.lyrics;

import com.syvotix.tv.bean.BaseBean;

public class VideoInfoBean extends BaseBean {

	/**
	 * data : {"QID":1,"SingerName":"歌手","Title":"标题","PlayerCount":1000,"Video_Url":"/QuestionVideo/2017408/1.mp4","Video_Srt":"/QuestionSrt/2017408/1.srt","Video_Image":"/Image/2017408/1.jpg","TV_vertical_image":"TVVertical_Image","TV_cross_image":"TVCross_Image"}
	 * ServerTime : 1522122425
	 */

	public DataBean data;
	public int ServerTime;

	public static class DataBean {
		/**
		 * QID : 1
		 * SingerName : 歌手
		 * Title : 标题
		 * PlayerCount : 1000
		 * Video_Url : /QuestionVideo/2017408/1.mp4
		 * Video_Srt : /QuestionSrt/2017408/1.srt
		 * Video_Image : /Image/2017408/1.jpg
		 * TV_vertical_image : TVVertical_Image
		 * TV_cross_image : TVCross_Image
		 */

		public int QID;
		public String SingerName;
		public String Title;
		public int PlayerCount;
		public String Video_Url;
		public String Video_Srt;
		public String Video_Image;
		public String TV_vertical_image;
		public String TV_cross_image;
		/**
		 * TV_video_url is absent from the sample data above, so it stays null whenever the
		 * response omits it.
		 */
		public String TV_video_url;
	}
}
