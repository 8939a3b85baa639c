/*
 * Drives the retail flows through Robolectric against a backend served on the port named by the
 * ziroo.backend.url system property. Each test first creates an account and logs in, and the
 * backend is stopped after it. Screens are chained by hand: each started intent is read from the
 * shadow, used to build the next activity, and its result is passed back with receiveResult. The
 * sale tests share sellInCash, which seeds products, fills the cart and pays in cash, and leaves
 * the new-order screen in a field. List rows exist only after idle lays them out, and asynchronous
 * work is waited for with await, which polls while running the main looper.
 */
package com.norvidex.ziroo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.norvidex.backend.BackendStandIn;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.fragment.CurrencyEditText;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Product;
import com.norvidex.ziroo.android.model.Purchase;
import com.norvidex.ziroo.android.model.PurchaseRow;
import com.norvidex.ziroo.provider.purchase.PaymentMethod;
import com.norvidex.ziroo.utils.Utils;
import com.sco.bluetoothprinter.DeviceListActivity;
import com.sco.bluetoothprinter.Service.BluetoothService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The catalogue, a cash sale from the new order screen, its e-mail receipt and its print on the Bluetooth printer. */
@RunWith(RobolectricTestRunner.class)
public class RetailTest {

    /**
     * Created anew for every test by logIn and stopped by stopBackend, so no account, receipt or
     * order carries over between tests.
     */
    private BackendStandIn backend;
    /**
     * Set by sellInCash to the new-order screen it checked out from, so a test can keep using that
     * screen after the sale; it stays null in tests that never call sellInCash.
     */
    private NewOrderActivity order;

