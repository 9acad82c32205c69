package com.syvotix.standin;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Plain stand-in for the Huan ad server (http://ads.example/a.gif): an ad service is not
 * rebuilt.
 */
public class AdServer {

    AdServer(String dataDir) {
    }

    MockResponse handle(RecordedRequest request) {
        return new MockResponse().setBody("error:no ad");
    }
}
