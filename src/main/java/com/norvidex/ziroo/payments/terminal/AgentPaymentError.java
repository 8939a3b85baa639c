/*
 * Each constant holds a string resource ID, and toString looks up the text through the app context
 * on every call, so that context must be set.
 */
package com.norvidex.ziroo.payments.terminal;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.App;

public enum  AgentPaymentError {
    GENERAL_ERROR (R.string.agent_payment_error_general),
    INSUFFICIENT_WALLET_BALANCE (R.string.insufficient_wallet_balance),
    WALLET_BALANCE_RESERVED (R.string.wallet_balance_reserved);

    private int resourceId;

    AgentPaymentError(int id) {
        this.resourceId = id;
    }

    @Override
    public String toString() {
        return App.getAppContext().getResources().getString(resourceId);
    }
}
