/*
 * Holds the Application and one shared Gson set by init; both getters return null until init has
 * run.
 */
package com.melredor.tonglehui.util;

import android.app.Application;

public class AppGlobals {
    private static Application application;
    private static com.google.gson.Gson gson;

    public static void init(Application app) {
        application = app;
        gson = new com.google.gson.Gson();
    }

    public static Application getApplication() {
        return application;
    }

    public static com.google.gson.Gson getGson() {
        return gson;
    }
}
