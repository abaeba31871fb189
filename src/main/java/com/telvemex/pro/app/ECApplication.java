/*
 * Keeps the running Application in a static field from onCreate on, so getContext can return it
 * anywhere; it returns null before onCreate runs.
 */
package com.telvemex.pro.app;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口, 保存全局上下文
 */
public class ECApplication extends Application {

    private static ECApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }
}
