package com.norvidex.ziroo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.norvidex.backend.BackendStandIn;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.fragment.CurrencyEditText;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** The agent's jobs from the app's start: bank transfer, bill payment, virtual accounts. */
@RunWith(RobolectricTestRunner.class)
public class AgencyTest {

    /**
     * Login e-mail of the seeded agent; the same string owns both seeded virtual accounts.
     */
    private static final String AGENT = "agent@bank.example";
    /**
     * Bluetooth address of the shadow printer; BluetoothService.getPrinted is looked up by this
     * address.
     */
    private static final String PRINTER = "00:11:22:33:44:55";
    private BackendStandIn backend;
    /**
     * The screen the login lands on; every test starts its flow from here.
     */
    private AgencyActivity home;

    @Before
    public void startAsAgent() throws Exception {
        backend = BackendStandIn.start(URI.create(System.getProperty("ziroo.backend.url")).getPort());
        // The wallet is far larger than any amount paid here, which is at most 1050000.
        backend.addAccount(AGENT, "secret", "Corner Agent", "NGN", true).walletAmount = 100000000;
        // fillTransferForm picks the bank at position 0 of the bank dialog and expects it to be
        // Access Bank.
        backend.addBank(44, "Access Bank");
        backend.addBank(58, "GTBank");
        // The known beneficiary for the transfer tests; the unknown-account test uses a number not
        // seeded here.
        backend.addBankAccount(44, "0123456789", "Ada Obi");
        backend.addBillCustomer(201, "7012345678", "Chidi Eze");
        backend.addVirtualAccount(AGENT, "9900112233", "Shop collections");
        backend.addVirtualAccount(AGENT, "9900112244", "School fees");
        // Only the first virtual account gets a transaction, so its transaction list has exactly
        // one row.
        backend.addVirtualAccountTransaction("9900112233", 250000, "Payment from Bola");

        // Login goes through the real screens: the login click starts the splash screen, which
        // starts home; the cast fails setup if home is not AgencyActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText(AGENT);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret");
        login.findViewById(R.id.button_login).performClick();
        // Login ends after a backend round-trip, not on the click itself, so the started intent
        // has to be waited for.
        Intent splash = awaitNext(login);
        home = (AgencyActivity) open(awaitNext(open(splash)));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void transferToAKnownAccountAsksThePinAndIsApprovedWithAReceipt() {
        // The PIN entered in the dialog below must match this one.
        PreferencesStorage.setAgencyAuthPin("1234");
        // The threshold of 500000 is below the 750000 transfer, so the confirmation asks for the
        // PIN.
        PreferencesStorage.setAgencyPinThreshold(500000);
        BankTransferActivity form = fillTransferForm("0123456789", 750000);
        form.findViewById(R.id.btn_continue).performClick();
        Activity confirmation = open(shadowOf(form).getNextStartedActivity());
        TextView beneficiaryName = confirmation.findViewById(R.id.beneficiary_name);
        await(() -> "Ada Obi".equals(beneficiaryName.getText().toString()));

        confirmation.findViewById(R.id.start_transfer).performClick();
        // The start click opened the PIN dialog, so it is the latest dialog; the PIN field sits in
        // its custom view.
        MaterialDialog pinDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) MaterialDialogService.INSTANCE.getCustomView(pinDialog).findViewById(R.id.dialog_et_enter_pin)).setText("1234");
        DialogActionExtKt.getActionButton(pinDialog, WhichButton.POSITIVE).performClick();

        Intent result = awaitNext(confirmation);
        // Status 0 marks approval here; the declined test expects 1.
        assertEquals(0, result.getIntExtra("AGENT_PAYMENT_STATUS", -1));
        assertEquals("agent-transfer", backend.transactions().get(0).kind);
        Activity approved = open(result);
        assertEquals(approved.getString(R.string.payment_approved), ((TextView) approved.findViewById(R.id.tv_title)).getText().toString());
        // print builds its own copy of the result screen from the same intent, because printing
        // finishes that screen.
        String receipt = print(result);
        // The amount is matched in the receipt's own format, NGN followed by
        // Utils.amountToStringDecimal(750000, true).
        assertTrue(receipt, receipt.contains("Bank Transfer") && receipt.contains("Access Bank") && receipt.contains("0123456789")
                && receipt.contains("NGN " + Utils.amountToStringDecimal(750000, true)) && receipt.contains("APPROVED"));

