// Stand-in for the app's server: coupon/list and coupon/set_use on 127.0.0.1, seeded from stubs/coupons.json,
// and the coupon images from stubs/. Runs in-process, in tests and the start run.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CouponServer {
    private final HttpServer http;
    private final JSONObject data;
    private final JSONArray coupons;
    private final Set<Integer> usedUp = new HashSet<>();
    private int uses;

    public CouponServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/coupons.json")), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        coupons = data.getJSONArray("coupons");
        for (int i = 0; i < coupons.length(); i++) {
            JSONObject coupon = coupons.getJSONObject(i);
            coupon.put("coupon_image", "http://127.0.0.1:" + http.getAddress().getPort() + "/" + coupon.getString("coupon_image"));
        }
    }

    /** The base address the app's JSONTask joins its segments to. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api";
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        try {
            if (!path.startsWith("/api/")) {
                body = Files.readAllBytes(Paths.get("stubs", Paths.get(path).getFileName().toString()));
            } else {
                Map<String, String> params = new HashMap<>();
                for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] keyValue = pair.split("=", 2);
                    if (keyValue.length == 2) params.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
                }
                JSONObject answer = path.equals("/api/coupon/list") ? list()
                        : path.equals("/api/coupon/set_use") ? use(params) : error("404", "Not found: " + path);
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, body.length);
        } catch (Exception e) {
            body = e.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject list() throws JSONException {
        JSONArray usable = new JSONArray();
        for (int i = 0; i < coupons.length(); i++) {
            if (!usedUp.contains(coupons.getJSONObject(i).getInt("id"))) usable.put(coupons.getJSONObject(i));
        }
        return new JSONObject().put("shop_name", data.getString("shop_name")).put("coupons", usable);
    }

    private JSONObject use(Map<String, String> params) throws JSONException {
        String id = params.get("coupon_id");
        JSONObject coupon = null;
        for (int i = 0; i < coupons.length(); i++) {
            if (String.valueOf(coupons.getJSONObject(i).getInt("id")).equals(id)) coupon = coupons.getJSONObject(i);
        }
        if (coupon == null) return error("404", "クーポンが見つかりません");
        if (usedUp.contains(coupon.getInt("id"))) return error("301", "このクーポンは使用済みです");
        if (coupon.getInt("coupon_code_use_flag") == 1 && !data.getJSONObject("codes").getString(id).equals(params.get("coupon_code"))) {
            return error("302", "認証コードが違います");
        }
        // remaining_num 0 or less is unlimited; a limited coupon that reaches 0 leaves the list.
        int remaining = coupon.getInt("remaining_num");
        if (remaining > 0) {
            coupon.put("remaining_num", remaining - 1);
            if (remaining == 1) usedUp.add(coupon.getInt("id"));
        }
        uses++;
        JSONObject answer = new JSONObject().put("tenpos_qr_flag", coupon.getInt("tenposQRCodeFlag"));
        if (coupon.getInt("tenposQRCodeFlag") == 1) {
            answer.put("tenpos_qr_str", "TENPOS-" + id + "-" + params.get("shop_id") + "-" + uses);
        }
        return answer;
    }

    private static JSONObject error(String code, String message) throws JSONException {
        return new JSONObject().put("error_code", code).put("error_message", message);
    }
}
