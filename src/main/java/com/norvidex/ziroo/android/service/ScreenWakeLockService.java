/*
 * Holds a single process-wide dim-screen wake lock, created lazily from the first context passed
 * to applyWakeLock and reused by later calls.
 */
package com.norvidex.ziroo.android.service;

import android.content.Context;
import android.os.PowerManager;

public class ScreenWakeLockService {

    private PowerManager.WakeLock mWakeLock;

    private static ScreenWakeLockService instance = null;

    private ScreenWakeLockService(){ // a private constructor
    }

    public static synchronized ScreenWakeLockService getInstance()
    {
        // To ensure only one instance is created
        if (instance == null)
        {
            instance = new ScreenWakeLockService();
        }
        return instance;
    }

    public void applyWakeLock(Context context) {
        if (mWakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, ScreenWakeLockService.class.getSimpleName());
        }
        // Wake locks are reference-counted by default, so each call here needs a matching
        // releaseWakeLock.
        mWakeLock.acquire();
    }

    public void releaseWakeLock() {
        // isHeld guards against releasing an unheld lock, which would throw; calling this before
        // applyWakeLock does nothing.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

}
