/*
 * Stand-in for the RuiXue account, payment and analytics SDK (not served; sign-in screens are not
 * rebuilt): the user center, with its config, a switch-account and a log-out button.
 */
package com.ruixue.view;

import android.app.Activity;
import com.ruixue.RXSdkInitConfig;
import com.ruixue.RuiXueSdk;
import com.ruixue.openapi.OnViewCloseListener;
import com.ruixue.openapi.RuiXueSdkCallback;
import java.util.Map;
import org.json.JSONObject;

public class UserCenterView extends RXDialogView {
    private Map<String, Object> configParams;
    private OnViewCloseListener closeListener;

    public UserCenterView(Activity activity, Map<String, Object> params) {
        super(activity, "用户中心");
        line(new JSONObject(params));
    }

    public void setConfigParams(Map<String, Object> params) {
        configParams = params;
    }

    public void setWebViewCloseListener(OnViewCloseListener listener) {
        closeListener = listener;
    }

    private static int channelId() {
        RXSdkInitConfig config = RuiXueSdk.getInitConfig();
        try {
            return config == null ? 0 : Integer.parseInt(config.getChannelId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void show() {
        if (configParams != null) line(new JSONObject(configParams));
        button("切换账号", () -> {
            RuiXueSdkCallback callback = RuiXueSdk.getRuiXueSdkCallback();
            if (callback != null) callback.onSwitchAccount(channelId(), "switch account");
        });
        button("关闭", () -> { });
        button("退出登录", () -> {
            RuiXueSdkCallback callback = RuiXueSdk.getRuiXueSdkCallback();
            if (callback != null) callback.onLogout(channelId(), "logout");
        });
        onDismiss(dialog -> {
            if (closeListener != null) closeListener.onClosed(this);
        });
        super.show();
    }
}
