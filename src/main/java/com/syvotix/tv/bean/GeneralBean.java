/*
 * Response with string data. toString prints only data and leaves out the inherited code and msg.
 */
package com.syvotix.tv.bean;

public class GeneralBean extends BaseBean {

    /**
     * code : 0
     * msg : copySucess
     * data : 分享已复制，请粘贴到微信
     */

    public String data;

    @Override
    public String toString() {
        return "GeneralBean{" +
                "data='" + data + '\'' +
                '}';
    }
}
