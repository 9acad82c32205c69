package com.syvotix.tv.bean;

/**
 * 最基本的code,msg
 */
public class SimpleBean extends BaseBean{

    /**
     * code : 0
     * msg :
     * data :
     */

    public Object data;

}
