package com.norvidex.ziroo.payments.terminal.miura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvidex.ziroo.android.model.CardDetails;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.acquirer.nibss.merchant.NibssMerchantInfoRequestCallbacks;
import com.norvidex.ziroo.payments.acquirer.nibss.merchant.NibssMerchantInfoRequestError;
import com.norvidex.ziroo.payments.acquirer.nibss.merchant.NibssTerminalBankIdRequestAsyncTask;
import com.norvidex.ziroo.payments.acquirer.stub.NibssStubService;
import com.norvidex.ziroo.payments.terminal.BalanceInquiryCallbacks;
import com.norvidex.ziroo.payments.terminal.BalanceInquiryFlow;
import com.norvidex.ziroo.payments.terminal.CardPurchaseData;
import com.norvidex.ziroo.payments.terminal.MiuraTransactionCallbacksImpl;
import com.norvidex.ziroo.payments.terminal.NotificationService;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.payments.terminal.core.info.TerminalDeviceInfo;
import com.norvidex.ziroo.payments.terminal.miura.config.MiuraTransactionConfigCallbacks;
import com.norvidex.ziroo.payments.terminal.miura.info.MiuraTerminalInfoService;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.provider.purchase.PurchaseClassification;
import com.norvidex.ziroo.provider.purchase.PurchaseStatus;
import com.norvidex.ziroo.service.PurchaseService;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.Utils;
import com.torvevia.bluetoothpairer.BtDeviceInfo;
import com.torvevia.miura.controller.MiuraTransactionService;
import com.torvevia.miura.controller.model.TransactionData;
import com.torvevia.miura.exceptions.NoSmartCardInSlotException;
import com.torvevia.miurareader.MiuraReaderStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** A Miura reader paired with the phone: terminal info, settings check with key injection, card transactions. */
@RunWith(RobolectricTestRunner.class)
public class MiuraCardTest extends MiuraFixture {

    @Test
    public void pairingReadsTheReaderThenInjectsItsKeys() {
        TerminalDeviceInfo info = setUpReader();

        assertEquals(SERIAL, info.getTerminalSerialNumber());
        assertEquals(MAC, info.getTerminalMac());
        assertEquals("9-5", info.getTerminalOSVersion());
        assertTrue(reader.hasKey("pin") && reader.hasKey("sred"));
        assertEquals(16, PreferencesStorage.getSredBdk(SERIAL).length);
        assertTrue(PreferencesStorage.getConnectedDeviceSredReadyStatus());
        assertEquals("20570001", PreferencesStorage.getTerminalBankId());
        assertEquals(PreferencesStorage.getTerminalEmvConfig(TerminalType.MIURA), new String(reader.getFile("emv.cfg"), StandardCharsets.UTF_8));
    }

    @Test
    public void wrongVerificationCodeMeansTheTerminalIsNotAuthentic() throws Exception {
        TerminalDeviceInfo info = MiuraTerminalInfoService.request(activity, new BtDeviceInfo("MPOS 0215", MAC));
        NibssMerchantInfoRequestError[] error = new NibssMerchantInfoRequestError[1];
        new NibssTerminalBankIdRequestAsyncTask(activity, info, "1234", new NibssMerchantInfoRequestCallbacks() {
            @Override
            public void onReceived() {
                throw new AssertionError("a bank id for a wrong code");
            }

            @Override
            public void onError(NibssMerchantInfoRequestError e) {
                error[0] = e;
            }
        }).execute();

        await(() -> error[0] != null);
        assertEquals(NibssMerchantInfoRequestError.TERMINAL_NOT_AUTHENTIC, error[0]);
        assertTrue(PreferencesStorage.getTerminalBankId().isEmpty());
    }

    @Test
    public void chipSaleIsApprovedAndSavedWithTheCardDetails() throws Exception {
        setUpReader();
        reader.insertCard(new MiuraReaderStandIn.Card("5399231234561234", "2712", "ADA OBI", "1234"));
        takeCardWhenShown("APPROVED", "DECLINED");

        sale(150000, new NibssStubService());

        CardPurchaseData data = (CardPurchaseData) broadcast("com.norvidex.terminal.TRANSACTION_PROGRESS_APPROVED")
                .getParcelableExtra(NotificationService.TRANSACTION_PROGRESS_DATA);
        assertEquals("539923******1234", data.getMaskedPan());
        assertEquals(150000L, (long) data.getAmount());
        String guid = PurchaseService.saveCardPurchase(PurchaseStatus.APPROVED, data, PurchaseClassification.PURCHASE_WITHOUT_REFUND, "");
        CardDetails saved = DBHelper.getCardDetailsForPurchase(guid);
        assertEquals("539923******1234", saved.getPartialPan());
        assertEquals("ADA OBI", saved.getCardHolderName());
        assertTrue(reader.getDisplayed().contains("\n\n     APPROVED"));
    }

    @Test
    public void swipedRefundIsApprovedWithTheCardsMaskedPan() throws Exception {
        setUpReader();
        TransactionData data = new TransactionData(Utils.convertAmount(20000), MAC, Utils.getCurrencyNumber(), "20", "00", null, null);
        Thread refund = new Thread(() -> {
            try {
                new MiuraTransactionService(new MiuraTransactionConfigCallbacks(), activity).processTransaction(data,
                        new MiuraTransactionCallbacksImpl(new NibssStubService(), TransactionType.REFUND_RETURN, BankAccountType.DEFAULT, CommunicationChannel.INTERNET), 9);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        refund.start();

        await(() -> reader.swipeCard(new MiuraReaderStandIn.Card("5399231234561234", "2712", "ADA OBI", "1234")));

        CardPurchaseData purchase = (CardPurchaseData) broadcast("com.norvidex.terminal.TRANSACTION_PROGRESS_APPROVED")
                .getParcelableExtra(NotificationService.TRANSACTION_PROGRESS_DATA);
        assertEquals("539923******1234", purchase.getMaskedPan());
        assertEquals(20000L, (long) purchase.getAmount());
        refund.join();
    }

    @Test
    public void cardTakenOutDuringTheSaleIsACardError() {
        setUpReader();
        reader.insertCard(new MiuraReaderStandIn.Card("5399231234561234", "2712", "ADA OBI", "1234"));
        takeCardWhenShown("PLEASE WAIT");

        try {
            sale(150000, new NibssStubService());
            throw new AssertionError("the sale went on without the card");
        } catch (NoSmartCardInSlotException expected) {
            // CardPaymentService reports it as TransactionError.CARD_REMOVED
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void balanceInquiryShowsTheBalanceOnTheReader() {
        setUpReader();
        reader.insertCard(new MiuraReaderStandIn.Card("5399231234561234", "2712", "ADA OBI", "1234"));
        takeCardWhenShown("Amount on hold");
        TransactionData data = new TransactionData(Utils.convertAmount(0), MAC, Utils.getCurrencyNumber(), "00", BankAccountType.SAVINGS.getValue(), null, null);

        new MiuraTransactionService(new MiuraTransactionConfigCallbacks(), activity)
                .processCustomTransaction(data, new BalanceInquiryFlow(data, new BalanceInquiryCallbacks(new NibssStubService(), BankAccountType.SAVINGS)));

        broadcast("com.torvevia.miura.MIURA_SDK_PROGRESS_BALANCE_FINISHED");
        String shown = reader.getDisplayed().get(reader.getDisplayed().size() - 1);
        assertTrue(shown, shown.contains("Amount on hold"));
    }

}
