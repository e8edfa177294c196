package com.pridarel.ddz.quick.wxapi;

import com.quickgamesdk.activity.QGWXEntryActivity;

/**
 * 用来接收微信回调的Activity
 */
public class WXEntryActivity extends QGWXEntryActivity {
}
