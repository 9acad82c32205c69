/*
 * Receives one file over TCP on a background thread. start spawns a thread that opens a server
 * socket on a system-chosen port and reports that port and the file name through the start
 * listener. The thread then accepts a single connection and copies its bytes into a file under the
 * server directory until the sender ends the stream. The finish listener fires only after a
 * complete copy; an I/O error is only logged. Both listeners are read on the worker thread, so set
 * them before calling start.
 */
package com.syvotix.network;

import com.syvotix.network.bean.Msg;
import com.syvotix.network.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * TCP接收录音文件,服务端
 */
public class MediaTcpServer {
    /**
     * Only its sender IP is used, in the completion log line.
     */
    private final Msg msg;
    private final String fileName;
    private OnStartCompleteListener mStartCompleteListener;
    private OnServerFinishListener mServerFinishListener;

    public MediaTcpServer(Msg msg, String fileName) {
        this.msg = msg;
        this.fileName = fileName;
    }

    public void setOnStartCompleteListener(OnStartCompleteListener listener) {
        mStartCompleteListener = listener;
    }

    public void setOnServerFinishListener(OnServerFinishListener listener) {
        mServerFinishListener = listener;
    }

    public void start() {
        new Server().start();
    }

    class Server extends Thread {
        @Override
        public void run() {
            createServer();
        }
    }

    /**
     * 监听一个随机端口，告知手机端后接收一个连接，读到流结束为止
     */
    private void createServer() {
        File file = new File(LANCommunication.getServerDir(), fileName);
        file.getParentFile().mkdirs();
        // Port 0 lets the system pick a free port. try-with-resources closes the listening socket
        // after the one connection, so only one sender is ever accepted.
        try (ServerSocket serverSocket = new ServerSocket(0)) {
            // The port is reported before accept blocks, so the peer can connect as soon as it
            // learns the port; the callback runs on the worker thread.
            if (mStartCompleteListener != null) {
                mStartCompleteListener.startCompleteListener(serverSocket.getLocalPort(), fileName);
            }
            // Resources close in reverse order: the file stream is flushed and closed first, then
            // the input and the socket.
            try (Socket socket = serverSocket.accept();
                 InputStream in = new BufferedInputStream(socket.getInputStream());
                 OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
                byte[] buf = new byte[5 * 1024];
                int read;
                // read returns -1 only when the sender shuts down its output or closes, so the
                // file holds exactly what arrived before that.
                while ((read = in.read(buf)) != -1) {
                    out.write(buf, 0, read);
                }
            }
            LogUtil.e("录音文件接收完成:" + file + " from " + msg.getSendUserIp());
            if (mServerFinishListener != null) {
                mServerFinishListener.serverFinishListener();
            }
        } catch (IOException e) {
            // Covers socket, accept, read and file-write failures; a partly written file can
            // remain on disk.
            LogUtil.e("createServer-IOException:" + e.toString());
        }
    }

    public interface OnStartCompleteListener {
        void startCompleteListener(int port, String fileName);
    }

    public interface OnServerFinishListener {
        void serverFinishListener();
    }
}
