/*
 * Polls every five seconds whether this app's own process is in the foreground, and on each change
 * reports the new state to the server and runs the matching foreground or background work.
 * onStartCommand posts the shared runnable to the handler. The runnable posts itself again at the
 * end of every run, and onDestroy removes it. IS_APP_FOREGROUND holds the last state acted on, so
 * work is done only on a transition. While Global.ClientId is empty nothing is sent and the stored
 * state stays unchanged, so the pending change is acted on once the id is set.
 */
package com.elrilor.xxgy.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.elrilor.xxgy.business.async.general.AppTrack4ScrollScreenTask;
import com.elrilor.xxgy.business.async.general.UpdateLoginStateTask;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.global.cache.GeTuiMsgCache;

import java.util.List;

public class AppActiveListenerService extends Service {

    private static final String TAG = "AppActiveListenerService";
    public static final String ACTION = "com.elrilor.xxgy.services.AppActiveListenerService";
    /**
     * Starts false, so the first poll that finds the app in front counts as a change.
     */
    private boolean IS_APP_FOREGROUND = false;

    /**
     * A Handler built without a Looper argument binds to the thread that constructs the service,
     * so every run of the runnable happens on that thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            boolean NowAppForeGround = isApplicationToFront();

            // IS_APP_FOREGROUND is updated only inside this branch, so a change seen while
            // ClientId is empty is detected again on a later poll.
            if (NowAppForeGround != IS_APP_FOREGROUND && !"".equals(Global.ClientId)) {

                IS_APP_FOREGROUND = NowAppForeGround;

                // The state sent to the server is "2" for foreground and "1" for background.
                String state;
                if (IS_APP_FOREGROUND) {
                    state = "2";
                } else {
                    state = "1";
                }

                Log.v(TAG, IS_APP_FOREGROUND ? "前台" : "后台");

                if (IS_APP_FOREGROUND) {

                    // Coming to the front resets the global time stamp and main-module scroll
                    // position, then notifies GeTuiMsgCache observers with "GROUP".
                    Global.InitTimeStamp();
                    Global.InitMainModuleScrollPosition();

                    GeTuiMsgCache.NotifyObservers("GROUP");

                } else {
                    // Going to the background uploads the collected Global.MainScrollList before
                    // the login state is updated.
                    new AppTrack4ScrollScreenTask(Global.MainScrollList, null,
                            null).execute();
                }

                new UpdateLoginStateTask(Global.ClientId, state, null, null)
                        .execute();
            }

            // Rescheduling at the end keeps polling even when nothing changed; only
            // removeCallbacks in onDestroy ends the loop.
            handler.postDelayed(this, 5 * 1000);
        }
    };

    @Override
    public IBinder onBind(Intent arg0) {
        Log.v(TAG, "AppActiveListenerService onBind");
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.v(TAG, "AppActiveListenerService onUnbind");

        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(TAG, "AppActiveListenerService onStartCommand");

        // The first poll runs five seconds after the start command; after that the runnable keeps
        // itself going.
        this.handler.postDelayed(runnable, 5 * 1000);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Removes pending posts of the runnable so polling stops with the service.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }


    /**
     * Walks the running processes until it finds the one named after this package. It returns true
     * only if that process has IMPORTANCE_FOREGROUND, and false if it is not found.
     */
    public boolean isApplicationToFront() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        boolean isForeground = false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) { // 遍历所有正在运行的应用程序
            if (appProcess.processName.equals(getPackageName())) { // 判断程序包名是否相等
                // 判断应用是在前台还是后台
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isForeground = true;
                }
                break;
            }
        }
        return isForeground;
    }

}
