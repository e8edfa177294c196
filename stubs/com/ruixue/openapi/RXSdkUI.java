/*
 * Stand-in for the RuiXue account, payment and analytics SDK (not served; sign-in screens are not
 * rebuilt): each screen is one plain dialog showing its title and inputs. Confirming answers
 * success with the inputs as JSON; cancelling or closing answers failure with a code and msg.
 */
package com.ruixue.openapi;

import android.app.Activity;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.ImageView;
import com.ruixue.RXJSONCallback;
import com.ruixue.RXRequestCallback;
import com.ruixue.RuiXueSdk;
import com.ruixue.callback.RXUICallback;
import com.ruixue.leagl.LegalData;
import com.ruixue.view.RXDialogView;
import com.ruixue.view.UserCenterView;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class RXSdkUI {
    private static final RXSdkUI INSTANCE = new RXSdkUI();

    public static RXSdkUI getInstance() {
        return INSTANCE;
    }

    private static JSONObject failure(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A screen with a confirm and a cancel button answering an RXUICallback. */
    private static IRXView screen(Activity activity, String title, Map<String, ?> inputs, RXUICallback callback) {
        return screen(activity, title, inputs, "确定", callback::onSuccess, callback::onFailed, true);
    }

    /** A screen with a confirm and a cancel button answering an RXJSONCallback. */
    private static RXDialogView screen(Activity activity, String title, Map<String, ?> inputs, RXJSONCallback callback) {
        return screen(activity, title, inputs, "确定", callback::onSuccess, callback::onFailed, true);
    }

    private interface Answer {
        void send(JSONObject result);
    }

    private static RXDialogView screen(Activity activity, String title, Map<String, ?> inputs, String confirmText,
                                       Answer success, Answer failed, boolean cancelable) {
        JSONObject json = new JSONObject(inputs == null ? Collections.emptyMap() : inputs);
        RXDialogView view = new RXDialogView(activity, title).line(json)
                .button(confirmText.isEmpty() ? "确定" : confirmText, () -> success.send(json));
        Runnable cancel = () -> failed.send(failure(-1, "cancel"));
        if (cancelable) view.button("取消", cancel);
        return view.onCancel(cancel, cancelable);
    }

    /** Shows the login screen at once, unlike the other screens, which show on show(). */
    public void showLoginUI(Activity activity, RXLoginUIModel model, RXRequestCallback callback) {
        RXDialogView view = screen(activity, "登录", model.values, "登录", data ->
                RuiXueSdk.getApi().login(activity, model.values, new RXJSONCallback() {
                    @Override
                    public void onSuccess(JSONObject user) {
                        try {
                            callback.onResponse(new JSONObject().put("code", 0).put("data", user));
                        } catch (JSONException ignored) {
                        }
                    }

                    @Override
                    public void onFailed(JSONObject error) {
                        callback.onResponse(error);
                    }
                }), callback::onResponse, true);
        ImageView logo = new ImageView(activity);
        logo.setImageResource(model.logoResId);
        view.view(logo).show();
    }

    public IRXView findPassWordUI(Activity activity, RXUICallback callback) {
        return screen(activity, "找回密码", null, callback);
    }

    public IRXView registerUI(Activity activity, int registerType, RXUICallback callback) {
        return screen(activity, "注册", Collections.singletonMap("registerType", registerType), callback);
    }

    public IRXView userCenterUI(Activity activity, Map<String, Object> params, RXUICallback callback) {
        return new UserCenterView(activity, params);
    }

    public IRXView applyForDeregisterUI(Activity activity, Map<String, Object> params, RXUICallback callback) {
        return screen(activity, "申请注销", params, callback);
    }

    public IRXView changePwdUI(Activity activity, boolean showOldPassword, RXJSONCallback callback) {
        return screen(activity, "修改密码", Collections.singletonMap("showOldPassword", showOldPassword), callback);
    }

    public IRXView bindPhoneUI(Activity activity, RXUICallback callback) {
        return screen(activity, "绑定手机", null, callback);
    }

    public IRXView unBindPhoneUI(Activity activity, RXUICallback callback) {
        return screen(activity, "解绑手机", null, callback);
    }

    public IRXView bindEmailUI(Activity activity, RXUICallback callback) {
        return screen(activity, "绑定邮箱", null, callback);
    }

    public IRXView unBindEmailUI(Activity activity, RXUICallback callback) {
        return screen(activity, "解绑邮箱", null, callback);
    }

    public IRXView destroyAccountStatusView(Activity activity, String okButtonText, RXUICallback callback) {
        return screen(activity, "账号注销中", null, okButtonText, callback::onSuccess, callback::onFailed, true);
    }

    public IRXView realAuthUI(Activity activity, boolean cancelable, RXJSONCallback callback) {
        return screen(activity, "实名认证", Collections.singletonMap("cancelable", cancelable), "确定",
                callback::onSuccess, callback::onFailed, cancelable);
    }

    public IRXView helperCenterUI(Activity activity, Map<String, Object> params, RXUICallback callback) {
        return screen(activity, "帮助中心", params, callback);
    }

    public IRXView chatServiceUI(Activity activity, Map<String, Object> params, boolean isLightTheme, RXUICallback callback) {
        return screen(activity, "客服", params, "确定", callback::onSuccess, callback::onFailed, true)
                .colors(isLightTheme ? Color.WHITE : Color.BLACK, isLightTheme ? Color.BLACK : Color.WHITE);
    }

    public IRXView limitUI(Activity activity, String title, String context, String buttonText, RXJSONCallback callback) {
        return screen(activity, title, Collections.singletonMap("context", context), buttonText,
                callback::onSuccess, callback::onFailed, true);
    }

    public IRXView userPrivacyPolicy(Activity activity, LegalData data, String key, RXJSONCallback callback) {
        return screen(activity, key, Collections.singletonMap(key, data.getText(key)), callback);
    }

    public IRXView userPrivacyPolicy(Activity activity, String title, String content, RXJSONCallback callback) {
        return screen(activity, title, Collections.singletonMap("content", content), callback);
    }

    public IRXView permissionUI(Activity activity, LegalData data, RXJSONCallback callback) {
        return screen(activity, "权限说明", null, callback).line(data);
    }

    public IRXView protocolView(Activity activity, String key, List<String> keyList) {
        return new RXDialogView(activity, key).line(keyList).button("关闭", () -> { });
    }

    public IRXView openWebView(Activity activity, String url, String title) {
        WebView webView = new WebView(activity);
        webView.loadUrl(url);
        return new RXDialogView(activity, title).view(webView).button("关闭", () -> { });
    }
}