    @Before
    public void logIn() {
        try {
            // Only the port of the configured URL is used. A missing property or a failed start is
            // turned into an AssertionError, so the test fails before any screen is built.
            backend = BackendStandIn.start(URI.create(System.getProperty("ziroo.backend.url")).getPort());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The account must exist on the backend before the login click, or the login request has
        // nothing to match.
        backend.addAccount("ada@shop.example", "secret", "Ada Stores", "NGN", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText("ada@shop.example");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret");
        // The click sends the request off the main thread, so the test cannot assert right away.
        login.findViewById(R.id.button_login).performClick();
        // Login is taken as finished once the login screen starts its next activity, whichever one
        // that is.
        await(() -> shadowOf(login).getNextStartedActivity() != null);
    }

    @After
    public void stopBackend() {
        // Runs after every test, even a failed one, so the next test's start can use the port
        // again.
        backend.stop();
    }

    @Test
    public void productWithTwoVariantsIsAddedEditedAndDeleted() {
        // Counted before anything is added, because the database may already hold products when
        // the test starts; the later checks compare against this number.
        int products = DBHelper.loadProductsFromDatabase().size();
        EditProductActivity catalogue = Robolectric.buildActivity(EditProductActivity.class).setup().get();
        catalogue.findViewById(R.id.addProductFab).performClick();
        // The tap only records an intent in the shadow; the add screen is built from that intent,
        // so it sees the same extras a real launch would.
        Intent addIntent = shadowOf(catalogue).getNextStartedActivity();
        AddProductActivity add = Robolectric.buildActivity(AddProductActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.et_product_name)).setText("Mango juice");
        ((EditText) add.findViewById(R.id.et_product_vat)).setText("10");
        ((CurrencyEditText) add.findViewById(R.id.et_product_price)).setStartingValue(60000);
        // Two clicks give two empty variant rows, at positions 0 and 1, which setVariant then
        // fills by position.
        add.findViewById(R.id.btn_add_variant).performClick();
        add.findViewById(R.id.btn_add_variant).performClick();
        setVariant(add, 0, "Small", 50000);
        // the second variant has no name and price yet: nothing is saved
        shadowOf(add).clickMenuItem(R.id.action_save);
        // A null result intent shows the save was refused: the screen never set a result while one
        // variant still had no name or price.
        assertNull(shadowOf(add).getResultIntent());
        setVariant(add, 1, "Large", 80000);
        shadowOf(add).clickMenuItem(R.id.action_save);
        // The catalogue only learns of the new product through this result; without it the grid
        // count checked below would not change.
        shadowOf(catalogue).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());

        String guid = shadowOf(add).getResultIntent().getStringExtra("GUID");
        assertTrue(shadowOf(add).getResultIntent().getBooleanExtra("new_product", false));
        assertEquals("Mango juice", DBHelper.readProduct(guid).getName());
        // Variants come back in the order they were entered, written as name and price in minor
        // units, so 50000 is 500.00.
        assertEquals("[Small 50000, Large 80000]", variants(guid));
        // The grid's adapter gains exactly one item, the product; its two variants do not add
        // cells of their own.
        assertEquals(products + 1, ((RecyclerView) catalogue.findViewById(R.id.grid_products)).getAdapter().getItemCount());

        // tap the product in the grid: the second variant is renamed and repriced
        RecyclerView grid = catalogue.findViewById(R.id.grid_products);
        // Lays the grid out at 1080 by 1920 so its cells exist as child views; before that cell
        // finds nothing and fails.
        idle(grid);
        cell(grid, "Mango juice").performClick();
        // Moves the main looper's clock on by one second, so any delayed work the tap posted runs
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent editIntent = shadowOf(catalogue).getNextStartedActivity();
        assertTrue(editIntent.getBooleanExtra("EDIT", false));
        AddProductActivity edit = Robolectric.buildActivity(AddProductActivity.class, editIntent).setup().get();
        // Only row 1 is changed; row 0 keeps Small at 50000, which the next assertion checks as
        // well.
        setVariant(edit, 1, "Litre", 90000);
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // The edit writes to the same product GUID, so variants are replaced in place rather than
        // added to a new product.
        assertEquals("[Small 50000, Litre 90000]", variants(guid));

        // exported, the variants carry the product's name and the product has no row of its own
        SalesActivity sales = Robolectric.buildActivity(SalesActivity.class).setup().get();
        // The export runs in the background and ends with a toast, which await uses as the signal
        // that the file is written.
        shadowOf(sales).clickMenuItem(R.id.action_export);
        await(() -> ShadowToast.getLatestToast() != null);
        String exported = SalesScreenTest.csv("ProductCatalogue.csv");
        // Prices are exported divided by 100 with two decimals: 50000 becomes 500.00 and 90000
        // becomes 900.00, and each variant's name is prefixed with its product's.
        assertTrue(exported, exported.contains("\"Mango juice, Small\",\"500.00\"") && exported.contains("\"Mango juice, Litre\",\"900.00\""));
        assertFalse(exported, exported.contains("\"Mango juice\","));

        // A new screen is built from the same edit intent, so it opens the product as it was just
        // saved.
        AddProductActivity delete = Robolectric.buildActivity(AddProductActivity.class, editIntent).setup().get();
        delete.findViewById(R.id.btn_delete_product).performClick();
        shadowOf(catalogue).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(delete).getResultIntent());
        // Deleting the product removes its variants too, so reading them by the old GUID gives an
        // empty list.
        assertEquals("[]", variants(guid));
        assertEquals(products, DBHelper.loadProductsFromDatabase().size());
        assertEquals(products, ((RecyclerView) catalogue.findViewById(R.id.grid_products)).getAdapter().getItemCount());
    }

    @Test
    public void terminalIsOrderedWhenNoReaderIsPaired() {
        // Registers the one model the backend accepts orders for; any other model is refused.
        backend.addTerminalModel("MIURA");
        SettingsActivity activity = pairMiuraWithNoReaderPaired();
        // With no reader paired the dialog offers search or order; the negative button is the
        // order choice and starts the order-terminal screen.
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.NEGATIVE).performClick();
        OrderTerminalActivity order = Robolectric.buildActivity(OrderTerminalActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Spinner types = order.findViewById(R.id.terminal_type);
        View orderButton = order.findViewById(R.id.btn_order_terminal);

        types.setSelection(2);                             // A75: the backend takes no orders for it
        orderButton.performClick();
        // The button is disabled while the request is in flight; once it is enabled again the
        // refusal has come back and its toast is shown.
        await(orderButton::isEnabled);
        assertEquals(order.getString(R.string.invalid_terminal_order), ShadowToast.getTextOfLatestToast());

        types.setSelection(1);                             // MIURA
        orderButton.performClick();
        // A successful order closes the screen, so isFinishing marks the answer, and the backend
        // holds exactly one order for that model.
        await(order::isFinishing);
        assertEquals(order.getString(R.string.terminal_ordered), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("MIURA"), backend.account("ada@shop.example").terminalOrders);
    }

    @Test
    public void readerThatRefusesToPairClosesThePairingProgress() {
        SettingsActivity activity = pairMiuraWithNoReaderPaired();
        // The positive button is the search choice, which replaces the dialog with a search list
        // that fills from discovery broadcasts.
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        MaterialDialog search = (MaterialDialog) ShadowDialog.getLatestDialog();

        // the search finds a Miura (a peripheral of class 1304), the user picks it and it refuses to pair
        BluetoothDevice reader = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        shadowOf(reader).setName("MPOS 0216");
        shadowOf(reader).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class, ReflectionHelpers.ClassParameter.from(int.class, 1304)));
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, reader));
        // Delivers the ACTION_FOUND broadcast so the search list adapter receives the reader
        // before its rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView found = search.findViewById(R.id.md_recyclerview_content);
        // The dialog's list is never drawn in a Robolectric test, so it is measured and laid out
        // by hand; otherwise position 0 has no view holder to click.
        found.measure(0, 0);
        found.layout(0, 0, 1000, 1000);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        MaterialDialog pairing = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(pairing.isShowing());
        // A bond state of BOND_NONE after the pick stands for a refused pairing; the activity's
        // receiver must close the progress dialog in response.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, reader)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pairing.isShowing());
    }

    /** Settings with Bluetooth on: terminal type Miura, then Pair terminal, which offers to search or order as no reader is paired. */
    private static SettingsActivity pairMiuraWithNoReaderPaired() {
        // Without these grants the settings code would refuse to search or pair at all, so they
        // are given before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Lets the settings fragment be attached before it is looked up by its container id.
        shadowOf(Looper.getMainLooper()).idle();
        SettingsActivity.SettingsFragment settings = (SettingsActivity.SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.settings_replace);
        ((ListPreference) settings.findPreference("com.ziroo.terminalType")).setValue("MIURA");
        // Calls the fragment's click handler directly instead of tapping a preference row, which
        // is not laid out here.
        settings.onPreferenceClick(settings.findPreference("com.ziroo.pairTerminal"));
        return activity;
    }

    @Test
    public void cashSaleStoresThePurchaseAndShowsTheChange() {
        // The purchase is stored before the post-checkout screen opens, and its GUID is the extra
        // that screen was started with.
        PostCheckoutActivity post = sellInCash();
        Purchase purchase = DBHelper.loadPurchaseFromDB(post.getIntent().getStringExtra("PURCHASE_GUID"));
        assertEquals(PaymentMethod.CASH, purchase.getPaymentMethod());
        // Cart total in minor units: 2 × 150000 rice, 80000 large juice and 20000 custom item give
        // 400000. VAT is taken out of each gross price and rounded to the nearest unit: 300000 ×
        // 7.5 / 107.5 = 20930.2 gives 20930, 80000 × 10 / 110 = 7272.7 gives 7273, 20000 × 7.5 /
        // 107.5 = 1395.3 gives 1395.
        assertEquals(400000, purchase.getTotalPrice());
        // VAT is included in the prices: 300000 at 7.5 %, 80000 at 10 %, 20000 at the default 7.5 %
        assertEquals(20930 + 7273 + 1395, purchase.getTotalVat());

        // Each row is written as name, quantity, total and VAT, then sorted, so the check does not
        // depend on the order the database returns rows in. The large juice appears under its
        // product-prefixed name.
        List<String> rows = new ArrayList<>();
        for (PurchaseRow row : DBHelper.loadPurchaseRowsFromDB(purchase.getGuid())) {
            rows.add(row.getProductName() + " " + Utils.doubleToString(row.getQuantity()) + " " + row.getTotalPrice() + " " + row.getTotalVat());
        }
        Collections.sort(rows);
        assertEquals("[Gift wrap 1 20000 1395, Juice, Large 1 80000 7273, Rice 2 300000 20930]", rows.toString());

        // Change is cash received minus total: 500000 − 400000 = 100000.
        assertEquals(post.getString(R.string.change) + ": " + Utils.getPriceWithCurrencySymbol(100000),
                ((TextView) post.findViewById(R.id.tv_details)).getText().toString());

        // the next sale starts from an empty cart: one rice is one rice
        cell(order.findViewById(R.id.grid_products), "Rice").performClick();
        // One rice shows 150000 and one item, not 450000 and 5 items, which proves checkout
        // emptied the cart.
        assertEquals(order.getString(R.string.cart_total, Utils.getPriceWithCurrencySymbol(150000), 1),
                ((TextView) order.findViewById(R.id.tv_product_grand_total)).getText().toString());
    }

    @Test
    public void htmlReceiptShowsTheItemsAndTotal() {
        PostCheckoutActivity post = sellInCash();
        // The receipt screen loads the purchase by the GUID extra.
        Intent view = new Intent(post, WebviewHistoryActivity.class).putExtra("GUID", post.getIntent().getStringExtra("PURCHASE_GUID"));
        WebviewHistoryActivity receipt = Robolectric.buildActivity(WebviewHistoryActivity.class, view).setup().get();
        String html = shadowOf((WebView) receipt.findViewById(R.id.receipt_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<td>Juice, Large</td><td align=\"right\">1</td>") && html.contains("Gift wrap")
                && html.contains(Utils.getPriceWithCurrencySymbol(400000)) && html.contains("Ada Stores"));
        // A ${ left in the HTML would mean a template placeholder was not filled in.
        assertFalse(html, html.contains("${"));
    }

    @Test
    public void emailReceiptIsQueuedAndReachesTheBackendOnSync() {
        PostCheckoutActivity post = sellInCash();
        String guid = post.getIntent().getStringExtra("PURCHASE_GUID");
        EditText email = post.findViewById(R.id.et_email_receipt);
        email.setText("buyer@example.com");
        // Sending from the keyboard queues the receipt; it reaches the backend asynchronously,
        // hence the await.
        email.onEditorAction(EditorInfo.IME_ACTION_SEND);

        await(() -> receiptFor(guid) != null);
        assertEquals("EMAIL", receiptFor(guid).deliveryType);
        assertEquals("buyer@example.com", receiptFor(guid).recipient);

        // then the named custom item is offered to the catalogue
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog offers to add the named custom item to the catalogue; accepting starts the
        // add screen with that name prefilled.
        DialogActionExtKt.getActionButton(offer, WhichButton.POSITIVE).performClick();
        Intent addIntent = shadowOf(post).getNextStartedActivity();
        assertEquals("Gift wrap", addIntent.getStringExtra("custom_name"));
        AddProductActivity add = Robolectric.buildActivity(AddProductActivity.class, addIntent).setup().get();
        // Saving without any change keeps the prefilled name and the custom item's amount, so the
        // new product costs 20000.
        shadowOf(add).clickMenuItem(R.id.action_save);
        shadowOf(post).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals(20000, DBHelper.readProduct(shadowOf(add).getResultIntent().getStringExtra("GUID")).getPrice());
        // After the offer is settled the post-checkout screen returns to a new order.
        assertEquals(NewOrderActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void receiptPrintsOnThePairedBluetoothPrinter() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The printer is bonded before the sale, so the device list shows it as its first and only
        // paired entry.
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Receipt printer");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));

        PostCheckoutActivity post = sellInCash();
        post.findViewById(R.id.btn_print_receipt).performClick();
        Intent pick = shadowOf(post).getNextStartedActivity();
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, pick).setup().get();
        // The device list's ListView is taken as the first child of the content view; position 0
        // is the bonded printer.
        ListView devices = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        devices.performItemClick(null, 0, 0);
        // The picked address reaches the post-checkout screen only through this result, which then
        // starts the print.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());

        // Printing runs in the background, so the test waits until the printer's address has at
        // least one job.
        await(() -> !BluetoothService.getPrinted("00:11:22:33:44:55").isEmpty());
        List<String> jobs = BluetoothService.getPrinted("00:11:22:33:44:55");
        // The last job is checked, since printed jobs are read per address and earlier ones may be
        // present.
        String job = jobs.get(jobs.size() - 1);
        assertTrue(job, job.contains("SUM") && job.contains("NGN " + Utils.amountToStringDecimal(400000, true)));
        assertTrue(job, job.contains("CASH") && job.contains("APPROVED"));
        assertEquals(NewOrderActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyCartCannotBeCheckedOut() {
        // Counted first so the check below fails if even one purchase is written for an empty
        // cart.
        int purchases = DBHelper.loadAllPurchasesFromDB().size();
        NewOrderActivity order = Robolectric.buildActivity(NewOrderActivity.class).setup().get();
        order.findViewById(R.id.btn_checkout_cash).performClick();
        assertEquals(order.getString(R.string.no_product_in_cart), ShadowToast.getTextOfLatestToast());
        // No screen is started, so checkout stops at the toast.
        assertNull(shadowOf(order).getNextStartedActivity());
        assertEquals(purchases, DBHelper.loadAllPurchasesFromDB().size());
    }

    // From the launcher: two rice, a large juice and a custom amount, paid with 5,000.00 in cash
    private PostCheckoutActivity sellInCash() {
        // Rice is a standalone product at 150000 with 7.5 % VAT. Juice has price 0 and carries no
        // price of its own; its sizes are stored as variants that name juice in the last
        // constructor argument, where standalone products pass an empty string.
        DBHelper.addProduct(new Product("Rice", 150000, 7.5, "rice", ""), 1);
        DBHelper.addProduct(new Product("Juice", 0, 10.0, "juice", ""), 1);
        ArrayList<Product> sizes = new ArrayList<>();
        sizes.add(new Product("Small", 50000, 10.0, "juice-small", "juice"));
        sizes.add(new Product("Large", 80000, 10.0, "juice-large", "juice"));
        DBHelper.addVariantsToDatabase(sizes, 1);

        // The splash screen must open the new-order screen here, which the next assertion checks
        // before the intent is reused.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewOrderActivity.class.getName(), home.getComponent().getClassName());
        order = Robolectric.buildActivity(NewOrderActivity.class, home).setup().get();

        RecyclerView grid = order.findViewById(R.id.grid_products);
        idle(grid);
        // Two clicks on one cell add two rice, as one row with quantity 2.
        View rice = cell(grid, "Rice");
        rice.performClick();
        rice.performClick();
        ((ViewGroup) cell(grid, "Juice").findViewById(R.id.grid_item_variants)).getChildAt(1).performClick();
        ((EditText) order.findViewById(R.id.et_custom_name)).setText("Gift wrap");
        ((CurrencyEditText) order.findViewById(R.id.et_custom_amount)).setStartingValue(20000);
        // The custom name and amount become one cart item, bringing the count to 4: two rice, one
        // juice and the custom item. Child 1 of the juice cell's variant strip, clicked above, is
        // Large at 80000.
        order.findViewById(R.id.btn_add_custom_amount).performClick();
        assertEquals(order.getString(R.string.cart_total, Utils.getPriceWithCurrencySymbol(400000), 4),
                ((TextView) order.findViewById(R.id.tv_product_grand_total)).getText().toString());

        ((CurrencyEditText) order.findViewById(R.id.et_cash_received)).setStartingValue(500000);
        // 500000 received for a 400000 total, so checkout passes 400000 and 100000 to the next
        // screen.
        order.findViewById(R.id.btn_checkout_cash).performClick();
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(PostCheckoutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(400000, next.getLongExtra("TOTAL", 0));
        assertEquals(100000, next.getLongExtra("CHANGE", 0));
        return Robolectric.buildActivity(PostCheckoutActivity.class, next).setup().get();
    }

    /**
     * Scans the backend's queued receipts for the first one of the purchase. It returns null while
     * none has arrived, which is how await polls for it.
     */
    private BackendStandIn.Receipt receiptFor(String purchaseGuid) {
        for (BackendStandIn.Receipt receipt : backend.receiptsQueued()) {
            if (purchaseGuid.equals(receipt.purchaseGuid)) {
                return receipt;
            }
        }
        return null;
    }

    /**
     * Searches only the child views the grid has laid out, matching the name text exactly. A cell
     * scrolled out of the 1080 by 1920 area is not found, and a missing name fails the test with
     * an AssertionError.
     */
    private static View cell(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView nameView = grid.getChildAt(i).findViewById(R.id.grid_item_name);
            if (name.equals(nameView.getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no " + name + " in the grid");
    }

    /**
     * Rows are found by child index, so the row must be laid out; idle is run first, and the price
     * is given in minor units.
     */
    private static void setVariant(AddProductActivity activity, int row, String name, long price) {
        RecyclerView list = activity.findViewById(R.id.variant_list);
        idle(list);
        View rowView = list.getChildAt(row);
        ((EditText) rowView.findViewById(R.id.variant_et_name)).setText(name);
        ((CurrencyEditText) rowView.findViewById(R.id.variant_et_price)).setStartingValue(price);
    }

    /**
     * Reads the product's variants from the database and writes each as name and price, giving
     * "[]" when there are none.
     */
    private static String variants(String guid) {
        List<String> names = new ArrayList<>();
        for (Product variant : DBHelper.readVariants(guid)) {
            names.add(variant.getName() + " " + variant.getPrice());
        }
        return names.toString();
    }

    /**
     * Runs pending main-thread work first so adapters hold their data, then measures and lays out
     * the view at an exact 1080 by 1920 so a RecyclerView creates child views for its items.
     */
    private static void idle(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Checks the condition first and returns as soon as it holds, so a condition that is already
     * true costs nothing. Otherwise it runs the main looper and sleeps 20 ms between checks,
     * letting background threads and posted callbacks make progress. It fails with timed out once
     * 15 seconds have passed, and an interrupt also fails the test.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
