/*
 * Pairs a port with a file name; it does not extend BaseBean, so toString is Object's default.
 */
package com.syvotix.network.bean;

public class SendRecordBean {


    public int port;
    public String fileName;

    public SendRecordBean(int port,String fileName) {
        this.port = port;
        this.fileName = fileName;
    }

}
