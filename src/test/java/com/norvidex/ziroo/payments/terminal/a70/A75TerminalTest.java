package com.norvidex.ziroo.payments.terminal.a70;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.melmerio.appsdk.client.SdkApi;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmerio.standin.TerminalServiceStandIn;
import com.norvidex.backend.BackendStandIn;
import com.norvidex.standin.Dukpt;
import com.norvidex.tlvtools.HexUtils;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.LoginActivity;
import com.norvidex.ziroo.android.activity.NewOrderActivity;
import com.norvidex.ziroo.android.activity.PostCheckoutActivity;
import com.norvidex.ziroo.android.activity.SalesActivity;
import com.norvidex.ziroo.android.fragment.CurrencyEditText;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Purchase;
import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.provider.carddetails.CardholderVerificationMethod;
import com.norvidex.ziroo.provider.purchase.PurchaseStatus;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The A75 terminal as the app runs it: card sales from the new order screen decided by the backend stand-in, receipt and end-of-day printing. */
@RunWith(RobolectricTestRunner.class)
public class A75TerminalTest {

    /**
     * The service the SDK binding resolves to; its serial matches the one registered with the
     * backend.
     */
    private TerminalServiceStandIn terminal;
    private BackendStandIn backend;
    /**
     * The bank id the backend assigned at registration, compared with what the app stores after
     * its first sale.
     */
    private String terminalBankId;

    @Before
    public void setUp() throws Exception {
        terminal = new TerminalServiceStandIn("A75-00042");
        Intent sdkService = new Intent("com.melmerio.appsdk.api.service").setPackage("com.melmerio.appsdk.api");
        shadowOf((Application) RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                sdkService, new ComponentName("com.melmerio.appsdk.api", "com.melmerio.appsdk.api.SdkService"), terminal);
        backend = BackendStandIn.start(URI.create(System.getProperty("ziroo.backend.url")).getPort());
        backend.addAccount("ada@shop.example", "secret", "Ada Stores", "NGN", false);
        terminalBankId = backend.addTerminal("ada@shop.example", "A75-00042", "1234", "Zenith");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText("ada@shop.example");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret");
        login.findViewById(R.id.button_login).performClick();
        // Login counts as done once the login screen starts its next activity.
        await(() -> shadowOf(login).getNextStartedActivity() != null);
        PreferencesStorage.setTerminalType("A75");
        // the payment dialog's endless progress animation would keep the main looper busy
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // Ending the SDK session, removing the static card and stopping the backend keep one
        // test's session, card and port from leaking into the next.
        SdkApi.getInstance().exit();
        TerminalServiceStandIn.removeCard();
        backend.stop();
    }

    @Test
    public void cardSaleApprovedByTheBackendIsStoredWithTheCard() {
        // 150000 is in hundredths: the end-of-day test prints it as 1500.00.
        Purchase purchase = purchaseOf(sellByCard(150000));
        // the terminal's serial read by the settings check earned the terminal its bank id
        assertEquals(terminalBankId, PreferencesStorage.getTerminalBankId());
        assertEquals(PurchaseStatus.APPROVED, purchase.getStatus());
        // The 16-digit PAN 5399830000000008 keeps its first six and last four digits, and the six
        // between are masked: 539983 + ****** + 0008.
        assertEquals("539983******0008", purchase.getCardDetails().getPartialPan());
        // Index 0 is this sale, because setUp starts a new backend for each test.
        assertEquals("00", backend.transactions().get(0).responseCode);
        assertEquals(150000, backend.transactions().get(0).amount);
    }

    @Test
    public void pinCardSaleSendsThePinBlockThePedMadeToTheAcquirer() {
        terminal.enterPin("1234");
        Purchase purchase = purchaseOf(sellByCard(150000, true));
        assertEquals(PurchaseStatus.APPROVED, purchase.getStatus());
        assertEquals(CardholderVerificationMethod.ENC_PIN_ONLINE, purchase.getCardDetails().getCardholderVerificationMethod());
        // the PIN block of the PIN entered, under the DUKPT key of the next KSN of the keys the app was given
        JsonObject keys = JsonParser.parseString(PreferencesStorage.getTerminalPinKeys(TerminalType.A75)).getAsJsonObject();
        byte[] initialKsn = HexUtils.hexToBytes(keys.get("pinKsn").getAsString());
        // The KSN is cloned because Dukpt.next changes the array in place, and the IPEK below
        // needs the KSN from before that step.
        byte[] ksn = initialKsn.clone();
        Dukpt.next(ksn);
        // The IPEK comes from the KSN as given, while the expected PIN block uses the KSN one step
        // on.
        byte[] ipek = Dukpt.ipek(HexUtils.hexToBytes(keys.get("pinBdk").getAsString()), initialKsn);
        BackendStandIn.Transaction sent = backend.transactions().get(0);
        assertEquals(HexUtils.bytesToHex(ksn), sent.pinKsn);
        // The PAN part of the PIN block is the twelve digits left of the PAN's last digit:
        // 5399830000000008 without its final 8 ends in 983000000000.
        assertEquals(HexUtils.bytesToHex(Dukpt.pinBlock(ipek, ksn, "1234", "983000000000")), sent.pinBlock);
    }

    @Test
    public void cardSaleDeclinedByTheBackendIsStoredDeclined() {
        // The backend declines 150051 with code 51, and the app stores that code as the declined
        // purchase's authorisation code.
        Purchase purchase = purchaseOf(sellByCard(150051));
        assertEquals(PurchaseStatus.DECLINED, purchase.getStatus());
        assertEquals("51", purchase.getCardDetails().getAuthorizationCode());
    }

