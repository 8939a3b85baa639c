package com.norvidex.ziroo.payments.terminal.miura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.norvidex.backend.BackendStandIn;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.AgencyActivity;
import com.norvidex.ziroo.android.activity.AgentPostCheckoutActivity;
import com.norvidex.ziroo.android.activity.LoginActivity;
import com.norvidex.ziroo.android.activity.NewOrderActivity;
import com.norvidex.ziroo.android.activity.PostCheckoutActivity;
import com.norvidex.ziroo.android.activity.PurchaseDetailViewActivity;
import com.norvidex.ziroo.android.activity.SettingsActivity;
import com.norvidex.ziroo.android.fragment.CurrencyEditText;
import com.norvidex.ziroo.android.model.CardDetails;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.terminal.CardPaymentServiceFactory;
import com.norvidex.ziroo.payments.terminal.TransactionError;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.provider.purchase.PurchaseStatus;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.Utils;
import com.torvevia.miura.controller.model.TransactionData;
import com.torvevia.miurareader.MiuraReaderStandIn;

import org.joda.time.LocalDateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** A Miura paired in Settings, then card sales from the new order screen's card checkout, a swiped refund from a sale's receipt and a balance inquiry. */
@RunWith(RobolectricTestRunner.class)
public class MiuraCardTest {
    /**
     * The Bluetooth address the reader is paired under, also named in the balance inquiry's
     * transaction data.
     */
    private static final String MAC = "00:11:22:33:44:55";
    /**
     * The serial reported by the reader and registered with the backend, so the terminal check in
     * Settings finds the terminal.
     */
    private static final String SERIAL = "452-100215";

    private BackendStandIn backend;
    private MiuraReaderStandIn reader;

    @Before
    public void pairInSettings() throws Exception {
        // The permissions that pairing and scanning check are granted through the shadow
        // application before any screen runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_COARSE_LOCATION);
        backend = BackendStandIn.start(URI.create(System.getProperty("ziroo.backend.url")).getPort());
        backend.addAccount("ada@shop.example", "secret", "Ada Stores", "NGN", true);
        // 7788 is the verification code typed into the dialog later in setUp.
        backend.addTerminal("ada@shop.example", SERIAL, "7788", "First Bank");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText("ada@shop.example");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret");
        login.findViewById(R.id.button_login).performClick();
        // Login is complete once the login screen starts its next screen.
        await(() -> shadowOf(login).getNextStartedActivity() != null);
        reader = new MiuraReaderStandIn(SERIAL);
        // The reader is made visible to the app as a paired device with this name and address.
        MiuraReaderLink.pair(reader, "MPOS 0215", MAC);

        // Settings: terminal type Miura, pair terminal, pick the reader, enter the verification code
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Running the main looper lets the settings fragment attach before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SettingsActivity.SettingsFragment settings = (SettingsActivity.SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.settings_replace);
        ((ListPreference) settings.findPreference("com.ziroo.terminalType")).setValue("MIURA");
        settings.onPreferenceClick(settings.findPreference("com.ziroo.pairTerminal"));
        // The pair action shows the device list as the latest dialog.
        MaterialDialog devices = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = DialogListExtKt.getRecyclerView(devices);
        // The dialog's list has no view holders until it is laid out, so it is measured and laid
        // out by hand before its first row is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Dialogs shown so far are counted so that the wait below can look for exactly two more.
        int shown = ShadowDialog.getShownDialogs().size();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // the terminal check's progress, then the verification code
        await(() -> ShadowDialog.getShownDialogs().size() == shown + 2);
        MaterialDialog code = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogInputExtKt.getInputField(code).setText("7788");
        // Confirming the code registered with the backend completes the pairing, which the toast
        // checked next announces.
        DialogActionExtKt.getActionButton(code, WhichButton.POSITIVE).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        // The toast must name the device that preferences now hold as connected.
        assertEquals(activity.getString(R.string.bond_successful, PreferencesStorage.getConnectedDeviceName()), ShadowToast.getTextOfLatestToast());
    }

    @After
    public void tearDown() {
        // Stopping the backend frees its port for the next test's setUp.
        backend.stop();
    }

