/*
 * Uploads a local recording to the peer that answered a media offer. The constructor parses the
 * message body as SendRecordBean JSON, which carries the server port and file name. start runs
 * createClient on a new thread. createClient resolves the file name under
 * LANCommunication.getClientDir and rejects any name that resolves outside that folder. It then
 * connects over TCP to the message sender's IP at that port, streams the bytes, and closes
 * everything, so the end of the stream marks the end of the file.
 */
package com.syvotix.network;

import com.syvotix.network.bean.Msg;
import com.syvotix.network.bean.SendRecordBean;
import com.syvotix.network.util.LogUtil;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * TCP发送录音文件,客户端
 */
public class MediaTcpClient {

    public void start() {
        new Client().start();
    }

    class Client extends Thread {
        @Override
        public void run() {
            createClient();
        }
    }


    private final SendRecordBean mSendRecordBean;
    Msg msg;

    public MediaTcpClient(Msg msg) {
        this.msg = msg;
        String body = (String) msg.getBody();
        mSendRecordBean = new Gson().fromJson(body, SendRecordBean.class);
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the compare; the trailing separator
     * stops "/data/rec" from matching "/data/records/a.amr", because the prefix becomes
     * "/data/rec/".
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * 创建Client
     */
    private void createClient() {
        Socket socket = null;
        BufferedOutputStream out = null;
        BufferedInputStream fileIn = null;
        try {
            String clientDir = LANCommunication.getClientDir();
            // The file name comes from the remote message, so it is checked before any file is
            // opened.
            File file = new File(clientDir + File.separator + mSendRecordBean.fileName);
            if (!isInsideDir(new File(clientDir + File.separator), file)) {
                throw new IOException("Invalid file name: " + mSendRecordBean.fileName);
            }
            LogUtil.e("createClient: socket--start");
            // Connects to the IP that sent the ready message, on the port its MediaTcpServer
            // reported.
            socket = new Socket(msg.getSendUserIp(), mSendRecordBean.port);
            LogUtil.e("createClient: socket--complete");
            fileIn = new BufferedInputStream(new FileInputStream(file));
            out = new BufferedOutputStream(socket.getOutputStream());
            // Reads in 5 KB chunks and writes only the count read, so the last partial chunk
            // carries no stale bytes.
            byte[] buf = new byte[5 * 1024];
            int read;
            while ((read = fileIn.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
            LogUtil.e("录音文件发送完成");
        } catch (IOException e) {
            LogUtil.e("createClient-IOException:" + e.toString());
            e.printStackTrace();
        } finally {
            if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.flush();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                LogUtil.e("MediaTcpClient-->完成");
                            }
                        }
                    }
                }
            } else if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        LogUtil.e("MediaTcpClient-->完成");
                    }
                }
            }
        }
    }
}
