package com.norvidex.ziroo.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.adapter.HistoryData;
import com.norvidex.ziroo.payments.terminal.CardPurchaseData;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.provider.carddetails.CardDetailsSyncAction;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.provider.purchase.PaymentMethod;
import com.norvidex.ziroo.provider.purchase.PurchaseClassification;
import com.norvidex.ziroo.provider.purchase.PurchaseStatus;
import com.norvidex.ziroo.service.PurchaseService;
import com.norvidex.ziroo.service.ShoppingCartService;
import com.norvidex.ziroo.storage.files.UserExternalFilesStorage;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.SalesSummaryLoader;
import com.norvidex.ziroo.utils.SalesTrendsLoader;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Sales reports, refunds and the CSV export over cash sales on two days of March 2026 (2nd and 4th). */
@RunWith(RobolectricTestRunner.class)
public class SalesDataTest {

    // a user of its own for each test: the per-user database helper outlives a test
    private static int user = 700;

    private String firstSale;

    @Before
    public void cashSalesOnTwoDays() {
        DateTimeZone.setDefault(DateTimeZone.UTC);
        PreferencesStorage.setCurrentUserId(++user);
        DBHelper.addMerchantInfoDuringLogin(new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson("{merchant_id: 7, name: 'Shop', email: 'shop@example.com', phone: '', postal_street: '',"
                        + " postal_city: '', postal_code: '', postal_country: 'NG', currency_code: 'NGN',"
                        + " registration_number: '', vat_number: '', slogan: '', access_token: 'token', image_path: '',"
                        + " image_guid: '', website: '', sync_action: 'NO_OP'}", Merchant.class));
        DBHelper.addProduct(rice(), 100);
        DBHelper.addProduct(beans(), 100);
        firstSale = sell(at(2, 10), rice(), 2, beans(), 1);   // 2500
        sell(at(2, 12), rice(), 1);                           // 1000
        sell(at(4, 9), beans(), 3);                           // 1500
    }

    @After
    public void realClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void summaryShowsTotalsCashVsCardAndTopProducts() {
        Purchase card = new Purchase(new DateTime(at(4, 11), DateTimeZone.UTC), 4200);
        card.setCardDetails(cardDetails());
        DBHelper.addPurchase(card);

        new SalesSummaryLoader(App.getAppContext()).loadInBackground();

        assertEquals(9200, DBHelperSales.totalSales.getValue());
        assertEquals(4, DBHelperSales.totalPurchases.getCount());
        assertEquals(5000, DBHelperSales.cardVsCashBarChartData.get(PaymentMethod.CASH).getValue());
        assertEquals(3, DBHelperSales.cardVsCashBarChartData.get(PaymentMethod.CASH).getCount());
        assertEquals(4200, DBHelperSales.cardVsCashBarChartData.get(PaymentMethod.CARD).getValue());
        assertEquals("Rice", DBHelperSales.topProductsAmountPieData.get(0).getTitle());
        assertEquals(3000, DBHelperSales.topProductsAmountPieData.get(0).getValue());
        assertEquals("Beans", DBHelperSales.topProductsQtyPieData.get(0).getTitle());
        assertEquals(4, DBHelperSales.topProductsQtyPieData.get(0).getValue());
    }

    @Test
    public void trendsShowEachDayOfTheMonthWithTheDaysWithoutSalesEmpty() {
        new SalesTrendsLoader(App.getAppContext()).loadInBackground();

        assertEquals(31, DBHelperSales.salesTrendMonthBarChartData.size());
        TotalSalesData second = DBHelperSales.salesTrendMonthBarChartData.get(new LocalDate(2026, 3, 2));
        assertEquals(3500, second.getAmount());
        assertEquals(2, second.getCount());
        assertEquals(0, DBHelperSales.salesTrendMonthBarChartData.get(new LocalDate(2026, 3, 3)).getCount());
        assertEquals(1500, DBHelperSales.salesTrendMonthBarChartData.get(new LocalDate(2026, 3, 4)).getAmount());
    }

    @Test
    public void historyDrillsDownFromMonthToDayToSale() {
        ArrayList<HistoryData> months = DBHelperSales.getMonths();
        assertEquals(1, months.size());
        assertEquals("March 2026", months.get(0).getTitle());
        assertEquals(5000, months.get(0).getValue());

        LocalDateTime month = (LocalDateTime) months.get(0).getExtra();
        ArrayList<HistoryData> days = DBHelperSales.getDays(month.getMonthOfYear(), month.getYear());
        assertEquals(2, days.size());
        assertEquals("March 02, 2026", days.get(1).getTitle());

        ArrayList<HistoryData> sales = DBHelperSales.getPurchasesForDay((LocalDateTime) days.get(1).getExtra());
        assertEquals(2, sales.size());
        // latest first
        assertEquals("10:00", sales.get(1).getTitle());
        assertEquals(firstSale, sales.get(1).getExtra());
        assertEquals(firstSale, sales.get(1).getExtras()[0]);
    }