    @Test
    public void approvedSaleShowsApprovedAndStoresTheCardDetails() {
        // Pairing left PIN and data keys and an EMV configuration file on the reader; the file
        // must match, as text, the configuration stored in preferences.
        assertTrue(reader.hasKey("pin") && reader.hasKey("sred"));
        assertEquals(PreferencesStorage.getTerminalEmvConfig(TerminalType.MIURA), new String(reader.getFile("emv.cfg"), StandardCharsets.UTF_8));
        reader.insertCard(new MiuraReaderStandIn.Card("5399231234561234", "2711", "ADA OBI", "1234"));
        // Taking the card out at the result ends the transaction as a cardholder would.
        takeCardWhenShown("APPROVED", "DECLINED");

        PostCheckoutActivity post = sellByCard(150000);

        // An approved sale shows the amount with its currency symbol as the message.
        assertEquals(Utils.getPriceWithCurrencySymbol(150000), ((TextView) post.findViewById(R.id.tv_message)).getText().toString());
        CardDetails card = DBHelper.loadPurchaseFromDB(post.getIntent().getStringExtra("PURCHASE_GUID")).getCardDetails();
        assertEquals("539923******1234", card.getPartialPan());
        assertEquals("00", card.getAuthorizationCode());
        assertEquals("ADA OBI", card.getCardHolderName());
        // The card's 2711 expiry is stored as a date that formats to 271130 in yyMMdd, day 30 of
        // that month.
        assertEquals("271130", new SimpleDateFormat("yyMMdd", Locale.US).format(card.getCardExpiryDate()));
        // The backend records the same 150000 that the cart held.
        assertEquals(150000, backend.transactions().get(0).amount);
    }

