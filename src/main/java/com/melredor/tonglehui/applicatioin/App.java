package com.melredor.tonglehui.applicatioin;

import android.app.Application;

import com.melredor.tonglehui.util.AppGlobals;

/**
 * The application: sets up the shared globals before any screen or cache is used.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppGlobals.init(this);
    }
}
