/*
 * Bridges terminal SDK callbacks for a balance inquiry. Online authorization requests go to the
 * acquirer as balance inquiries with the fixed account type, and progress messages are
 * rebroadcast.
 */
package com.norvidex.ziroo.payments.terminal;

import com.norvidex.ziroo.payments.acquirer.core.AcquirerService;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.torvevia.miura.controller.flow.NotificationCallback;

public class BalanceInquiryCallbacks implements NotificationCallback {
    private AcquirerService acquirer;
    private BankAccountType bankAccountType;

    public BalanceInquiryCallbacks(AcquirerService acquirer, BankAccountType bankAccountType) {
        this.acquirer = acquirer;
        this.bankAccountType = bankAccountType;
    }

    /**
     * BalanceInquiryFlow calls this after an E4 reply and uses the acquirer response it returns.
     */
    public AcquirerResponse onOnlineAuthorizationRequired(OnlineAuthMessage message) {
        return acquirer.processAuthorizationRequest(message, TransactionType.BALANCE_INQUIRY, bankAccountType);
    }

    @Override
    public void onNotification(String message) {
        NotificationService.broadcastProgressUpdate(message);
    }
}
