/*
 * Builds a message from the local user to the stored receiver IP and hands it to the LAN
 * communication singleton. setReceiverIp must run first, or messages carry an empty receiver
 * address.
 */
package com.syvotix.network.util;

import com.syvotix.network.LANCommunication;
import com.syvotix.network.bean.Msg;

public class LANUtil {

    private static String receiverIp="";

    public static void setReceiverIp(String receiverIp) {
        LANUtil.receiverIp = receiverIp;
    }
    public static String getReceiverIp() {
        return receiverIp;
    }


    public static void sendMsg(int msgType, Object body){
        Msg msg = new Msg();
        msg.setSendUser(NetworkUtil.getMeUser().getName());
        msg.setSendUserIp(NetworkUtil.getMeUser().getIp());
        msg.setReceiveUserIp(receiverIp);
        msg.setMsgType(msgType);
        msg.setBody(body);
        LANCommunication.getInstance().sendMsg(msg);
    }

}
