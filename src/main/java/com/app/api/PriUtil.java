/*
 * Stores the application context, not the passed one, in a static field that init sets.
 */
package com.app.api;

import android.content.Context;

public class PriUtil {
    private static Context context;

    /**
     * Keeps the application context for the app's code.
     */
    public static void init(Context context) {
        PriUtil.context = context.getApplicationContext();
    }
}
