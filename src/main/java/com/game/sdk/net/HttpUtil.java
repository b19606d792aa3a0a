/*
 * Two entry points share `request` and `parse`. `post` blocks and turns every exception into a
 * ResultInfo. `postAsync` does the same work on a new thread and reports to the callback.
 * `request` builds a URL-encoded form from alternating name and value arguments and returns the
 * status and body. `parse` rejects any status but 200 and reads code, message and typed data from
 * the JSON.
 */
package com.game.sdk.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.game.sdk.domain.ResultInfo;
import com.game.sdk.net.entry.Response;
import com.game.sdk.net.listeners.Callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts form fields to the game server and parses its JSON answer. The server's address is the
 * system property fysdk.server.
 */
public class HttpUtil {

    /**
     * Read on each call, so setting it later affects later requests.
     */
    public static final String SERVER_PROPERTY = "fysdk.server";
    /**
     * Used only when the system property is not set.
     */
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    /**
     * Blocks until the server answers. Never returns null: a call that fails gives code 0 and a
     * message.
     */
    public static <T> ResultInfo<T> post(String path, Type dataType, String... params) {
        // Non-200 statuses and JSON errors from `parse` also land in the catch, so callers only
        // ever see a ResultInfo.
        try {
            return parse(request(path, params), dataType);
        } catch (Exception e) {
            // code keeps the int default 0 and data stays null. For example, HTTP 500 gives a
            // message ending in "HTTP 500" and the body.
            ResultInfo<T> resultInfo = new ResultInfo<>();
            resultInfo.message = "网络异常: " + e.getMessage();
            return resultInfo;
        }
    }

    /**
     * Posts on a background thread and reports to the callback from that thread.
     */
    public static <T> void postAsync(final String path, final Type dataType, final Callback<T> callback, final String... params) {
        // Each call starts its own thread, and the callback runs on it, not on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // response survives a `parse` failure, so `onFailure` gets the real status and
                // body, e.g. a 404 page.
                Response response = null;
                ResultInfo<T> resultInfo = null;
                try {
                    response = request(path, params);
                    resultInfo = parse(response, dataType);
                } catch (Exception e) {
                    // When `request` itself threw, the failure is code 0 with the exception
                    // message; `String.valueOf` turns a null message into "null".
                    if (response == null) {
                        response = new Response(0, String.valueOf(e.getMessage()));
                    }
                }
                // A parsed answer goes to `onSuccess` even when the server's own code is not 1;
                // the callback must check it.
                if (resultInfo != null) {
                    callback.onSuccess(resultInfo);
                } else {
                    callback.onFailure(response);
                }
            }
        }).start();
    }

    /**
     * The server's URL for a path.
     */
    public static String url(String path) {
        // The path is appended directly, so the configured server must end with a slash: a value
        // ending in /api/ with path login gives …/api/login.
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) + path;
    }

    private static Response request(String path, String... params) throws IOException {
        StringBuilder form = new StringBuilder();
        // Pairs are read two at a time, and an odd trailing name is dropped: five arguments send
        // pairs 0–1 and 2–3 only. Names are not encoded, and a null value is sent as empty.
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url(path)).openConnection();
        try {
            // Connecting and reading each give up after 10 seconds, and the IOException reaches
            // the callers' catch.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The body must be written and closed before `getResponseCode`, which sends the
            // request.
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which can be null; the
            // loop's null check then leaves the body empty.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // `read` returns -1 at the end of the stream, which ends the loop.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return new Response(status, body.toString("UTF-8"));
        } finally {
            // Runs even when reading throws, so the connection is released on every path.
            connection.disconnect();
        }
    }

    private static <T> ResultInfo<T> parse(Response response, Type dataType) {
        // Only 200 passes; 201 or 204 also throw here.
        if (response.code != HttpURLConnection.HTTP_OK) {
            throw new IllegalStateException("HTTP " + response.code + " " + response.body);
        }
        JSONObject json = JSON.parseObject(response.body);
        ResultInfo<T> resultInfo = new ResultInfo<>();
        // `getIntValue` gives 0 when code is missing, so an answer without a code reads as a
        // failure.
        resultInfo.code = json.getIntValue("code");
        resultInfo.message = json.getString("message");
        // data is converted only when a type was given and the field is present; otherwise it
        // stays null.
        if (dataType != null && json.get("data") != null) {
            resultInfo.data = json.getObject("data", dataType);
        }
        return resultInfo;
    }
}
