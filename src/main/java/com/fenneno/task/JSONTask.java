/*
 * Sends one form-encoded POST to baseUrl plus the added segments on a new thread and parses the
 * whole reply as one JSON object. When the reply has no error_code, the subclass's mainProcess
 * reads it on that same thread. The outcome is then posted to the main thread for the listener,
 * unless its error code was registered with addIgnoreErrorCode. segment and param build the
 * request and must run before startTask, because the thread reads path and body when it starts.
 * The getters read the parsed reply once the listener has been called.
 */
package com.fenneno.task;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

/**
 * サーバーのAPIにparamをPOSTし、JSONの応答を受け取る。
 * 応答にerror_codeがあればエラーとして、error_messageと共にlistenerに渡す。
 */
public abstract class JSONTask {
    /** サーバーのベースアドレス。MainActivityがR.string.api_base_urlから設定する */
    public static String baseUrl;

    private final ApiListener listener;
    /**
     * Grows one "/name" per segment call; for example, segment("coupon") then segment("list")
     * gives "/coupon/list", which is joined to baseUrl.
     */
    private final StringBuilder path = new StringBuilder();
    /**
     * Holds key=value pairs joined by '&'. For example, param("coupon_id", 4) then
     * param("shop_id", 20) gives coupon_id=4&shop_id=20.
     */
    private final StringBuilder body = new StringBuilder();
    private final Set<String> ignoreErrorCodes = new HashSet<>();
    /**
     * Starts empty, so the getters return null or 0 if the request failed before a reply was
     * parsed.
     */
    private JSONObject json = new JSONObject();

    public JSONTask(ApiListener listener) {
        this.listener = listener;
    }

    protected void segment(String segment) {
        path.append('/').append(segment);
    }

    protected void param(String key, Object value) {
        try {
            // This puts '&' between pairs only, never before the first one.
            if (body.length() > 0) body.append('&');
            // Both sides are URL-encoded in UTF-8, so a space becomes '+'; a null value is sent as
            // the text "null" because of String.valueOf.
            body.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this only wraps the checked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * このエラーコードの応答はlistenerに渡さない
     */
    public void addIgnoreErrorCode(String code) {
        ignoreErrorCodes.add(code);
    }

    public void startTask() {
        new Thread(() -> {
            String code, message = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
                try (InputStream in = connection.getInputStream()) {
                    // The "\\A" delimiter makes the whole stream one token. An empty body makes
                    // next() throw, which the catch turns into error -1.
                    json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                }
                // With a null fallback, a missing error_code means success; any value present,
                // numeric or not, is treated as an error code.
                code = json.optString("error_code", null);
                message = json.optString("error_message");
                // mainProcess runs only on success and on this worker thread; if it throws, the
                // catch below reports -1.
                if (code == null) mainProcess();
            } catch (Exception e) {
                // Any failure, such as a network error, an HTTP error status (getInputStream
                // throws), bad JSON or a mainProcess exception, is reported as code "-1" with the
                // exception's text.
                code = "-1";
                message = e.toString();
            }
            final String errorCode = code, errorMessage = message;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (errorCode == null) {
                    listener.onApiSuccess(this);
                } else if (!ignoreErrorCodes.contains(errorCode)) {
                    listener.onApiError(this, errorCode, errorMessage);
                }
            });
        }).start();
    }

    public String getString(String key) {
        // Returns null when the key is missing.
        return json.optString(key, null);
    }

    public int getInt(String key) {
        // Returns 0 when the key is missing or not a number.
        return json.optInt(key);
    }

    protected JSONArray getJSONArray(String key) throws JSONException {
        // Throws JSONException when the key is missing or not an array; inside mainProcess, that
        // becomes error -1.
        return json.getJSONArray(key);
    }

    /**
     * 応答の受信後、ワーカースレッドで実行する
     */
    protected abstract void mainProcess() throws Exception;
}
