/*
 * Exchanges serialized Msg objects between devices on the local network over UDP and coordinates
 * the TCP hand-off of a recording file, through one shared instance. receiveMsg starts a looping
 * thread that takes datagrams on Constants.PORT_RECEIVE and hands each decoded message to a pool
 * that runs parse. sendMsg sends each message on its own thread. parse first passes every message
 * through mHandler to the global and part listeners. It then answers a media offer by starting a
 * MediaTcpServer and replying with its port, or answers that reply by starting a MediaTcpClient,
 * but only for the IP that sendMsg stored.
 */
package com.syvotix.network;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.syvotix.network.bean.DeviceBean;
import com.syvotix.network.bean.Msg;
import com.syvotix.network.bean.RecordFileBean;
import com.syvotix.network.bean.SendRecordBean;
import com.syvotix.network.bean.User;
import com.syvotix.network.util.Constants;
import com.syvotix.network.util.LogUtil;
import com.syvotix.network.util.NetworkUtil;
import com.syvotix.network.util.OtherUtil;
import com.syvotix.network.util.ThreadPoolUtils;
import com.google.gson.Gson;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * 局域网通讯工具
 */
public class LANCommunication {
    private static final String TAG = LANCommunication.class.getSimpleName();
    /**
     * Shared across all instances; its type decides whether bind requests (CMD_PHONE_BIND_TV) are
     * dropped on receipt.
     */
    private static DeviceBean mDeviceBean = new DeviceBean();
    private static LANCommunication mLANCommunication;
    /**
     * Eight pool threads run parse, so several received messages can be parsed at the same time.
     */
    private ThreadPoolUtils mThreadPoolUtils = new ThreadPoolUtils(ThreadPoolUtils.FIXED_THREAD, 8);
    private static String clientDir;
    private static String serverDir;
    /** 录音文件发往的地址，只有它回复的19才会收到录音文件 */
    private String recordReceiverIp;
    /**
     * Both listeners start as no-op adapters so parse and mHandler can call them without null
     * checks; the letMe setters keep that by ignoring null.
     */
    private DisposePartMsg mDisposePartMsg = new DisposePartMsgAdapter();
    private DisposeGlobalMsg mDisposeGlobalMsg = new DisposeGlobalMsgAdapter();


    public static void setDeviceType(int type) {
        mDeviceBean.setType(type);
    }

    /**
     * 接收消息
     */

    public void receiveMsg() {
        new UdpReceive().start();
    }


    /**
     * 发送消息
     *
     * @param msg
     */

    public void sendMsg(Msg msg) {
        // Remembers who the media offer went to, so that parse starts an upload only when that
        // same IP answers with CMD_TV_READY_RECEIVER_MEDIA.
        if (msg.getMsgType() == Constants.CMD_PHONE_SEND_MEDIA) {
            recordReceiverIp = msg.getReceiveUserIp();
        }
        new UdpSend(msg).start();
    }

    /**
     * 接收消息
     */

    public interface DisposePartMsg {
        void getAllMsg(Msg msg);

        void receiveRecordFinish();
    }

    public interface DisposeGlobalMsg {
        void getAllMsg(Msg msg);
    }

    public static class DisposePartMsgAdapter implements DisposePartMsg {

        @Override
        public void getAllMsg(Msg msg) {

        }

        @Override
        public void receiveRecordFinish() {

        }
    }

    public static class DisposeGlobalMsgAdapter implements DisposeGlobalMsg {
        @Override
        public void getAllMsg(Msg msg) {

        }
    }

    /**
     * A null argument is ignored and the current listener stays in place.
     */
    public void letMeReceiveMsg(LANCommunication.DisposePartMsg mDisposePartMsg) {
        if (mDisposePartMsg != null) {
            this.mDisposePartMsg = mDisposePartMsg;
        }
    }

    public void letMeDisposeGlobalMsg(LANCommunication.DisposeGlobalMsg mDisposeGlobalMsg) {
        if (mDisposeGlobalMsg != null) {
            this.mDisposeGlobalMsg = mDisposeGlobalMsg;
        }
    }

    private LANCommunication() {

    }

    /**
     * Lazily creates the single instance on first call; the Handler field is built then, on the
     * caller's thread.
     */
    public static LANCommunication getInstance() {
        if (mLANCommunication == null) {
            mLANCommunication = new LANCommunication();
        }
        return mLANCommunication;
    }

    /**
     * Stored statically; MediaTcpClient reads it to find the file it uploads, so it must be set
     * before an upload starts.
     */
    public void setClientDir(String clientDir) {
        LANCommunication.clientDir = clientDir;
    }

    public static String getClientDir() {
        return clientDir;
    }

    /**
     * 录音文件的根目录
     */
    public static String getServerDir() {
        return serverDir;
    }

    public void setServerDir(String serverDir) {
        LANCommunication.serverDir = serverDir;
    }


    /**
     * 解析信息
     *
     * @param msg
     */

