/*
 * Connects a Unity game to the RuiXue account, payment, UI and analytics SDK, plus crash
 * reporting, app-store jumps and notification settings. Unity calls the static methods with JSON
 * strings. Each method parses its input (usually with toMap or toStringMap), forwards it to
 * RuiXueSdk, RXSdkUI, QuickSdkHelper or CrashReport, and reports results asynchronously through
 * doCallback. doCallback sends a JSON envelope to the Unity object named by setBridge, using the
 * callback tag as the method name. onCreate must run first because nearly every method uses
 * mainActivity. initialize fills the channel and product fields that later calls such as
 * openAppStore and initBugly read, and methods that show SDK views post that work to the UI
 * thread.
 */
package com.pridarel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.ruixue.RXJSONCallback;
import com.ruixue.RXRequestCallback;
import com.ruixue.RXSdkInitConfig;
import com.ruixue.RuiXueSdk;
import com.ruixue.aliyundns.AliCloudDnsManager;
import com.ruixue.callback.OnAppExitCallback;
import com.ruixue.callback.OnLogoutCallback;
import com.ruixue.callback.RXStringCallback;
import com.ruixue.callback.RXUICallback;
import com.ruixue.emulatordetect.SimulatorDetectTool;
import com.ruixue.error.RXException;
import com.ruixue.leagl.LegalData;
import com.ruixue.leagl.PrivacyCallback;
import com.ruixue.net.HttpMethod;
import com.ruixue.openapi.IRXView;
import com.ruixue.openapi.OnViewCloseListener;
import com.ruixue.openapi.QuickSdkHelper;
import com.ruixue.openapi.RXLoginUIModel;
import com.ruixue.openapi.RXSdkUI;
import com.ruixue.openapi.RuiXueSdkCallback;
import com.ruixue.sdk.RXGameRoleInfo;
import com.ruixue.view.UserCenterView;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.pridarel.ddz.quick.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the fields hold one process-wide state shared by all calls from Unity
 * and by SDK callbacks.
 */
public class NativeApi {

    /**
     * PKG_MK_OPPO and PKG_MK_HEYTAP are the two market package names that jumpToOppo and
     * checkSkipAppStore check for installation. jumpToComment targets whichever of them is new
     * enough.
     */
    private static final String PKG_MK_OPPO = "com.oppo.market";
    private static final String PKG_MK_HEYTAP = "com.heytap.market";
    /**
     * jumpToComment uses this prefix only when _channelId parses to 207; every other channel gets
     * a market-scheme URI instead.
     */
    private static final String COMMENT_DEEPLINK_PREFIX = "oaps://mk/developer/comment?pkg=";
    /**
     * Minimum version code that getVersionCode must report for a market package before
     * jumpToComment launches it. A missing package reports -1, so it never qualifies.
     */
    private static final int SUPPORT_MK_VERSION = 84000;

    private static final String LogTag = "[rxsdk]";
    /**
     * Set only by onCreate. Any method that dereferences it (UI, intents, assets, package queries)
     * throws NullPointerException if called before onCreate.
     */
    private static Activity mainActivity = null;
    /**
     * Becomes true only inside the SDK's init success callback, so a failed or pending initialize
     * can still be retried. Once it is true, later initialize calls just report success.
     */
    private static boolean _bInited = false;
    /**
     * Shared by onCreate and initThirdSDK. Whichever sets it first wins, so after onCreate has
     * run, initThirdSDK only reports success. It is cleared again only when initThirdSDK fails to
     * parse its JSON.
     */
    private static boolean _bInitThird = false;
    /**
     * Overwritten on each successful getShareData: first with an empty string, then with the
     * result's JSON text when a result object exists.
     */
    private static String _shareData = "";
    /**
     * Name of the Unity GameObject that receives every UnitySendMessage. It stays empty until
     * setBridge is called.
     */
    private static String _bridgeName = "";
    /**
     * _cpid, _productId and _channelId are reset to empty and then refilled from JSON in each
     * initialize call that gets past the _bInited guard.
     */
    private static String _cpid = "";
    private static List<String> _baseUrlList = null;
    private static String _productId = "";
    private static String _channelId = "";
    private static boolean _bLogEnable = true;
    private static boolean _bBuglyInit = false;
    private static boolean _bPushInit = false;
    /**
     * File name that writeCfgPackage appends to the path built by getUnityPersistentPath.
     */
    private static final String _configFile = "CfgPackage.json";
    /**
     * Passed inverted to RuiXueSdk.disableReadSensitiveInfo. The default true therefore means
     * sensitive reading is not disabled.
     */
    private static boolean _readSensitiveInfo = true;
    /**
     * Holds the launch URI as a string. Both setSchemeUri and initialize write it, from a passed
     * Uri or from the activity's intent data.
     */
    private static String _scheme = "";

    /**
     * Returns an empty string until setSchemeUri or initialize has recorded a URI.
     */
    public static String getSchema() {
        return _scheme;
    }

    public static void setSchemeUri(Uri scheme) {
        // A null Uri leaves any previously stored scheme in place and only logs an error.
        if (scheme != null) {
            _scheme = scheme.toString();
        } else {
            Log.e(LogTag, "Uri is null");
        }
    }

    public static String getFirstBaseUrl() {
        return RuiXueSdk.getFirstBaseUrl();
    }

    public static boolean isAgreedPrivacy() {
        return RuiXueSdk.isAgreedPrivacy();
    }

    public static void onApplicationCreate(Application app) {
        RuiXueSdk.onApplicationCreate(app);
    }

    /**
     * The Context must be an Activity, otherwise the cast throws ClassCastException. It is stored
     * for all later calls before the SDK's own onCreate runs.
     */
    public static void onCreate(Context activity) {

        mainActivity = (Activity) activity;
        createRuiXue();

        // 初始化第三方sdk
        if (_bInitThird) return;
        _bInitThird = true;
        Map<String, Object> param = new HashMap<>();
        param.put("quick_product_code", "YOUR_QUICK_PRODUCT_CODE");
        param.put("quick_product_key", "YOUR_QUICK_PRODUCT_KEY");

        // The result is only logged; no Unity message is sent for this initialization.
        RuiXueSdk.getApi().initThirdSdk(mainActivity, param, new RXRequestCallback() {
            @Override
            public void onResponse(JSONObject resp) {
                // optInt defaults to -1, so a response without a code is treated as failure.
                int errcode = resp.optInt("code", -1);
                if (errcode == 0) {
                    Log.i(LogTag, "init thirdsdk success");
                } else {
                    Log.e(LogTag, "init thirdsdk fail, cord:" + errcode);
                }
            }
        });
    }

    private static void createRuiXue() {
        RuiXueSdk.onCreate(mainActivity);

        // _channelId is filled by initialize, so on a first launch where onCreate runs before
        // initialize this logs an empty channel.
        Log.i(LogTag, "RuiXueSdk onCreate, channel:" + _channelId);
    }

    private static String getAssetsFromWritable(String filePath) {
        // Reads the file with one read call into a buffer sized to the file length and decodes it
        // as UTF-8. It returns null when the file does not exist or an IOException occurs.
        try {
            File configFile = new File(filePath);
            if (configFile.exists()){   //判断文件是否存在
                byte[] buffer = new byte[Long.valueOf(configFile.length()).intValue()];
                FileInputStream is = new FileInputStream(configFile);
                is.read(buffer);
                is.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (FileNotFoundException e) {
            Log.e(LogTag, "GetAssetsFromWritable error:" + e.getMessage());
        } catch (IOException e) {
            Log.e(LogTag, "GetAssetsFromWritable error:" + e.getMessage());
        }
        return null;
    }

    /* 读取配置文件 */
    private static String getAssetsFromPackage(String filePath) {

        // The buffer size comes from available(). A zero-length asset returns null, and the bytes
        // are decoded with the platform default charset rather than an explicit UTF-8.
        try {
            InputStream inputStream = mainActivity.getAssets().open(filePath);
            int size = inputStream.available();
            byte[] tempbytes = null;
            if (size > 0) {
                tempbytes = new byte[size];
                inputStream.read(tempbytes);
                inputStream.close();
                return new String(tempbytes);
            }

        } catch (FileNotFoundException e) {
            Log.e(LogTag, "getAssetsFromPackage error:" + e.getMessage());
        } catch (IOException e) {
            Log.e(LogTag, "getAssetsFromPackage error:" + e.getMessage());
        }

        return null;
    }

    private static void writeCfgPackage(String path) {
        // A null or empty value is skipped. Otherwise FileWriter truncates the file, so each call
        // replaces the whole content of CfgPackage.json with the given string.
        if (path == null || path.isEmpty()) {
            return;
        }
        String configFile = getUnityPersistentPath() + "/" + _configFile;
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(configFile))) {
            writer.write(path);
        } catch (IOException e) {
            Log.e(LogTag, "writeCfgPackage error:" + e.getMessage());
        }
    }

    private static String getUnityPersistentPath() {
        String packageName = mainActivity.getPackageName();
        // Builds "<external storage root>/Android/data/<package name>/files" by string formatting.
        // For package a.b, the result ends in "/Android/data/a.b/files".
        return String.format("%s/Android/data/%s/files", Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                , packageName);
    }

    /**
     * These lifecycle forwarders cast the Context to Activity, so the host must pass its Activity,
     * not an application context.
     */
    public static void onStart(Context activity) {
        RuiXueSdk.onStart((Activity) activity);
    }