    @Test
    public void receiptPrintsOnTheTerminalPrinter() {
        PostCheckoutActivity post = sellByCard(150000);
        // the terminal's SDK starts with the screen: until it is ready a press only says so, as to a user
        await(() -> {
            post.findViewById(R.id.btn_print_receipt).performClick();
            return !terminal.printed().isEmpty();
        });
        List<String> page = terminal.printed().get(0);
        // Each printed page is a list of text lines checked one by one; the whole list is the
        // failure message.
        assertTrue(page.toString(), page.contains("RENVOVO RECEIPT"));
        // Label and value lines are spaced out to 32 characters, as padded builds them.
        assertTrue(page.toString(), page.contains(padded("PAN", "539983******0008")));
        assertTrue(page.toString(), page.contains(padded("Status", "APPROVED")));
        assertTrue(page.toString(), page.contains(padded("Currency Code", "NGN")));
    }

    @Test
    public void noPaperShowsAToastAndPrintsNothing() {
        PostCheckoutActivity post = sellByCard(150000);
        // Paper is taken away only after the sale, so only the print is affected.
        terminal.setPaper(false);
        post.findViewById(R.id.btn_print_receipt).performClick();
        assertEquals("Printer not ready or check paper", ShadowToast.getTextOfLatestToast());
        assertTrue(terminal.printed().isEmpty());
    }

    @Test
    public void endOfDaySummaryPrintsTheDaysTotals() {
        // One approved sale and one declined sale, both today, fill the two totals.
        sellByCard(150000);
        sellByCard(150051);
        SalesActivity sales = Robolectric.buildActivity(SalesActivity.class).setup().get();
        // The test waits until the history list exists before reading it.
        await(() -> sales.findViewById(R.id.history_cards_recycler_view) != null);
        RecyclerView history = sales.findViewById(R.id.history_cards_recycler_view);
        // The list must also be visible and have rows, which arrive once the history has loaded.
        await(() -> history.getVisibility() == View.VISIBLE && history.getAdapter().getItemCount() > 0);
        row(history, 0).performClick();   // this month
        row(history, 0).performClick();   // today
        // As with the receipt, the summary print is pressed again until the SDK is ready and a
        // page appears.
        await(() -> {
            sales.findViewById(R.id.fabEOD).performClick();
            return !terminal.printed().isEmpty();
        });
        List<String> page = terminal.printed().get(0);
        assertTrue(page.toString(), page.contains("RENVOVO END OF DAY SUMMARY"));
        // Counts and totals are tab-separated; 150000 and 150051 in hundredths print as 1500.00
        // and 1500.51.
        assertTrue(page.toString(), page.contains("Total Approved\t\t\t\t1\t\t\t\t1500.00"));
        assertTrue(page.toString(), page.contains("Total Declined\t\t\t\t1\t\t\t\t1500.51"));
    }

    // ---------------------------------------------------------------- helpers

    private PostCheckoutActivity sellByCard(long amount) {
        // The plain sale uses a card that asks for no online PIN.
        return sellByCard(amount, false);
    }

    /** A Mastercard (asking for an online PIN or not) in the slot, the amount keyed in on the new order screen and paid by card; returns the screen after checkout. */
    private PostCheckoutActivity sellByCard(long amount, boolean onlinePin) {
        TerminalServiceStandIn.insertCard(new TerminalServiceStandIn.ChipCard("A0000000041010", "5399830000000008", "281231", "ADA/OBI", "MASTERCARD", onlinePin));
        NewOrderActivity order = Robolectric.buildActivity(NewOrderActivity.class).setup().get();
        ((CurrencyEditText) order.findViewById(R.id.et_custom_amount)).setStartingValue(amount);
        order.findViewById(R.id.btn_add_custom_amount).performClick();
        // Each call pops one started activity, so draining them leaves only activities started by
        // the checkout to be found later.
        while (shadowOf(order).getNextStartedActivity() != null) {
            // the screens started before the checkout
        }
        order.findViewById(R.id.btn_checkout_card).performClick();
        // Only the first sale in a test finds no stored bank id; it gets a code dialog, and
        // entering the terminal code from setUp earns the bank id, so later sales skip this.
        if (PreferencesStorage.getTerminalBankId().isEmpty()) {
            await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            MaterialDialog code = (MaterialDialog) ShadowDialog.getLatestDialog();
            DialogInputExtKt.getInputField(code).setText("1234");
            DialogActionExtKt.getActionButton(code, WhichButton.POSITIVE).performClick();
        }
        // peek waits without consuming the intent, which is then taken once with get.
        await(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(PostCheckoutActivity.class.getName(), next.getComponent().getClassName());
        // The screen is built from the checkout's intent, so it has the PURCHASE_GUID extra that
        // purchaseOf reads.
        return Robolectric.buildActivity(PostCheckoutActivity.class, next).setup().get();
    }

    private static Purchase purchaseOf(PostCheckoutActivity post) {
        // The purchase is read back from the database by the GUID that the checkout put in the
        // intent.
        return DBHelper.loadPurchaseFromDB(post.getIntent().getStringExtra("PURCHASE_GUID"));
    }

    private static String padded(String field, String value) {
        // Spaces go between label and value until the line is 32 characters: PAN (3) and
        // 539983******0008 (16) get 13 spaces, and a pair already 32 or longer gets none.
        StringBuilder line = new StringBuilder(field);
        while (line.length() + value.length() < 32) {
            line.append(' ');
        }
        return line.append(value).toString();
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates no view holders before a layout pass, so the list is measured at
        // exactly 480 by 800 and laid out by hand. If the row is still not on screen, the null
        // holder makes this throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void await(BooleanSupplier condition) {
        // Fifteen seconds of wall time; the condition is checked first, so a condition that is
        // already true returns at once.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round runs main-looper tasks due within the next 20 ms of looper time, then
            // sleeps 20 ms of real time so that background threads such as the backend's can
            // progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
