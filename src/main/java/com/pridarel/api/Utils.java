/*
 * Keeps the application context that SPUtils reads its preferences from.
 */
package com.pridarel.api;

import android.content.Context;

public class Utils {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    static Context getContext() {
        return sContext;
    }
}
