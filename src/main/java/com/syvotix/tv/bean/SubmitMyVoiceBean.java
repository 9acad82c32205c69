/*
 * Response bean for a submitted voice recording, holding a double total score, a result flag, a
 * description and a list of strings.
 */
package com.syvotix.tv.bean;

import java.util.List;

public class SubmitMyVoiceBean extends BaseBean {

	/**
	 * data : {"TotalScore":0,"ResultFlag":0,"ResultDescription":"","VoiceList":[]}
	 */

	public DataBean data;


	public static class DataBean {
		/**
		 * TotalScore : 0
		 * ResultFlag : 0
		 * ResultDescription :
		 * VoiceList : []
		 */

		public double TotalScore;
		public int ResultFlag;
		public String ResultDescription;
		public List<String> VoiceList;
	}
}
