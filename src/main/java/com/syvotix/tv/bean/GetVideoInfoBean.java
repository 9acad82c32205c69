/*
 * Response bean for one video's details. Its data holds the ID, title, category, relative image,
 * video and subtitle paths, and collection state. Both levels override toString to print every
 * field for logging.
 */
package com.syvotix.tv.bean;

public class GetVideoInfoBean extends BaseBean {
	@Override
	public String toString() {
		// The data field is concatenated through DataBean.toString, and a null data prints as
		// "null".
		return "GetVideoInfoBean{" +
				"data=" + data +
				'}';
	}

	public DataBean data;

	public static class DataBean {
		/**
		 * VideoID : 6
		 * VideoTitle : 马云在哈佛大学演讲 : 梦想总有一天会实现
		 * CatID : 3
		 * CategoryName : 演讲口语
		 * VideoImg : /Upload/TVVideo/2017/10/9f7e058c-b424-4ceb-9e74-bf7aaf03a73dv.jpg
		 * VideoUrl : /Upload/TVVideo/tvVideo/2017/10/ea0ce57d-34f3-4bb3-92ac-f20221de9611.mp4
		 * VideoSrt : /Upload/TVVideo/tvVideo/2017/10/522aebbd-b581-47f7-99cb-fadc093ea164.srt
		 * CollectState : 0
		 */

		public int VideoID;
		public String VideoTitle;
		public int CatID;
		public String CategoryName;
		public String VideoImg;
		public String VideoUrl;
		public String VideoSrt;
		/**
		 * CollectState is kept as a String, so checks on it need string comparison.
		 */
		public String CollectState;

		@Override
		public String toString() {
			return "DataBean{" +
					"VideoID=" + VideoID +
					", VideoTitle='" + VideoTitle + '\'' +
					", CatID=" + CatID +
					", CategoryName='" + CategoryName + '\'' +
					", VideoImg='" + VideoImg + '\'' +
					", VideoUrl='" + VideoUrl + '\'' +
					", VideoSrt='" + VideoSrt + '\'' +
					", CollectState='" + CollectState + '\'' +
					'}';
		}
	}
}
