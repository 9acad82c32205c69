/*
 * Response type carrying only the inherited ErrorCode and Msg fields.
 */
package com.syvotix.tv.bean;

public class ApplyTrialResultBean extends BaseBeanNew {

}
