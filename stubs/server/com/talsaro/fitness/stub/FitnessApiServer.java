// Stand-in for the fitness API server (the backend of 悦健身, which can't be had here): a small working server on
// loopback that serves the endpoints the app calls from the catalogue in fitness_catalogue.json and from its own
// state (device users, login keys confirmed by opening login_url as a phone does, reported records, and the
// stats, today's training time and rewards computed from them). It refuses a request whose sign is wrong.
package com.talsaro.fitness.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps device users, login keys, phone accounts and reported records only in this object's maps
 * and list, so each new server starts with none of them and loses them all on stop, unlike a
 * backend that stores them; user ids for devices and phone accounts come from one counter starting
 * at 10001.
 */
public class FitnessApiServer implements HttpHandler {
    private static final List<String> SIGN_EXCLUDED = Arrays.asList("nick", "content", "feeling", "alipay_realname", "sign", "xyy");
    private static final byte[] BLANK_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAAC0lEQVR42mNgAAIAAAUAAen63NgAAAAASUVORK5CYII=");

    private final HttpServer server;
    private final String signKey;
    private final JSONObject catalogue;
    private final Map<String, Long> deviceUsers = new HashMap<String, Long>();
    private final Map<String, Long> loginKeys = new HashMap<String, Long>();
    private final Map<Long, String> accounts = new HashMap<Long, String>();
    private final List<JSONObject> records = new ArrayList<JSONObject>();
    private long nextUserId = 10001;

