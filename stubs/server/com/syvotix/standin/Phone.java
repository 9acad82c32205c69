package com.syvotix.standin;

import com.google.gson.Gson;
import com.syvotix.network.bean.Msg;
import com.syvotix.network.bean.RecordFileBean;
import com.syvotix.network.bean.SendRecordBean;
import com.syvotix.network.util.OtherUtil;
import com.syvotix.tv.xunfei.Result;
import com.syvotix.tv.xunfei.Sentence;
import com.syvotix.tv.xunfei.Word;
import com.syvotix.xunfei.bean.SubtitleColorBean;
import com.syvotix.xunfei.util.ParseUtil;

import java.io.File;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the phone remote app: speaks the TV's LAN protocol (Java-serialized Msg datagrams
 * on UDP port 2425, recordings over TCP after the TV's 19). It binds its own address with address
 * reuse, so it can share this machine with the TV (the phone on 127.0.0.2, the TV on the wildcard).
 * <pre>
 * Phone [tvIp] [phoneIp] bind | key CODE | volume N | record FILE | send TYPE BODY
 * </pre>
 */
public class Phone implements AutoCloseable {
    public static final int PORT = 2425;
    public final String name;
    public final String ip;
    private final InetAddress tv;
    private final DatagramSocket socket;
    private final BlockingQueue<Msg> inbox = new LinkedBlockingQueue<>();

    public Phone(String tvIp, String phoneIp, String name) throws IOException {
        this.name = name;
        this.ip = phoneIp;
        this.tv = InetAddress.getByName(tvIp);
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName(phoneIp), PORT));
        Thread receiver = new Thread(this::receiveLoop, "phone-receiver");
        receiver.setDaemon(true);
        receiver.start();
    }

    private void receiveLoop() {
        byte[] buffer = new byte[64 * 1024];
        while (!socket.isClosed()) {
            try {
                DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
                socket.receive(dp);
                byte[] data = new byte[dp.getLength()];
                System.arraycopy(buffer, 0, data, 0, data.length);
                Object o = OtherUtil.toObject(data);
                if (o instanceof Msg) {
                    System.out.println("phone got " + o);
                    inbox.add((Msg) o);
                }
            } catch (SocketException e) {
                return;
            } catch (Exception e) {
                System.out.println("phone dropped a datagram: " + e);
            }
        }
    }

    /** sends one message to the TV */
    public void send(int msgType, Object body) throws IOException {
        sendRaw(OtherUtil.toByteArray(new Msg(name, ip, "TV", tv.getHostAddress(), msgType, body)));
    }

    public void sendRaw(byte[] datagram) throws IOException {
        socket.send(new DatagramPacket(datagram, datagram.length, tv, PORT));
    }

    /** the next message of this type from the TV, or null after the timeout */
    public Msg receive(int msgType, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        long left;
        while ((left = end - System.currentTimeMillis()) > 0) {
            Msg msg = inbox.poll(left, TimeUnit.MILLISECONDS);
            if (msg != null && msg.getMsgType() == msgType) {
                return msg;
            }
        }
        return null;
    }

    /**
     * 17 with the file's name and length; on the TV's 19 it streams the file over TCP to the
     * address and port the TV reported, then closes (end of stream marks the end of the file).
     */
    public boolean sendRecording(File file, long timeoutMillis) throws Exception {
        send(17, new Gson().toJson(new RecordFileBean(file.getName(), file.length())));
        Msg ready = receive(19, timeoutMillis);
        if (ready == null) {
            return false;
        }
        SendRecordBean bean = new Gson().fromJson((String) ready.getBody(), SendRecordBean.class);
        try (Socket tcp = new Socket(ready.getSendUserIp(), bean.port); OutputStream out = tcp.getOutputStream()) {
            out.write(Files.readAllBytes(file.toPath()));
        }
        return true;
    }

    /** the phone's microphone: a second of a tone, as the WAV "<vid>.wav" in dir */
    public static File record(File dir, int vid) throws IOException {
        int rate = 8000;
        ByteBuffer wav = ByteBuffer.allocate(44 + rate * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + rate * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(rate * 2);
        for (int i = 0; i < rate; i++) {
            wav.putShort((short) (Math.sin(2 * Math.PI * 440 * i / rate) * 8000));
        }
        File file = new File(dir, vid + ".wav");
        Files.write(file.toPath(), wav.array());
        return file;
    }

    /**
     * 500: the evaluation of a recording of the sentence title, word by word (0 to 5 each), as the
     * phone's speech evaluator gives it; the total is their mean
     */
    public void sendScore(String title, String videoId, float... wordScores) throws IOException {
        Sentence sentence = new Sentence();
        sentence.content = title;
        sentence.words = new ArrayList<>();
        String[] words = title.split(" ");
        float total = 0;
        for (int i = 0; i < words.length; i++) {
            Word word = new Word();
            word.content = words[i].replaceAll("[^A-Za-z']", "").toLowerCase();
            word.total_score = wordScores[i];
            word.global_index = i;
            sentence.words.add(word);
            total += wordScores[i];
        }
        Result result = new Result();
        result.sentences = new ArrayList<>();
        result.sentences.add(sentence);
        result.total_score = total / words.length;
        SubtitleColorBean bean = ParseUtil.result4Bean(title, result);
        bean.videoId = videoId;
        send(500, bean.toString());
    }

    /**
     * the text of the QR code in an ARGB picture of the code alone, as the phone's camera reads
     * it; read as a pure barcode, since ZXing's finder-pattern search misses some such pictures
     */
    public static String scan(int[] argb, int width, int height) throws Exception {
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, argb)));
        return new QRCodeReader().decode(bitmap, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /**
     * confirms the login of a scanned login QR code for a user of the sign-in stand-in's data, as
     * the phone's app does once its user agrees
     */
    public static boolean confirmLogin(String qrText, int userId) throws IOException {
        String scene = qrText.substring(qrText.indexOf("scene=") + 6);
        HttpURLConnection http = (HttpURLConnection) new URL("https://api.lessonhub.example/standin/scan").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(("scene=" + URLEncoder.encode(scene, "UTF-8") + "&UserID=" + userId).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8).contains("\"ErrorCode\":0");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    @Override
    public void close() {
        socket.close();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.out.println("usage: Phone TV_IP PHONE_IP bind | key CODE | volume N | record FILE | send TYPE BODY");
            return;
        }
        try (Phone phone = new Phone(args[0], args[1], "Phone")) {
            switch (args[2]) {
                case "bind":
                    phone.send(25, null);
                    System.out.println("TV answered: " + phone.receive(28, 5000));
                    break;
                case "key":
                    phone.send(24, Integer.valueOf(args[3]));
                    break;
                case "volume":
                    phone.send(30, "{\"maxVolume\":15,\"currentVolume\":" + Integer.parseInt(args[3]) + "}");
                    break;
                case "record":
                    System.out.println("sent: " + phone.sendRecording(new File(args[3]), 5000));
                    break;
                default:
                    phone.send(Integer.parseInt(args[3]), args.length > 4 ? args[4] : null);
                    break;
            }
            Thread.sleep(500);
        }
    }
}
