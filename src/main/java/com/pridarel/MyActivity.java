/*
 * The game activity: hosts the game and hands each of its lifecycle events to NativeApi after the
 * superclass has handled it.
 */
package com.pridarel;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.unity3d.player.UnityPlayerActivity;

public class MyActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launch intent's data URI, when present, is stored through setSchemeUri before
        // NativeApi.onCreate runs, so the scheme is already set when NativeApi handles creation;
        // GameScreenTest reads it back with getSchema.
        if (getIntent().getData() != null) {
            NativeApi.setSchemeUri(getIntent().getData());
        }
        NativeApi.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        NativeApi.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NativeApi.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NativeApi.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        NativeApi.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        NativeApi.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NativeApi.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the intent returned by getIntent, so later reads see this intent
        // instead of the one that first launched the activity.
        setIntent(intent);
        // The new intent's URI is stored before NativeApi.onNewIntent, in the same order onCreate
        // uses.
        if (intent.getData() != null) {
            NativeApi.setSchemeUri(intent.getData());
        }
        NativeApi.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NativeApi.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code goes last here, unlike the order of Android's own callback.
        NativeApi.onRequestPermissionsResult(this, permissions, grantResults, requestCode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Width and height are pixel sizes from the resources' display metrics, read after the
        // superclass has handled the new configuration.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        NativeApi.onConfigurationChanged(metrics.widthPixels, metrics.heightPixels);
    }
}