    private void parse(final Msg msg) {
        // Every message, including the media ones handled below, reaches the listeners first,
        // queued to the handler's thread.
        sendAllMessage(msg);
        switch (msg.getMsgType()) {
            case Constants.CMD_PHONE_SEND_MEDIA:
                //接收电话端的语音文件
                final RecordFileBean recordFileBean = new Gson().fromJson((String) msg.getBody(), RecordFileBean.class);
                final String fileName = recordFileBean.fileName;
                LogUtil.e("TV准备接收录音文件,CMD_PHONE_SEND_MEDIA:fileName:" + fileName + "--fileSize:" + recordFileBean.fileLength);
                MediaTcpServer mediaTcpServer = new MediaTcpServer(msg, fileName);
                // Runs once the server is listening: the reply goes back to the sender's name and
                // IP, carrying the port and file name as SendRecordBean JSON, which MediaTcpClient
                // on the other side parses.
                mediaTcpServer.setOnStartCompleteListener(new MediaTcpServer.OnStartCompleteListener() {
                    @Override
                    public void startCompleteListener(int port, String fileName) {
                        //向电话端回复一个消息，告知电话端TV端已经进入接收状态，你可以发送录音文件了
                        SendRecordBean bean = new SendRecordBean(port, fileName);
                        String sendRecordBeanJson = new Gson().toJson(bean);
                        LogUtil.e("sendRecordBeanJson: " + sendRecordBeanJson);
                        User meUser = NetworkUtil.getMeUser();
                        Msg reply = new Msg(meUser.getName(), meUser.getIp(), msg.getSendUser(), msg.getSendUserIp(), Constants.CMD_TV_READY_RECEIVER_MEDIA, sendRecordBeanJson);
                        LANCommunication.this.sendMsg(reply);
                    }
                });
                mediaTcpServer.setOnServerFinishListener(new MediaTcpServer.OnServerFinishListener() {
                    @Override
                    public void serverFinishListener() {
                        // Waits 500 ms on the server's callback thread before posting the finish
                        // notice.
                        SystemClock.sleep(500);
                        // Posted to mHandler so receiveRecordFinish runs on the handler's thread,
                        // not the server thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                //通知录音文件接收完成
                                mDisposePartMsg.receiveRecordFinish();
                            }
                        });
                    }
                });
                mediaTcpServer.start();
                break;
            case Constants.CMD_TV_READY_RECEIVER_MEDIA:
                // Drops the reply unless its sender IP equals recordReceiverIp; if no media offer
                // was sent, recordReceiverIp is null and equals always fails, so nothing is
                // uploaded.
                if (msg.getSendUserIp() == null || !msg.getSendUserIp().equals(recordReceiverIp)) {
                    break;
                }
                LogUtil.e("开始发送录音文件");
                MediaTcpClient mediaTcpClient = new MediaTcpClient(msg);
                mediaTcpClient.start();
                break;
        }
    }


    /**
     * 监听端口，接收UDP消息
     */
    private class UdpReceive extends Thread {
        @Override
        public void run() {
            Msg msg = null;
            while (true) {
                try {
                    // A fresh socket is bound for each datagram; setReuseAddress has to come
                    // before bind so the port can be bound again on the next loop pass.
                    DatagramSocket ds = new DatagramSocket(null);
                    ds.setReuseAddress(true);
                    ds.bind(new InetSocketAddress(Constants.PORT_RECEIVE));
                    // Datagrams longer than 4096 bytes are cut to the buffer size; dp.getLength
                    // gives the count actually received.
                    byte buffer[] = new byte[1024 * 4];
                    final DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
                    ds.receive(dp);
                    // Copies only the received bytes, so deserialization does not see trailing
                    // zeros from the buffer.
                    byte[] msgGet = new byte[dp.getLength()];
                    System.arraycopy(buffer, 0, msgGet, 0, msgGet.length);
                    msg = (Msg) OtherUtil.toObject(msgGet);
                    ds.close();
                    if (msg == null) {
                        continue;
                    }
                    // A device whose bean reports phone ignores bind requests.
                    if (mDeviceBean.isPhone() && msg.MsgType == Constants.CMD_PHONE_BIND_TV) {
                        continue;
                    }
                    // Captured in a final copy because the anonymous Runnable needs an effectively
                    // final variable.
                    final Msg finalMsg = msg;
                    mThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("Receive:" + finalMsg.toString());
                            parse(finalMsg);
                        }
                    });
                } catch (Exception e) {
                    // Any failure is only logged; the loop goes on and binds a new socket.
                    LogUtil.e("Receive:Exception" + e.toString());
                }
            }
        }
    }

    /**
     * 发送UDP消息
     */

    private class UdpSend extends Thread {
        Msg msg;

        UdpSend(Msg msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            DatagramSocket ds = null;
            try {
                byte[] buffer = OtherUtil.toByteArray(msg);
                ds = new DatagramSocket(null);
                ds.setReuseAddress(true);
                // Sends from the fixed PORT_SEND to PORT_RECEIVE on the receiver's IP, the port
                // UdpReceive listens on.
                ds.bind(new InetSocketAddress(Constants.PORT_SEND));
                DatagramPacket dp = new DatagramPacket(buffer, buffer.length, InetAddress.getByName(msg.getReceiveUserIp()), Constants.PORT_RECEIVE);
                ds.send(dp);
                LogUtil.e("Send:" + msg.toString());
            } catch (Exception e) {
                LogUtil.e("Send:Exception" + e.toString());
            } finally {
                if (ds != null) {
                    ds.close();
                }
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the instance, so
     * getInstance must first be called on a thread with a Looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 0 is the only one posted, by sendAllMessage; the global listener is called
            // before the part listener.
            if (msg.what == 0) {
                mDisposeGlobalMsg.getAllMsg((Msg) msg.obj);
                mDisposePartMsg.getAllMsg((Msg) msg.obj);
            }
        }
    };

    private void sendAllMessage(Msg msg) {
        mHandler.obtainMessage(0, msg).sendToTarget();

    }
}
