/*
 * Shows the outcome of an agent payment, choosing one of four layouts from the integer status
 * extra: 0 approved, 1 declined, 2 processing, 3 failed. The approved and processing screens offer
 * e-mail and SMS receipts, sent by an async task keyed on the purchase GUID from the intent. The
 * declined and failed screens offer a retry, which returns the original payment details to the
 * caller with RETRY_REQUIRED_RESULT. The approved and declined screens also print a receipt,
 * either from the stored purchase when one exists or from one built out of the intent extras. The
 * no-retry and no-receipt buttons, a sent receipt and the back key all leave through
 * onBackPressed.
 */
package com.norvidex.ziroo.android.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.model.Biller;
import com.norvidex.ziroo.android.model.BillerCategory;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.payments.acquirer.generic.AgentReceiptSendCallbacks;
import com.norvidex.ziroo.payments.acquirer.generic.AgentSendReceiptAsyncTask;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentPaymentDetails;
import com.norvidex.ziroo.payments.terminal.AgentPaymentResponseCode;
import com.norvidex.ziroo.payments.terminal.TransactionAuthResult;
import com.norvidex.ziroo.provider.purchase.PurchaseStatus;
import com.norvidex.ziroo.provider.receiptmessage.ReceiptDeliveryType;
import com.norvidex.ziroo.service.AgencyReceipt;
import com.norvidex.ziroo.service.ReceiptService;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.Utils;

import org.joda.time.LocalDateTime;

public class AgentPostCheckoutActivity extends SessionActivity implements View.OnClickListener {

    /**
     * Result code set when the user asks to retry. The value 2 differs from RESULT_OK (-1) and
     * RESULT_CANCELED (0), so the caller can tell it apart in onActivityResult.
     */
    public static final int RETRY_REQUIRED_RESULT = 2;
    private static final String TAG = "AgentPostCheckoutActivity";
    /**
     * GUID of the purchase taken from the intent. It is used to send receipts and to load the
     * stored purchase for printing, and it is never set for status 3.
     */
    private String purchaseGuid;
    private EditText emailEditText;
    private EditText smsEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing status extra gives -1, which matches no case, so no layout is set at all.
        int paymentStatus = getIntent().getIntExtra("AGENT_PAYMENT_STATUS", -1);
        switch (paymentStatus) {

            // Approved
            case 0:
                // The amount defaults to -1 when the extra is missing, and that value is passed on
                // to the screen unchanged.
                Long amount = getIntent().getLongExtra("AGENT_PAYMENT_AMOUNT", -1);
                purchaseGuid = getIntent().getStringExtra("AGENT_PAYMENT_GUID");
                setupPaymentApprovedScreen(amount);
                break;

            // Declined
            case 1:
                purchaseGuid = getIntent().getStringExtra("AGENT_PAYMENT_GUID");
                String paymentError = getIntent().getStringExtra("AGENT_PAYMENT_ERROR");
                int paymentType = getIntent().getIntExtra("AGENT_PAYMENT_TYPE", -1);
                // These details and the payment type are what the retry button hands back, so the
                // caller receives the same payment data it sent.
                AgentPaymentDetails agentPaymentDetails = getIntent().getParcelableExtra("AGENT_PAYMENT_DETAILS");
                setupPaymentDeclinedScreen(agentPaymentDetails, paymentError, paymentType);
                break;

            // Processing
            case 2:
                amount = getIntent().getLongExtra("AGENT_PAYMENT_AMOUNT", -1);
                purchaseGuid = getIntent().getStringExtra("AGENT_PAYMENT_GUID");
                setupPaymentProcessingScreen(amount);
                break;

            // Failed
            case 3:
                // Failed payments carry no GUID, so purchaseGuid stays null, and this screen wires
                // no receipt or print actions.
                paymentType = getIntent().getIntExtra("AGENT_PAYMENT_TYPE", -1);
                paymentError = getIntent().getStringExtra("AGENT_PAYMENT_ERROR");
                agentPaymentDetails = getIntent().getParcelableExtra("AGENT_PAYMENT_DETAILS");
                setupPaymentFailedScreen(agentPaymentDetails, paymentError, paymentType);



            default:
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Back, and every button here that calls onBackPressed, goes to AgencyActivity through
        // exitToActivity instead of the default finish.
        exitToActivity(AgencyActivity.class);
    }

