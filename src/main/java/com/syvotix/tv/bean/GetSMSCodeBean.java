/*
 * Gson response bean for an SMS code request, mapping the JSON msg and code keys onto msgX and
 * codeX.
 */
package com.syvotix.tv.bean;

import com.google.gson.annotations.SerializedName;

public class GetSMSCodeBean extends BaseBean {
	/**
	 * data : {"msg":"","code":""}
	 */

	public DataBean data;

	public static class DataBean {
		/**
		 * msg :
		 * code :
		 */

		@SerializedName("msg")
		public String msgX;
		@SerializedName("code")
		public String codeX;
	}
}
