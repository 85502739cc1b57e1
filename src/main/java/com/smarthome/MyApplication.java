/*
 * Sets up Realm once when the process starts and keeps a list of created screens through lifecycle
 * callbacks, so exit() can finish them together. getInstance hands other code the application, for
 * example to read string resources.
 */
package com.smarthome;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: sets up Realm and keeps the open screens so that exit() can close them all.
 */
public class MyApplication extends Application {
    /**
     * Null until onCreate runs.
     */
    private static MyApplication instance;
    /**
     * A screen enters this list when it is created and leaves when it is destroyed.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // This runs before any screen exists, so later Realm.getDefaultInstance calls, as in
        // NetUtils.saveUserInfo, find Realm set up.
        Realm.init(this);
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
     * 退出: closes every open screen. The process is left running.
     */
    public void exit() {
        // Loops over a copy so that onActivityDestroyed removing a screen cannot change the list
        // mid-loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
