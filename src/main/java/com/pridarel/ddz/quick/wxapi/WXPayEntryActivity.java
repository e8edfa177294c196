/*
 * Inherits all its behavior from QGWXEntryActivity and adds no members of its own.
 */
package com.pridarel.ddz.quick.wxapi;

import com.quickgamesdk.activity.QGWXEntryActivity;

public class WXPayEntryActivity extends QGWXEntryActivity {
}
