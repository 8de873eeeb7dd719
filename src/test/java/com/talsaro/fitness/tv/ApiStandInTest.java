/*
 * Drives the fitness API server that AppHostRule starts, sending requests through the app's own
 * signing path (ApiParams.post) and checking login, catalogue, record, user-info and config
 * answers. The phone side of a QR login is acted out by opening the login URL. phoneAccount chains
 * get_login_key, that open and check_login_key to get a user id. host.server() lets a test read
 * stored records directly.
 */
package com.talsaro.fitness.tv;

import com.talsaro.common.net.HttpClient;
import com.talsaro.common.net.HttpMethod;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.common.net.RequestParams;
import com.talsaro.fitness.tv.controller.AppState;
import com.talsaro.fitness.tv.controller.net.ApiConfig;
import com.talsaro.fitness.tv.controller.net.ApiParams;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiStandInTest {
    @Rule
    public AppHostRule host = new AppHostRule();

    /**
     * The endpoint is appended to the base URL, and params are flattened key, value pairs. The
     * call blocks until the answer arrives or the 10 s wait fails.
     */
    private static HttpResponse call(String endpoint, Object... params) throws Exception {
        return AppHostRule.call(ApiConfig.getBaseUrl() + endpoint, new RequestParams(params));
    }

    private static long phoneAccount() throws Exception {
        JSONObject key = call("get_login_key").getJson();
        AppHostRule.openOnPhone(key.getString("login_url"));
        // check_login_key only returns a user_id after the login URL has been opened.
        return call("check_login_key", "login_key", key.getString("login_key")).getJson().getLong("user_id");
    }

    @Test
    public void deviceLoginKeepsOneIdPerDevice() throws Exception {
        AppHostRule.Answer answer = new AppHostRule.Answer();
        // requestUserId answers asynchronously, so await waits for the callback. The asserts
        // expect the same uid in AppState, a logged-in state with the login flag still false, and
        // the same id from a fresh device lookup.
        AppState.getAccountManager().requestUserId(answer);
        long uid = answer.await().getJson().getLong("user_id");
        assertEquals(uid, AppState.getUid());
        assertTrue(AppState.getAccountManager().isLoggedIn());
        assertFalse(AppState.getAccountManager().isLoginFlag());
        assertEquals(uid, call("get_user_id_by_device_4tv").getJson().getLong("user_id"));
        // The device id must have no leading or trailing whitespace.
        assertEquals(ApiParams.deviceId, ApiParams.deviceId.trim());
    }

    @Test
    public void loginKeyCountsOnceThePhoneConfirmedIt() throws Exception {
        JSONObject key = call("get_login_key").getJson();
        assertTrue(key.getString("login_url").startsWith(ApiConfig.getHost()));
        // Before the phone opens the URL, the check succeeds but has no user_id, so a pending key
        // is not an error. An unknown key gets 404.
        HttpResponse before = call("check_login_key", "login_key", key.getString("login_key"));
        assertTrue(before.isSuccess());
        assertFalse(before.getJson().has("user_id"));

        AppHostRule.openOnPhone(key.getString("login_url"));
        assertTrue(call("check_login_key", "login_key", key.getString("login_key")).getJson().getLong("user_id") > 0);
        assertEquals(404, call("check_login_key", "login_key", "unknown").getCode());
    }

    @Test
    public void catalogueIsServedOnlyWhenNewerThanTheAskedTime() throws Exception {
        // ts 0 returns everything, here 2 tabs. Asking again with the returned ts gets no "tabs",
        // since nothing is newer.
        JSONObject tabs = call("get_main_tab", "ts", 0).getJson();
        assertEquals(2, tabs.getJSONArray("tabs").length());
        assertFalse(call("get_main_tab", "ts", tabs.getLong("ts")).getJson().has("tabs"));

        // Cards of the "hot" tab: the first is type 0 with a course name, the second a group of 3
        // courses, the third has action 2.
        JSONArray cards = call("get_tab_content", "tag", "hot", "ts", 0).getJson().getJSONArray("items");
        assertEquals(0, cards.getJSONObject(0).getInt("type"));
        assertEquals("晨间唤醒", cards.getJSONObject(0).getString("name"));
        assertEquals(3, cards.getJSONObject(1).getInt("course_count"));
        assertEquals(2, cards.getJSONObject(2).getInt("action"));

        // Group 1 holds 3 courses and the full list 5. Video URLs point at the same host, and the
        // unknown group 99 gets 404.
        assertEquals(3, call("get_fitapp_group_info", "group_id", 1, "ts", 0).getJson().getJSONArray("course_list").length());
        JSONArray all = call("get_course_4tv", "ts", 0).getJson().getJSONArray("course_list");
        assertEquals(5, all.length());
        assertTrue(all.getJSONObject(4).getString("video_url").startsWith(ApiConfig.getHost()));
        assertEquals(404, call("get_fitapp_group_info", "group_id", 99, "ts", 0).getCode());
    }

    @Test
    public void reportedRecordsMakeTheStatsTheAimAndTheReward() throws Exception {
        long uid = phoneAccount();
        // Start times are sent in seconds.
        long now = System.currentTimeMillis() / 1000;
        // Two reports on the same day, of 200 and 220 s, one marked complete. The expected stats
        // are 2 sessions, 1 day and 420 s in total. Calories are expected as 420 * 8 * 1000 / 60 =
        // 56000, and reward_cnt as 1.
        assertTrue(call("report_course_4tv", "user_id", uid, "course_id", 1, "start_time", now, "time_of_duration", 200, "if_complete", 1).isSuccess());
        call("report_course_4tv", "user_id", uid, "course_id", 2, "start_time", now, "time_of_duration", 220, "if_complete", 0);
        assertEquals(2, host.server().getRecords(uid).size());

        JSONObject stats = call("get_course_num_4tv", "user_id", uid).getJson();
        assertEquals(2, stats.getInt("fitness_times"));
        assertEquals(1, stats.getInt("fitnesss_number_of_days"));
        assertEquals(420, stats.getInt("total_time_of_duration"));
        assertEquals(420 * 8 * 1000 / 60, stats.getLong("total_caloric"));
        assertEquals(1, stats.getInt("reward_cnt"));

        // This endpoint sits under the host root, not the base URL. The first day entry must show
        // the 420 s reported, an aim of 300 and one reward.
        JSONObject today = AppHostRule.call(ApiConfig.getHost() + "/sport/get_user_run_aim_v2",
                new RequestParams("user_id", uid, "kind_id", 100)).getJson().getJSONArray("day_infos").getJSONObject(0);
        assertEquals(420, today.getInt("today_body_time"));
        assertEquals(300, today.getInt("aim_distance"));
        assertEquals(1, today.getInt("today_reward"));
        // A report without user_id is expected to get 403.
        assertEquals(403, call("report_course_4tv", "course_id", 1).getCode());
    }

    @Test
    public void userInfoDownloadUrlAndOnlineConfig() throws Exception {
        long uid = phoneAccount();
        JSONObject info = call("get_user_info_4tv", "user_id", uid).getJson();
        // The nick is a fixed prefix followed by the uid.
        assertEquals("手机用户" + uid, info.getString("nick"));
        assertTrue(info.getString("avatar_url").startsWith(ApiConfig.getHost()));
        assertEquals(ApiConfig.getHost() + "/download/fitness_tv", call("get_dl_url").getJson().getString("qr_code_url"));

        // The config endpoint is also under the host root. Asking with update_ts 0 returns the
        // configs and the server's time of 10.
        JSONObject configs = AppHostRule.call(ApiConfig.getHost() + "/app_config/app_configs",
                new RequestParams("app_id", 6, "update_ts", 0)).getJson();
        assertEquals("letvc1s", configs.getJSONObject("configs").getString("compatible_play_devices"));
        assertEquals(10, configs.getLong("update_ts"));
    }

    @Test
    public void aRequestWithAWrongSignIsRefused() throws Exception {
        AppHostRule.Answer answer = new AppHostRule.Answer();
        // Goes straight to HttpClient rather than ApiParams, so the forged "sign" is sent
        // unchanged. The server must answer code 1001 with its fixed message.
        HttpClient.getInstance().request(HttpMethod.kHttpPost, ApiConfig.getBaseUrl() + "get_login_key",
                new RequestParams("sign", "forged"), false, answer);
        answer.await();
        assertEquals(1001, answer.response.getCode());
        assertEquals("签名错误", answer.response.getMessage());
    }
}
