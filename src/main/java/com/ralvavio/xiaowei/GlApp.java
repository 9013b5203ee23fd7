/*
 * Sets up app-wide state when the process starts and tracks the open activities. onCreate stores
 * the instance for getApplication, has GlobalConfig load its saved state and gives DialogUIUtils
 * the context. It then registers lifecycle callbacks that add each activity to a list when it is
 * created and remove it when it is destroyed. finishAllActivity walks that list.
 */
package com.ralvavio.xiaowei;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dou361.dialogui.DialogUIUtils;
import com.ralvavio.xiaowei.api.common.GlobalConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. Loads the saved settings at start, gives the dialog library its context and
 * keeps the open activities, so that finishAllActivity can close them all.
 */
public class GlApp extends Application {

    /**
     * Set in onCreate, so getApplication returns null until the application object has been
     * created.
     */
    private static GlApp instance;

    /**
     * Holds the activities that have been created and not yet destroyed, in creation order; only
     * the lifecycle callbacks and finishAllActivity touch it.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static GlApp getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        GlobalConfig.init(this);
        DialogUIUtils.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Finishes every activity that is still open.
     */
    public void finishAllActivity() {
        // Walks a copy, because finishing an activity leads to onActivityDestroyed removing it
        // from the list. isFinishing skips activities that are already closing, so finish is not
        // called on them a second time.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
