/*
 * Ties one activity to an in-app finish signal. register must come before sendFinishBroadcast can
 * reach this activity, and unregister removes it. LocalBroadcastManager holds the receiver, and
 * through it the activity, until unregister is called.
 */
package com.smarthome.util.broadCastReceiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Finishes its activity when sendFinishBroadcast is called. The broadcast stays inside the app.
 */
public class FinishActivityRecever extends BroadcastReceiver {
    private static final String ACTION_FINISH_ACTIVITY = "com.smarthome.action.FINISH_ACTIVITY";

    private Activity activity;

    public FinishActivityRecever(Activity activity) {
        this.activity = activity;
    }

    public void register() {
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(this, new IntentFilter(ACTION_FINISH_ACTIVITY));
    }

    public void unregister() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
    }

    /**
     * Finishes every activity whose receiver is registered, before this call returns.
     */
    public static void sendFinishBroadcast(Context context) {
        // sendBroadcastSync runs onReceive for each registered receiver on the calling thread.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(ACTION_FINISH_ACTIVITY));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The activity given to the constructor is the one finished; the context passed in is not
        // used.
        activity.finish();
    }
}
