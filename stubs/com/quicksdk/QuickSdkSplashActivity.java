/*
 * Stand-in for the QuickSDK channel SDK's splash: one full-screen view in the subclass's colour;
 * onSplashStop is called when the splash ends, after it has been shown.
 */
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public abstract class QuickSdkSplashActivity extends Activity {
    public abstract int getBackgroundColor();

    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getBackgroundColor());
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onSplashStop();
    }
}