    /**
     * Reuses the declined layout with a "payment failed" title. The error text is shown as given,
     * with no code lookup, and no print listener is set.
     */
    private void setupPaymentFailedScreen(AgentPaymentDetails agentPaymentDetails, String error, int paymentType) {
        setContentView(R.layout.activity_agent_payment_declined);

        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep their
        // default status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.holo_red_light));
        }

        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.payment_failed);

        TextView messageTextView = findViewById(R.id.tv_message);
        messageTextView.setText(error);


        setRetryMenuListeners(agentPaymentDetails, paymentType);
    }

    private void setupPaymentDeclinedScreen(AgentPaymentDetails agentPaymentDetails, String error, int paymentType) {

        setContentView(R.layout.activity_agent_payment_declined);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.holo_red_light));
        }

        TextView messageTextView = findViewById(R.id.tv_message);
        TextView resultDetails = findViewById(R.id.tv_details);

        // Set listener for print receipt button click
        Button btn_print_receipt = findViewById(R.id.btn_print_receipt);
        btn_print_receipt.setOnClickListener(this);




        // Payment type 3 is a card payment
        if (paymentType != 3) {
                // For non-card payments, error holds the backend response code. It is formatted
                // into the message when present, and it is also looked up in
                // AgentPaymentResponseCode; the details line is filled only when a matching code
                // is found.
                if (error != null) {
                    String message = String.format(getString(R.string.payment_declined_message_response_code), error);
                    messageTextView.setText(message);
                } else {
                    messageTextView.setText(R.string.agent_payment_error_general);
                }



            AgentPaymentResponseCode agentPaymentResponseCode = AgentPaymentResponseCode.getByValue(error);
            if (agentPaymentResponseCode != null) {
                resultDetails.setText(agentPaymentResponseCode.getDescription());
            }

        } else {
            // For card payments, error holds the authorisation result code. It is shown in the
            // message and matched against TransactionAuthResult, and when there is no match the
            // details line stays as laid out.
            String message = String.format(getString(R.string.card_payment_declined_authorization_code), error);
            messageTextView.setText(message);

            TransactionAuthResult transactionAuthResult = TransactionAuthResult.getByValue(error);
            if (transactionAuthResult != null) {
                resultDetails.setText(transactionAuthResult.getDescription());
            }
        }

        setRetryMenuListeners(agentPaymentDetails, paymentType);
    }

    /**
     * The approved screen has a green status bar, shows the amount formatted with the currency
     * symbol, and wires both printing and the e-mail and SMS receipt actions.
     */
    private void setupPaymentApprovedScreen(Long amount) {

        setContentView(R.layout.activity_agent_payment_approved);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.holo_green_dark));
        }

        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.payment_approved);

        TextView messageTextView = findViewById(R.id.tv_message);
        messageTextView.setText(Utils.getPriceWithCurrencySymbol(amount));

        // Set listener for print receipt button click
        Button btn_print_receipt = findViewById(R.id.btn_print_receipt);
        btn_print_receipt.setOnClickListener(this);

        setUserActionsMenu();
    }

    private void setupPaymentProcessingScreen(Long amount) {


        // The processing layout gets no print listener; only the receipt-sending actions are
        // wired.
        setContentView(R.layout.activity_agent_payment_pending);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.holo_green_dark));
        }

        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.payment_in_progress);

        TextView messageTextView = findViewById(R.id.tv_message);
        messageTextView.setText(Utils.getPriceWithCurrencySymbol(amount));

        setUserActionsMenu();
    }

    /**
     * Both buttons share one listener that branches on the view id. Retry returns the original
     * details and payment type with RETRY_REQUIRED_RESULT and finishes. No-retry leaves the same
     * way Back does. The parameters are final so that the anonymous listener can capture them.
     */
    private void setRetryMenuListeners(final AgentPaymentDetails agentPaymentDetails, final int agentPaymentType) {

        View.OnClickListener retryClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_retry) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("AGENT_PAYMENT_DETAILS", agentPaymentDetails);
                    resultIntent.putExtra("AGENT_PAYMENT_TYPE", agentPaymentType);
                    setResult(RETRY_REQUIRED_RESULT, resultIntent);
                    finish();
                } else if (id == R.id.btn_no_retry) {
                    onBackPressed();
                }
            }
        };

        findViewById(R.id.btn_retry).setOnClickListener(retryClickListener);
        findViewById(R.id.btn_no_retry).setOnClickListener(retryClickListener);

    }

    /**
     * Stores the two receipt fields, which the send helpers and touch listeners read later. This
     * must run after setContentView with a layout that contains these views. Tapping a field's
     * right-hand icon or pressing the keyboard Send action sends the receipt; the no-receipt
     * button just leaves.
     */
    private void setUserActionsMenu() {
        emailEditText = findViewById(R.id.et_email_receipt);
        emailEditText.setOnTouchListener(emailOnTouchListener);
        emailEditText.setOnEditorActionListener(emailSendActionListener);



        smsEditText = findViewById(R.id.et_sms_receipt);
        smsEditText.setOnTouchListener(smsOnTouchListener);
        smsEditText.setOnEditorActionListener(smsSendActionListener);


        findViewById(R.id.btn_no_receipt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void sendEmailReceipt() {
        // An empty field shows a toast instead of sending. The text is neither trimmed nor
        // validated here, so anything non-empty goes into the request exactly as typed.
        if (!emailEditText.getText().toString().equalsIgnoreCase("")) {
            sendReceiptRequest(ReceiptDeliveryType.EMAIL, emailEditText.getText().toString());
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_recipient_email), Toast.LENGTH_SHORT).show();
        }
    }

    private void sendSmsReceipt() {
        if (!smsEditText.getText().toString().equalsIgnoreCase("")) {
            sendReceiptRequest(ReceiptDeliveryType.SMS, smsEditText.getText().toString());
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_recipient_sms), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On success the user sees a toast and the screen is left. On failure a longer toast is shown
     * and the screen stays open, so the address can be corrected and sent again.
     */
    private void sendReceiptRequest(final ReceiptDeliveryType messageType, final String toValue) {
        AgentSendReceiptAsyncTask sendReceiptAsyncTask = new AgentSendReceiptAsyncTask(messageType, toValue, purchaseGuid, new AgentReceiptSendCallbacks() {
            @Override
            public void onSuccess() {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.receipt_sent), Toast.LENGTH_SHORT).show();
                onBackPressed();
            }

            @Override
            public void onFailure() {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.receipt_not_sent), Toast.LENGTH_LONG).show();
            }
        });

        sendReceiptAsyncTask.execute();
    }

    /**
     * Treats a tap released over the field's right-hand drawable as a send button. Index 2 is the
     * right drawable in getCompoundDrawables, whose order is left, top, right, bottom. For
     * example, with a right edge of 1000 and an icon 48 wide, an ACTION_UP at raw X 952 or more
     * sends. Returning false lets the EditText still handle the touch for focus and the cursor.
     */
    View.OnTouchListener emailOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int DRAWABLE_RIGHT = 2;

            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (emailEditText.getCompoundDrawables()[DRAWABLE_RIGHT] != null) {
                    if (event.getRawX() >= (emailEditText.getRight() - emailEditText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        sendEmailReceipt();
                    }
                }
            }
            return false;
        }
    };

    /**
     * Consumes only the keyboard Send action; any other action returns false, so the default
     * handling still runs.
     */
    TextView.OnEditorActionListener emailSendActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendEmailReceipt();
                handled = true;
            }
            return handled;
        }
    };

    /**
     * Applies the same right-icon rule as the e-mail listener, but for the SMS field.
     */
    View.OnTouchListener smsOnTouchListener = new View.OnTouchListener() {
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

    /**
     * Builds a printable receipt from the intent extras for payments that are not in the database.
     * The date is the current local time as "yyyy-MM-dd HH:mm". The status is APPROVED only when
     * the status extra is 0, so a processing payment prints as DECLINED. The response code is
     * whatever the error extra holds.
     */
    private AgencyReceipt getAgencyReceipt() {
        AgentPaymentDetails details = getIntent().getParcelableExtra("AGENT_PAYMENT_DETAILS");
        AgencyReceipt receipt = new AgencyReceipt();
        receipt.setDate(LocalDateTime.now().toString("yyyy-MM-dd HH:mm"));
        receipt.setAmount(Utils.getPriceWithCurrencySymbol(details.getAmount()));
        receipt.setCurrencyCode(PreferencesStorage.getKeyCurrencyCode());
        receipt.setStatus((getIntent().getIntExtra("AGENT_PAYMENT_STATUS", -1) == 0
                ? PurchaseStatus.APPROVED : PurchaseStatus.DECLINED).name());
        receipt.setTransactionReference(purchaseGuid);
        receipt.setResponseCode(getIntent().getStringExtra("AGENT_PAYMENT_ERROR"));
        // A biller ID marks a bill payment with customer fields. Without one, the payment is
        // printed as a bank transfer with the beneficiary fields.
        if (details.getBillerId() != null) {
            receipt.setTransactionType("Bill Payment");
            // Scans every biller in every category with no early exit. If several billers match
            // the ID, the last match's name wins; if none matches, the biller name stays unset.
            for (BillerCategory category : BillersDetails.getDetails(this)) {
                for (Biller biller : category.getBillers(this)) {
                    if (biller.getId() == details.getBillerId()) {
                        receipt.setBiller(biller.getName());
                    }
                }
            }
            receipt.setCustomerId(details.getCustomerId());
            receipt.setCustomerName(details.getCustomerName());
        } else {
            receipt.setTransactionType("Bank Transfer");
            receipt.setBeneficiaryBank(details.getBeneficiaryBankName());
            receipt.setBeneficiaryAccountName(details.getBeneficiaryName());
            receipt.setBeneficiaryAccountNumber(details.getBeneficiaryBankAccountNumber());
        }
        return receipt;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_print_receipt) {
            // purchase and receiptService are fields inherited from SessionActivity and are
            // reassigned on every print click.
            this.purchase = DBHelper.loadPurchaseFromDB(purchaseGuid);
            // only agent card payments are stored: a transfer or a bill prints from this screen's data
            this.receiptService = purchase != null ? new ReceiptService(AgentPostCheckoutActivity.this, purchase)
                    : new ReceiptService(AgentPostCheckoutActivity.this, getAgencyReceipt());
            // The terminal type, compared ignoring case, chooses how to print: N5 calls printN5
            // and A75 calls printA70. Any other or null type goes to initializeBluetooth.
            String terminalType = PreferencesStorage.getTerminalType();
            if (terminalType != null && terminalType.equalsIgnoreCase("N5")) {
                this.receiptService.printN5();
            } else if(terminalType != null && terminalType.equalsIgnoreCase("A75")) {
                this.receiptService.printA70();
            } else {
                initializeBluetooth();
            }
        }
    }
}
