package com.syvotix.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Plain stand-in for the Huan ad server (http://ads.example; an ad service is not rebuilt): the
 * ad of a position from stubs/data/ads.json ("error:" for a position it does not know), its
 * material, and the exposure and click reports, which it counts.
 */
public class AdServer {
    private final JsonObject data;
    /** reports by path, e.g. "/report/click" -> 1 */
    public final Map<String, Integer> reports = Collections.synchronizedMap(new HashMap<String, Integer>());

    AdServer(String dataDir) throws IOException {
        data = new Gson().fromJson(new String(Files.readAllBytes(new File(dataDir, "ads.json").toPath()),
                StandardCharsets.UTF_8), JsonObject.class);
    }

    MockResponse handle(RecordedRequest request) {
        String[] target = request.getPath().split("\\?", 2);
        String path = target[0];
        if (path.equals("/a.gif")) {
            // the SDK joins its parameters with '^'
            Map<String, String> params = new HashMap<>();
            for (String pair : (target.length > 1 ? target[1] : "").split("\\^")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
            JsonObject ad = data.getAsJsonObject("positions").getAsJsonObject(String.valueOf(params.get("l")));
            if (ad == null) {
                return new MockResponse().setBody("error:no ad for position " + params.get("l"));
            }
            JsonObject body = new JsonObject();
            body.add("ad", ad);
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
        }
        if (path.startsWith("/report/")) {
            synchronized (reports) {
                reports.put(path, reports.containsKey(path) ? reports.get(path) + 1 : 1);
            }
            return new MockResponse();
        }
        JsonObject materials = data.getAsJsonObject("materials");
        if (materials.has(path)) {
            return ApiServer.png(Png.solid(128, 72, Integer.parseInt(materials.get(path).getAsString().substring(1), 16)));
        }
        return new MockResponse().setResponseCode(404);
    }
}
