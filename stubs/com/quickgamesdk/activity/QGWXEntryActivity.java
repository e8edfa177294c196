/*
 * Stand-in for the QuickSDK channel SDK's WeChat callback screen: it finishes once opened.
 */
package com.quickgamesdk.activity;

import android.app.Activity;
import android.os.Bundle;

public class QGWXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
