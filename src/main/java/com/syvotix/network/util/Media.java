/*
 * Prepares two external-storage folders, one for sent and one for received media, and records
 * audio into the send folder. The private constructor of the lazily created singleton sets both
 * paths, so the path getters call getInstance whenever a path is unset. startRecord must run
 * before endRecord, which stops and releases the recorder and returns the file.
 */
package com.syvotix.network.util;

import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Random;

public class Media {

    /**
     * 发送目录
     */
    private static String sendPath;
    /**
     * 接收目录
     */
    private static String receivePath;
    private static Media mMedia;
    private MediaRecorder mMediaRecorder;
    private static final String TAG = "Media";
    private File mRecorderFile;
    public String name;


    /**
     * The instance is created on the first call, and later calls return that same instance.
     */
    public static Media getInstance(){
        if (mMedia == null) {
            mMedia = new Media();
        }
        return mMedia;
    }


    public static String getSendPath() {
        // If storage was not mounted when the singleton was built, the constructor never runs
        // again, so this still returns null.
        if(sendPath==null||sendPath.isEmpty()){
            getInstance();
        }
        return sendPath;
    }
    public static String getReceivePath() {
        if(receivePath==null||receivePath.isEmpty()){
            getInstance();
        }
        return receivePath;
    }
    private Media(){
        // Both paths are set only when external storage is mounted; otherwise they stay null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                sendPath = Environment.getExternalStorageDirectory().getCanonicalPath()
                        +"/0MessageMediaSend";
                File file=new File(sendPath);
                if(!file.exists()){
                    file.mkdir();
                }
            } catch (Exception e) {
                LogUtil.e("com.example.network.util.Media#Media"+e.toString());
                e.printStackTrace();
            }

            try {
                receivePath = Environment.getExternalStorageDirectory().getCanonicalPath()
                        +"/0MessageMediaReceive";
                File file=new File(receivePath);
                if(!file.exists()){
                    file.mkdir();
                }
            } catch (Exception e) {
                LogUtil.e("com.example.network.util.Media#Media"+e.toString());
                e.printStackTrace();
            }
        }
    }


    public void startRecord() {
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

        // The name is "Recorder", then 14 timestamp digits, then a random number from 0 to 9998
        // without padding, then ".amr". A random value of 7 adds one digit, so name lengths vary.
        name="Recorder"+new SimpleDateFormat("yyyyMMddHHmmss")
                .format(System.currentTimeMillis())+
                new Random().nextInt(9999)+".amr";

        String filePath=sendPath+ File.separator+name;
        mRecorderFile = new File(filePath);


        Log.e(TAG, "startRecord: "+mRecorderFile.getAbsolutePath() );

        mMediaRecorder.setOutputFile(mRecorderFile.getAbsolutePath());

        try {


            mRecorderFile.createNewFile();



            // prepare must follow the source, format, encoder and output-file setup. On
            // IOException the recorder is released and the empty file is deleted, so no recording
            // starts.
            mMediaRecorder.prepare();
        } catch (IOException e) {
            LogUtil.e("startRecord"+e.toString());
            e.printStackTrace();
            mMediaRecorder.release();
            mRecorderFile.delete();
            return;
        }

        mMediaRecorder.start();

    }


    public File endRecord() {
        // After a failed prepare the file was deleted, so this returns null instead of stopping a
        // released recorder.
        if(mRecorderFile!=null&& mRecorderFile.exists()){
            mMediaRecorder.stop();
            mMediaRecorder.release();
            return mRecorderFile;
        }
        return null;
    }



}