    public static void onResume(Context activity) {
        RuiXueSdk.onResume((Activity) activity);
    }

    public static void onPause(Context activity) {
        RuiXueSdk.onPause((Activity) activity);
    }

    public static void onStop(Context activity) {
        RuiXueSdk.onStop((Activity) activity);
    }

    public static void onRestart(Context activity) {
        RuiXueSdk.onRestart((Activity) activity);
    }

    public static void onDestroy(Context activity) {
        RuiXueSdk.onDestroy((Activity) activity);
    }

    public static void onNewIntent(Context activity, Intent intent) {
        Activity activity1 = (Activity) activity;
        // A null Context casts to a null Activity without error; this check then skips forwarding.
        if (activity1 != null) {
            RuiXueSdk.onNewIntent(activity1, intent);
        }
    }

    /**
     * Sends the new size to Unity under OnConfigurationChanged with errcode 0. For 1080 by 2340,
     * data is the string {"width":1080,"height":2340}.
     */
    public static void onConfigurationChanged(int width, int height) {
        Log.i(LogTag, "_deviceWidth:" + width + ", _deviceHeight:" + height);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("width", width);
            jsonObject.put("height", height);
        } catch (JSONException e) {
            Log.e(LogTag, "OnConfigurationChanged, error=" + e.getMessage());
            errorCallback("OnConfigurationChanged", 100, e.getMessage());
        }

