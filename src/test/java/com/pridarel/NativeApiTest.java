/*
 * Calls NativeApi the way the game scripts do and checks each answer by parsing what reached
 * UnitySendMessage, which App.sent reads back from the UnityPlayer log tag. Each answer is a JSON
 * envelope with errcode, data and sometimes through fields, and data itself arrives as a JSON
 * string. Setup reopens the game, clears the initialize flag, names the bridge object, logs out
 * and clears the log. Every test therefore starts with no user and sees only its own messages. One
 * test runs a local HTTP server to check createRequest from request to reply.
 */
package com.pridarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

/** The game scripts' calls (jobs 4 to 11 and 13 to 15), read from what UnitySendMessage got. */
@RunWith(RobolectricTestRunner.class)
public class NativeApiTest {
    private MyActivity game;

    @Before
    public void openGame() throws Exception {
        game = App.openGame();
        // initialize is remembered for the whole process, so the flag is cleared for each test's
        // initialize to act as a first one.
        App.forgetInit();
        NativeApi.setBridge("Bridge");
        // Logging out drops any user left by an earlier test; the log clear that follows removes
        // this setup's own messages, so last and all see only the test's.
        NativeApi.logout();
        ShadowLog.clear();
    }

    /**
     * Envelopes carry data as a JSON string, so it is parsed a second time here.
     */
    private static JSONObject data(JSONObject envelope) throws Exception {
        return new JSONObject(envelope.getString("data"));
    }

    @Test
    public void initializeNeedsBaseUrlsAndAnswersBadJsonWith100() throws Exception {
        // The truncated JSON and the JSON without baseUrls together produce a single OnRXInit,
        // with errcode 100.
        NativeApi.initialize("{\"cpid\":");
        NativeApi.initialize("{\"cpid\":\"c1\"}");
        assertEquals(100, App.last("OnRXInit").getInt("errcode"));
        assertEquals(1, App.all("OnRXInit").size());

        // With baseUrls present, errcode is 0 and getFirstBaseUrl returns the first entry
        // unchanged, trailing slash included.
        NativeApi.initialize("{\"channelid\":\"7\",\"baseUrls\":[\"http://127.0.0.1:9/\",\"http://b/\"]}");
        assertEquals(0, App.last("OnRXInit").getInt("errcode"));
        assertEquals("http://127.0.0.1:9/", NativeApi.getFirstBaseUrl());

        // setPrivacyAgree and initThirdSDK each answer errcode 0 to an empty object, and
        // afterwards isAgreedPrivacy is true.
        NativeApi.setPrivacyAgree("{}");
        assertEquals(0, App.last("OnSetPrivacyAgree").getInt("errcode"));
        assertTrue(NativeApi.isAgreedPrivacy());
        NativeApi.initThirdSDK("{}");
        assertEquals(0, App.last("OnInitThirdSDK").getInt("errcode"));
    }

    @Test
    public void updateChecksAnswerTheirArgumentsWithThrough() throws Exception {
        // Update calls echo their arguments: OnUpdateGame carries the first argument as through
        // and a data array whose second element is the second argument.
        NativeApi.updateApp("act1", "key1");
        assertTrue(App.last("OnUpdateApp").getString("data").contains("act1"));
        NativeApi.updateGame("game9", "act2", "key2");
        JSONObject game = App.last("OnUpdateGame");
        assertEquals("game9", game.getString("through"));
        assertEquals("act2", new JSONArray(game.getString("data")).getString(1));
        NativeApi.updateActivity("app3", "act3", "key3");
        assertEquals("app3", App.last("OnUpdateActivity").getString("through"));
    }

    @Test
    public void dataTrackLogsEventAndUserPlainOrBatched() {
        // dataTrack logs the event name and then open_id, plus the remaining properties; the
        // second event has no open_id, so the log shows RuiXueSdk's distinct id after its name,
        // and its flushInterval and maxCacheCount keys are the batched form.
        NativeApi.dataTrack("{\"event_name\":\"level_up\",\"open_id\":\"u7\",\"level\":3}");
        NativeApi.dataTrack("{\"event_name\":\"pay_view\",\"flushInterval\":5,\"maxCacheCount\":10}");
        String log = ShadowLog.getLogsForTag("RXSdkApi").toString();
        assertTrue(log, log.contains("dataTrack level_up u7") && log.contains("\"level\":3"));
        assertTrue(log, log.contains("pay_view " + com.ruixue.RuiXueSdk.getDistinctId()));
    }

