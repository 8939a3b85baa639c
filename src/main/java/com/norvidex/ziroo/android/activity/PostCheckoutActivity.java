/*
 * Shows the outcome of a checkout: an approved screen for card or cash that lets the cashier send
 * a receipt by email or SMS or print one, or a declined or failed screen that offers a retry by
 * card or cash. onCreate reads PAYMENT_STATUS from the intent and picks one setup path, which sets
 * the layout and wires the listeners; the card paths and the non-tour cash path load the purchase
 * by its GUID first. Leaving goes through onBackPressed, which may first offer to add the
 * purchase's custom rows to the catalogue, or through exit, which hands a retry choice back to the
 * caller and may request a background sync. Receipt requests are stored in the database and start
 * a sync that also stops exit from asking for a second local-data sync.
 */
package com.norvidex.ziroo.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.PurchaseRow;
import com.norvidex.ziroo.payments.terminal.TransactionAuthResult;
import com.norvidex.ziroo.payments.terminal.TransactionError;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.provider.receiptmessage.ReceiptDeliveryType;
import com.norvidex.ziroo.service.ReceiptService;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.ScreenAction;
import com.norvidex.ziroo.utils.ScreenName;
import com.norvidex.ziroo.utils.Utils;

import java.util.ArrayList;

public class PostCheckoutActivity extends SessionActivity implements OnClickListener {

    private final static String TAG = "PostCheckoutActivity";

    private EditText emailEditText;
    private EditText smsEditText;
    private String purchaseGuid;

    /**
     * Holds the PAYMENT_STATUS extra, or -1 when that extra is missing; it selects the screen in
     * onCreate, names the screen for analytics in onResume and decides in
     * isInternetCardCompletedPayment whether a sync is warranted.
     */
    private int statusCode;
    /**
     * Set only on the cash path; tour payments have no stored purchase, so receipts are refused
     * and purchaseGuid stays null.
     */
    private boolean isTourPayment;

    /**
     * Becomes true once a receipt message has triggered a sync, so checkSyncStatus does not
     * request the local-data sync a second time.
     */
    private boolean receiptSyncRequested;
    /**
     * Assigned only on the CARD_SUCCESSFUL and CARD_DECLINED paths and read only after statusCode
     * confirms one of them.
     */
    private CommunicationChannel communicationChannel;

    /**
     * Values of the PAYMENT_STATUS intent extra, and of the POST_CHECKOUT_RESULT extra returned to
     * the caller when a retry is chosen.
     */
    public static final int CARD_SUCCESSFUL = 0;
    public static final int CARD_DECLINED = 1;
    public static final int CARD_ERROR = 2;
    public static final int CASH_SUCCESSFUL = 3;
    public static final int CASH_SELECTED = 4;
    public static final int CARD_SELECTED = 5;
    public static final int CARD_DECLINED_OPTIONS = 6;

    /**
     * Result code passed to setResult when the cashier picks a retry on the declined or failed
     * screen.
     */
    public static final int DECLINED_RESULT = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            // Every branch below calls setContentView itself, because each status uses a different
            // layout.
            statusCode = getIntent().getIntExtra("PAYMENT_STATUS", -1);

