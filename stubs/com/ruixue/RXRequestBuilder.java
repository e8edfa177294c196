/*
 * Stand-in for the RuiXue account, payment and analytics SDK (not served; its servers cannot be
 * had here): the builder that createRequest returns. It sends a real HTTP request, off the main
 * thread, to the first base URL + api; callbacks arrive on the main thread.
 */
package com.ruixue;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import com.ruixue.error.RXException;
import com.ruixue.net.HttpMethod;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class RXRequestBuilder {
    private final RXSdkApi api;
    private final String path;
    private final Map<String, Object> body;
    private final Map<String, String> headers = new HashMap<>();
    private HttpMethod method = HttpMethod.POST;
    private boolean restfulData = true;
    private boolean needLoggedIn;
    private RXJSONCallback callback;

    RXRequestBuilder(RXSdkApi api, String path, Map<String, Object> body) {
        this.api = api;
        this.path = path;
        this.body = body == null ? new HashMap<>() : body;
    }

    public RXRequestBuilder setMethod(HttpMethod method) { this.method = method; return this; }
    public RXRequestBuilder setRestfulData(boolean restfulData) { this.restfulData = restfulData; return this; }
    public RXRequestBuilder setNeedLoggedIn(boolean needLoggedIn) { this.needLoggedIn = needLoggedIn; return this; }
    public RXRequestBuilder addHeaders(Map<String, String> map) { headers.putAll(map); return this; }
    public RXRequestBuilder setCallback(RXJSONCallback callback) { this.callback = callback; return this; }

    public void execRequestAsync() {
        Handler main = new Handler(Looper.getMainLooper());
        if (needLoggedIn && api.user == null) {
            main.post(() -> callback.onFailed(answer(-1, "not logged in")));
            return;
        }
        new Thread(() -> {
            try {
                JSONObject reply = send();
                main.post(() -> {
                    if (reply.optInt("code", -1) == 0) callback.onSuccess(reply); else callback.onFailed(reply);
                });
            } catch (IOException e) {
                main.post(() -> callback.onError(new RXException(e.getMessage(), e)));
            }
        }).start();
    }

    private JSONObject send() throws IOException {
        String url = RuiXueSdk.getFirstBaseUrl() + path;
        if (method == HttpMethod.GET) {
            Uri.Builder query = Uri.parse(url).buildUpon();
            for (Map.Entry<String, Object> e : body.entrySet()) query.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            url = query.build().toString();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method.name());
            for (Map.Entry<String, String> e : headers.entrySet()) connection.setRequestProperty(e.getKey(), e.getValue());
            if (method == HttpMethod.POST) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(new JSONObject(body).toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : read(in);
            if (!restfulData) return answer(status < 400 ? 0 : status, text);
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                return answer(status, text);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            return bytes.toString("UTF-8");
        }
    }

    private static JSONObject answer(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
