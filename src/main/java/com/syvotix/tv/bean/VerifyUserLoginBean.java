/*
 * Response bean for a login check, carrying UID, user name, picture, email, isVip and Uc_Uid.
 */
package com.syvotix.tv.bean;

public class VerifyUserLoginBean extends BaseBean {
	/**
	 * data : {"UID":0,"UserName":"","UserPic":"","Email":"","isVip":"0","Uc_Uid":"0"}
	 */

	public DataBean data;

	public static class DataBean {
		/**
		 * UID : 0
		 * UserName :
		 * UserPic :
		 * Email :
		 * isVip : 0
		 * Uc_Uid : 0
		 */

		public int UID;
		public String UserName;
		public String UserPic;
		public String Email;
		public int isVip;
		public int Uc_Uid;
	}
}
