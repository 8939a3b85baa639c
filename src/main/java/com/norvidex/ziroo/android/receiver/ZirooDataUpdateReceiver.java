/*
 * Refreshes the stored bank list when a broadcast arrives. onReceive starts the
 * AgentRequestBanksInfoAsyncTask built in the constructor, and its callback handles the reply. A
 * non-empty list records the update date and then replaces the banks in the database. A null or
 * empty reply, or a failure, leaves the stored banks as they are; a failure is only logged.
 */
package com.norvidex.ziroo.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.payments.acquirer.generic.AgentRequestBanksInfoAsyncTask;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentBankInfoCallbacks;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentBankInfoResponse;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

import java.util.ArrayList;
import java.util.Date;

public class ZirooDataUpdateReceiver extends BroadcastReceiver {
    private AgentRequestBanksInfoAsyncTask agentRequestBanksInfoAsyncTask;
    /**
     * The callback is shared by the one task this receiver creates.
     */
    private AgentBankInfoCallbacks agentBankInfoCallbacks = new AgentBankInfoCallbacks() {
        @Override
        public void onSuccess(ArrayList<AgentBankInfoResponse> agentBankInfoResponses) {
            // A null or empty reply is skipped, so a failed or empty fetch never wipes the stored
            // banks.
            if (agentBankInfoResponses != null && agentBankInfoResponses.size() > 0) {
                PreferencesStorage.setUpdateDataDate(new Date());
                // Deleting first makes the new list replace the old rows rather than merge with
                // them.
                DBHelper.deleteBanksFromDB();
                DBHelper.addBanksToDatabase(agentBankInfoResponses);
            }
        }

        @Override
        public void onFailure() {
            Log.e("ZirooDataUpdateReceiver", "agentInfoResponse failure: ");
        }
    };

    public ZirooDataUpdateReceiver() {
        agentRequestBanksInfoAsyncTask = new AgentRequestBanksInfoAsyncTask(agentBankInfoCallbacks);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The task runs only if it exists and has not been cancelled.
        if (agentRequestBanksInfoAsyncTask != null && !agentRequestBanksInfoAsyncTask.isCancelled()) {
            agentRequestBanksInfoAsyncTask.execute();
        }
    }
}