    @Test
    public void accountCallsAnswerTheirInputAndKeepTheLoggedInUser() throws Exception {
        // With nobody logged in, getUserInfo answers -1 and the open-id-expired check is true;
        // logging in turns it false.
        NativeApi.getUserInfo("");
        assertEquals(-1, App.last("OnGetUserInfo").getInt("errcode"));
        assertTrue(NativeApi.GetloginOpenidExpireInvalid());

        NativeApi.login("{\"account\":\"zhang\",\"password\":\"p\"}");
        assertEquals("zhang", data(App.last("OnLogin")).getString("account"));
        assertFalse(NativeApi.GetloginOpenidExpireInvalid());
        // updateUserInfo adds to the logged-in user, so the next answer holds both the account
        // from login and the nickname from the update.
        NativeApi.updateUserInfo("{\"nickname\":\"Z\"}");
        NativeApi.getUserInfo("");
        JSONObject user = data(App.last("OnGetUserInfo"));
        assertEquals("zhang", user.getString("account"));
        assertEquals("Z", user.getString("nickname"));

        NativeApi.bindEmail("{\"email\":\"z@example.com\"}");
        assertEquals("z@example.com", data(App.last("OnBindEmail")).getString("email"));
        // The idcard input comes back as id_card; without idcard the answer is errcode 100, the
        // same as for unparsable register input.
        NativeApi.certification("{\"realname\":\"张三\",\"idcard\":\"110\"}");
        assertEquals("110", data(App.last("OnCertification")).getString("id_card"));
        NativeApi.certification("{\"realname\":\"张三\"}");
        assertEquals(100, App.last("OnCertification").getInt("errcode"));
        NativeApi.register("not json");
        assertEquals(100, App.last("OnRegister").getInt("errcode"));
    }

    @Test
    public void exitAppConfirmSendsAndCancelDoesNotAndLogoutNeedsAUser() throws Exception {
        // Cancel sends nothing and confirm sends one OnExitApp; waitFor with a condition that is
        // always true simply idles the main looper once, so a posted send runs before the count.
        NativeApi.exitApp();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        NativeApi.exitApp();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> true);
        assertEquals(1, App.all("OnExitApp").size());

