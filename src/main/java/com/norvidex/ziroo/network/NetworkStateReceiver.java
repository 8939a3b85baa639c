/*
 * Logs connectivity changes from a broadcast: a network info extra in the connected state logs its
 * type name, and otherwise a true no-connectivity flag logs that the network is gone.
 */
package com.norvidex.ziroo.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norvidex.ziroo.utils.LogMe;

public class NetworkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogMe.d("app","Network connectivity change");
        // A broadcast without extras, or a disconnected state without the no-connectivity flag,
        // logs only the first line.
        if(intent.getExtras()!=null) {
            NetworkInfo ni=(NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
            if(ni!=null && ni.getState()==NetworkInfo.State.CONNECTED) {
                LogMe.i("app", "Network " + ni.getTypeName() + " connected");
            } else if(intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,Boolean.FALSE)) {
                LogMe.d("app","There's no network connectivity");
            }
        }
    }

}