        EditText email = approved.findViewById(R.id.et_email_receipt);
        email.setText("ada@mail.example");
        email.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> !backend.receiptsQueued().isEmpty());
        assertEquals("ada@mail.example", backend.receiptsQueued().get(0).recipient);
    }

    @Test
    public void declinedTransferKeepsItsPurchaseIdAndRetriesWithTheFormFilledIn() {
        BankTransferActivity form = fillTransferForm("0123456789", 750051);   // 51 kobo: declined "51"
        form.findViewById(R.id.btn_continue).performClick();
        // The intent is kept so the confirmation's result can be delivered back to the form later.
        Intent confirmationIntent = shadowOf(form).getNextStartedActivity();
        Activity confirmation = open(confirmationIntent);
        TextView beneficiaryName = confirmation.findViewById(R.id.beneficiary_name);
        await(() -> "Ada Obi".equals(beneficiaryName.getText().toString()));
        confirmation.findViewById(R.id.start_transfer).performClick();

        Intent declinedIntent = awaitNext(confirmation);
        assertEquals(1, declinedIntent.getIntExtra("AGENT_PAYMENT_STATUS", -1));
        assertEquals(backend.transactions().get(0).guid, declinedIntent.getStringExtra("AGENT_PAYMENT_GUID"));
        Activity declined = open(declinedIntent);
        declined.findViewById(R.id.btn_retry).performClick();

        // Robolectric does not chain results by itself, so the declined screen's result is handed
        // to the confirmation here.
        shadowOf(confirmation).receiveResult(declinedIntent, shadowOf(declined).getResultCode(), shadowOf(declined).getResultIntent());
        assertTrue(confirmation.isFinishing());
        ((EditText) form.findViewById(R.id.beneficiary_account_number)).setText("");
        // The account field was cleared just before, so the number seen afterwards must come back
        // from the confirmation's result.
        shadowOf(form).receiveResult(confirmationIntent, shadowOf(confirmation).getResultCode(), shadowOf(confirmation).getResultIntent());
        assertEquals("0123456789", ((EditText) form.findViewById(R.id.beneficiary_account_number)).getText().toString());
    }

    @Test
    public void nineDigitAccountNumberIsRefused() {
        // Nine digits are refused on the form itself: no screen starts and the field shows the
        // length error.
        BankTransferActivity form = fillTransferForm("012345678", 750000);
        form.findViewById(R.id.btn_continue).performClick();
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(form.getString(R.string.account_number_field_length_error),
                ((EditText) form.findViewById(R.id.beneficiary_account_number)).getError().toString());
    }

    @Test
    public void unknownAccountShowsTheNameEnquiryError() {
        BankTransferActivity form = fillTransferForm("0999999999", 750000);
        form.findViewById(R.id.btn_continue).performClick();
        Activity confirmation = open(shadowOf(form).getNextStartedActivity());
        EditText beneficiaryName = confirmation.findViewById(R.id.beneficiary_name);
        await(() -> beneficiaryName.getError() != null);
        assertEquals(confirmation.getString(R.string.unknown_account_name_error), beneficiaryName.getError().toString());
        assertEquals(View.VISIBLE, confirmation.findViewById(R.id.retry_name_inquery).getVisibility());
    }

    @Test
    public void billPaymentForAValidCustomerGoesThrough() {
        RecyclerView list = home.findViewById(R.id.bill_payment_categories);
        // Positions index the laid-out rows of each list; the comments name what is shown at each
        // position.
        click(list, 1);                                    // Cable TV
        click(list, 0);                                    // DStv
        Activity items = open(shadowOf(home).getNextStartedActivity());
        click(items.findViewById(R.id.bill_payment_items), 0);     // DStv Compact
        // Choosing an item opens an AlertDialog that asks for the customer id.
        AlertDialog customer = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) customer.findViewById(R.id.customer_id)).setText("7012345678");
        customer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posts, so the confirmation screen is started before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Activity confirmation = open(shadowOf(items).getNextStartedActivity());
        TextView customerName = confirmation.findViewById(R.id.customer_name);
        await(() -> "Chidi Eze".equals(customerName.getText().toString()));
        confirmation.findViewById(R.id.start_payment).performClick();

        Intent result = awaitNext(confirmation);
        assertEquals(0, result.getIntExtra("AGENT_PAYMENT_STATUS", -1));
        // The amount comes back as a long extra, and the receipt must show the same 1050000.
        assertEquals(1050000L, result.getLongExtra("AGENT_PAYMENT_AMOUNT", -1));
        assertEquals("agent-bill", backend.transactions().get(0).kind);
        String receipt = print(result);
        // (?s) lets .* cross line breaks, and Biller +DStv\n needs the biller line to end right
        // after DStv, after any run of padding spaces.
        assertTrue(receipt, receipt.contains("Bill Payment") && receipt.matches("(?s).*Biller +DStv\n.*")
                && receipt.contains("7012345678") && receipt.contains("NGN " + Utils.amountToStringDecimal(1050000, true))
                && receipt.contains("APPROVED"));
    }

    @Test
    public void virtualAccountsAndOneAccountsTransactionsAreListed() {
        home.findViewById(R.id.btn_virtual_accounts).performClick();
        Activity accounts = open(shadowOf(home).getNextStartedActivity());
        RecyclerView accountList = accounts.findViewById(R.id.virtual_accounts_recycler_view);
        await(() -> accountList.getAdapter() != null);
        assertEquals(2, accountList.getAdapter().getItemCount());

        click(accountList, 0);
        Intent next = shadowOf(accounts).getNextStartedActivity();
        // Tapping the first row passes that account's number to the transactions screen.
        assertEquals("9900112233", next.getStringExtra(VirtualAccountsActivity.KEY_VIRTUAL_ACCOUNT_NUMBER));
        Activity transactions = open(next);
        RecyclerView transactionList = transactions.findViewById(R.id.virtual_account_transactions_recycler_view);
        await(() -> transactionList.getAdapter() != null);
        // Without measure and layout the RecyclerView has no child views, and getChildAt(0) would
        // return null.
        layOut(transactionList);
        assertEquals(1, transactionList.getAdapter().getItemCount());
        assertEquals("Payment from Bola", ((TextView) transactionList.getChildAt(0).findViewById(R.id.narration)).getText().toString());
    }

    /**
     * Opens the transfer form from home, waits for the bank list, picks the first bank and fills
     * the fields; the caller presses continue.
     */
    private BankTransferActivity fillTransferForm(String accountNumber, long amount) {
        home.findViewById(R.id.btn_bank_transfer).performClick();
        BankTransferActivity form = (BankTransferActivity) open(shadowOf(home).getNextStartedActivity());
        // BANKS is static and filled from the backend; waiting keeps the bank dialog from opening
        // empty.
        await(() -> BankTransferActivity.BANKS.containsKey("Access Bank"));
        form.findViewById(R.id.beneficiary_bank_selection).performClick();
        Dialog banks = ShadowDialog.getLatestDialog();
        ListView bankList = banks.findViewById(R.id.list_view);
        // populateItems makes the ListView create its item views, which performItemClick needs.
        shadowOf(bankList).populateItems();
        shadowOf(bankList).performItemClick(0);            // Access Bank
        ((EditText) form.findViewById(R.id.beneficiary_account_number)).setText(accountNumber);
        ((EditText) form.findViewById(R.id.sender_name)).setText("Bola Ade");
        ((CurrencyEditText) form.findViewById(R.id.amount)).setStartingValue(amount);
        return form;
    }

    // Print receipt on the result screen, with a Bluetooth printer paired: the job the printer got
    private static String print(Intent result) {
        // Listing bonded devices needs BLUETOOTH_CONNECT on newer API levels, so it is granted
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(PRINTER);
        shadowOf(printer).setName("Receipt printer");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // Jobs printed earlier are counted, so the new job is the one at that index.
        int printed = BluetoothService.getPrinted(PRINTER).size();
        // The controller is kept so the screen can be destroyed once the job is out.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(classOf(result), result).setup();
        Activity screen = controller.get();
        screen.findViewById(R.id.btn_print_receipt).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, pick).setup().get();
        ((ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        // The picked device goes back to the result screen by hand, since Robolectric does not
        // deliver results itself.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        await(() -> BluetoothService.getPrinted(PRINTER).size() > printed);
        controller.destroy();                              // the print finishes the screen: the system destroys it
        // The job at the old count is the first one this call printed.
        return BluetoothService.getPrinted(PRINTER).get(printed);
    }

    private static Activity open(Intent intent) {
        // setup takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(classOf(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent awaitNext(Activity activity) {
        // getNextStartedActivity consumes the intent it returns, so the one-element array keeps it
        // from inside the lambda.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // the payment's progress dialog is shown and dismissed in one pass of the main looper here, before
        // its spinner is attached to a window, so nothing stops the spinner's animation loop
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AgentPaymentProgressDialog) {
                ((CircularProgressBar) dialog.findViewById(R.id.progressbar)).setIndeterminateMode(false);
            }
        }
        return next[0];
    }

    /**
     * Lays the list out so its rows exist; position indexes laid-out child views, not adapter
     * positions.
     */
    private static void click(RecyclerView list, int position) {
        layOut(list);
        list.getChildAt(position).performClick();
        // Runs what the click posted, such as starting the next activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layOut(RecyclerView list) {
        // An exact 1080 by 1920 size lets the RecyclerView bind rows without being attached to a
        // window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Polls the condition for up to 15 seconds and fails with timed out after that. Each pass runs
     * at most 200 main-looper tasks and then sleeps 20 ms so backend replies on other threads can
     * arrive.
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // a bounded run: a progress animation on screen keeps the main looper busy for ever
            for (int i = 0; i < 200 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
