package com.norvidex.ziroo.payments.terminal.miura;

import static org.junit.Assert.assertEquals;

import com.norvidex.ziroo.payments.acquirer.generic.NibssBackendService;
import com.norvidex.ziroo.payments.terminal.CardPurchaseData;
import com.norvidex.ziroo.payments.terminal.MiuraTransactionCallbacksImpl;
import com.norvidex.ziroo.payments.terminal.NotificationService;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.payments.terminal.miura.config.MiuraTransactionConfigCallbacks;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.utils.Utils;
import com.torvevia.miura.controller.MiuraTransactionService;
import com.torvevia.miura.controller.model.TransactionData;
import com.torvevia.miurareader.MiuraReaderStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An agent's card transaction (payment type 3) on the Miura reader stand-in, decided by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MiuraAgentCardTest extends MiuraFixture {

    @Override
    boolean agentAccount() {
        return true;
    }

    @Test
    public void agentCardTransactionCreditsTheWallet() throws Exception {
        setUpReader();
        reader.insertCard(new MiuraReaderStandIn.Card("5399231234561234", "2712", "ADA OBI", "1234"));
        takeCardWhenShown("APPROVED", "DECLINED");
        // payment type 3 (agent card), payment method 1 (AgentPaymentMethod.CARD)
        TransactionData data = new TransactionData(Utils.convertAmount(500000), MAC, Utils.getCurrencyNumber(), "00", "00", 3, 1);

        new MiuraTransactionService(new MiuraTransactionConfigCallbacks(), activity).processTransaction(data,
                new MiuraTransactionCallbacksImpl(new NibssBackendService(activity, CommunicationChannel.INTERNET),
                        TransactionType.PURCHASE, BankAccountType.DEFAULT, CommunicationChannel.INTERNET), 1);

        CardPurchaseData purchase = (CardPurchaseData) broadcast("com.norvidex.terminal.TRANSACTION_PROGRESS_APPROVED")
                .getParcelableExtra(NotificationService.TRANSACTION_PROGRESS_DATA);
        assertEquals("539923******1234", purchase.getMaskedPan());
        assertEquals("agent-card", backend.transactions().get(0).kind);
        assertEquals(500000, backend.account("ada@shop.example").walletAmount);
    }
}