    /** Starts serving on 127.0.0.1 at the port (0: any free one). */
    public FitnessApiServer(int port, String signKey) throws IOException {
        this.signKey = signKey;
        InputStream in = FitnessApiServer.class.getResourceAsStream("/fitness_catalogue.json");
        try {
            catalogue = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            in.close();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public String getHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The records reported for a user, each with course_id, start_time, time_of_duration and if_complete. */
    public synchronized List<JSONObject> getRecords(long userId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject record : records) {
            if (record.optLong("user_id") == userId) {
                list.add(record);
            }
        }
        return list;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/")) {
                // Any path under /img/ gets the same embedded PNG whatever image it names, so
                // every avatar, icon and background the app loads from this server is one
                // identical picture.
                send(exchange, 200, "image/png", BLANK_PNG);
                return;
            }
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            params.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            // every call but the phone's confirmation is signed by the app
            if (!path.equals("/fitapp/login") && !sign(path, params).equals(params.get("sign"))) {
                reply(exchange, error(1001, "签名错误"));
                return;
            }
            reply(exchange, answer(path, params));
        } catch (JSONException | GeneralSecurityException e) {
            send(exchange, 200, "application/json; charset=utf-8",
                    ("{\"code\":500,\"msg\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String path, Map<String, String> params) throws JSONException {
        long userId = parseLong(params.get("user_id"));
        long ts = parseLong(params.get("ts"));
        boolean newer = ts < catalogue.getLong("ts");
        if (path.equals("/fitapp/login")) {
            return confirmLoginKey(params.get("login_key"), params.get("user"));
        } else if (path.equals("/fitapp/get_user_id_by_device_4tv")) {
            String deviceId = params.get("device_id");
            if (deviceId == null || deviceId.isEmpty()) {
                return error(400, "缺少设备号");
            }
            if (!deviceUsers.containsKey(deviceId)) {
                deviceUsers.put(deviceId, nextUserId++);
            }
            return ok().put("user_id", deviceUsers.get(deviceId));
        } else if (path.equals("/fitapp/get_login_key")) {
            String key = UUID.randomUUID().toString().replace("-", "");
            loginKeys.put(key, 0L);
            return ok().put("login_key", key).put("login_url", getHost() + "/fitapp/login?login_key=" + key);
        } else if (path.equals("/fitapp/check_login_key")) {
            Long uid = loginKeys.get(params.get("login_key"));
            if (uid == null) {
                return error(404, "登录码无效");
            }
            return uid > 0 ? ok().put("user_id", uid) : ok();
        } else if (path.equals("/fitapp/get_main_tab")) {
            return newer ? ok().put("ts", catalogue.getLong("ts")).put("tabs", catalogue.getJSONArray("tabs")) : ok().put("ts", ts);
        } else if (path.equals("/fitapp/get_tab_content")) {
            JSONArray items = catalogue.getJSONObject("tab_items").optJSONArray(String.valueOf(params.get("tag")));
            if (items == null) {
                return error(404, "没有这个栏目");
            }
            return newer ? ok().put("ts", catalogue.getLong("ts")).put("items", cards(items)) : ok().put("ts", ts);
        } else if (path.equals("/fitapp/get_fitapp_group_info")) {
            JSONArray ids = catalogue.getJSONObject("groups").optJSONArray(String.valueOf(params.get("group_id")));
            if (ids == null) {
                return error(404, "没有这个课程组");
            }
            return newer ? ok().put("ts", catalogue.getLong("ts")).put("course_list", courses(ids)) : ok().put("ts", ts);
        } else if (path.equals("/fitapp/get_course_4tv")) {
            JSONArray ids = new JSONArray();
            JSONArray all = catalogue.getJSONArray("courses");
            for (int i = 0; i < all.length(); i++) {
                ids.put(all.getJSONObject(i).getInt("id"));
            }
            return newer ? ok().put("ts", catalogue.getLong("ts")).put("course_list", courses(ids)) : ok().put("ts", ts);
        } else if (path.equals("/fitapp/get_user_info_4tv")) {
            String name = accounts.containsKey(userId) ? accounts.get(userId) : "电视用户" + userId;
            return ok().put("nick", name).put("avatar_url", getHost() + "/img/avatar_" + userId + ".png");
        } else if (path.equals("/fitapp/report_course_4tv")) {
            if (userId <= 0) {
                return error(403, "未登录");
            }
            records.add(new JSONObject().put("user_id", userId)
                    .put("course_id", parseLong(params.get("course_id")))
                    .put("start_time", parseLong(params.get("start_time")))
                    .put("time_of_duration", parseLong(params.get("time_of_duration")))
                    .put("if_complete", parseLong(params.get("if_complete"))));
            return ok();
        } else if (path.equals("/fitapp/get_course_num_4tv")) {
            return stats(userId);
        } else if (path.equals("/fitapp/get_dl_url")) {
            return ok().put("qr_code_url", getHost() + "/download/fitness_tv");
        } else if (path.equals("/app_config/app_configs")) {
            long updateTs = parseLong(params.get("update_ts"));
            long current = catalogue.getLong("configs_update_ts");
            return updateTs < current ? ok().put("configs", catalogue.getJSONObject("configs")).put("update_ts", current)
                    : ok().put("update_ts", updateTs);
        } else if (path.equals("/sport/get_user_run_aim_v2")) {
            long today = secondsOnDay(userId, day(System.currentTimeMillis() / 1000));
            int aim = catalogue.getInt("aim_seconds");
            JSONObject info = new JSONObject().put("today_body_time", today).put("aim_distance", aim)
                    .put("today_reward", accounts.containsKey(userId) && today >= aim ? 1 : 0);
            return ok().put("day_infos", new JSONArray().put(info));
        }
        return error(404, "没有这个接口");
    }

    // what a phone does after scanning the QR code: the key now stands for a phone account
    private JSONObject confirmLoginKey(String key, String user) throws JSONException {
        if (!loginKeys.containsKey(key)) {
            return error(404, "登录码无效");
        }
        long uid = nextUserId++;
        accounts.put(uid, user != null ? user : "手机用户" + uid);
        loginKeys.put(key, uid);
        return ok().put("user_id", uid);
    }

    private JSONObject stats(long userId) throws JSONException {
        long seconds = 0;
        Set<String> days = new HashSet<String>();
        List<JSONObject> list = getRecords(userId);
        for (JSONObject record : list) {
            seconds += record.getLong("time_of_duration");
            days.add(day(record.getLong("start_time")));
        }
        int rewards = 0;
        if (accounts.containsKey(userId)) {
            for (String day : days) {
                if (secondsOnDay(userId, day) >= catalogue.getInt("aim_seconds")) {
                    rewards++;
                }
            }
        }
        return ok().put("total_caloric", seconds * catalogue.getInt("kcal_per_minute") * 1000 / 60)
                .put("fitness_times", list.size())
                .put("fitnesss_number_of_days", days.size())
                .put("total_time_of_duration", seconds)
                .put("reward_cnt", rewards);
    }

    private long secondsOnDay(long userId, String day) throws JSONException {
        long seconds = 0;
        for (JSONObject record : getRecords(userId)) {
            if (day(record.getLong("start_time")).equals(day)) {
                seconds += record.getLong("time_of_duration");
            }
        }
        return seconds;
    }

    private static String day(long epochSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(epochSeconds * 1000));
    }

    private JSONArray cards(JSONArray items) throws JSONException {
        JSONArray cards = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = new JSONObject(items.getJSONObject(i).toString());
            if (item.getInt("type") == 0) {
                JSONObject course = course(item.getInt("id"));
                Iterator<String> keys = course.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    item.put(key, course.get(key));
                }
            } else if (item.getInt("type") == 1) {
                item.put("course_count", catalogue.getJSONObject("groups").getJSONArray(item.getString("id")).length());
            }
            if (item.has("icon_url") && item.getString("icon_url").startsWith("/")) {
                item.put("icon_url", getHost() + item.getString("icon_url"));
            }
            cards.put(item);
        }
        return cards;
    }

    private JSONArray courses(JSONArray ids) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            list.put(course(ids.getInt(i)));
        }
        return list;
    }

    private JSONObject course(int id) throws JSONException {
        JSONArray all = catalogue.getJSONArray("courses");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("id") == id) {
                JSONObject course = new JSONObject(all.getJSONObject(i).toString());
                for (String key : new String[]{"icon_url", "bg_url", "video_url"}) {
                    course.put(key, getHost() + course.getString(key));
                }
                return course;
            }
        }
        throw new JSONException("no course " + id);
    }

    // the same HMAC-SHA1 over the method, path and sorted parameters as the app's RequestSigner
    private String sign(String path, Map<String, String> params) throws GeneralSecurityException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (!SIGN_EXCLUDED.contains(entry.getKey())) {
                query.append(query.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        String base = "POST&" + encode(path) + "&" + encode(query.toString());
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(signKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("*", "%2A");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", 0);
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("msg", message);
    }

    private static void reply(HttpExchange exchange, JSONObject json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
