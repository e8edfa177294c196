/*
 * Stand-in for the RuiXue SDK's entry point (not served; its servers cannot be had here): keeps
 * the config, the agreement and the listener, and logs the lifecycle hooks.
 */
package com.ruixue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import com.ruixue.callback.OnAppExitCallback;
import com.ruixue.callback.OnLogoutCallback;
import com.ruixue.leagl.PrivacyCallback;
import com.ruixue.openapi.RuiXueSdkCallback;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

public class RuiXueSdk {
    private static final String TAG = "RuiXueSdk";
    private static final RXSdkApi API = new RXSdkApi();
    static RXSdkInitConfig config;
    static boolean agreed;
    static String distinctId;
    static List<Map<String, String>> accounts = new ArrayList<>();
    static RuiXueSdkCallback sdkCallback;
    static boolean logEnable, sensitiveDisabled;
    static Application application;

    private static void log(String what, Object arg) {
        Log.i(TAG, what + " " + arg);
    }

    public static void onApplicationCreate(Application app) {
        application = app;
        log("onApplicationCreate", app);
    }
    public static void attachBaseContext(Context base) { log("attachBaseContext", base); }
    public static void onCreate(Activity a) { log("onCreate", a); }
    public static void onStart(Activity a) { log("onStart", a); }
    public static void onResume(Activity a) { log("onResume", a); }
    public static void onPause(Activity a) { log("onPause", a); }
    public static void onStop(Activity a) { log("onStop", a); }
    public static void onRestart(Activity a) { log("onRestart", a); }
    public static void onDestroy(Activity a) { log("onDestroy", a); }
    public static void onNewIntent(Activity a, Intent intent) { log("onNewIntent", intent); }
    public static void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) { log("onActivityResult", requestCode + " " + resultCode); }
    public static void onRequestPermissionsResult(Activity a, int requestCode, String[] permissions, int[] grantResults) { log("onRequestPermissionsResult", requestCode); }

    public static void setLogEnable(boolean enable) { logEnable = enable; }
    public static void disableReadSensitiveInfo(boolean disable) { sensitiveDisabled = disable; }

    public static void initialize(RXSdkInitConfig initConfig) {
        config = initConfig;
        try {
            initConfig.callback.onSuccess(new JSONObject().put("code", 0).put("channel_id", initConfig.channelId).put("base_urls", initConfig.baseUrls));
        } catch (JSONException ignored) {
        }
    }

    public static String getFirstBaseUrl() {
        return config == null || config.baseUrls.isEmpty() ? "" : config.baseUrls.get(0);
    }

    public static RXSdkInitConfig getInitConfig() { return config; }

    public static boolean isAgreedPrivacy() { return agreed; }

    public static void setPrivacyAgree(PrivacyCallback callback) {
        agreed = true;
        callback.onPrivacyAgree(true);
    }

    public static synchronized String getDistinctId() {
        if (distinctId == null) distinctId = UUID.randomUUID().toString();
        return distinctId;
    }

    public static Map<String, Object> jsonToMap(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (JSONException e) {
            Log.e(TAG, "jsonToMap " + e.getMessage());
        }
        return map;
    }

    public static void syncAccounts(List<Map<String, String>> list) { accounts = list; }
    public static void setRuiXueSdkCallback(RuiXueSdkCallback callback) { sdkCallback = callback; }
    public static RuiXueSdkCallback getRuiXueSdkCallback() { return sdkCallback; }

    public static void logout(OnLogoutCallback callback) {
        if (API.user != null) {
            API.user = null;
            callback.onSuccess("logout");
        } else {
            callback.onFailed(-1, "not logged in");
        }
    }

    public static void exitApp(Activity activity, OnAppExitCallback callback) {
        new android.app.AlertDialog.Builder(activity).setTitle("退出游戏")
                .setPositiveButton("确定", (d, w) -> callback.onExitConfirm("exit"))
                .setNegativeButton("取消", (d, w) -> callback.onExitCancel()).show();
    }

    public static boolean loginOpenidExpireInvalid() { return API.user == null; }

    public static RXSdkApi getApi() { return API; }
    public static RXSdkApi getRXSdkApi() { return API; }
}