        // Logout answers 1 when there is no user and 0 after register, so register leaves a user
        // to log out.
        NativeApi.logout();
        assertEquals(1, App.last("OnLogout").getInt("errcode"));
        NativeApi.register("{\"account\":\"li\"}");
        NativeApi.logout();
        assertEquals(0, App.last("OnLogout").getInt("errcode"));
    }

    @Test
    public void roleInfoFillsDefaultsForMissingKeys() {
        // The QuickSdkHelper log shows VipLevel renamed to vipLevel, a default serverName for the
        // missing key, and createRoleInfo as new=true.
        NativeApi.setGameRoleInfo("{\"VipLevel\":\"3\",\"createRoleInfo\":true}");
        String log = ShadowLog.getLogsForTag("QuickSdkHelper").toString();
        assertTrue(log, log.contains("\"vipLevel\":\"3\"") && log.contains("\"serverName\":\"DDZ\"") && log.contains("new=true"));
    }

    @Test
    public void payAnswersUnpaid() throws Exception {
        // In this environment pay answers errcode -2, which the test calls unpaid.
        NativeApi.pay("{\"amount\":600,\"product_id\":\"gold\"}");
        JSONObject pay = App.last("OnPay");
        assertEquals(-2, pay.getInt("errcode"));
    }

    @Test
    public void sharingListsTheAppsThatTakeTextAndOpensTheShareSheet() throws Exception {
        // A fake activity in another package gets a SEND filter with the default category and the
        // text/plain type, so getSharePlatforms lists it.
        ShadowPackageManager packages = shadowOf(game.getPackageManager());
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.Share");
        packages.addActivityIfNotPresent(chat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        packages.addIntentFilterForActivity(chat, filter);
        NativeApi.getSharePlatforms("");
        assertTrue(App.last("OnGetSharePlatforms").getString("data").contains("com.example.chat"));

        NativeApi.getShareData("{\"text\":\"来玩\"}");
        assertEquals("来玩", data(App.last("OnGetShareData")).getString("text"));
        // share answers 0 and starts a chooser wrapping a SEND intent that carries the text.
        NativeApi.share("{\"text\":\"来玩斗地主\"}");
        assertEquals(0, App.last("OnShare").getInt("errcode"));
        Intent sheet = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("来玩斗地主", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void simulatorDetectionFindsKnownAndCustomMarkers() throws Exception {
        // Only the model contains the marker text; the built-in check still reports no simulator,
        // while after a custom key-to-text pair is set, the answer lists that key as its first
        // marker.
        ShadowBuild.setFingerprint("vendor/phone/device:14/release-keys");
        ShadowBuild.setModel("NoxPlayer");
        ShadowBuild.setHardware("qcom");
        ShadowBuild.setProduct("phone");
        NativeApi.simulatorDetection(1);
        assertFalse(data(App.last("OnSimulatorDetection")).getBoolean("isSimulator"));
        NativeApi.setCustomSimulatorDetectionParams("{\"nox\":\"Nox\"}");
        NativeApi.simulatorDetection(1);
        assertEquals("nox", data(App.last("OnSimulatorDetection")).getJSONArray("markers").getString(0));
    }

    @Test
    public void createRequestSendsToTheFirstBaseUrlAndSortsTheReplies() throws Exception {
        // Port 0 binds any free port; the handler replies with code 5 for paths ending in fail,
        // otherwise 0, and echoes the method, query, body and X-Token header it got.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            String path = exchange.getRequestURI().getPath();
            String reply;
            try {
                reply = new JSONObject().put("code", path.endsWith("fail") ? 5 : 0).put("msg", "m")
                    .put("method", exchange.getRequestMethod()).put("query", exchange.getRequestURI().getQuery())
                    .put("body", body.toString("UTF-8")).put("token", exchange.getRequestHeaders().getFirst("X-Token")).toString();
            } catch (org.json.JSONException e) {
                // The handler may throw only IOException, so the JSON failure is wrapped in one.
                throw new java.io.IOException(e);
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The exact reply length is sent first so the body is written with a fixed length.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The server's actual port becomes the only base URL.
        NativeApi.initialize("{\"baseUrls\":[\"http://127.0.0.1:" + server.getAddress().getPort() + "\"]}");
        String request = "{\"api\":\"%s\",\"method\":\"%s\",\"needLogin\":%s,\"header\":{\"X-Token\":\"tk\"},\"body\":{\"room\":42},\"through\":\"%s\"}";

        // The lowercase post goes out as POST with the body as JSON and the header passed on; the
        // through value comes back in the envelope.
        NativeApi.createRequest(String.format(request, "/echo", "post", false, "r1"));
        JSONObject post = App.last("OnCreateRequest");
        assertEquals("r1", post.getString("through"));
        JSONObject echo = data(post);
        assertEquals("POST", echo.getString("method"));
        assertEquals("{\"room\":42}", echo.getString("body"));
        assertEquals("tk", echo.getString("token"));

        // The log is cleared before each request so App.last waits for that request's answer
        // instead of returning the previous one.
        ShadowLog.clear();
        // For GET the body fields move into the query string, giving room=42.
        NativeApi.createRequest(String.format(request, "/echo", "GET", false, "r2"));
        assertEquals("room=42", data(App.last("OnCreateRequest")).getString("query"));
        ShadowLog.clear();
        // The server's code 5 becomes errcode 5, needLogin with no user gives -1, and a request
        // with only an api field gives 100.
        NativeApi.createRequest(String.format(request, "/fail", "post", false, "r3"));
        assertEquals(5, App.last("OnCreateRequest").getInt("errcode"));
        ShadowLog.clear();
        NativeApi.createRequest(String.format(request, "/echo", "post", true, "r4"));
        assertEquals(-1, App.last("OnCreateRequest").getInt("errcode"));
        ShadowLog.clear();
        NativeApi.createRequest("{\"api\":\"/echo\"}");
        assertEquals(100, App.last("OnCreateRequest").getInt("errcode"));

        // After the server stops, the refused connection answers errcode 2 and still echoes
        // through.
        server.stop(0);
        ShadowLog.clear();
        NativeApi.createRequest(String.format(request, "/echo", "post", false, "r5"));
        JSONObject refused = App.last("OnCreateRequest");
        assertEquals(2, refused.getInt("errcode"));
        assertEquals("r5", refused.getString("through"));
    }

    @Test
    public void noticesAnswerTheirArguments() throws Exception {
        // getAnnouncement returns its argument as the first element of a data array, and
        // feedbackCreate's data includes the image list.
        NativeApi.getAnnouncement(3);
        assertEquals(3, new JSONArray(App.last("OnGetAnnouncement").getString("data")).getInt(0));
        NativeApi.feedbackCreate("卡顿", new String[]{"bug"}, "13800000000", new String[]{"a.png"}, null);
        assertTrue(App.last("OnFeedbackCreate").getString("data").contains("a.png"));
        // getRXRequestCallback builds a callback that forwards a response under the given tag with
        // through; a response with code 4 and data [1] arrives with data as the string [1].
        NativeApi.getRXRequestCallback("OnNotice", "n1").onResponse(new JSONObject("{\"code\":4,\"msg\":\"m\",\"data\":[1]}"));
        JSONObject notice = App.last("OnNotice");
        assertEquals("n1", notice.getString("through"));
        assertEquals("[1]", notice.getString("data"));
    }
}
