/*
 * Implements AcquirerService without contacting any acquirer: both request methods build and
 * return a fixed approving AcquirerResponse with code "00", STAN "000001" and a fixed RRN. None of
 * the method arguments are read.
 */
package com.norvidex.ziroo.payments.acquirer.stub;

import com.norvidex.ziroo.payments.acquirer.BalanceAmountType;
import com.norvidex.ziroo.payments.acquirer.core.AcquirerService;
import com.norvidex.ziroo.payments.terminal.AcquirerResponse;
import com.norvidex.ziroo.payments.terminal.OnlineAuthMessage;
import com.norvidex.ziroo.payments.terminal.OnlineAuthResponse;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.utils.Utils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class NibssStubService implements AcquirerService {

    @Override
    public AcquirerResponse processTransactionRequest(OnlineAuthMessage onlineAuthMessage, TransactionType transactionType, BankAccountType bankAccountType, Integer paymentType, Integer paymentMethod) {
        AcquirerResponse acquirerResponse = new AcquirerResponse();
        OnlineAuthResponse onlineAuthResponse = new OnlineAuthResponse();

        // Approval needs "00" in the OnlineAuthResponse, which
        // A70TransactionCallbacksImpl.isApproved checks, and the acquirer response code carries
        // "00" as well.
        onlineAuthResponse.setResponseCode("00");
        acquirerResponse.setOnlineAuthResponse(onlineAuthResponse);
        // GUID, creation time and dateTime are filled here because the purchase data built after a
        // card transaction reads them. The two times come from separate clock reads, so they can
        // differ by a few milliseconds.
        acquirerResponse.setTransactionGuid(Utils.generateGuid());
        acquirerResponse.setTransactionCreationTime(new DateTime(DateTimeZone.UTC).getMillis());
        acquirerResponse.setDateTime(new DateTime(DateTimeZone.UTC));
        acquirerResponse.setStan("000001");
        acquirerResponse.setRrn("203900000006");
        acquirerResponse.setAcquirerResponseCode("00");

        return acquirerResponse;
    }

    @Override
    public AcquirerResponse processAuthorizationRequest(OnlineAuthMessage onlineAuthMessage, TransactionType transactionType, BankAccountType bankAccountType) {
        OnlineAuthResponse onlineAuthResponse = new OnlineAuthResponse();

        onlineAuthResponse.setResponseCode("00");
        AcquirerResponse acquirerResponse = new AcquirerResponse();
        acquirerResponse.setOnlineAuthResponse(onlineAuthResponse);
        // Unlike processTransactionRequest, no GUID or times are set, so those fields stay null.
        // The balance is zero and typed as an amount on hold.
        acquirerResponse.setBalanceAmount(0L);
        acquirerResponse.setStan("000001");
        acquirerResponse.setRrn("203900000006");
        acquirerResponse.setAcquirerResponseCode("00");
        acquirerResponse.setBalanceCurrencyCode(Utils.currencyNumberToCode("566")); //566 is a currency code for Naira
        acquirerResponse.setBalanceAmountType(BalanceAmountType.AMOUNT_ON_HOLD.getValue());

        return acquirerResponse;
    }

    @Override
    public void processReversalRequest(OnlineAuthMessage onlineAuthMessage, TransactionType transactionType, BankAccountType bankAccountType, String stan, DateTime transmissionDateTime) {
    //nothing
    }
}
