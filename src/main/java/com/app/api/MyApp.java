/*
 * Application subclass holding three mutable public static string settings; onCreate only runs the
 * superclass startup.
 */
package com.app.api;

import android.app.Application;

public class MyApp extends Application {
    public static String LC_APPID = "YOUR_LC_APP_ID";
    public static String LC_APPKEY = "YOUR_LC_APP_KEY";
    public static String LC_OBJID = "YOUR_LC_OBJECT_ID";

    @Override
    public void onCreate()
    {
        super.onCreate();
    }
}
