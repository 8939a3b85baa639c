package com.norvidex.ziroo.payments.terminal.miura;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.norvidex.ziroo.android.model.CardDetails;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.payments.acquirer.generic.NibssBackendService;
import com.norvidex.ziroo.payments.terminal.CardPurchaseData;
import com.norvidex.ziroo.payments.terminal.NotificationService;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.provider.purchase.PurchaseClassification;
import com.norvidex.ziroo.provider.purchase.PurchaseStatus;
import com.norvidex.ziroo.service.PurchaseService;
import com.torvevia.miurareader.MiuraReaderStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chip sales on the Miura reader stand-in decided by the backend stand-in through NibssBackendService. */
@RunWith(RobolectricTestRunner.class)
public class MiuraBackendSaleTest extends MiuraFixture {

    @Test
    public void saleTheBackendApprovesIsSavedWithTheCardDetails() throws Exception {
        setUpReader();
        reader.insertCard(new MiuraReaderStandIn.Card("5399231234561234", "2712", "ADA OBI", "1234"));
        takeCardWhenShown("APPROVED", "DECLINED");

        sale(150000, new NibssBackendService(activity, CommunicationChannel.INTERNET));

        Intent approved = broadcast("com.norvidex.terminal.TRANSACTION_PROGRESS_APPROVED");
        CardPurchaseData data = approved.getParcelableExtra(NotificationService.TRANSACTION_PROGRESS_DATA);
        assertEquals("539923******1234", data.getMaskedPan());
        assertEquals("First Bank", data.getTerminalBankName());
        String guid = PurchaseService.saveCardPurchase(PurchaseStatus.APPROVED, data, PurchaseClassification.PURCHASE_WITHOUT_REFUND, "");
        CardDetails saved = DBHelper.getCardDetailsForPurchase(guid);
        assertEquals("539923******1234", saved.getPartialPan());
        assertEquals(data.getAuthorizationCode(), saved.getAuthorizationCode());
        assertEquals("00", backend.transactions().get(0).responseCode);
        assertEquals(150000, backend.transactions().get(0).amount);
    }

    @Test
    public void saleTheBackendDeclinesCarriesItsResponseCode() throws Exception {
        setUpReader();
        reader.insertCard(new MiuraReaderStandIn.Card("5399231234561234", "2712", "ADA OBI", "1234"));
        takeCardWhenShown("APPROVED", "DECLINED");

        sale(150051, new NibssBackendService(activity, CommunicationChannel.INTERNET));

        Intent declined = broadcast("com.norvidex.terminal.TRANSACTION_PROGRESS_DECLINED");
        CardPurchaseData data = declined.getParcelableExtra(NotificationService.TRANSACTION_PROGRESS_DATA);
        assertEquals("51", data.getAuthorizationCode());
        assertEquals("51", backend.transactions().get(0).responseCode);
    }
}
