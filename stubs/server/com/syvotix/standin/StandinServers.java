package com.syvotix.standin;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The stand-in servers on this machine: 127.0.0.1:443 (TLS, with the key that
 * stubs/standin-setup.sh made) and 127.0.0.1:80. They tell the app's servers apart by the Host
 * header: the ad server (ads.example) and the app's own API, media and sign-in server (every other
 * host). The app reaches them through the setting in the README (hosts file and trust store).
 * <pre>
 * StandinServers [standin dir] [data dir]
 * </pre>
 */
public class StandinServers {
    private static StandinServers sRunning;
    /** "GET host/path?query" of every request, in arrival order */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** set, every server answers 503, as when they cannot be reached */
    public volatile boolean down;
    public final ApiServer api;
    public final AdServer ads;
    private final MockWebServer https = new MockWebServer();
    private final MockWebServer http = new MockWebServer();

    private StandinServers(String standinDir, String dataDir) throws Exception {
        api = new ApiServer(dataDir);
        ads = new AdServer(dataDir);
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String host = String.valueOf(request.getHeader("Host")).toLowerCase(Locale.US);
                requests.add(request.getMethod() + " " + host + request.getPath());
                System.out.println("stand-in: " + request.getMethod() + " " + host + request.getPath());
                // The connection still opens and an HTTP status comes back, unlike a server that
                // cannot be reached, where the request fails before any response arrives.
                if (down) {
                    return new MockResponse().setResponseCode(503);
                }
                try {
                    return host.startsWith("ads") ? ads.handle(request) : api.handle(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
                }
            }
        };
        https.useHttps(sslContext(standinDir).getSocketFactory(), false);
        https.setProtocolNegotiationEnabled(false);
        https.setDispatcher(dispatcher);
        http.setDispatcher(dispatcher);
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        https.start(loopback, 443);
        http.start(loopback, 80);
    }

    /** how many requests have reached the servers */
    public int requestCount() {
        return requests.size();
    }

    /** the running servers, started on first use (tests share one pair in a JVM) */
    public static synchronized StandinServers start() throws Exception {
        if (sRunning == null) {
            sRunning = new StandinServers(System.getProperty("standin.dir", "target/standin"),
                    System.getProperty("standin.data", "stubs/data"));
        }
        return sRunning;
    }

    /**
     * Under Robolectric Conscrypt is the first provider and the JDK's server TLS breaks there, so
     * the key is served through a private Conscrypt instance, never registered.
     */
    private static SSLContext sslContext(String standinDir) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(standinDir + "/server.p12")) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS", new org.conscrypt.OpenSSLProvider());
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0) System.setProperty("standin.dir", args[0]);
        if (args.length > 1) System.setProperty("standin.data", args[1]);
        start();
        System.out.println("stand-in servers on 127.0.0.1:443 and :80; Ctrl-C stops them");
        Thread.currentThread().join();
    }
}