    @Test
    public void dayWithoutSalesHasNoTransactions() {
        assertTrue(DBHelperSales.getPurchasesForDay(new LocalDateTime(2026, 3, 3, 0, 0)).isEmpty());
        assertTrue(DBHelperSales.getDays(2, 2026).isEmpty());
    }

    @Test
    public void cashRefundIsStoredLinkedAndShownAsRefunded() {
        assertNull(DBHelper.getLastRefundStatus(firstSale));
        DateTimeUtils.setCurrentMillisFixed(at(4, 15));
        Purchase refund = PurchaseService.saveCashRefundPurchase(firstSale);

        assertEquals(PurchaseStatus.APPROVED, DBHelper.getLastRefundStatus(firstSale));
        assertEquals(firstSale, DBHelper.getOriginalRecieptGuid(refund.getGuid()));
        assertEquals(PurchaseClassification.PURCHASE_WITH_REFUND,
                DBHelper.loadPurchaseFromDB(firstSale).getClassification());
        Purchase stored = DBHelper.loadPurchaseFromDB(refund.getGuid());
        assertEquals(PurchaseClassification.REFUND, stored.getClassification());
        assertEquals(2500, stored.getTotalPrice());
        List<PurchaseRow> rows = DBHelper.loadPurchaseRowsFromDB(refund.getGuid());
        assertEquals(2, rows.size());
        assertEquals(1, rows.get(0).getIsRefund());

        // the refunded sale leaves its day; the refund shows on the day it was made
        assertEquals(1, DBHelperSales.getPurchasesForDay(new LocalDateTime(2026, 3, 2, 0, 0)).size());
        ArrayList<HistoryData> fourth = DBHelperSales.getPurchasesForDay(new LocalDateTime(2026, 3, 4, 0, 0));
        assertEquals(PurchaseClassification.REFUND, fourth.get(0).getClassification());
        assertEquals(2500, DBHelperSales.getTotalSales().getValue());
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

        String refundGuid = PurchaseService.saveCardRefundPurchase(PurchaseStatus.DECLINED, refundData, card.getGuid());

        assertEquals("card-refund-guid", refundGuid);
        assertEquals(PurchaseStatus.DECLINED, DBHelper.getLastRefundStatus(card.getGuid()));
        assertEquals(card.getGuid(), DBHelper.getOriginalRecieptGuid(refundGuid));
        assertEquals("R1B2C3", DBHelper.getCardDetailsForPurchase(refundGuid).getAuthorizationCode());
    }

    @Test
    public void csvExportWritesCatalogueSalesAndProductsSoldSharedThroughTheFileProvider() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new CSVDataExporter(activity).execute();
        long end = System.currentTimeMillis() + 15000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(activity.getString(R.string.export_success), ShadowToast.getTextOfLatestToast());

        String catalogue = csv("ProductCatalogue.csv");
        assertTrue(catalogue.contains("\"Rice\",\"10.00\",\"0.00\""));
        assertTrue(catalogue.contains("\"Beans\",\"5.00\",\"0.00\""));
        String sales = csv("SalesHistory.csv");
        assertEquals(4, sales.split("\n").length);
        assertTrue(sales.contains("\"2026-03-04 09:00:00\""));
        assertTrue(sales.contains("\"15.00\""));
        String sold = csv("ProductsSold.csv");
        assertEquals(5, sold.split("\n").length);
        assertTrue(sold.contains("\"Beans\",\"5.00\",\"3\",\"15.00\""));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, files.size());
        assertEquals("content", files.get(0).getScheme());
        assertEquals("com.norvidex.ziroo.external.storage.provider", files.get(0).getAuthority());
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

    private static String sell(long time, Object... productsAndQuantities) {
        DateTimeUtils.setCurrentMillisFixed(time);
        ShoppingCartService cart = new ShoppingCartService();
        for (int i = 0; i < productsAndQuantities.length; i += 2) {
            cart.addProduct((Product) productsAndQuantities[i], (Integer) productsAndQuantities[i + 1]);
        }
        return PurchaseService.saveCashPurchase(cart, "");
    }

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

    private static String csv(String name) throws Exception {
        File file = UserExternalFilesStorage.prepareFile("exported_data", name);
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