            if (statusCode == CARD_ERROR) {
                setupTransactionFailedScreen(
                        (TransactionError) getIntent().getSerializableExtra("transaction_error"),
                        (TransactionType) getIntent().getSerializableExtra("transaction_type"));
            } else if (statusCode == CARD_DECLINED) {
                purchaseGuid = getIntent().getStringExtra("PURCHASE_GUID");
                purchase = DBHelper.loadPurchaseFromDB(purchaseGuid);
                communicationChannel = purchase.getCardDetails().getCommunicationChannel();
                setupTransactionDeclinedScreen(purchase.getCardDetails().getTransactionType(),
                        purchase.getCardDetails().getAuthorizationCode());
            } else if (statusCode == CARD_SUCCESSFUL) {
                purchaseGuid = getIntent().getStringExtra("PURCHASE_GUID");
                purchase = DBHelper.loadPurchaseFromDB(purchaseGuid);
                communicationChannel = purchase.getCardDetails().getCommunicationChannel();
                setupCardTransactionApprovedScreen(purchase.getTotalPrice());
            } else if (statusCode == CASH_SUCCESSFUL) {
                // A tour payment takes its total from the TOTAL extra instead of a stored
                // purchase, so no GUID is read and purchaseGuid remains null.
                isTourPayment = getIntent().getBooleanExtra("TOUR_PAYMENT", false);
                long totalPrice;
                long change = getIntent().getLongExtra("CHANGE", 0);
                if (isTourPayment) {
                    totalPrice = getIntent().getLongExtra("TOTAL", 0);
                } else {
                    purchaseGuid = getIntent().getStringExtra("PURCHASE_GUID");
                    purchase = DBHelper.loadPurchaseFromDB(purchaseGuid);
                    totalPrice = purchase.getTotalPrice();
                }
                setupCashTransactionApprovedScreen(totalPrice, change);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen logs it again under the name derived
        // from the status code.
        LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, ScreenAction.getPostCheckoutAction(statusCode)));
    }

    @Override
    public void onBackPressed() {
        // When the custom-items dialog is shown, the dialog callbacks take over navigation, so the
        // exit here happens only when there is nothing to ask about.
        if (!resolveAddingCustomItems()) {
            exitToActivity(NewOrderActivity.class);
        }
    }

    private boolean isPurchaseCreated() {
        // A null GUID marks the failed-card and tour-cash paths, which have no stored purchase to
        // offer rows from.
        return purchaseGuid != null;
    }

    private boolean resolveAddingCustomItems() {
        final ArrayList<PurchaseRow> purchaseRows;
        if (isPurchaseCreated()) {
            purchaseRows = DBHelper.readCustomPurchaseRows(purchaseGuid);
            ArrayList<String> customItems = new ArrayList<>();
            for (PurchaseRow purchaseRow : purchaseRows) {
                customItems.add(purchaseRow.getProductName());
            }
            if (purchaseRows.size() > 0) {
                // Passing every index preselects all custom rows in the dialog, so the cashier
                // unticks the ones not to be added.
                int[] indices = new int[purchaseRows.size()];
                for (int i = 0; i < indices.length; i++) {
                    indices[i] = i;
                }
                MaterialDialogService.INSTANCE.displayAddCustomProduct(PostCheckoutActivity.this, customItems, indices, new MaterialDialogCallback() {
                    @Override
                    public void onItemsSelected(MaterialDialog dialog, int[] indices) {
                        // Only the first selected row is handed to addCustomItems here and then
                        // removed from the list; the rows left in needsAddingToCatalogue stay in
                        // that field.
                        needsAddingToCatalogue = new ArrayList<>(indices.length);
                        for (int i = 0; i < indices.length; i++) {
                            needsAddingToCatalogue.add(purchaseRows.get(indices[i]));
                        }
                        if (needsAddingToCatalogue.size() > 0) {
                            addCustomItems(needsAddingToCatalogue.get(0));
                            needsAddingToCatalogue.remove(0);
                        } else {
                            exitToActivity(NewOrderActivity.class);
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog, View v) {
                        exitToActivity(NewOrderActivity.class);
                    }
                });
                // Returning true tells onBackPressed that the dialog now owns the exit.
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private void setupCardTransactionApprovedScreen(long totalPrice) {
        setupTransactionApprovedScreen(totalPrice);
        // A card approval has no change to show, so the details line is hidden but keeps its
        // space.
        findViewById(R.id.tv_details).setVisibility(View.INVISIBLE);
    }

    private void setupCashTransactionApprovedScreen(long totalPrice, long change) {
        setupTransactionApprovedScreen(totalPrice);
        TextView tvDetails = findViewById(R.id.tv_details);
        // For example, a change of 0 hides the details line, while any positive change shows the
        // localized "change" label followed by the formatted amount.
        if (change > 0) {
            tvDetails.setText(getResources().getString(R.string.change) + ": " +
                    Utils.getPriceWithCurrencySymbol(change));
        } else {
            tvDetails.setVisibility(View.INVISIBLE);
        }
        // SMS receipts are not offered for cash payments, so only email and print remain.
        smsEditText.setVisibility(View.GONE);
    }

    private void setupTransactionApprovedScreen(long totalPrice) {
        // The layout must be set before the findViewById calls below and before the cash and card
        // variants touch tv_details and smsEditText.
        setContentView(R.layout.activity_payment_approved);

        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorSuccess));
        }

        emailEditText = findViewById(R.id.et_email_receipt);
        smsEditText = findViewById(R.id.et_sms_receipt);
        btn_print_receipt = findViewById(R.id.btn_print_receipt);

        TelephonyManager manager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        // The SIM's ISO country is upper-cased to match the second field of the CountryCodes
        // entries in getCountryCode.
        String simCountry = manager.getSimCountryIso().toUpperCase();
        TextView tvTotal = findViewById(R.id.tv_message);
        tvTotal.setText(Utils.getPriceWithCurrencySymbol(totalPrice));
        // The field starts with the dialling prefix so the cashier types only the local number.
        smsEditText.setText("+" + getCountryCode(simCountry));
        smsEditText.setHint("+" + getCountryCode(simCountry) + "xx xxx xxx");

        setReceiptMenuListeners();
    }

    private void setReceiptMenuListeners() {
        findViewById(R.id.btn_no_receipt).setOnClickListener(this);
        btn_print_receipt.setOnClickListener(printListener);

        emailEditText.setOnTouchListener(emailOnTouchListener);
        smsEditText.setOnTouchListener(smsOnTouchListener);
        emailEditText.setOnEditorActionListener(emailSendActionListener);
        smsEditText.setOnEditorActionListener(smsSendActionListener);

        smsEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Moves the cursor past the prefilled prefix, so typed digits are appended
                    // after it.
                    smsEditText.setSelection(smsEditText.getText().length());
                }
            }
        });
    }

    private void setupTransactionDeclinedScreen(TransactionType transactionType, String authorizationCode) {
        setContentView(R.layout.activity_payment_declined);
        TextView tvTotal = findViewById(R.id.tv_message);
        tvTotal.setText(String.format(getString(R.string.card_payment_declined_authorization_code), authorizationCode));
        btn_print_receipt = findViewById(R.id.btn_print_receipt);
        receiptService = new ReceiptService(this, purchase);
        btn_print_receipt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentTerminal = PreferencesStorage.getTerminalType();
                // The printer is picked by a case-insensitive terminal type: "N5" and "A75" use
                // the built-in printers, and any other value, including null, goes through the
                // Bluetooth setup.
                if(currentTerminal != null && currentTerminal.equalsIgnoreCase("N5")){
                    receiptService.printN5();
                }else if(currentTerminal != null && currentTerminal.equalsIgnoreCase("A75")){
                    receiptService.printA70();
                } else {
                    initializeBluetooth();
                }
            }
        });
        setTransactionDeclinedScreenDetails(authorizationCode);
        // Some transaction types can only be retried by card, so the cash retry button is removed
        // for them.
        if (isCardOnlyTransaction(transactionType)) {
            findViewById(R.id.btn_retry_cash).setVisibility(View.GONE);
        }
        setRetryMenuListeners(transactionType);
    }

    private void setTransactionDeclinedScreenDetails(String authorizationCode) {
        TextView tvDetails = findViewById(R.id.tv_details);
        TransactionAuthResult transactionAuthResult = TransactionAuthResult.getByValue(authorizationCode);
        // An authorization code with no matching TransactionAuthResult leaves tv_details with
        // whatever the layout gives it.
        if (transactionAuthResult != null) {
            tvDetails.setText(transactionAuthResult.getDescription());
        }
    }

    private void setupTransactionFailedScreen(TransactionError transactionError, TransactionType transactionType) {
        // Shares the declined layout but changes the title and shows the error's text in place of
        // an authorization message.
        setContentView(R.layout.activity_payment_declined);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.payment_failed);
        TextView tvDetails = findViewById(R.id.tv_message);
        tvDetails.setText(transactionError.toString());
        setTransactionFailedScreenDetails(transactionError);
        if (isCardOnlyTransaction(transactionType)) {
            findViewById(R.id.btn_retry_cash).setVisibility(View.GONE);
        }
        setRetryMenuListeners(transactionType);
    }

    private void setTransactionFailedScreenDetails(TransactionError transactionError) {
        TextView tvDetails = findViewById(R.id.tv_details);
        // Only a Bluetooth connection failure gets extra details, naming the stored connected
        // device; every other error leaves tv_details as the layout sets it.
        switch (transactionError) {
            case BLUETOOTH_CONNECTION_FAILED:
                tvDetails.setText(getResources()
                        .getString(R.string.bluetooth_connection_failed_details,
                                PreferencesStorage.getConnectedDeviceName()));
                break;
        }
    }

    private boolean isCardOnlyTransaction(TransactionType transactionType) {
        // These three types are the ones for which the cash retry button is hidden.
        return transactionType == TransactionType.CASH_ADVANCE ||
                transactionType == TransactionType.CASHBACK_PURCHASE ||
                transactionType == TransactionType.BALANCE_INQUIRY;
    }

    private void setRetryMenuListeners(final TransactionType transactionType) {
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                switch (v.getId()) {
                    case R.id.btn_no_retry:
                        // Going through onBackPressed means a declined purchase with custom rows
                        // may still show the add-to-catalogue dialog before leaving.
                        PostCheckoutActivity.this.onBackPressed();
                        break;

                    case R.id.btn_retry_cash:
                        data.putExtra("POST_CHECKOUT_RESULT", CASH_SELECTED);
                        data.putExtra("transaction_type", transactionType);
                        // The caller receives DECLINED_RESULT with the chosen method and the
                        // original transaction type, so it can restart the same kind of
                        // transaction.
                        setResult(DECLINED_RESULT, data);
                        exit();
                        break;

                    case R.id.btn_retry_card:
                        data.putExtra("POST_CHECKOUT_RESULT", CARD_SELECTED);
                        data.putExtra("transaction_type", transactionType);
                        setResult(DECLINED_RESULT, data);
                        exit();
                        break;
                }
            }
        };

        findViewById(R.id.btn_retry_cash).setOnClickListener(onClickListener);
        findViewById(R.id.btn_retry_card).setOnClickListener(onClickListener);
        findViewById(R.id.btn_no_retry).setOnClickListener(onClickListener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_no_receipt) {
            onBackPressed();
        }
    }

    private void exit() {
        // The sync check has to run before finish, while the activity's state is still available.
        checkSyncStatus();
        finish();
    }

    private void checkSyncStatus() {
        final long nowTimestamp = System.currentTimeMillis();
        final long syncTimestamp = PreferencesStorage.getSyncTimestamp(0);
        // Full sync when the last one is older than three days
        if (nowTimestamp - syncTimestamp > 259200000L) {
            LogMe.logIntoLogFile(TAG, "Trying to start periodic sync");
            Utils.requestSync(getBaseContext());
        } else if (!receiptSyncRequested && isInternetCardCompletedPayment()) {
            final long nowDataTimestamp = System.currentTimeMillis();
            final long lastSuccessfulSyncTimestamp = PreferencesStorage.getLastSuccessfulSyncTimestamp(0);
            // Local data sync when the last successful one is older than two hours
            if (nowDataTimestamp - lastSuccessfulSyncTimestamp > 7200000L) {
                LogMe.logIntoLogFile(TAG, "Trying to start periodic local data sync");
                Utils.requestSync(getBaseContext(), true);
            }
        }
    }

    private boolean isInternetCardCompletedPayment() {
        // The status check comes first, so communicationChannel, which only the card paths set, is
        // read only when it has been assigned.
        return (statusCode == CARD_SUCCESSFUL || statusCode == CARD_DECLINED) &&
                communicationChannel.equals(CommunicationChannel.INTERNET);
    }

    private String getCountryCode(String iso) {
        String[] countryCodes = getResources().getStringArray(R.array.CountryCodes);
        for (String c : countryCodes) {
            // Each entry holds a dialling code, a comma and an ISO country; for example, an entry
            // "12,AB" with iso "ab" returns "12".
            String[] g = c.split(",");
            if (g[1].trim().equals(iso.toUpperCase().trim())) {
                return g[0];
            }
        }
        // When no entry matches, an empty string comes back and the SMS field shows just "+".
        return "";
    }

    OnClickListener printListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            printReceipt();
        }
    };

    OnTouchListener emailOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getCompoundDrawables returns left, top, right and bottom in that order, so index 2
            // is the trailing icon that acts as the send button.
            final int DRAWABLE_RIGHT = 2;

            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (emailEditText.getCompoundDrawables()[DRAWABLE_RIGHT] != null) {
                    // Only a release over the right-hand icon's width sends the email; a touch
                    // elsewhere in the field does nothing here.
                    if (event.getRawX() >= (emailEditText.getRight() - emailEditText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        sendEmailReceipt();
                    }
                }
            }
            // Returning false lets the EditText still handle the touch, so focus and cursor
            // placement work as usual.
            return false;
        }
    };

    OnTouchListener smsOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int DRAWABLE_RIGHT = 2;

            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (smsEditText.getCompoundDrawables()[DRAWABLE_RIGHT] != null) {
                    if (event.getRawX() >= (smsEditText.getRight() - smsEditText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        sendSmsReceipt();
                    }
                }
            }
            return false;
        }
    };

    TextView.OnEditorActionListener emailSendActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // Only the keyboard's Send action triggers sending; other editor actions fall through
            // with false so the default handling runs.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendEmailReceipt();
                handled = true;
            }
            return handled;
        }
    };

    TextView.OnEditorActionListener smsSendActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendSmsReceipt();
                handled = true;
            }
            return handled;
        }
    };

    private void sendEmailReceipt() {
        if (!isTourPayment) {
            // Any non-empty text is accepted and queued; the message is stored against
            // purchaseGuid and sent later by the sync.
            if (!emailEditText.getText().toString().equalsIgnoreCase("")) {
                DBHelper.addReceiptMessage(emailEditText.getText().toString(),
                        ReceiptDeliveryType.EMAIL, purchaseGuid);
                syncForReceipt();

                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.email_sent), Toast.LENGTH_SHORT).show();
                // Leaving through onBackPressed means the custom-items dialog may appear right
                // after the receipt is queued.
                onBackPressed();
            } else {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.enter_recipient_email), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Tour payments have no stored purchase, so the user gets a demo notice and nothing is
            // queued.
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.demo_receipt_email), Toast.LENGTH_SHORT).show();
        }
    }

    private void sendSmsReceipt() {
        if (isTourPayment) {
            // Unlike the email path, a tour payment returns here with no message, although its SMS
            // field is already hidden on the cash screen.
            return;
        }
        // Reject an empty number or one holding only the "+" prefix with at most one digit
        if (!smsEditText.getText().toString().equalsIgnoreCase("") &&
                !smsEditText.getText().toString().matches("^\\+[0-9]{0,1}")) {
            // For example, "+4" matches the rejection pattern and shows the prompt, while "+44"
            // passes and is stored as an SMS receipt.
            DBHelper.addReceiptMessage(smsEditText.getText().toString(),
                    ReceiptDeliveryType.SMS, purchaseGuid);
            syncForReceipt();

            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.sms_sent), Toast.LENGTH_SHORT).show();
            onBackPressed();
        } else {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.enter_recipient_sms), Toast.LENGTH_SHORT).show();
        }
    }

    private void syncForReceipt() {
        // Set before the request, so a later exit sees it and skips the duplicate local-data sync.
        receiptSyncRequested = true;
        LogMe.logIntoLogFile(TAG, "Trying to start sync for receipt");
        Utils.requestSync(getBaseContext(), true);
    }
}
