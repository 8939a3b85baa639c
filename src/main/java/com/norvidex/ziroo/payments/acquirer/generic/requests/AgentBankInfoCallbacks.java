/*
 * Callback pair for a bank info lookup: a result list on success, or a bare failure with no
 * details.
 */
package com.norvidex.ziroo.payments.acquirer.generic.requests;

import java.util.ArrayList;

public interface AgentBankInfoCallbacks {
    void onSuccess(ArrayList<AgentBankInfoResponse> agentBankInfoResponseList);

    void onFailure();
}
