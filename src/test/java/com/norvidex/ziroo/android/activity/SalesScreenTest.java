/*
 * Drives the sales screen in Robolectric the way a user would. Each test logs in a fresh merchant,
 * saves cash sales through the purchase service at fixed Joda times, then opens the sales activity
 * from the support screen's drawer. The screen fills its tabs in the background, so checks go
 * through a polling helper that idles the main looper until a view reaches the expected state. One
 * test walks the history from month to day to a single sale, refunds it on its receipt and feeds
 * the result back. Another checks the empty states, and a third checks the shared CSV export.
 */
package com.norvidex.ziroo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.DBHelperSales;
import com.norvidex.ziroo.android.model.Merchant;
import com.norvidex.ziroo.android.model.Product;
import com.norvidex.ziroo.provider.purchase.PurchaseStatus;
import com.norvidex.ziroo.service.PurchaseService;
import com.norvidex.ziroo.service.ShoppingCartService;
import com.norvidex.ziroo.storage.files.UserExternalFilesStorage;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.Utils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** The sales screen from the drawer: summary, trends, history down to a sale, its refund, and the CSV export. */
@RunWith(RobolectricTestRunner.class)
public class SalesScreenTest {

    // a user of its own for each test: the per-user database helper outlives a test
    private static int user = 800;

    @Before
    public void logIn() {
        // UTC as the default zone keeps the instants from at() and hour titles such as 10:00 on
        // the same clock.
        DateTimeZone.setDefault(DateTimeZone.UTC);
        // Pre-increment gives 801 to the first test and 802 to the next, so no test sees sales
        // saved under another user.
        PreferencesStorage.setCurrentUserId(++user);
        // the statistics caches are static and outlive a test too
        DBHelperSales.clearCacheData();
        // Stores the merchant record the screens read, parsed with underscore naming so keys such
        // as currency_code reach their fields. NGN is the currency the totals are formatted in.
        DBHelper.addMerchantInfoDuringLogin(new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson("{merchant_id: 7, name: 'Shop', email: 'shop@example.com', phone: '', postal_street: '',"
                        + " postal_city: '', postal_code: '', postal_country: 'NG', currency_code: 'NGN',"
                        + " registration_number: '', vat_number: '', slogan: '', access_token: 'token', image_path: '',"
                        + " image_guid: '', website: '', sync_action: 'NO_OP'}", Merchant.class));
    }

