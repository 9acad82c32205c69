/*
 * A serializable carrier for one LAN message: sender and receiver names and IPs, an integer type
 * and an arbitrary body. It has accessors and a one-line string form for logging.
 */
package com.syvotix.network.bean;

import java.io.Serializable;

/**
 * 局域网消息，以Java序列化的形式在UDP上传输
 */
public class Msg implements Serializable {
    /**
     * Fixed so that both ends resolve the same class version while the field layout stays the
     * same; changing it makes peers' streams fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String sendUser;
    private String sendUserIp;
    private String receiveUser;
    private String receiveUserIp;
    /**
     * Public, like body, and can be read directly as well as through getMsgType. The field name is
     * part of the serialized form.
     */
    public int MsgType;
    /**
     * Must be serializable for the message to be written. On the receiving side,
     * OtherUtil.toObject resolves only String or Integer bodies.
     */
    public Object body;

    public Msg() {
    }

    /**
     * Fills every field at once; the no-arg constructor plus setters do the same piece by piece.
     */
    public Msg(String sendUser, String sendUserIp, String receiveUser, String receiveUserIp, int msgType, Object body) {
        this.sendUser = sendUser;
        this.sendUserIp = sendUserIp;
        this.receiveUser = receiveUser;
        this.receiveUserIp = receiveUserIp;
        this.MsgType = msgType;
        this.body = body;
    }

    public String getSendUser() {
        return sendUser;
    }

    public void setSendUser(String sendUser) {
        this.sendUser = sendUser;
    }

    public String getSendUserIp() {
        return sendUserIp;
    }

    public void setSendUserIp(String sendUserIp) {
        this.sendUserIp = sendUserIp;
    }

    public String getReceiveUserIp() {
        return receiveUserIp;
    }

    public void setReceiveUserIp(String receiveUserIp) {
        this.receiveUserIp = receiveUserIp;
    }

    public int getMsgType() {
        return MsgType;
    }

    public void setMsgType(int msgType) {
        MsgType = msgType;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "Msg{" + sendUser + "(" + sendUserIp + ") -> " + receiveUser + "(" + receiveUserIp
                + "), MsgType=" + MsgType + ", body=" + body + '}';
    }
}
