/*
 * Stand-in for the RuiXue SDK's API object (sign-in and billing are not rebuilt): each call
 * answers its callback from what it was given; pay answers unpaid.
 */
package com.ruixue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import com.ruixue.callback.RXStringCallback;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RXSdkApi {
    JSONObject user;
    static boolean paid;

    private static JSONObject json(Map<String, ?> params) {
        return params == null ? new JSONObject() : new JSONObject(params);
    }

    private static JSONObject answer(int code, Object data) {
        try {
            return new JSONObject().put("code", code).put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void initThirdSdk(Activity a, Map<String, Object> params, RXRequestCallback cb) { cb.onResponse(answer(0, json(params))); }
    public void initThirdSdk(Activity a, Map<String, Object> params, RXJSONCallback cb) { cb.onSuccess(answer(0, json(params))); }

    public void updateApp(String activityId, String appKey, Map<String, Object> p, RXStringCallback cb) {
        cb.onSuccess(new JSONArray().put(activityId).put(appKey).put(json(p)).toString());
    }
    public void updateActivity(String appId, String activityId, String appKey, Map<String, Object> p, RXStringCallback cb) {
        cb.onSuccess(new JSONArray().put(appId).put(activityId).put(appKey).put(json(p)).toString());
    }
    public void updateGame(String gameId, String activityId, String appKey, Map<String, Object> p, RXStringCallback cb) {
        cb.onSuccess(new JSONArray().put(gameId).put(activityId).put(appKey).put(json(p)).toString());
    }

    public void dataTrack(String event, String userId, Map<String, Object> p) { Log.i("RXSdkApi", "dataTrack " + event + " " + userId + " " + json(p)); }
    public void dataTrack(String event, String userId, Map<String, Object> p, int flushInterval, int maxCacheCount) { dataTrack(event, userId, p); }

    public void register(Map<String, Object> p, RXJSONCallback cb) { user = json(p); cb.onSuccess(json(p)); }
    public void login(Activity a, Map<String, Object> p, RXJSONCallback cb) { user = json(p); cb.onSuccess(json(p)); }
    public void deregister(Map<String, Object> p, RXJSONCallback cb) { cb.onSuccess(json(p)); }
    public void deregisterCancel(Map<String, Object> p, RXJSONCallback cb) { cb.onSuccess(json(p)); }
    public void sendCaptcha(Map<String, Object> p, RXJSONCallback cb) { cb.onSuccess(json(p)); }
    public void changePhone(Map<String, Object> p, RXJSONCallback cb) { cb.onSuccess(json(p)); }
    public void bindPhone(Map<String, Object> p, RXJSONCallback cb) { cb.onSuccess(json(p)); }
    public void unBindPhone(Map<String, Object> p, RXJSONCallback cb) { cb.onSuccess(json(p)); }
    public void changePassword(Map<String, Object> p, RXJSONCallback cb) { cb.onSuccess(json(p)); }
    public void resetPassword(Map<String, Object> p, RXJSONCallback cb) { cb.onSuccess(json(p)); }
    public void bindEmail(Map<String, Object> p, RXJSONCallback cb) { cb.onSuccess(json(p)); }
    public void unBindEmail(Map<String, Object> p, RXJSONCallback cb) { cb.onSuccess(json(p)); }
    public void updateUserInfo(Map<String, Object> p, RXJSONCallback cb) {
        if (user != null && p != null) {
            for (Map.Entry<String, Object> e : p.entrySet()) {
                try {
                    user.put(e.getKey(), e.getValue());
                } catch (JSONException ignored) {
                }
            }
        }
        cb.onSuccess(json(p));
    }
    public void certification(String name, String idCard, boolean show, RXJSONCallback cb) {
        try {
            cb.onSuccess(new JSONObject().put("name", name).put("id_card", idCard).put("show", show));
        } catch (JSONException ignored) {
        }
    }
    public void getUserInfo(RXJSONCallback cb) {
        if (user != null) cb.onSuccess(user); else cb.onFailed(answer(-1, "not logged in"));
    }
    public void pay(Activity a, Map<String, Object> p, RXJSONCallback cb) {
        if (paid) cb.onSuccess(json(p)); else cb.onFailed(answer(-2, "unpaid"));
    }
    public void getAnnouncement(int type, RXRequestCallback cb) { cb.onResponse(answer(0, new JSONArray().put(type))); }
    public void feedbackCreate(String content, String[] images, String contact, String[] extra, RXRequestCallback cb) {
        cb.onResponse(answer(0, new JSONArray().put(content).put(new JSONArray(java.util.Arrays.asList(images))).put(contact).put(new JSONArray(java.util.Arrays.asList(extra)))));
    }
    public void getSharePlatforms(RXJSONCallback cb) {
        JSONArray apps = new JSONArray();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        for (ResolveInfo info : RuiXueSdk.application.getPackageManager().queryIntentActivities(send, 0)) {
            apps.put(info.activityInfo.packageName);
        }
        cb.onSuccess(answer(0, apps));
    }
    public void getShareData(Map<String, Object> p, RXJSONCallback cb) { cb.onSuccess(json(p)); }
    public void share(Activity activity, Map<String, Object> p, RXJSONCallback cb) {
        JSONObject data = json(p);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, data.optString("text", data.toString()));
        activity.startActivity(Intent.createChooser(send, data.optString("title", null)));
        cb.onSuccess(data);
    }
    public RXRequestBuilder createRequest(String api, Map<String, Object> body) { return new RXRequestBuilder(this, api, body); }

    public boolean jumpToAppStore(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        if (intent.resolveActivity(activity.getPackageManager()) == null) return false;
        activity.startActivity(intent);
        return true;
    }
}