    @After
    public void realClock() {
        // sell() fixes the Joda clock, and without this reset later tests would keep the last
        // fixed instant.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void salesFromTheDrawerDownToARefundedSale() {
        // Rice at 1000 times 2 gives 2000. With beans at 500 and one more rice at 1000, the three
        // cash sales sum to 3500.
        String firstSale = sell(at(2, 10), new Product("Rice", 1000, 0.0, "rice-guid", ""), 2);   // 2000
        sell(at(2, 12), new Product("Beans", 500, 0.0, "beans-guid", ""), 1);                     // 500
        sell(at(4, 9), new Product("Rice", 1000, 0.0, "rice-guid", ""), 1);                       // 1000
        // Fixes "now" on day 4 at 15:00, after the last sale, so the screen's current period takes
        // in all three sales.
        DateTimeUtils.setCurrentMillisFixed(at(4, 15));

        SalesActivity sales = openSales();
        // The summary is filled off the main thread, so waiting for its content view keeps the
        // test from reading empty text.
        await(() -> sales.findViewById(R.id.summary_content).getVisibility() == View.VISIBLE);
        assertEquals(sales.getString(R.string.sales_total, Utils.getPriceWithCurrencySymbol(3500)),
                text(sales, R.id.summary_total));
        // The cash line carries both the amount and the count: three cash sales totalling 3500.
        assertEquals(sales.getString(R.string.sales_cash, Utils.getPriceWithCurrencySymbol(3500), 3),
                text(sales, R.id.summary_cash));
        // Rice sold 3 units worth 3000 and beans 1 unit worth 500, so rice leads the top products.
        assertTrue(text(sales, R.id.summary_top_products).startsWith("Rice"));

        ListView trends = sales.findViewById(R.id.trends_list);
        await(() -> trends.getAdapter() != null);
        // 31 rows, matching the days of the month the sales fall in.
        assertEquals(31, trends.getAdapter().getCount());
        // Row 1 is day 2, when the first two sales were made. The row after it ends with the
        // no-sales text, since nothing was sold the next day.
        assertTrue(trends.getAdapter().getItem(1).toString().startsWith("02 Mar 2026"));
        assertTrue(trends.getAdapter().getItem(2).toString().endsWith(sales.getString(R.string.sales_no_sales)));

        RecyclerView history = sales.findViewById(R.id.history_cards_recycler_view);
        await(() -> history.getVisibility() == View.VISIBLE);
        // The history starts at month level, and a click on a row replaces the list with the level
        // below it.
        assertEquals("March 2026", rowTitle(history, 0));
        click(history, 0);
        // Two rows for the two sale days. Day 2 sits in row 1, so day 4 comes first.
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals("March 02, 2026", rowTitle(history, 1));
        click(history, 1);
        // Day 2 holds sales at 10:00 and 12:00. The 10:00 one is row 1, the first sale, whose guid
        // sell() returned.
        assertEquals("10:00", rowTitle(history, 1));
        click(history, 1);

        // Clicking a single sale starts the receipt for a result, with the sale guid in the GUID
        // extra.
        ShadowActivity.IntentForResult opened = shadowOf(sales).getNextStartedActivityForResult();
        assertEquals(PurchaseDetailViewActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(firstSale, opened.intent.getStringExtra("GUID"));
        // Robolectric only records started activities, so the receipt is built by hand from the
        // captured intent.
        PurchaseDetailViewActivity receipt =
                Robolectric.buildActivity(PurchaseDetailViewActivity.class, opened.intent).setup().get();
        // The receipt HTML is handed to the WebView as data, and it must show the product and the
        // stored receipt number.
        String html = shadowOf((WebView) receipt.findViewById(R.id.receipt_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Rice"));
        assertTrue(html.contains(DBHelper.loadPurchaseFromDB(firstSale).getReceiptNumber()));

        // Idles so the toolbar menu is built before its refund item is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = receipt.findViewById(R.id.toolbar_actionbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_refund).isVisible());
        assertTrue(shadowOf(receipt).clickMenuItem(R.id.action_refund));
        assertEquals(sales.getString(R.string.receipt_refunded), text(receipt, R.id.receipt_refund_status));
        // Idles again so the menu is rebuilt; once refunded, the sale no longer offers a refund.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(toolbar.getMenu().findItem(R.id.action_refund).isVisible());
        // The refund of this cash sale is stored as approved, and the receipt reports RESULT_OK to
        // its caller.
        assertEquals(PurchaseStatus.APPROVED, DBHelper.getLastRefundStatus(firstSale));
        assertEquals(Activity.RESULT_OK, shadowOf(receipt).getResultCode());

        // back in the history, the refunded sale has left its day
        shadowOf(sales).receiveResult(opened.intent, Activity.RESULT_OK, null);
        // Delivering the result makes the day reload: of the 10:00 and 12:00 sales only 12:00 is
        // left, now at row 0.
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("12:00", rowTitle(history, 0));
    }

    @Test
    public void withoutSalesEachTabShowsItsEmptyState() {
        // With no sales saved, each of the three tabs is awaited until its own empty state shows.
        SalesActivity sales = openSales();
        await(() -> sales.findViewById(R.id.summary_empty).getVisibility() == View.VISIBLE);
        await(() -> sales.findViewById(R.id.trends_empty).getVisibility() == View.VISIBLE);
        RecyclerView history = sales.findViewById(R.id.history_cards_recycler_view);
        await(() -> history.getVisibility() == View.VISIBLE);
        // The history holds one row titled with the no-sales text instead of a month.
        assertEquals(sales.getString(R.string.sales_no_sales), rowTitle(history, 0));
    }

    @Test
    public void exportSharesTheThreeCsvFiles() {
        // One sale of 2 rice at 1000 gives the export a single sale and one product line.
        sell(at(2, 10), new Product("Rice", 1000, 0.0, "rice-guid", ""), 2);
        SalesActivity sales = openSales();
        // The export reports through a toast once it finishes, so the test waits for the toast.
        assertTrue(shadowOf(sales).clickMenuItem(R.id.action_export));
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(sales.getString(R.string.export_success), ShadowToast.getTextOfLatestToast());
        // The started activity is a chooser, and the send intent with the file list rides in its
        // EXTRA_INTENT.
        Intent send = shadowOf(sales).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, files.size());
        // Files are shared as content URIs, and the third is the products file under
        // exported_data.
        assertEquals("content", files.get(2).getScheme());
        assertTrue(files.get(2).getPath().endsWith("exported_data/ProductsSold.csv"));
        // Splitting on newlines gives two parts for the single sale.
        assertEquals(2, csv("SalesHistory.csv").split("\n").length);
        // Amounts are kept in hundredths: price 1000 shows as 10.00, and 2 units make 20.00.
        assertTrue(csv("ProductsSold.csv").contains("\"Rice\",\"10.00\",\"2\",\"20.00\""));
    }

    /**
     * Reads an exported file back as UTF-8 from the exported_data folder the export writes to. An
     * IOException fails the test.
     */
    static String csv(String name) {
        try {
            return new String(Files.readAllBytes(UserExternalFilesStorage.prepareFile("exported_data", name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps the drawer's sales item on the support screen, checks that the recorded intent targets
     * SalesActivity, and builds the screen from that intent.
     */
    private static SalesActivity openSales() {
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        NavigationView nav = support.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_sales, 0);
        Intent next = shadowOf(support).getNextStartedActivity();
        assertEquals(SalesActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SalesActivity.class, next).setup().get();
    }

    /**
     * The instant for a day and hour of the test month in UTC, so at(2, 10) is day 2 at 10:00.
     */
    private static long at(int day, int hour) {
        return new DateTime(2026, 3, day, hour, 0, DateTimeZone.UTC).getMillis();
    }

    /**
     * Fixes the Joda clock first so the cash purchase is stamped with that time, then saves a cart
     * with one product line. Returns the saved purchase's guid.
     */
    private static String sell(long time, Product product, int quantity) {
        DateTimeUtils.setCurrentMillisFixed(time);
        ShoppingCartService cart = new ShoppingCartService();
        cart.addProduct(product, quantity);
        return PurchaseService.saveCashPurchase(cart, "");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Measures and lays out the list at 480 by 800 before each lookup so view holders exist for
     * the adapter's current rows. A position without a holder would throw here.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowTitle(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.history_title)).getText().toString();
    }

    private static void click(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /**
     * Polls for up to 15 seconds of wall time, idling the main looper and sleeping 20 ms between
     * tries so background loads can post their results. It fails with "timed out" after the
     * deadline, and an interrupt also fails the test.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
