/*
 * Stand-in for the RuiXue account, payment and analytics SDK (not served; its servers cannot be
 * had here): the QuickSDK bridge, which logs the role.
 */
package com.ruixue.openapi;

import android.app.Activity;
import android.util.Log;
import com.ruixue.sdk.RXGameRoleInfo;

public class QuickSdkHelper {
    private static final QuickSdkHelper INSTANCE = new QuickSdkHelper();

    public static QuickSdkHelper getInstance() {
        return INSTANCE;
    }

    public void setGameRoleInfo(Activity activity, RXGameRoleInfo info, boolean isCreate) {
        Log.i("QuickSdkHelper", "setGameRoleInfo " + info + " new=" + isCreate);
    }
}