    @Test
    public void swipedRefundOfACardSaleIsApprovedAndStoredWithTheSwipedCard() {
        reader.insertCard(new MiuraReaderStandIn.Card("5399231234561234", "2712", "ADA OBI", "1234"));
        takeCardWhenShown("APPROVED", "DECLINED");
        // Only the sale's GUID is kept, and the refund is looked up through it later.
        String sale = sellByCard(150000).getIntent().getStringExtra("PURCHASE_GUID");
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        await(() -> !bluetooth.isEnabled());   // the app turns Bluetooth off after each transaction
        // the sale's receipt as the sales history opens it; a card refund asks the reader for a chip or a swipe
        PurchaseDetailViewActivity receipt = Robolectric.buildActivity(PurchaseDetailViewActivity.class, new Intent()
                .putExtra("GUID", sale).putExtra("SALES_HISTORY_DATE", LocalDateTime.now().toString())).setup().get();
        // Idling lets the receipt screen load the sale and its menu before the refund item is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // clickMenuItem returns false when no item with this id handled the click, so this asserts
        // that the refund action exists on this receipt.
        assertTrue(shadowOf(receipt).clickMenuItem(R.id.action_refund));
        // the app turns Bluetooth on again and waits for the system to say so, which Robolectric does not
        await(bluetooth::isEnabled);
        // The broadcast is sent only after the adapter reports enabled, so what the app receives
        // agrees with the adapter's state.
        receipt.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));

        // swipeCard is retried until it returns true; the swiped card has a different PAN from the
        // sale's card, so the stored refund card can be told apart.
        await(() -> reader.swipeCard(new MiuraReaderStandIn.Card("5399235678904321", "2712", "ADA OBI", "1234")));

        // Until the refund completes, its status reads null.
        await(() -> DBHelper.getLastRefundStatus(sale) != null);
        assertEquals(PurchaseStatus.APPROVED, DBHelper.getLastRefundStatus(sale));
        // The refund's receipt carries the swiped card, 5399235678904321 masked to
        // 539923******4321, not the sale's card.
        assertEquals("539923******4321", DBHelper.loadPurchaseFromDB(DBHelper.getLastRefundReceiptGuid(sale)).getCardDetails().getPartialPan());
        // Index 1 is the refund, because the sale was recorded first at index 0.
        assertEquals("00", backend.transactions().get(1).responseCode);
        await(() -> !bluetooth.isEnabled());   // the refund's transaction has ended
    }

    @Test
    public void declinedSaleShowsTheResponseCode() {
        reader.insertCard(new MiuraReaderStandIn.Card("5399231234561234", "2712", "ADA OBI", "1234"));
        takeCardWhenShown("APPROVED", "DECLINED");

        // The backend declines 150051 with code 51, which the message shows.
        PostCheckoutActivity post = sellByCard(150051);

        assertEquals(post.getString(R.string.card_payment_declined_authorization_code, "51"),
                ((TextView) post.findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void cardTakenOutDuringTheSaleShowsTheCardError() {
        reader.insertCard(new MiuraReaderStandIn.Card("5399231234561234", "2712", "ADA OBI", "1234"));
        // Taking the card out at PLEASE WAIT removes it while the transaction is still running,
        // before any result.
        takeCardWhenShown("PLEASE WAIT");

        PostCheckoutActivity post = sellByCard(150000);

        // The screen shows the error's own string form as its message.
        assertEquals(TransactionError.CARD_REMOVED.toString(), ((TextView) post.findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void agentCardTransactionCreditsTheWallet() {
        reader.insertCard(new MiuraReaderStandIn.Card("5399231234561234", "2712", "ADA OBI", "1234"));
        takeCardWhenShown("APPROVED", "DECLINED");
        AgencyActivity agency = Robolectric.buildActivity(AgencyActivity.class).setup().get();
        ((CurrencyEditText) agency.findViewById(R.id.card_payment_amount)).setStartingValue(500000);

        agency.findViewById(R.id.btn_card_payment).performClick();

        await(() -> shadowOf(agency).peekNextStartedActivity() != null);
        Intent next = shadowOf(agency).getNextStartedActivity();
        assertEquals(AgentPostCheckoutActivity.class.getName(), next.getComponent().getClassName());
        // The default -1 comes back only when the extra is missing, so 0 shows that the status was
        // set.
        assertEquals(0, next.getIntExtra("AGENT_PAYMENT_STATUS", -1));
        assertEquals("agent-card", backend.transactions().get(0).kind);
        // After the agent transaction, the account's wallet holds the 500000 charged.
        assertEquals(500000, backend.account("ada@shop.example").walletAmount);
    }

    @Test
    public void balanceInquiryShowsTheBalanceOnTheReader() {
        reader.insertCard(new MiuraReaderStandIn.Card("5399231234561234", "2712", "ADA OBI", "1234"));
        takeCardWhenShown("Amount on hold");
        // no screen starts a balance inquiry, and the backend acquirer refuses authorisations: only the NIBSS stub answers one
        TransactionData data = new TransactionData(Utils.convertAmount(0), MAC, Utils.getCurrencyNumber(),
                TransactionType.BALANCE_INQUIRY.getValue(), BankAccountType.SAVINGS.getValue(), null, null);
        // A bare activity serves as the context for the payment service factory; no app screen is
        // involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The processor is chosen by name, and its result is read right after the call with no
        // wait, so the reader's display must already show the result when the call returns.
        new CardPaymentServiceFactory(activity, CommunicationChannel.INTERNET)
                .getCardPaymentService("NIBSS-STUB", TransactionType.BALANCE_INQUIRY).processMiuraTransaction(data);

        // The most recent text the reader displayed is the one checked.
        String shown = reader.getDisplayed().get(reader.getDisplayed().size() - 1);
        assertTrue(shown, shown.contains("Amount on hold"));
    }

    /** A custom amount in the cart, paid by card; returns the screen the sale ends on. */
    private PostCheckoutActivity sellByCard(long amount) {
        NewOrderActivity order = Robolectric.buildActivity(NewOrderActivity.class).setup().get();
        ((CurrencyEditText) order.findViewById(R.id.et_custom_amount)).setStartingValue(amount);
        order.findViewById(R.id.btn_add_custom_amount).performClick();
        order.findViewById(R.id.btn_checkout_card).performClick();
        // Waits until the checkout has started its result screen, without taking the intent off
        // the queue.
        await(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(PostCheckoutActivity.class.getName(), next.getComponent().getClassName());
        // The result screen is built from that intent, so it sees the PURCHASE_GUID that the tests
        // read.
        return Robolectric.buildActivity(PostCheckoutActivity.class, next).setup().get();
    }

    /** The cardholder takes the card out when the reader shows one of these texts. */
    private void takeCardWhenShown(String... texts) {
        // Each text the reader shows is matched as a substring against every given text, and any
        // match takes the card out.
        reader.setDisplayListener(shown -> {
            for (String text : texts) {
                if (shown.contains(text)) {
                    reader.removeCard();
                }
            }
        });
    }

    private static void await(BooleanSupplier condition) {
        // Sixty seconds of wall time before the wait fails; a condition that is already true
        // returns at once.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs only tasks already due, without advancing looper time, and the 20 ms sleep
            // gives the reader and backend threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        }
    }
}
