/*
 * Checks the sales statistics and the card refund record, each test on a fresh user. Setup saves
 * three cash sales on day 2 and day 4 at fixed Joda times. The summary test adds a card sale, runs
 * the summary loader synchronously and reads the static totals it leaves in DBHelperSales. The
 * refund test saves a declined card refund against a card sale and follows the links between the
 * two records.
 */
package com.norvidex.ziroo.android.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.payments.terminal.CardPurchaseData;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.provider.carddetails.CardDetailsSyncAction;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.provider.purchase.PaymentMethod;
import com.norvidex.ziroo.provider.purchase.PurchaseStatus;
import com.norvidex.ziroo.service.PurchaseService;
import com.norvidex.ziroo.service.ShoppingCartService;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.SalesSummaryLoader;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sales summary with a card sale, and a card refund, over cash sales on two days of March 2026 (2nd and 4th). */
@RunWith(RobolectricTestRunner.class)
public class SalesDataTest {

    // a user of its own for each test: the per-user database helper outlives a test
    private static int user = 700;

    @Before
    public void cashSalesOnTwoDays() {
        DateTimeZone.setDefault(DateTimeZone.UTC);
        // Pre-increment gives 701, then 702 and so on, so each test starts with no sales.
        PreferencesStorage.setCurrentUserId(++user);
        DBHelper.addMerchantInfoDuringLogin(new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson("{merchant_id: 7, name: 'Shop', email: 'shop@example.com', phone: '', postal_street: '',"
                        + " postal_city: '', postal_code: '', postal_country: 'NG', currency_code: 'NGN',"
                        + " registration_number: '', vat_number: '', slogan: '', access_token: 'token', image_path: '',"
                        + " image_guid: '', website: '', sync_action: 'NO_OP'}", Merchant.class));
        // Puts both products in the catalog before any sale uses them.
        DBHelper.addProduct(rice(), 100);
        DBHelper.addProduct(beans(), 100);
        // 2 rice at 1000 plus 1 beans at 500 makes 2500, and the three cash sales total 5000.
        sell(at(2, 10), rice(), 2, beans(), 1);               // 2500
        sell(at(2, 12), rice(), 1);                           // 1000
        sell(at(4, 9), beans(), 3);                           // 1500
    }

    @After
    public void realClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void summaryShowsTotalsCashVsCardAndTopProducts() {
        // A card sale of 4200 on day 4 at 11:00, saved with card details so that it counts as
        // card.
        Purchase card = new Purchase(new DateTime(at(4, 11), DateTimeZone.UTC), 4200);
        card.setCardDetails(cardDetails());
        DBHelper.addPurchase(card);

        // loadInBackground is called directly on the test thread, so the static results are set
        // when it returns.
        new SalesSummaryLoader(App.getAppContext()).loadInBackground();

        // 5000 cash plus 4200 card is 9200, over 4 purchases.
        assertEquals(9200, DBHelperSales.totalSales.getValue());
        assertEquals(4, DBHelperSales.totalPurchases.getCount());
        assertEquals(5000, DBHelperSales.cardVsCashBarChartData.get(PaymentMethod.CASH).getValue());
        assertEquals(3, DBHelperSales.cardVsCashBarChartData.get(PaymentMethod.CASH).getCount());
        assertEquals(4200, DBHelperSales.cardVsCashBarChartData.get(PaymentMethod.CARD).getValue());
        // By amount rice leads, with 3 units at 1000 making 3000 against 2000 for 4 beans at 500.
        // By quantity beans lead, 4 units against 3.
        assertEquals("Rice", DBHelperSales.topProductsAmountPieData.get(0).getTitle());
        assertEquals(3000, DBHelperSales.topProductsAmountPieData.get(0).getValue());
        assertEquals("Beans", DBHelperSales.topProductsQtyPieData.get(0).getTitle());
        assertEquals(4, DBHelperSales.topProductsQtyPieData.get(0).getValue());
    }

    @Test
    public void cardRefundIsStoredWithTheTerminalsCardData() {
        Purchase card = new Purchase(new DateTime(at(4, 11), DateTimeZone.UTC), 4200);
        card.setCardDetails(cardDetails());
        DBHelper.addPurchase(card);
        CardPurchaseData refundData = new CardPurchaseData("ADA OBI", "539983******1234", "MASTERCARD",
                TransactionType.REFUND_RETURN, "card-refund-guid", "000123", "000000000123",
                new DateTime(2028, 1, 31, 0, 0), "2057TEST", "Test Bank", "2057LA000000001", "R1B2C3",
                4200L, 0L, at(4, 16), at(4, 16), at(4, 16), CommunicationChannel.INTERNET, null);

        // Saves a declined refund with the terminal data, linked to the card sale's guid. It
        // returns the guid carried in the refund data.
        String refundGuid = PurchaseService.saveCardRefundPurchase(PurchaseStatus.DECLINED, refundData, card.getGuid());

        assertEquals("card-refund-guid", refundGuid);
        assertEquals(PurchaseStatus.DECLINED, DBHelper.getLastRefundStatus(card.getGuid()));
        assertEquals(card.getGuid(), DBHelper.getOriginalRecieptGuid(refundGuid));
        // The refund's card details come from the refund data, so the authorization code is R1B2C3
        // and not the sale's A1B2C3.
        assertEquals("R1B2C3", DBHelper.getCardDetailsForPurchase(refundGuid).getAuthorizationCode());
    }

    private static long at(int day, int hour) {
        return new DateTime(2026, 3, day, hour, 0, DateTimeZone.UTC).getMillis();
    }

    private static Product rice() {
        return new Product("Rice", 1000, 0.0, "rice-guid", "");
    }

    private static Product beans() {
        return new Product("Beans", 500, 0.0, "beans-guid", "");
    }

    /**
     * Takes products and quantities in alternating order; an odd count or a non-Integer quantity
     * throws. Fixes the clock first so the purchase gets that time, and returns its guid.
     */
    private static String sell(long time, Object... productsAndQuantities) {
        DateTimeUtils.setCurrentMillisFixed(time);
        ShoppingCartService cart = new ShoppingCartService();
        for (int i = 0; i < productsAndQuantities.length; i += 2) {
            cart.addProduct((Product) productsAndQuantities[i], (Integer) productsAndQuantities[i + 1]);
        }
        return PurchaseService.saveCashPurchase(cart, "");
    }

    /**
     * Card details for the card sale, with sync action UPDATE and authorization code A1B2C3.
     */
    private static CardDetails cardDetails() {
        CardDetails card = new CardDetails();
        card.setCardHolderName("ADA OBI");
        card.setApplicationLabel("MASTERCARD");
        card.setTransactionType(TransactionType.PURCHASE);
        card.setCommunicationChannel(CommunicationChannel.INTERNET);
        card.setSyncAction(CardDetailsSyncAction.UPDATE);
        card.setPartialPan("539983******1234");
        card.setAuthorizationCode("A1B2C3");
        card.setAmountOther(0L);
        return card;
    }
}
