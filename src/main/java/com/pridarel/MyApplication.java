/*
 * Application subclass that hands the base-context attach and creation events to NativeApi, each
 * only after the superclass has handled it, and logs when creation finishes.
 */
package com.pridarel;

import android.content.Context;
import android.util.Log;

import com.quicksdk.QuickSdkApplication;

public class MyApplication extends QuickSdkApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		NativeApi.onApplicationCreate(this);
		Log.i("[MyApplication]", "MyApplication.onApplicationCreate");
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		NativeApi.attachBaseContext(base);
	}
}
