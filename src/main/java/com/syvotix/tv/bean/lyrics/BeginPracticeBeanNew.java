/*
 * Wraps a response whose Body carries a single integer SPID; fields keep the exact capitalization
 * of the keys in the sample below.
 */
package com.syvotix.tv.bean.lyrics;

import com.syvotix.tv.bean.BaseBeanNew;

public class BeginPracticeBeanNew extends BaseBeanNew {


    /**
     * Body : {"SPID":10000}
     * Head : {"Msg":[],"RetCode":[],"Status":0}
     */

    private BodyBean Body;

    public BodyBean getBody() {
        return Body;
    }

    public void setBody(BodyBean Body) {
        this.Body = Body;
    }

    /**
     * Holder for the Body object; SPID reads 0 until it is set.
     */
    public static class BodyBean {
        /**
         * SPID : 10000
         */

        private int SPID;

        public int getSPID() {
            return SPID;
        }

        public void setSPID(int SPID) {
            this.SPID = SPID;
        }
    }
}