        doCallback("OnConfigurationChanged", 0, "", jsonObject);
    }

    public static void onActivityResult(Context activity, int requestCode, int resultCode, Intent data) {
        RuiXueSdk.onActivityResult((Activity) activity, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(Context activity, String[] permissions, int[] grantResults, int requestCode) {
        // The SDK's parameter order differs from this method's: requestCode moves ahead of the
        // permission arrays.
        RuiXueSdk.onRequestPermissionsResult((Activity) activity, requestCode, permissions, grantResults);
    }

    public static void attachBaseContext(Context activity) {
        RuiXueSdk.attachBaseContext(activity);
    }

    /**
     * Does not query the SDK; it logs and always returns an empty string.
     */
    public static String getDeviceOAID() {
        Log.i(LogTag, "RuiXueSdk getDeviceOAID");
        return "";
    }

    public static boolean jumpToAppStore() {
        return RuiXueSdk.getRXSdkApi().jumpToAppStore(mainActivity);
    }

    public static String getMigratePath() {
        // Internal app-private files directory of the activity, not the external path built by
        // getUnityPersistentPath.
        return mainActivity.getFilesDir().getAbsolutePath();
    }

    public static void setBridge(String bridgeName) {
        // Must be called before any result is expected; until then doCallback sends to an empty
        // object name.
        _bridgeName = bridgeName;
        Log.i(LogTag, "setBridge:" + _bridgeName);
    }

    /**
     * The param string is only logged. The callback reports OnSetPrivacyAgree with errcode 0
     * whatever isAgree is.
     */
    public static void setPrivacyAgree(String param) {
        Log.i(LogTag, "setPrivacyAgree param=" + param);
        RuiXueSdk.setPrivacyAgree(new PrivacyCallback() {
            @Override
            public void onPrivacyAgree(boolean isAgree) {
                Log.i(LogTag, "onPrivacyAgree");
                doCallback("OnSetPrivacyAgree", 0, "", null);
            }
        });
    }

    public static void onLoginSuccess() {
    }

    public static void initialize(String param) {
        // A repeat call after successful init skips all parsing and reports success immediately,
        // so new parameters passed later are ignored.
        if (_bInited) {
            Log.i(LogTag, "瑞雪sdk已经初始化");
            doCallback("OnRXInit", 0, "", null);
            return;
        }

        Log.i(LogTag, "initialize param=" + param);

        // Captures deep-link data from the launching intent, so getSchema works even if
        // setSchemeUri was never called.
        Uri scheme = mainActivity.getIntent().getData();
        if (scheme != null) {
            _scheme = scheme.toString();
        }
        // Fields are reset so values from an earlier call that did not complete initialization do
        // not carry into this attempt.
        _cpid = "";
        _productId = "";
        _channelId = "";
        _bLogEnable = true;
        _baseUrlList = new ArrayList<>();
        _readSensitiveInfo = true;

        try {
            // Expected shape:
            // {"cpid":"..","productid":"..","channelid":"..","logEnable":true,"readSensitiveInfo":true,"baseUrls":[".."]}.
            // Only baseUrls is effectively required, by the check below.
            JSONObject json = new JSONObject(param);
            if (json.has("cpid")) {
                _cpid = json.getString("cpid");
            }

            if (json.has("productid")) {
                _productId = json.getString("productid");
            }

            if (json.has("channelid")) {
                _channelId = json.getString("channelid");
            }

            if (json.has("logEnable")) {
                _bLogEnable = json.getBoolean("logEnable");
            }

            if (json.has("readSensitiveInfo")) {
                _readSensitiveInfo = json.getBoolean("readSensitiveInfo");
            }

            if (json.has("baseUrls")) {
                // Each element goes through Objects.toString, so numeric entries become their
                // text. For example, [1,"a"] becomes ["1","a"].
                List<Object> list = toList(json.getJSONArray("baseUrls"));
                _baseUrlList = new ArrayList<>(list.size());
                for (Object obj: list) {
                    _baseUrlList.add(Objects.toString(obj));
                }
            }
        } catch (JSONException e) {
            // Fields parsed before the failing key keep their values and execution continues to
            // the empty-list check. Unity therefore gets errcode 100 under OnRXInit and may still
            // get a later init result.
            Log.e(LogTag, "initialize, error=" + e.getMessage());
            errorCallback("OnRXInit", 100, e.getMessage());
        }

        // Without any base URL the SDK is not initialized; this path only logs and sends no
        // OnRXInit.
        if (_baseUrlList == null || _baseUrlList.size() == 0) {
            Log.e(LogTag, "baseUrlList is empty");
            return;
        }

        // These two settings are applied before RuiXueSdk.initialize so they take effect during
        // initialization.
        RuiXueSdk.disableReadSensitiveInfo(!_readSensitiveInfo);
        RuiXueSdk.setLogEnable(_bLogEnable);

        // Success sets _bInited and reports errcode 0. Failure goes through failCallback, which
        // takes code and msg from the SDK's JSON, defaulting to 1.
        RXSdkInitConfig config = new RXSdkInitConfig(_cpid, _productId, _channelId, _baseUrlList, new RXJSONCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.i(LogTag, "RuiXueSdk on initialized");

                _bInited = true;

                doCallback("OnRXInit", 0, "", null );
            }

            @Override
            public void onFailed(JSONObject jsonObject) {
                failCallback("OnRXInit", jsonObject, 1);
            }
        });
        // DNS resolution is enabled on the config and AliCloudDnsManager receives its account
        // values before initialize runs, so requests made during initialization can use it.
        config.setUseDNS(true);
        config.setUsePrivacy(false);
        AliCloudDnsManager.getInstance().initAppID("YOUR_ALIYUN_DNS_ACCOUNT_ID","YOUR_ALIYUN_DNS_SECRET", false);

        RuiXueSdk.initialize(config);
    }

    public static void initThirdSDK(String param) {
        // Early exits: already initialized (including by onCreate) or _channelId equal to "100"
        // both report success without calling the SDK. _channelId is empty before initialize, so
        // it does not match "100" then.
        if (_bInitThird) {
            doCallback("OnInitThirdSDK", 0, "", null );
            return;
        }

        Log.i(LogTag, "initThirdSDK param=" + param);
        if (_channelId.equals("100")) {
            doCallback("OnInitThirdSDK", 0, "", null);
            return;
        }

        _bInitThird = true;

        Map<String, Object> params = new HashMap<>();

        // A null or empty param still initializes, with an empty parameter map.
        if (param == null || param.isEmpty()) {
            RuiXueSdk.getRXSdkApi().initThirdSdk(mainActivity, params, getJsonCallback("OnInitThirdSDK"));
            return;
        }

        try {
            params = toMap(new JSONObject(param));
        } catch (JSONException e) {
            // The flag is cleared so a later call with valid JSON can try again; Unity receives
            // errcode 100.
            _bInitThird = false;
            Log.e(LogTag, "initThirdSDK, error=" + e.getMessage());
            errorCallback("OnInitThirdSDK", 100, e.getMessage());
            return;
        }

        RuiXueSdk.getRXSdkApi().initThirdSdk(mainActivity, params, getJsonCallback("OnInitThirdSDK"));
    }

    /**
     * updateApp, updateActivity and updateGame all send the fixed type/format pair and report
     * through a string callback. The latter two echo appId or gameId as through, so Unity can tell
     * concurrent replies apart.
     */
    public static void updateApp(String activityId, String appKey) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", "u3d");
        param.put("format", "json");
        RuiXueSdk.getRXSdkApi().updateApp(activityId, appKey, param, getStringCallback("OnUpdateApp"));
    }

    public static void updateActivity(String appId, String activityId, String appKey) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", "u3d");
        param.put("format", "json");
        RuiXueSdk.getRXSdkApi().updateActivity(appId, activityId, appKey, param, getStringCallback("OnUpdateActivity", appId));
    }

    public static void updateGame(String gameId, String activityId, String appKey) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", "u3d");
        param.put("format", "json");
        RuiXueSdk.getRXSdkApi().updateGame(gameId, activityId, appKey, param, getStringCallback("OnUpdateGame", gameId));
    }

    public static void dataTrack(String param) {
        // Malformed JSON is only logged; no Unity message is sent. The parsed map, including the
        // control keys below, is passed whole as event properties.
        Log.i(LogTag, "dataTrack param=" + param);
        Map<String, Object> params = new HashMap<>();
        int flushInterval = 0;
        int maxCacheCount = 0;
        String eventName = null, openId = null;
        try {
            params = toMap(new JSONObject(param));

            if (params.containsKey("event_name")) {
                eventName = (String) params.get("event_name");
            }
            // Without open_id, the SDK's distinct ID is used as the user identifier.
            openId = params.containsKey("open_id") ? (String) params.get("open_id") : RuiXueSdk.getDistinctId();
            if (params.containsKey("flushInterval")) {
                // flushInterval and maxCacheCount must be JSON integers within int range, because
                // the values are cast to Integer.
                flushInterval = (Integer) params.get("flushInterval");
            }
            if (params.containsKey("maxCacheCount")) {
                maxCacheCount = (Integer) params.get("maxCacheCount");
            }
        } catch (JSONException e) {
            Log.e(LogTag, "dataTrack, error=" + e.getMessage());
            return;
        }
        // The batching overload is used only when both values are nonzero. For example,
        // flushInterval 30 with maxCacheCount absent leaves 0 and takes the plain call.
        if (flushInterval == 0 || maxCacheCount == 0) {
            RuiXueSdk.getRXSdkApi().dataTrack(eventName, openId, params);
        } else {
            RuiXueSdk.getRXSdkApi().dataTrack(eventName, openId, params, flushInterval, maxCacheCount);
        }
    }

    /**
     * Common pattern also used by deregister, sendCaptcha, bindPhone, unbindPhone, changePassword,
     * resetPassword, updateUserInfo, bindEmail and unBindEmail. Malformed JSON sends errcode 100
     * under the method's tag. Otherwise the map goes to the SDK and getJsonCallback reports 0, the
     * SDK code or 1, or 2.
     */
    public static void register(String param) {
        Log.i(LogTag, "register");
        Map<String, Object> params = new HashMap<>();
        try {
            params = toMap(new JSONObject(param));
        } catch (JSONException e) {
            Log.e(LogTag, "register, error=" + e.getMessage());
            errorCallback("OnRegister", 100, e.getMessage());
            return;
        }

        RuiXueSdk.getRXSdkApi().register(params, getJsonCallback("OnRegister"));
    }

    public static void login(String param) {
        Log.i(LogTag, "login param=" + param);
        // Parsed on the calling thread. The map is final so the UI-thread Runnable can capture it;
        // the SDK login itself runs on the UI thread.
        final Map<String, Object>  mapParam;
        try {
            mapParam = toMap(new JSONObject(param));
        } catch (JSONException e) {
            Log.e(LogTag, "login, error=" + e.getMessage());
            errorCallback("OnLogin", 100, e.getMessage());
            return;
        }

        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RuiXueSdk.getRXSdkApi().login(mainActivity, mapParam, getJsonCallback("OnLogin"));
            }
        });
    }

    public static void exitApp() {
        // Confirming sends OnExitApp with errcode 0 and the SDK's string as errmsg, then shows a
        // toast. Cancelling only shows a toast, so Unity receives nothing.
        RuiXueSdk.exitApp(mainActivity, new OnAppExitCallback() {
            @Override
            public void onExitConfirm(String msg) {
                doCallback("OnExitApp", 0, msg,null);
                Toast.makeText(mainActivity, "退出游戏成功", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onExitCancel() {
                Toast.makeText(mainActivity, "退出游戏取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void logout() {
        RuiXueSdk.logout(new OnLogoutCallback() {
            @Override
            public void onSuccess(String msg) {
                doCallback("OnLogout", 0, msg, null);
            }
            @Override
            public void onFailed(int code, String msg) {
                // The SDK's numeric failure code is dropped; Unity always sees errcode 1 with the
                // SDK message.
                doCallback("OnLogout", 1, msg, null);
            }
        });
    }

    /**
     * Expects {"accountList":[{..},{..}]}. Each account's values are stringified by toStringMap,
     * and an element that is not an object is skipped. Malformed JSON or a missing accountList is
     * only logged, and an empty resulting list skips the sync; neither case sends a Unity message.
     */
    public static void syncAccounts(String strParam) {
        if (strParam == null || strParam.isEmpty()) {
            Log.e(LogTag, "syncAccounts, strParam is null or empty");
            return;
        }

        Log.i(LogTag, "syncAccounts param=" + strParam);
        List<Map<String, String>> accountList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(strParam);
            JSONArray array = json.getJSONArray("accountList");
            for(int i = 0; i < array.length(); i++) {
                Map<String, String> map = toStringMap(array.optJSONObject(i));
                if (map != null) {
                    accountList.add(map);
                }
            }
        } catch (JSONException e) {
            Log.e(LogTag, "syncAccounts, error=" + e.getMessage());
            return;
        }

        if (!accountList.isEmpty()) {
            RuiXueSdk.syncAccounts(accountList);
        }
    }

    public static void deregister(String param) {
        Log.i(LogTag, "deregister param=" + param);
        Map<String, Object> params = new HashMap<>();
        try {
            params = toMap(new JSONObject(param));
        } catch (JSONException e) {
            Log.e(LogTag, "deregister, error=" + e.getMessage());
            errorCallback("OnDeregister", 100, e.getMessage());
            return;
        }

        RuiXueSdk.getRXSdkApi().deregister(params, getJsonCallback("OnDeregister"));
    }

    public static void deregisterCancel(String param) {
        // The param argument is not read; the SDK receives null parameters.
        RuiXueSdk.getRXSdkApi().deregisterCancel(null, getJsonCallback("OnDeregisterCancel"));
    }

    public static void sendCaptcha(String param) {
        Log.i(LogTag, "sendCaptcha param=" + param);
        Map<String, Object> params = new HashMap<>();
        try {
            params = toMap(new JSONObject(param));
        } catch (JSONException e) {
            Log.e(LogTag, "sendCaptcha, error=" + e.getMessage());
            errorCallback("OnSendCaptcha", 100, e.getMessage());
            return;
        }

        RuiXueSdk.getRXSdkApi().sendCaptcha(params, getJsonCallback("OnSendCaptcha"));
    }

    public static void certification(String param) {
        Log.i(LogTag, "certification param=" + param);

        String realname, idcard;
        boolean   isFastAuth = false;
        try {
            JSONObject jsonObject = new JSONObject(param);
            // realname and idcard are required, and a missing one is reported as errcode 100.
            // is_fast_auth is optional and defaults to false.
            realname = jsonObject.getString("realname");
            idcard   = jsonObject.getString("idcard");
            if (jsonObject.has("is_fast_auth")) {
                isFastAuth = jsonObject.getBoolean("is_fast_auth");
            }
        } catch (JSONException e) {
            Log.e(LogTag, "certification, error=" + e.getMessage());
            errorCallback("OnCertification", 100, e.getMessage());
            return;
        }
        RuiXueSdk.getRXSdkApi().certification(realname, idcard, isFastAuth, getJsonCallback("OnCertification"));
    }

    public static void changePhone(String param) {
        Log.i(LogTag, "changePhone param=" + param);
        // Uses the SDK's own jsonToMap instead of toMap, so there is no local parse-error branch
        // and no errcode 100 path here.
        Map<String, Object> params = RuiXueSdk.jsonToMap(param);
        RuiXueSdk.getRXSdkApi().changePhone(params, getJsonCallback("OnChangePhone"));
    }

    public static void bindPhone(String param) {
        Log.i(LogTag, "bindPhone param=" + param);
        Map<String, Object> params = new HashMap<>();
        try {
            params = toMap(new JSONObject(param));
        } catch (JSONException e) {
            Log.e(LogTag, "bindPhone, error=" + e.getMessage());
            errorCallback("OnBindPhone", 100, e.getMessage());
            return;
        }

        RuiXueSdk.getRXSdkApi().bindPhone(params, getJsonCallback("OnBindPhone"));
    }

    public static void unbindPhone(String param) {
        Log.i(LogTag, "unbindPhone param=" + param);
        Map<String, Object> params = new HashMap<>();
        try {
            params = toMap(new JSONObject(param));
        } catch (JSONException e) {
            Log.e(LogTag, "unbindPhone, error=" + e.getMessage());
            errorCallback("OnUnbindPhone", 100, e.getMessage());
            return;
        }

        RuiXueSdk.getRXSdkApi().unBindPhone(params, getJsonCallback("OnUnbindPhone"));
    }

    public static void changePassword(String param) {
        Log.i(LogTag, "changePassword");
        Map<String, Object> params = new HashMap<>();
        try {
            params = toMap(new JSONObject(param));
        } catch (JSONException e) {
            Log.e(LogTag, "changePassword, error=" + e.getMessage());
            errorCallback("OnChangePassword", 100, e.getMessage());
            return;
        }

        RuiXueSdk.getRXSdkApi().changePassword(params, getJsonCallback("OnChangePassword"));
    }

    public static void resetPassword(String param) {
        Log.i(LogTag, "resetPassword");
        Map<String, Object> params = new HashMap<>();
        try {
            params = toMap(new JSONObject(param));
        } catch (JSONException e) {
            Log.e(LogTag, "resetPassword, error=" + e.getMessage());
            errorCallback("OnResetPassword", 100, e.getMessage());
            return;
        }

        RuiXueSdk.getRXSdkApi().resetPassword(params, getJsonCallback("OnResetPassword"));
    }

    public static void updateUserInfo(String param) {
        Log.i(LogTag, "updateUserInfo param=" + param);
        Map<String, Object> params = new HashMap<>();
        try {
            params = toMap(new JSONObject(param));
        } catch (JSONException e) {
            Log.e(LogTag, "updateUserInfo, error=" + e.getMessage());
            errorCallback("OnUpdateUserInfo", 100, e.getMessage());
            return;
        }

        RuiXueSdk.getRXSdkApi().updateUserInfo(params, getJsonCallback("OnUpdateUserInfo"));
    }

    public static void getUserInfo(String param) {
        Log.i(LogTag, "getUserInfo param=" + param);
        // The param string is only logged; the request takes no parameters.
        RuiXueSdk.getRXSdkApi().getUserInfo(getJsonCallback("OnGetUserInfo"));
    }

    public static void bindEmail(String param) {
        Log.i(LogTag, "bindEmail param=" + param);
        Map<String, Object> params = new HashMap<>();
        try {
            params = toMap(new JSONObject(param));
        } catch (JSONException e) {
            Log.e(LogTag, "bindEmail, error=" + e.getMessage());
            errorCallback("OnBindEmail", 100, e.getMessage());
            return;
        }

        RuiXueSdk.getRXSdkApi().bindEmail(params, getJsonCallback("OnBindEmail"));
    }

    public static void unBindEmail(String param) {
        Log.i(LogTag, "unBindEmail param=" + param);
        Map<String, Object> params = new HashMap<>();
        try {
            params = toMap(new JSONObject(param));
        } catch (JSONException e) {
            Log.e(LogTag, "unBindEmail, error=" + e.getMessage());
            errorCallback("OnUnBindEmail", 100, e.getMessage());
            return;
        }

        RuiXueSdk.getRXSdkApi().unBindEmail(params, getJsonCallback("OnUnBindEmail"));
    }

    /**
     * Builds role info with a default for every absent key. Values are cast to String, so each
     * must arrive as a JSON string: {"VipLevel":"3"} works, while a bare number is an Integer and
     * fails the cast. The result goes to QuickSdkHelper, and no Unity message is sent on success.
     */
    public static void setGameRoleInfo(String param) {
        Log.i(LogTag, "setGameRoleInfo param=" + param);
        Map<String, Object> params = new HashMap<>();
        try {
            params = toMap(new JSONObject(param));
        } catch (JSONException e) {
            Log.e(LogTag, "setGameRoleInfo, error=" + e.getMessage());
            errorCallback("OnSetGameRoleInfo", 100, e.getMessage());
            return;
        }
        RXGameRoleInfo gameRoleInfo = new RXGameRoleInfo();
        boolean bCreateRoleInfo = false;
        if (params.containsKey("createRoleInfo")) {
            // createRoleInfo must be a JSON boolean; the cast unboxes the Boolean that toMap
            // stored.
            bCreateRoleInfo = (boolean)params.get("createRoleInfo");
        }
        if (params.containsKey("ServerID")) {
            gameRoleInfo.setServerID((String)params.get("ServerID"));
        } else {
            gameRoleInfo.setServerID("1");
        }
        if (params.containsKey("ServerName")) {
            gameRoleInfo.setServerName((String)params.get("ServerName"));
        } else {
            gameRoleInfo.setServerName("DDZ");
        }
        if (params.containsKey("GameRoleName")) {
            gameRoleInfo.setGameRoleName((String)params.get("GameRoleName"));
        } else {
            gameRoleInfo.setGameRoleName("Na");
        }
        if (params.containsKey("GameRoleID")) {
            gameRoleInfo.setGameRoleID((String)params.get("GameRoleID"));
        } else {
            gameRoleInfo.setGameRoleID("0");
        }
        if (params.containsKey("VipLevel")) {
            gameRoleInfo.setVipLevel((String)params.get("VipLevel"));
        } else {
            gameRoleInfo.setVipLevel("0");
        }
        if (params.containsKey("GameBalance")) {
            gameRoleInfo.setGameBalance((String)params.get("GameBalance"));
        } else {
            gameRoleInfo.setGameBalance("0");
        }
        if (params.containsKey("GameUserLevel")) {
            gameRoleInfo.setGameUserLevel((String)params.get("GameUserLevel"));
        } else {
            gameRoleInfo.setGameUserLevel("0");
        }
        if (params.containsKey("PartyName")) {
            gameRoleInfo.setPartyName((String)params.get("PartyName"));
        } else {
            gameRoleInfo.setPartyName("Na");
        }
        if (params.containsKey("RoleCreateTime")) {
            gameRoleInfo.setRoleCreateTime((String)params.get("RoleCreateTime"));
        } else {
            gameRoleInfo.setRoleCreateTime("0");
        }
        if (params.containsKey("PartyId")) {
            gameRoleInfo.setPartyId((String)params.get("PartyId"));
        } else {
            gameRoleInfo.setPartyId("0");
        }
        if (params.containsKey("GameRoleGender")) {
            gameRoleInfo.setGameRoleGender((String)params.get("GameRoleGender"));
        } else {
            gameRoleInfo.setGameRoleGender("女");
        }
        if (params.containsKey("GameRolePower")) {
            gameRoleInfo.setGameRolePower((String)params.get("GameRolePower"));
        } else {
            gameRoleInfo.setGameRolePower("0");
        }
        if (params.containsKey("PartyRoleId")) {
            gameRoleInfo.setPartyRoleId((String)params.get("PartyRoleId"));
        } else {
            gameRoleInfo.setPartyRoleId("0");
        }
        if (params.containsKey("PartyRoleName")) {
            gameRoleInfo.setPartyRoleName((String)params.get("PartyRoleName"));
        } else {
            gameRoleInfo.setPartyRoleName("Na");
        }
        if (params.containsKey("ProfessionId")) {
            gameRoleInfo.setProfessionId((String)params.get("ProfessionId"));
        } else {
            gameRoleInfo.setProfessionId("0");
        }
        if (params.containsKey("Profession")) {
            gameRoleInfo.setProfession((String)params.get("Profession"));
        } else {
            gameRoleInfo.setProfession("Na");
        }
        if (params.containsKey("Friendlist")) {
            gameRoleInfo.setFriendlist((String)params.get("Friendlist"));
        } else {
            gameRoleInfo.setFriendlist("Na");
        }

        // bCreateRoleInfo is passed through to QuickSdkHelper alongside the filled role object.
        QuickSdkHelper.getInstance().setGameRoleInfo(mainActivity, gameRoleInfo, bCreateRoleInfo);
    }



    public static void pay(String param) {
        Log.i(LogTag, "pay param=" + param);
        Map<String, Object> params = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(param);
            // The whole object becomes the payment map. gameRoleInfo stays in it under its own
            // key, and its text is also re-parsed into a nested map under game_role_info.
            params = toMap(jsonObject);
            if (jsonObject.has("gameRoleInfo")) {
                // getString returns the value's text, so gameRoleInfo may be a JSON object or a
                // string holding JSON; both parse here.
                params.put("game_role_info", toMap(new JSONObject(jsonObject.getString("gameRoleInfo"))));
            }
        } catch (JSONException e) {
            Log.e(LogTag, "pay, error=" + e.getMessage());
            errorCallback("OnPay", 100, e.getMessage());
            return;
        }

        RuiXueSdk.getRXSdkApi().pay(mainActivity, params, getJsonCallback("OnPay"));
    }

    public static void getSharePlatforms(String param) {
        Log.i(LogTag, "getSharePlatforms param=" + param);
        RuiXueSdk.getRXSdkApi().getSharePlatforms(getJsonCallback("OnGetSharePlatforms"));
    }

    public static void getShareData(String param) {
        Log.i(LogTag, "getShareData param=" + param);
        Map<String, Object> params = new HashMap<>();
        try {
            params = toMap(new JSONObject(param));
        } catch (JSONException e) {
            Log.e(LogTag, "getShareData, error=" + e.getMessage());
            errorCallback("OnGetShareData", 100, e.getMessage());
            return;
        }

        RuiXueSdk.getRXSdkApi().getShareData(params, new RXJSONCallback() {
            @Override
            public void onSuccess(JSONObject obj) {
                if (obj != null) {
                    Log.i(LogTag, "getShareData success, data=" + obj.toString());
                } else {
                    Log.i(LogTag, "getShareData success");
                }

                // The cache is cleared before storing, so a success with a null object leaves
                // _shareData empty rather than holding an older result.
                _shareData = "";
                if (obj != null) {
                    _shareData = obj.toString();
                }

                successCallback("OnGetShareData", obj);
            }
            @Override
            public void onFailed(JSONObject obj) {
                Log.e(LogTag, "getShareData failed " + obj);
                failCallback("OnGetShareData", obj, 1);
            }
        });
    }

    public static void share(String param) {
        Log.i(LogTag, "share param=" + param);
        Map<String, Object> params = new HashMap<>();
        try {
            params = toMap(new JSONObject(param));
        } catch (JSONException e) {
            Log.e(LogTag, "share, error=" + e.getMessage());
            errorCallback("OnShare", 100, e.getMessage());
            return;
        }

        RuiXueSdk.getRXSdkApi().share(mainActivity, params, new RXJSONCallback() {
            @Override
            public void onSuccess(JSONObject obj) {
                if (obj != null) {
                    Log.i(LogTag, "share success, data=" + obj.toString());
                } else {
                    Log.i(LogTag, "share success");
                }
                successCallback("OnShare", obj);
            }
            @Override
            public void onFailed(JSONObject obj) {
                Log.e(LogTag, "share failed " + obj);
                failCallback("OnShare", obj, 1);
            }
        });
    }

    /**
     * Registers one global listener for SDK-initiated logout and account switch. The channel id is
     * sent in the errcode slot and through is echoed back. Calling again replaces the listener.
     */
    public static void setRXSdkCallback(String through) {
        RuiXueSdk.setRuiXueSdkCallback(new RuiXueSdkCallback() {
            public void onLogout(int channel_id, String res_msg) {
                doCallback("OnRxLogout", channel_id, res_msg, null, through);
            }

            public boolean onSwitchAccount(int channel_id, String res_msg) {
                doCallback("OnRxSwitchAccount", channel_id, res_msg, null, through);
                // false is handed back to the SDK from every switch-account notification.
                return false;
            }
        });
    }

    public static void setRXSdkCallback() {
        setRXSdkCallback("");
    }

    /**
     * setLoginType and setCaptchaLogin are required. Each optional privacy key needs an array of
     * at least two strings, used as the two arguments. The logo always comes from the app's
     * rx_logo_n drawable.
     */
    public static void loginUI(String param) {

        RXLoginUIModel model = new RXLoginUIModel();
        try {
            JSONObject jsonUIModel = new JSONObject(param);
            if (jsonUIModel.has("loginOpenid")) {
                model.setLoginOpenid(jsonUIModel.getString("loginOpenid"));
            }
            if (jsonUIModel.has("method")) {
                model.setMethod(jsonUIModel.getString("method"));
            }
            model.setLogoResId(R.drawable.rx_logo_n);
            model.setLoginType(jsonUIModel.getInt("setLoginType"));
            model.setCaptchaLogin(jsonUIModel.getBoolean("setCaptchaLogin"));
            if (jsonUIModel.has("setPrivacyOne")) {
                JSONArray array = jsonUIModel.getJSONArray("setPrivacyOne");
                model.setPrivacyOne(array.getString(0), array.getString(1));
            }
            if (jsonUIModel.has("setPrivacyTwo")) {
                JSONArray array = jsonUIModel.getJSONArray("setPrivacyTwo");
                model.setPrivacyTwo(array.getString(0), array.getString(1));
            }
            if (jsonUIModel.has("setPrivacyThree")) {
                JSONArray array = jsonUIModel.getJSONArray("setPrivacyThree");
                model.setPrivacyThree(array.getString(0), array.getString(1));
            }
            if (jsonUIModel.has("loginMode")) {
                model.setLoginMode(jsonUIModel.getInt("loginMode"));
            }
        } catch (JSONException e) {
            Log.e(LogTag, "loginUI, error=" + e.getMessage());
            errorCallback("OnLoginUI", 100, e.getMessage());
            return;
        }
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RXSdkUI.getInstance().showLoginUI(mainActivity, model, new RXRequestCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Code 0 sends only the data object. Any other code, including the -1
                        // default for a missing code, sends the whole response and its code
                        // through failCallback.
                        int errcode = response.optInt("code", -1);
                        JSONObject data = response.optJSONObject("data");

                        if (errcode == 0) {
                            if (data != null) {
                                Log.i(LogTag, "loginUI success, data=" + data.toString());
                            } else {
                                Log.i(LogTag, "loginUI success");
                            }
                            successCallback("OnLoginUI", data);
                        } else {
                            Log.i("onFailed", response.optString("msg"));
                            failCallback("OnLoginUI", response, errcode);
                        }
                    }
                });
            }
        });
    }

    public static boolean GetloginOpenidExpireInvalid() {
        return RuiXueSdk.loginOpenidExpireInvalid();
    }

    public static void findPassWordUI(String param) {
        Log.i(LogTag, "findPassWordUI param=" + param);
        // The param is only logged; the view is created and shown on the UI thread.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RXSdkUI.getInstance().findPassWordUI(mainActivity, getUICallback("OnFindPassWordUI")).show();
            }
        });
    }

    public static void registerUI(String param) {
        Log.i(LogTag, "registerUI param=" + param);
        int registerType;
        try {
            JSONObject jsonObject = new JSONObject(param);
            // registerType is required and must be an integer; otherwise Unity receives errcode
            // 100 and no view opens.
            registerType = jsonObject.getInt("registerType");
        } catch (JSONException e) {
            Log.e(LogTag, "registerUI, error=" + e.getMessage());
            errorCallback("OnRegisterUI", 100, e.getMessage());
            return;
        }
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RXSdkUI.getInstance().registerUI(mainActivity, registerType, getUICallback("OnRegisterUI")).show();
            }
        });
    }

    public static void userCenterUI(String param, String strParam) {
        Log.i(LogTag, "userCenterUI param=" + param);
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> user_center = null;
        try {
            // The second argument is optional config. A null or empty string leaves it null, so
            // setConfigParams is skipped below.
            params = toMap(new JSONObject(param));
            user_center = (strParam == null || strParam.equals("")) ? null : toMap(new JSONObject(strParam));
        } catch (JSONException e) {
            Log.e(LogTag, "userCenterUI, error=" + e.getMessage());
            errorCallback("OnUserCenterUI", 100, e.getMessage());
            return;
        }

        final Map<String, Object> finalParams = params;
        final Map<String, Object> finalUserCenter = user_center;
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The returned view is cast to UserCenterView so a close listener and config can
                // be attached before show.
                final UserCenterView userCenterView=(UserCenterView) RXSdkUI.getInstance().userCenterUI(mainActivity, finalParams, getUICallback("OnUserCenterUI"));
                userCenterView.setWebViewCloseListener(new OnViewCloseListener() {
                    @Override
                    public void onClosed(IRXView view) {
                        // Closing reports OnUserCenterUI with errcode 0 and data {"onClose":1},
                        // which is how Unity tells a close apart from a UI result under the same
                        // tag.
                        uiCloseCallback("OnUserCenterUI");
                    }
                });
                if (finalUserCenter != null) {
                    userCenterView.setConfigParams(finalUserCenter);
                }
                userCenterView.show();
            }
        });
    }

    public static void deregisterUI(String param) {
        Log.i(LogTag, "deregisterUI param=" + param);

        Map<String, Object> params = new HashMap<>();
        try {
            params = toMap(new JSONObject(param));
        } catch (JSONException e) {
            Log.e(LogTag, "deregisterUI, error=" + e.getMessage());
            errorCallback("OnDeregisterUI", 100, e.getMessage());
            return;
        }

        final Map<String, Object> finalParams = params;
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RXSdkUI.getInstance().applyForDeregisterUI(mainActivity, finalParams, getUICallback("OnDeregisterUI")).show();
            }
        });
    }

    public static void changePwdUI() {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the other view helpers, this one reports through getJsonCallback, so
                // failures use errcode 1 and exceptions errcode 2 rather than the UI callback's -1
                // default.
                RXSdkUI.getInstance().changePwdUI(mainActivity, true, getJsonCallback("OnChangePwdUI")).show();
            }
        });
    }

    public static void bindPhoneUI() {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RXSdkUI.getInstance().bindPhoneUI(mainActivity, getUICallback("OnBindPhoneUI")).show();
            }
        });
    }

    public static void unBindPhoneUI() {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RXSdkUI.getInstance().unBindPhoneUI(mainActivity, getUICallback("OnUnBindPhoneUI")).show();
            }
        });
    }

    public static void bindEmailUI() {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RXSdkUI.getInstance().bindEmailUI(mainActivity, getUICallback("OnBindEmailUI")).show();
            }
        });
    }

    public static void unBindEmailUI() {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RXSdkUI.getInstance().unBindEmailUI(mainActivity, getUICallback("OnUnBindEmailUI")).show();
            }
        });
    }

    public static void deregisterCancelUI(String param) {
        Log.i(LogTag, "deregisterCancelUI param=" + param);
        String okButtonText;
        try {
            JSONObject jsonObject = new JSONObject(param);
            // btnTitle is optional; the view receives an empty string when it is absent.
            okButtonText = jsonObject.has("btnTitle") ? jsonObject.getString("btnTitle") : "";
        } catch (JSONException e) {
            Log.e(LogTag, "deregisterCancelUI, error=" + e.getMessage());
            errorCallback("OnDeregisterCancelUI", 100, e.getMessage());
            return;
        }
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RXSdkUI.getInstance().destroyAccountStatusView(mainActivity, okButtonText, getUICallback("OnDeregisterCancelUI")).show();
            }
        });
    }

    public static void realNameUI(String param) {
        Log.i(LogTag, "realNameUI param=" + param);
        boolean cancelable;
        try {
            JSONObject jsonObject = new JSONObject(param);
            // cancelable is required and must be a boolean.
            cancelable = jsonObject.getBoolean("cancelable");
        } catch (JSONException e) {
            Log.e(LogTag, "realNameUI, error=" + e.getMessage());
            errorCallback("OnRealNameUI", 100, e.getMessage());
            return;
        }

        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RXSdkUI.getInstance().realAuthUI(mainActivity, cancelable, getJsonCallback("OnRealNameUI")).show();
            }
        });
    }

    public static void helperCenterUI(String param) {
        Log.i(LogTag, "helperCenterUI param=" + param);

        Map<String, Object> params = new HashMap<>();
        try {
            params = toMap(new JSONObject(param));
        } catch (JSONException e) {
            Log.e(LogTag, "helperCenterUI, error=" + e.getMessage());
            errorCallback("OnHelperCenterUI", 100, e.getMessage());
            return;
        }

        final Map<String, Object> finalParams = params;
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RXSdkUI.getInstance().helperCenterUI(mainActivity, finalParams, getUICallback("OnHelperCenterUI")).show();
            }
        });
    }

    public static void chatServiceUI(String param) {
        Log.i(LogTag, "chatServiceUI param=" + param);
        boolean isLightTheme;
        Map<String, Object> params;
        try {
            JSONObject jsonObject = new JSONObject(param);
            params = toMap(jsonObject);
            // isLightTheme defaults to true when absent, and the key also remains inside the
            // params map passed to the view.
            isLightTheme = jsonObject.has("isLightTheme") ? jsonObject.getBoolean("isLightTheme") : true;
        } catch (JSONException e) {
            Log.e(LogTag, "chatServiceUI, error=" + e.getMessage());
            errorCallback("OnChatServiceUI", 100, e.getMessage());
            return;
        }

        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RXSdkUI.getInstance().chatServiceUI(
                        mainActivity,
                        params,
                        isLightTheme,
                        getUICallback("OnChatServiceUI")
                ).show();
            }
        });
    }

    public static void limitUI(String param) {
        Log.i(LogTag, "limitUI param=" + param);

        String title;
        String context;
        String buttonText;
        try {
            JSONObject jsonObject = new JSONObject(param);
            // title, context and buttonText are all required; any missing key yields errcode 100
            // and no view.
            title = jsonObject.getString("title");
            context = jsonObject.getString("context");
            buttonText = jsonObject.getString("buttonText");
        } catch (JSONException e) {
            Log.e(LogTag, "limitUI, error=" + e.getMessage());
            errorCallback("OnLimitUI", 100, e.getMessage());
            return;
        }

        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RXSdkUI.getInstance().limitUI(mainActivity, title, context, buttonText, getJsonCallback("OnLimitUI")).show();
            }
        });
    }

    public static void userPrivacyPolicy(String param) {
        Log.i(LogTag, "userPrivacyPolicy param=" + param);

        String key;
        String legalData;
        String title;
        String content;
        LegalData data;
        try {
            JSONObject jsonObject = new JSONObject(param);
            // Every key is optional here. legalData is itself a string containing JSON, which is
            // parsed into LegalData only when non-empty.
            key = jsonObject.has("key") ? jsonObject.getString("key") : "";
            legalData = jsonObject.has("legalData") ? jsonObject.getString("legalData") : "";
            title = jsonObject.has("title") ? jsonObject.getString("title") : "";
            content = jsonObject.has("content") ? jsonObject.getString("content") : "";
            JSONObject legalJson = legalData.length() > 0 ? new JSONObject(legalData) : null;
            data = legalJson != null ? LegalData.fromJson(legalJson) : null;
        } catch (JSONException e) {
            Log.e(LogTag, "userPrivacyPolicy, error=" + e.getMessage());
            errorCallback("OnUserPrivacyPolicy", 100, e.getMessage());
            return;
        }

        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A key with LegalData takes precedence over title and content. If neither pair is
                // complete, errcode 101 is sent from the UI thread.
                if (key.length() > 0 && data != null) {
                    RXSdkUI.getInstance().userPrivacyPolicy(mainActivity, data, key, getJsonCallback("OnUserPrivacyPolicy")).show();
                } else if (title.length() > 0 && content.length() > 0) {
                    RXSdkUI.getInstance().userPrivacyPolicy(mainActivity, title, content, getJsonCallback("OnUserPrivacyPolicy")).show();
                } else {
                    errorCallback("OnUserPrivacyPolicy", 101, "参数缺失");
                }
            }
        });
    }

    public static void permissionUI(String param) {
        Log.i(LogTag, "permissionUI param=" + param);

        String legalData;
        LegalData data;
        try {
            JSONObject jsonObject = new JSONObject(param);
            // legalData is required as a key, but an empty string parses to null data and leads to
            // errcode 101 on the UI thread.
            legalData = jsonObject.getString("legalData");
            JSONObject legalJson = legalData.length() > 0 ? new JSONObject(legalData) : null;
            data = legalJson != null ? LegalData.fromJson(legalJson) : null;
        } catch (JSONException e) {
            Log.e(LogTag, "permissionUI, error=" + e.getMessage());
            errorCallback("OnPermissionUI", 100, e.getMessage());
            return;
        }

        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    RXSdkUI.getInstance().permissionUI(mainActivity, data, getJsonCallback("OnPermissionUI")).show();
                } else {
                    errorCallback("OnPermissionUI", 101, "参数缺失");
                }
            }
        });
    }

    public static void privacyUI(String param) {
        Log.i(LogTag, "privacyUI param=" + param);

        String key = "";
        List<String> keyList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(param);
            // Parse errors are only logged, and the view still opens with whatever key and keyList
            // entries were read before the failure. Each keyList element must be a JSON string
            // because of the cast.
            key = jsonObject.getString("key");

            JSONArray keyArray = jsonObject.getJSONArray("keyList");
            for (int k = 0; k < keyArray.length(); k++) {
                keyList.add((String) keyArray.get(k));
            }
        } catch (JSONException e) {
            Log.e(LogTag, "privacyUI, error=" + e.getMessage());
        }

        final String finalKey = key;
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No callback is passed, so Unity gets no message from this view.
                RXSdkUI.getInstance().protocolView(mainActivity, finalKey, keyList).show();
            }
        });
    }

    public static void openWebView(String param) {
        Log.i(LogTag, "openWebView param=" + param);

        String url;
        String title;

        try {
            JSONObject jsonObject = new JSONObject(param);
            // url and title are required; malformed input is only logged. An empty url opens
            // nothing and sends nothing.
            url = jsonObject.getString("url");
            title = jsonObject.getString("title");
        } catch (JSONException e) {
            Log.e(LogTag, "openWebView, error=" + e.getMessage());
            return;
        }

        if (url.length() > 0) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RXSdkUI.getInstance().openWebView(mainActivity, url, title).show();
                }
            });
        }
    }

    // 模拟器检测
    public static void simulatorDetection(int type){
        // type is passed straight to the detector. The response's code, which defaults to 0 when
        // missing, and its data object are sent as OnSimulatorDetection.
        SimulatorDetectTool.getSingleInstance().simulatorDetection(mainActivity,
                type,
                new RXRequestCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int errcode = response.optInt("code");
                        JSONObject data = response.optJSONObject("data");
                        doCallback("OnSimulatorDetection",errcode,"",data);
                    }
                });
    }

    // 自定义模拟器检测参数
    public static void setCustomSimulatorDetectionParams(String param){
        Log.i(LogTag, "setCustomSimulatorDetectionParams param=" + param);
        // Parse failures are only logged, and the detector keeps its previous parameters.
        Map<String, Object> params = new HashMap<>();
        try {
            params = toMap(new JSONObject(param));
        } catch (JSONException e) {
            Log.e(LogTag, "setCustomSimulatorDetectionParams, error=" + e.getMessage());
            return;
        }
        SimulatorDetectTool.getSingleInstance().setCustomSimulatorDetectionParams(params);
    }

    public static void createRequest(final String param) {
        Log.i(LogTag, "createRequest param=" + param);
        String api, method, through = "";
        boolean needLogin, jsonBack;
        Map<String, Object> body;
        Map<String, String> header;
        try {
            // Required keys are api, method, needLogin, header (object), body (object) and
            // through. through is read after the others, so if an earlier key fails, the error
            // reply carries an empty through.
            JSONObject jsonObject = new JSONObject(param);
            api                   = jsonObject.getString("api");
            method                = jsonObject.getString("method");
            needLogin             = jsonObject.getBoolean("needLogin");
            JSONObject jsonHeader = jsonObject.getJSONObject("header");
            JSONObject jsonBody   = jsonObject.getJSONObject("body");
            through               = jsonObject.getString("through");
            // jsonBack defaults to true when absent; when present it must be a boolean.
            jsonBack              = !jsonObject.has("jsonBack") || jsonObject.getBoolean("jsonBack");

            body                  = toMap(jsonBody);
            header                = toStringMap(jsonHeader);
        } catch (JSONException e) {
            Log.e(LogTag, "createRequest, error=" + e.getMessage());
            errorCallback("OnCreateRequest", 100, e.getMessage(), through);
            return;
        }

        HttpMethod httpMethod = HttpMethod.POST;
        // Only "get", in any case, selects GET; any other method text, such as "put", falls back
        // to POST.
        if (method.equalsIgnoreCase("get")) {
            httpMethod = HttpMethod.GET;
        }
        // Header values are stringified by toStringMap, and the reply is routed through
        // getJsonCallback with through so Unity can match it to this request.
        RuiXueSdk.getRXSdkApi()
                .createRequest(api, body)
                .setMethod(httpMethod)
                .setRestfulData(jsonBack)
                .setNeedLoggedIn(needLogin)
                .addHeaders(header)
                .setCallback(getJsonCallback("OnCreateRequest", through))
                .execRequestAsync();
    }

    /**
     * Only a JSON array under data is forwarded. If data is an object, optJSONArray yields null
     * and Unity gets no data field; code defaults to 0 and msg to empty.
     */
    public static RXRequestCallback getRXRequestCallback(String tag, String through) {
        return new RXRequestCallback() {
            public void onResponse(JSONObject response) {
                int code = response.optInt("code");
                String msg = response.has("msg") ? response.optString("msg") : "";
                if (response.has("data")){
                    Log.i(LogTag,"contain");
                    if (response.optJSONArray("data")!=null){
                        Log.i(LogTag,"22");
                        Log.i(LogTag,response.optJSONArray("data").toString());
                    }else{
                        Log.i(LogTag,"nullnull");
                    }
                    doCallback(tag, code, msg, response.optJSONArray("data"), through);
                }else{
                    Log.i(LogTag,"null");
                    doCallback(tag, code, msg, null, through);
                }
            }
        };
    }

    /**
     * Maps the three SDK outcomes to Unity errcodes. Success gives 0 with the result object.
     * Failure gives the object's code, or 1 when it has none. Exception gives 2 with the exception
     * message. Each reply is sent under tag and echoes through.
     */
    private static RXJSONCallback getJsonCallback(final String tag, final String through) {
        return new RXJSONCallback() {
            @Override
            public void onSuccess(JSONObject obj) {
                Log.i(LogTag, tag + " success");
                if (obj != null) {
                    Log.i(LogTag, "data:" + obj.toString());
                }
                else{
                    Log.i(LogTag,"nullnullnull");
                }
                successCallback(tag, obj, through);
            }
            @Override
            public void onFailed(JSONObject obj) {
                Log.e(LogTag, tag + " failed " + obj);
                failCallback(tag, obj, 1, through);
            }
            @Override
            public void onError(RXException e) {
                Log.e(LogTag, tag + " error, msg=" + e.getMessage());
                errorCallback(tag, 2, e.getMessage(), through);
            }
        };
    }

    private static RXJSONCallback getJsonCallback(String tag) {
        return getJsonCallback(tag, "");
    }

    private static RXStringCallback getStringCallback(final String tag, final String through) {
        return new RXStringCallback(){
            @Override
            public void onSuccess(String result) {
                Log.i(LogTag, tag + " success");
                successCallback(tag, result, through);
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                Log.e(LogTag, tag + " failed " + msg);
                doCallback(tag, code, msg, null, through);
            }
        };
    }

    private static RXStringCallback getStringCallback(String tag) {
        return getStringCallback(tag, "");
    }

    private static RXUICallback getUICallback(final String tag, final String through) {
        return new RXUICallback() {
            // A null success result is sent as an empty string, so Unity still gets a data field,
            // "".
            @Override
            public void onSuccess(JSONObject obj) {
                if (obj != null) {
                    successCallback(tag, obj, through);
                } else {
                    successCallback(tag, "", through);
                }
            }

            @Override
            public void onFailed(JSONObject obj) {
                // Defaults are -1 and a fixed message; a code or msg key in the failure object
                // overrides them. A JSONException keeps the defaults.
                String msg = "加载ui失败";
                int errcode = -1;
                try {
                    if (obj != null) {
                        if (obj.has("msg")) {
                            msg = obj.getString("msg");
                        }
                        if (obj.has("code")) {
                            errcode = obj.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                }
                doCallback(tag, errcode, msg, obj, through);
            }

            @Override
            public Map<String, Object> onClickHandle(Map<String, Object> params) {
                return params;
            }
        };
    }

    private static RXUICallback getUICallback(String tag) {
        return getUICallback(tag, "");
    }


    /**
     * Sends errcode 0 with data {"onClose":1} under the same tag as the view's results.
     */
    private static void uiCloseCallback(String tag, String through) {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("onClose", 1);
        } catch (JSONException e) {
            Log.e(LogTag, "doCallback error=" + e.getMessage());
        }

        doCallback(tag, 0,"", data, through);
    }

    private static void uiCloseCallback(String tag) {
        uiCloseCallback(tag, "");
    }

    private static void successCallback(String tag, Object data, String through) {
        doCallback(tag, 0, "", data, through);
    }

    private static void successCallback(String tag, Object data) {
        successCallback(tag, data, "");
    }

    /**
     * A code and msg in the object override the defaults: {"code":4001,"msg":"x"} gives errcode
     * 4001 and errmsg "x". A null object gives defErrcode and an empty message, and the object
     * itself is still attached as data.
     */
    private static void failCallback(String tag, JSONObject obj, int defErrcode, String through) {
        String msg = "";
        int errcode = defErrcode;
        try {
            if (obj != null) {
                if (obj.has("msg")) {
                    msg = obj.getString("msg");
                }
                if (obj.has("code")) {
                    errcode = obj.getInt("code");
                }
            }
        } catch (JSONException e) {}
        doCallback(tag, errcode, msg, obj, through);
    }

    private static void failCallback(String tag, JSONObject obj, int defErrcode) {
        failCallback(tag, obj, defErrcode, "");
    }

    /**
     * Sends no data; used for local parse errors (100), missing arguments (101) and SDK exceptions
     * (2).
     */
    private static void errorCallback(String tag, int errcode, String msg, String through) {
        doCallback(tag, errcode, msg, null, through);
    }

    private static void errorCallback(String tag, int errcode, String msg) {
        errorCallback(tag, errcode, msg, "");
    }

    /**
     * Every reply has the form {"tag","errcode","errmsg","through"?, "data"?}. A non-String data
     * object is stored as its toString text, so {"uid":1} arrives as the string "{\"uid\":1}" and
     * must be parsed again in Unity. org.json drops a key whose value is null, so a null msg omits
     * errmsg.
     */
    private static void doCallback(String tag, int code, String msg, Object data, String through) {
        Log.i(LogTag, "doCallback tag=" + tag + " errcode=" + code + " errmsg=" + msg);
        String result = "";
        try {
            JSONObject c = new JSONObject();
            c.put("tag", tag);
            c.put("errcode", code);
            c.put("errmsg", msg);
            // through must not be null. An empty value omits the field.
            if (through.length() > 0) {
                c.put("through", through);
            }
            if (data != null) {
                if (data instanceof String) {
                    c.put("data", data);
                } else {
                    c.put("data", data.toString());
                }
            }
            result = c.toString();
        } catch (JSONException e) {
            Log.e(LogTag, "doCallback error=" + e.getMessage());
        }
        // Sent even if building the envelope failed, in which case Unity receives an empty string.
        // The tag is also the name of the Unity method that is invoked.
        UnityPlayer.UnitySendMessage(_bridgeName, tag, result);
    }

    private static void doCallback(String tag, int code, String msg, Object data) {
        doCallback(tag, code, msg, data, "");
    }

    /**
     * Converts recursively: nested arrays become Lists and objects become Maps, while numbers,
     * booleans and JSONObject.NULL keep their org.json types. For example, {"a":[1,{"b":2}]}
     * becomes {a=[1,{b=2}]}.
     */
    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keysItr = object.keys();
        while(keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);
            if(value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }
            else if(value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * getString coerces every value to text, so 5 becomes "5", true becomes "true", and a nested
     * object becomes its JSON text. A null object gives null.
     */
    private static Map<String, String> toStringMap(JSONObject object) throws JSONException {
        if (object == null) return null;
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> keysItr = object.keys();
        while(keysItr.hasNext()) {
            String key = keysItr.next();
            String value = object.getString(key);
            map.put(key, value);
        }
        return map;
    }

    /**
     * Keeps element order; nested containers are converted the same way as in toMap.
     */
    private static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for(int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if(value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }
            else if(value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    // ************************** Bugly **************************
    public static void initBugly(String strParam) {
        // openId and isDebug are required, and isDebug must be a boolean, since unboxing a missing
        // value throws. The channel comes from _channelId, so call after initialize to report it.
        try {
            Map<String, Object> param = toMap(new JSONObject(strParam));
            String openId = (String)param.get("openId");
            boolean isDebug = (Boolean)param.get("isDebug");

            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(mainActivity);
            strategy.setDeviceID(openId);
            strategy.setDeviceModel(Build.MODEL);
            strategy.setAppChannel(_channelId);
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                // On a crash, the logs collected by BuglyCrashHandler are attached under the key
                // UnityLogs.
                public Map<String, String> onCrashHandleStart(int emergency, String processName, String reason, String data) {
                    LinkedHashMap<String, String> logs = new LinkedHashMap<String, String>();
                    logs.put("UnityLogs", BuglyCrashHandler.GetCrashLogs());
                    return logs;
                }

                public byte[] onCrashHandleStart2GetExtraDatas(int emergency, String processName, String reason, String data) {
                    try {
                        // A fixed text is attached as extra crash data; null is returned only if
                        // encoding fails.
                        return "Extra data.".getBytes("UTF-8");
                    } catch (Exception   e) {
                        return null;
                    }
                }
            });

            CrashReport.initCrashReport(mainActivity, "YOUR_BUGLY_APP_ID", isDebug, strategy);

            // Set only after initCrashReport returns, so closeBuglyReport and startBuglyReport do
            // nothing unless initialization got this far.
            _bBuglyInit = true;
        } catch (JSONException e) {
            Log.e(LogTag, "initBugly, error=" + e.getMessage());
        }
    }

    public static void closeBuglyReport() {
        if (!_bBuglyInit) return;
        CrashReport.closeBugly();
    }

    public static void startBuglyReport() {
        if (!_bBuglyInit) return;
        CrashReport.startCrashReport();
    }

    public static void setUserId(String strParam) {
        try {
            // Expects {"userid":".."}; malformed input is only logged.
            CrashReport.setUserId(new JSONObject(strParam).getString("userid"));
        } catch (JSONException e) {
            Log.e(LogTag, "Bugly setUserId, error=" + e.getMessage());
        }
    }

    public static void reportException(String strParam) {
        try {
            JSONObject jsonParam = new JSONObject(strParam);
            // category (int), eName, eReason, eStackTrace and extDict (object) are all required.
            // extDict values are stringified by toStringMap.
            CrashReport.postException(
                    jsonParam.getInt("category"),
                    jsonParam.getString("eName"),
                    jsonParam.getString("eReason"),
                    jsonParam.getString("eStackTrace"),
                    toStringMap(jsonParam.getJSONObject("extDict")));
        } catch (JSONException e) {
            Log.e(LogTag, "Bugly reportException, error=" + e.getMessage());
        }
    }

    // 判断app是否安装
    public static boolean isAppInstalled(String pkgName){
        // A package the PackageManager cannot find yields false.
        try {
            PackageInfo pkgInfo = mainActivity.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_META_DATA);
            return pkgInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void openAppStore() {
        // _channelId must be numeric, otherwise Integer.valueOf throws NumberFormatException;
        // before initialize it is empty. Channels other than 204, 206 and 207 do nothing.
        int channel = Integer.valueOf(_channelId);
        switch (channel) {
            case 204: {
                jumpToHuaWei ();
                break;
            }
            case 206: {
                jumpToVivo ();
                break;
            }
            case 207: {
                jumpToOppo ();
                break;
            }
        }
    }

    public static void jumpToOppo () {
        // If either market package is installed, the comment deep link is tried. Otherwise the
        // choice falls back to the device brand.
        boolean isInstallHeyTap = isAppInstalled(PKG_MK_HEYTAP);
        boolean isInstallOppo = isAppInstalled(PKG_MK_OPPO);
        if (isInstallHeyTap || isInstallOppo) {
            jumpToComment();
        }  else {
            checkBrand();
        }
    }

    public static void jumpToVivo () {
        String VIVO_STORE_PKG_NAME = "com.bbk.appstore";
        // When the store package is installed, a market URI is sent to that package only via
        // setPackage. Otherwise the brand fallback runs.
        boolean installed = isAppInstalled(VIVO_STORE_PKG_NAME);

        if (installed) {
            String market_url = "market://details?id=com.jxhd.pridarel.scmj.vivo&th_name=need_comment";

            Uri uri = Uri.parse(market_url);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            marketIntent.setPackage(VIVO_STORE_PKG_NAME);
            mainActivity.startActivity(marketIntent);
        }  else {
            checkBrand();
        }
    }

    public static void jumpToHuaWei () {
        String HUAWEI_STORE_PKG_NAME = "com.huawei.appmarket";
        boolean installed = isAppInstalled(HUAWEI_STORE_PKG_NAME);
        // Same flow as jumpToVivo, with this store's package and market URI.
        if (installed) {
            String market_url = "market://details?id=app.pridarel.sichuanmj.huawei";

            Uri uri = Uri.parse(market_url);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            marketIntent.setPackage(HUAWEI_STORE_PKG_NAME);
            mainActivity.startActivity(marketIntent);
        } else {
            checkBrand();
        }
    }

    public static void checkBrand() {
        // Brand matching is case-insensitive substring search. A brand matching none of the three,
        // or one whose store is not installed, ends in checkSkipAppStore.
        String brand = Build.BRAND.toLowerCase();
        if (brand.contains("huawei") && isAppInstalled("com.huawei.appmarket")) {
            jumpToHuaWei();
        } else if (brand.contains("vivo") && isAppInstalled("com.bbk.appstore")) {
            jumpToVivo();
        } else if ((brand.contains("oppo") || brand.contains("heytap")) && (isAppInstalled(PKG_MK_HEYTAP) || isAppInstalled(PKG_MK_OPPO))) {
            jumpToOppo();
        } else {
            checkSkipAppStore();
        }
    }

    /**
     * Tries the three stores in fixed order, and the first installed one is opened. If none is
     * installed, nothing happens.
     */
    public static void checkSkipAppStore() {
        String HUAWEI_STORE_PKG_NAME = "com.huawei.appmarket";
        boolean huaweiInstalled = isAppInstalled(HUAWEI_STORE_PKG_NAME);
        if (huaweiInstalled) {
            String market_url = "market://details?id=app.pridarel.sichuanmj.huawei";

            Uri uri = Uri.parse(market_url);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            marketIntent.setPackage(HUAWEI_STORE_PKG_NAME);
            mainActivity.startActivity(marketIntent);
            return;
        }

        String VIVO_STORE_PKG_NAME = "com.bbk.appstore";
        boolean vivoInstalled = isAppInstalled(VIVO_STORE_PKG_NAME);

        if (vivoInstalled) {
            String market_url = "market://details?id=com.jxhd.pridarel.scmj.vivo&th_name=need_comment";

            Uri uri = Uri.parse(market_url);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            marketIntent.setPackage(VIVO_STORE_PKG_NAME);
            mainActivity.startActivity(marketIntent);
            return;
        }


        boolean isInstallHeyTap = isAppInstalled(PKG_MK_HEYTAP);
        boolean isInstallOppo = isAppInstalled(PKG_MK_OPPO);
        if (isInstallOppo || isInstallHeyTap) {
            jumpToComment();
            return;
        }
    }


    public static boolean jumpToComment() {
        String deeplink;
        // Same numeric _channelId requirement as openAppStore.
        int channel = Integer.valueOf(_channelId);
        if (channel == 207) {
            deeplink = COMMENT_DEEPLINK_PREFIX + "pridarel.sichuanmj.nearme.gamecenter";
        } else {
            deeplink = "market://details?id=pridarel.sichuanmj.nearme.gamecenter&th_name=comment";
        }

        // PKG_MK_HEYTAP is preferred. For example, if it reports -1 (absent) while PKG_MK_OPPO
        // reports 84000 or more, the OPPO package is launched. Returns false if neither qualifies.
        long versionCode = getVersionCode(PKG_MK_HEYTAP);
        if (versionCode >= SUPPORT_MK_VERSION) {
            return jumpApp(Uri.parse(deeplink), PKG_MK_HEYTAP);
        } else {
            versionCode = getVersionCode(PKG_MK_OPPO);
            if (versionCode >= SUPPORT_MK_VERSION) {
                return jumpApp(Uri.parse(deeplink), PKG_MK_OPPO);
            }
        }

        return false;
    }

    public static long getVersionCode(String packageName) {
        long versionCode = -1;
        try {
            PackageInfo pkgInfo = mainActivity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if(pkgInfo != null) {
                // getLongVersionCode exists from API 28; older releases read the int versionCode
                // field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = pkgInfo.getLongVersionCode();
                } else {
                    versionCode = pkgInfo.versionCode;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionCode;
    }

    /**
     * Any exception from starting the activity, such as no matching activity, is caught and
     * returns false. The result of the launched activity comes back through onActivityResult,
     * which this class forwards to RuiXueSdk.
     */
    public static boolean jumpApp(Uri uri, String pkgName) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(pkgName);
            intent.setData(uri);

            int requestCode = 100;
            mainActivity.startActivityForResult(intent,requestCode/*任意整数*/);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void scanFile(String path) {
        // 通知图库更新
        Log.i("Unity","------------filePath"+path);
        // Broadcasts a media-scanner request for a file URI so the gallery picks up the file at
        // path.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        mainActivity.sendBroadcast(mediaScanIntent);
    }
    public static boolean hasOpenNotifyPermission()
    {
        return NotificationManagerCompat.from(mainActivity).areNotificationsEnabled();
    }
    public static void openNotifySetting()
    {
        Log.i("xfc Unity:",String.valueOf(hasOpenNotifyPermission()));
        String mPackageName = mainActivity.getPackageName();
        // API 26 and later use the official package extra; API 21 to 25 use the "app_package"
        // extra. Older releases open the app details screen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, mPackageName);
            mainActivity.startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", mPackageName);
            mainActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", mPackageName, null));
            mainActivity.startActivity(intent);
        }
    }

    public static void getAnnouncement(int databaseType) {
        Log.i(LogTag, "getAnnouncement param=" + databaseType);
        // The response code (default 0) and the data array are forwarded as OnGetAnnouncement with
        // an empty errmsg.
        RuiXueSdk.getRXSdkApi().getAnnouncement(databaseType, new RXRequestCallback() {
            @Override
            public void onResponse(JSONObject response) {
                int errcode = response.optInt("code");
                JSONArray notice = response.optJSONArray("data");
                doCallback("OnGetAnnouncement", errcode, "",notice);
            }
        });
    }

    public static void feedbackCreate(String title, String[] type, String content, String[] pictureUrls,RXRequestCallback callback) {
        Log.i(LogTag, "feedbackCreate param=" + title+"  phone:"+content);
        // The SDK result is sent to Unity as OnFeedbackCreate with its code and data array, and
        // handed on to the caller's callback when one is given.
        RuiXueSdk.getRXSdkApi().feedbackCreate(title,type,content,pictureUrls, new RXRequestCallback() {
            @Override
            public void onResponse(JSONObject response) {
                int errcode = response.optInt("code");
                JSONArray notice = response.optJSONArray("data");
                doCallback("OnFeedbackCreate", errcode, "",notice);
                if (callback != null) callback.onResponse(response);
            }
        });
    }
}
