/*
 * Deprecated response bean for the TV home index. Its data holds a start page entry, an
 * advertisement entry, and lists of album and video banner entries. All four entry types carry the
 * same fields: ID, type, image, second image, link and title. The AD_TYPE constants give the type
 * codes for the four panel kinds.
 */
package com.syvotix.tv.bean;

import java.util.List;

@Deprecated
public class GetTVIndexBean extends BaseBean {
	/**
	 * The codes are 0, 1, 3 and 4; code 2 has no constant here.
	 */
	public static int AD_TYPE_VIDEO = 0; // 视频面板 TVBannerVideoList
	public static int AD_TYPE_ALBUM = 1; // 专辑面板 TVBannerAlbumList
	public static int AD_TYPE_LINK = 3; // 链接面板 TVBannerAdvertisement
	public static int AD_TYPE_WELCOME = 4; // 欢迎界面 TVBannerStartPage

	public DataBean data;

	public static class DataBean {
		public TVBannerStartPageBean TVBannerStartPage;
		public TVBannerAdvertisementBean TVBannerAdvertisement;
		public List<TVBannerAlbumListBean> TVBannerAlbumList;
		public List<TVBannerVideoListBean> TVBannerVideoList;

		public static class TVBannerStartPageBean {

			public int AdAssID;
			public int AdAssType;
			public String AdImg;
			public String ImgUrlSecond;
			public String LinkUrl;
			public String AdTitle;
		}

		public static class TVBannerAdvertisementBean {

			public int AdAssID;
			public int AdAssType;
			public String AdImg;
			public String ImgUrlSecond;
			public String LinkUrl;
			public String AdTitle;
		}

		public static class TVBannerAlbumListBean {
			public int AdAssID;
			public int AdAssType;
			public String AdImg;
			public String ImgUrlSecond;
			public String LinkUrl;
			public String AdTitle;
		}

		/**
		 * The four entry classes have identical fields but are separate types, so an entry of one
		 * kind can't be assigned to a field of another.
		 */
		public static class TVBannerVideoListBean {
			public int AdAssID;
			public int AdAssType;
			public String AdImg;
			public String ImgUrlSecond;
			public String LinkUrl;
			public String AdTitle;
		}
	}
}
