/*
 * Response bean for starting a practice, returning a SPID in data plus ServerTime.
 */
package com.syvotix.tv.bean.lyrics;

import com.syvotix.tv.bean.BaseBean;

public class BeginPracticeBean extends BaseBean {

	/**
	 * data : {"SPID":0}
	 * ServerTime : 1522322828
	 */

	public DataBean data;
	public int ServerTime;

	public static class DataBean {
		/**
		 * SPID : 0
		 */

		public int SPID;
	}
}
