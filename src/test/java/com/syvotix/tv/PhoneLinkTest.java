package com.syvotix.tv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.google.gson.Gson;
import com.syvotix.network.LANCommunication;
import com.syvotix.network.bean.Msg;
import com.syvotix.network.bean.VolumeBean;
import com.syvotix.network.util.OtherUtil;
import com.syvotix.standin.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The phone link that TvApp starts: the phone stand-in on 127.0.0.2, the TV on the wildcard. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLinkTest {
    private TvApp app;
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        // The application Robolectric created; it is the TvApp that starts the phone link.
        app = (TvApp) RuntimeEnvironment.getApplication();
        phone = new Phone("127.0.0.1", "127.0.0.2", "Phone");
    }

    @After
    public void tearDown() {
        // Each test opens its own Phone on the same addresses, so every one is closed here.
        phone.close();
    }

    @Test
    public void bindRecordsThePhoneAndAnswersWithTheVolume() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // A known volume, so the answer to the bind can be checked against 4.
        audio.setStreamVolume(AudioManager.STREAM_SYSTEM, 4, 0);
        phone.send(25, null);
        // The toast names the phone by the name given to its constructor.
        assertTrue(Ui.until(() -> TvApp.isBindPhone && "连接成功:Phone".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("127.0.0.2", TvApp.PhoneIp);
        Msg answer = phone.receive(28, 5000);
        assertNotNull(answer);
        VolumeBean volume = new Gson().fromJson((String) answer.getBody(), VolumeBean.class);
        assertEquals(4, volume.currentVolume);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_SYSTEM), volume.maxVolume);
    }

    @Test
    public void remoteKeyReachesTheListenerAndVolumeIsSet() throws Exception {
        List<Integer> keys = new ArrayList<>();
        app.setOnRemoteKeyListener(keys::add);
        // The key code reaches the listener unchanged.
        phone.send(24, 22);
        assertTrue(Ui.until(() -> keys.contains(22), 5000));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Only currentVolume sets the system stream; the maxVolume in the message is not checked
        // here.
        phone.send(30, "{\"maxVolume\":15,\"currentVolume\":6}");
        assertTrue(Ui.until(() -> audio.getStreamVolume(AudioManager.STREAM_SYSTEM) == 6, 5000));
    }

    @Test
    public void aRecordingLandsInTheRecordDir() throws Exception {
        AtomicBoolean finished = new AtomicBoolean();
        TvApp.getLanCommunication().letMeReceiveMsg(new LANCommunication.DisposePartMsgAdapter() {
            @Override
            public void receiveRecordFinish() {
                finished.set(true);
            }
        });
        // createTempFile adds a random part to the name, so the file is renamed below to exactly
        // 32954.wav; the received copy is looked up under that name.
        File wav = File.createTempFile("32954", ".wav");
        byte[] bytes = new byte[20000];
        // A repeating byte pattern, so a reordered, lost or truncated chunk fails the array
        // comparison.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        Files.write(wav.toPath(), bytes);
        File target = new File(app.getExternalFilesDir("record"), "32954.wav");
        // Removes a copy left by an earlier run, so the comparison sees only this transfer.
        target.delete();
        File named = new File(wav.getParent(), "32954.wav");
        assertTrue(wav.renameTo(named));

        assertTrue(phone.sendRecording(named, 5000));
        assertTrue(Ui.until(finished::get, 5000));
        assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aDatagramThatIsNoMsgIsDroppedAndTheLinkGoesOn() throws Exception {
        // One datagram that is not a serialized Msg and one holding a serialized null; both must
        // be dropped without stopping the receiver.
        phone.sendRaw("not a message".getBytes("UTF-8"));
        phone.sendRaw(OtherUtil.toByteArray(null));
        // Gives both bad datagrams time to be handled before the real message follows.
        Thread.sleep(200);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        phone.send(30, "{\"maxVolume\":15,\"currentVolume\":2}");
        assertTrue(Ui.until(() -> audio.getStreamVolume(AudioManager.STREAM_SYSTEM) == 2, 5000));
    }

    @Test
    public void messagesSentAtOnceAllArrive() throws Exception {
        // Fifty messages sent back to back; each must reach the phone. Their order is not checked.
        for (int i = 0; i < 50; i++) {
            TvApp.getLanCommunication().sendMsg(new Msg("TV", "127.0.0.1", "Phone", "127.0.0.2", 28, "m" + i));
        }
        for (int i = 0; i < 50; i++) {
            assertNotNull(phone.receive(28, 5000));
        }
    }
}
