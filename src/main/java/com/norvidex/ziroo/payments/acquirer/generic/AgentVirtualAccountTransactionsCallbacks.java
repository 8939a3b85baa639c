/*
 * Result callbacks for a virtual account transactions request: onSuccess receives the parsed list,
 * and onFailure takes no details.
 */
package com.norvidex.ziroo.payments.acquirer.generic;

import com.norvidex.ziroo.android.model.VirtualAccountTransactions;

import java.util.ArrayList;

public interface AgentVirtualAccountTransactionsCallbacks {
    void onSuccess(ArrayList<VirtualAccountTransactions> transactions);
    void onFailure();
}
