/*
 * Callback pair for a virtual account request: success carries the list, failure carries nothing.
 */
package com.norvidex.ziroo.payments.acquirer.generic;

import com.norvidex.ziroo.android.model.VirtualAccount;

import java.util.ArrayList;

public interface AgentVirtualAccountCallbacks {
    void onSuccess(ArrayList<VirtualAccount> virtualAccounts);
    void onFailure();
}
