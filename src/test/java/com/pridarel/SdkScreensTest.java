/*
 * Opens each SDK screen through NativeApi, reads what the latest AlertDialog shows, presses its
 * buttons and checks the envelope sent back. find walks a view tree depth-first, returns the first
 * view of the requested type and adds the text of every TextView it passes. shown uses find to
 * gather a dialog's title and all its texts into one string for contains and startsWith checks.
 * Setup logs out and clears the log, so each test starts with no user and no earlier messages.
 */
package com.pridarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.pridarel.ddz.quick.R;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The SDK's screens (job 12): what each shows and what it answers. */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {
    @Before
    public void openGame() throws Exception {
        App.openGame();
        NativeApi.setBridge("Bridge");
        NativeApi.logout();
        ShadowLog.clear();
    }

    /**
     * Each call returns the most recently created AlertDialog, so after a new screen opens it
     * refers to that screen.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static <T extends View> T find(View view, Class<T> type, StringBuilder texts) {
        T found = null;
        // A view is checked before its children, so a matching container wins over anything inside
        // it.
        if (type.isInstance(view)) found = type.cast(view);
        if (view instanceof TextView) texts.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T child = find(((ViewGroup) view).getChildAt(i), type, texts);
                // Later matches are ignored, but the walk goes on so their texts are still
                // collected.
                if (found == null) found = child;
            }
        }
        return found;
    }

    private static String shown() {
        // The title comes first and is followed by a newline, which lets startsWith checks match
        // the title.
        StringBuilder texts = new StringBuilder(shadowOf(dialog()).getTitle()).append('\n');
        find(dialog().getWindow().getDecorView(), View.class, texts);
        return texts.toString();
    }

    @Test
    public void loginScreenShowsItsSettingsAndLogsTheUserIn() throws Exception {
        // Captcha login without a login type answers 100.
        NativeApi.loginUI("{\"setCaptchaLogin\":true}");
        assertEquals(100, App.last("OnLoginUI").getInt("errcode"));

        // With a login type, an openid and a privacy label-and-link pair, the dialog shows the
        // openid and the label, and its logo uses rx_logo_n; confirming answers 0, echoes
        // loginType and makes the open-id-expired check false.
        NativeApi.loginUI("{\"setLoginType\":2,\"setCaptchaLogin\":true,\"loginOpenid\":\"op1\",\"setPrivacyOne\":[\"协议\",\"https://x/p\"]}");
        assertTrue(shown(), shown().contains("op1") && shown().contains("协议"));
        ImageView logo = find(dialog().findViewById(android.R.id.custom), ImageView.class, new StringBuilder());
        assertEquals(R.drawable.rx_logo_n, shadowOf(logo.getDrawable()).getCreatedFromResId());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        JSONObject login = App.last("OnLoginUI");
        assertEquals(0, login.getInt("errcode"));
        assertEquals(2, new JSONObject(login.getString("data")).getInt("loginType"));
        assertFalse(NativeApi.GetloginOpenidExpireInvalid());
    }

    @Test
    public void userCenterShowsConfigAndItsButtonsReachTheSdkListener() throws Exception {
        // After initialize with channel 7 and a callback through value of th, the positive button
        // sends OnRxSwitchAccount with errcode 7 and that through; OnUserCenterUI with onClose 1
        // is waited for because it arrives later.
        App.forgetInit();
        NativeApi.initialize("{\"channelid\":\"7\",\"baseUrls\":[\"http://127.0.0.1:9\"]}");
        NativeApi.setRXSdkCallback("th");
        NativeApi.userCenterUI("{\"uid\":\"u5\"}", "{\"theme\":\"dark\"}");
        assertTrue(shown(), shown().contains("u5") && shown().contains("dark"));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        JSONObject switched = App.last("OnRxSwitchAccount");
        assertEquals(7, switched.getInt("errcode"));
        assertEquals("th", switched.getString("through"));
        App.waitFor(() -> !App.all("OnUserCenterUI").isEmpty());
        assertEquals(1, new JSONObject(App.last("OnUserCenterUI").getString("data")).getInt("onClose"));

        // The neutral button sends OnRxLogout with errcode 7.
        NativeApi.userCenterUI("{}", "");
        dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals(7, App.last("OnRxLogout").getInt("errcode"));
    }

    @Test
    public void screensAnswerConfirmWithTheirInputsAndCancelWithAFailure() throws Exception {
        // limitUI uses title, context and buttonText for the dialog's title, text and positive
        // label, and confirming echoes the context.
        NativeApi.limitUI("{\"title\":\"防沉迷\",\"context\":\"今日已达上限\",\"buttonText\":\"知道了\"}");
        assertTrue(shown(), shown().startsWith("防沉迷") && shown().contains("今日已达上限"));
        assertEquals("知道了", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("今日已达上限", new JSONObject(App.last("OnLimitUI").getString("data")).getString("context"));

        // registerUI echoes registerType on confirm, cancelling bindPhoneUI answers -1,
        // deregisterCancelUI labels its positive button with btnTitle, and realNameUI with
        // cancelable false hides the negative button.
        NativeApi.registerUI("{\"registerType\":3}");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(3, new JSONObject(App.last("OnRegisterUI").getString("data")).getInt("registerType"));
        NativeApi.bindPhoneUI();
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(-1, App.last("OnBindPhoneUI").getInt("errcode"));
        NativeApi.deregisterCancelUI("{\"btnTitle\":\"撤销注销\"}");
        assertEquals("撤销注销", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        NativeApi.realNameUI("{\"cancelable\":false}");
        assertFalse(dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
    }

    @Test
    public void privacyScreensShowTheirTextsAndAnswer101WhenIncomplete() throws Exception {
        // A title without content answers 101, as does permissionUI with legalData that holds no
        // text.
        NativeApi.userPrivacyPolicy("{\"title\":\"隐私\"}");
        assertEquals(101, App.last("OnUserPrivacyPolicy").getInt("errcode"));
        // legalData is itself a JSON object held in a string, and key selects which of its texts
        // is shown.
        NativeApi.userPrivacyPolicy("{\"key\":\"privacy\",\"legalData\":\"{\\\"privacy\\\":\\\"我们保护您的信息\\\"}\"}");
        assertTrue(shown(), shown().contains("我们保护您的信息"));
        NativeApi.userPrivacyPolicy("{\"title\":\"隐私\",\"content\":\"正文\"}");
        assertTrue(shown(), shown().startsWith("隐私") && shown().contains("正文"));
        NativeApi.permissionUI("{\"legalData\":\"\"}");
        assertEquals(101, App.last("OnPermissionUI").getInt("errcode"));
        // privacyUI shows key as the title and keyList in the list's toString form.
        NativeApi.privacyUI("{\"key\":\"k1\",\"keyList\":[\"a\",\"b\"]}");
        assertTrue(shown(), shown().startsWith("k1") && shown().contains("[a, b]"));
    }

    @Test
    public void webViewAndChatScreensUseTheirValues() {
        // openWebView loads the url into the dialog's WebView and shows title as the dialog title.
        NativeApi.openWebView("{\"url\":\"https://example.com/help\",\"title\":\"帮助\"}");
        WebView page = find(dialog().getWindow().getDecorView(), WebView.class, new StringBuilder());
        assertEquals("https://example.com/help", shadowOf(page).getLastLoadedUrl());
        assertTrue(shown().startsWith("帮助"));

        // With isLightTheme false, the first LinearLayout in the custom panel gets a black
        // background.
        NativeApi.chatServiceUI("{\"isLightTheme\":false}");
        View content = find(dialog().findViewById(android.R.id.custom), LinearLayout.class, new StringBuilder());
        assertEquals(android.graphics.Color.BLACK, ((ColorDrawable) content.getBackground()).getColor());
    }
}
