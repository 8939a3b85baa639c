/*
 * Confirms a bill payment and then runs it. On start the screen looks up the customer's name from
 * the passed payment details on a background task, then shows the Start button whether or not the
 * lookup succeeded. Starting copies the details together with the looked-up name and may first ask
 * for the agency PIN. It then sends the transaction on a shared single-thread executor. The worker
 * reports progress back through a main-looper Handler using message codes 0 to 3, and
 * handlePaymentResult turns the outcome into a launch of the post-checkout screen.
 */
package com.norvidex.ziroo.android.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.adapter.BillPaymentItemViewAdapter;
import com.norvidex.ziroo.android.fragment.CurrencyEditText;
import com.norvidex.ziroo.android.service.ScreenWakeLockService;
import com.norvidex.ziroo.payments.acquirer.generic.AgentInfoCallbacks;
import com.norvidex.ziroo.payments.acquirer.generic.AgentRequestInfoAsyncTask;
import com.norvidex.ziroo.payments.acquirer.generic.BackendInternetService;
import com.norvidex.ziroo.payments.acquirer.generic.BackendSmsService;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentInfoResponse;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentPaymentDetails;
import com.norvidex.ziroo.payments.acquirer.generic.requests.InterSwitchResultData;
import com.norvidex.ziroo.payments.acquirer.generic.responses.InterSwitchTransactionResponseData;
import com.norvidex.ziroo.payments.acquirer.generic.responses.InterSwitchTransactionResponseDataParser;
import com.norvidex.ziroo.payments.acquirer.generic.responses.TransactionResponse;
import com.norvidex.ziroo.payments.terminal.AgentInternalResponseCode;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.provider.purchase.AgentPaymentMethod;
import com.norvidex.ziroo.service.PermissionRequester;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.concurrent.RejectedExecutionException;
import java.util.zip.DataFormatException;

public class BillPaymentConfirmationActivity extends SessionActivity {


    /**
     * Set only by a successful lookup that returned a name; otherwise it stays null and is still
     * copied into the payment details.
     */
    private String customerName;
    private ProgressBar progressBar;
    private AgentPaymentProgressDialog agentPaymentProgressDialog;
    private Button btnStartPayment;
    private MaterialEditText customerNameEditText;
    private AgentPaymentDetails agentPaymentDetails;
    /**
     * Kept so that Cancel and onDestroy can cancel the lookup while it is still running.
     */
    private AgentRequestInfoAsyncTask agentRequestInfoAsyncTask;
    /**
     * Created in initiatePayment before startPayment runs, because the worker posts every status
     * message through this field.
     */
    private Handler handler;
    private AppCompatButton btnCancel;
    /**
     * Request code for the post-checkout screen; only a result under this code can make this
     * activity pass the retry result on to its caller.
     */
    public static final int PAYMENT_RETRY_REQUEST = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_payment_confirmation);
        // The rest of onCreate and initiatePayment read from this object, so the intent must carry
        // it under this key.
        this.agentPaymentDetails = getIntent().getParcelableExtra("AGENT_PAYMENT_DETAILS");
        progressBar = findViewById(R.id.progress_bar);
        customerNameEditText = findViewById(R.id.customer_name);
        btnStartPayment = findViewById(R.id.start_payment);
        btnCancel = findViewById(R.id.btn_cancel);
        CurrencyEditText amountTextView = findViewById(R.id.amount);
        // Stays hidden until either lookup callback runs, so a payment cannot start before the
        // name lookup has finished or failed.
        btnStartPayment.setVisibility(View.GONE);
        btnStartPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initiatePayment();
            }
        });
        // Blocks touch focus, so the name field only shows the looked-up value and cannot be
        // edited.
        customerNameEditText.setFocusableInTouchMode(false);
        amountTextView.setStartingValue(agentPaymentDetails.getAmount());
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the spinner and stops any running lookup before closing, so no callback
                // later updates views of a finished screen.
                endConfirmation();
                if (agentRequestInfoAsyncTask != null) {
                    agentRequestInfoAsyncTask.cancel(true);
                }
                finish();
            }
        });
        AgentInfoCallbacks agentInfoCallbacks = new AgentInfoCallbacks() {
            @Override
            public void onSuccess(AgentInfoResponse infoResponse) {
                // On success the spinner goes away, and a missing name shows an error on the field
                // instead of leaving it blank.
                endConfirmation();
                if (infoResponse.getName() != null) {
                    customerName = infoResponse.getName();
                    customerNameEditText.setText(infoResponse.getName());
                } else {
                    customerNameEditText.setError(getResources().getString(R.string.unknown_customer_name_error));
                }
                btnStartPayment.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFailure() {
                // On failure payment is still allowed, but with a null customer name and an error
                // shown on the field.
                endConfirmation();
                customerNameEditText.setError(getResources().getString(R.string.unknown_customer_name_error));
                btnStartPayment.setVisibility(View.VISIBLE);
            }
        };
        sendInfoRequest(agentPaymentDetails.getCustomerId(), agentPaymentDetails.getPaymentItemId(), agentPaymentDetails.getBillerId(), agentInfoCallbacks);

    }

    private void sendInfoRequest(String customerId, int paymentItemId, int billerId, AgentInfoCallbacks agentInfoCallbacks) {
        // Shows the spinner before the task starts; each callback hides it again through
        // endConfirmation.
        startConfirmation();
        agentRequestInfoAsyncTask = new AgentRequestInfoAsyncTask(customerId, paymentItemId, billerId, agentInfoCallbacks);
        agentRequestInfoAsyncTask.execute();


    }

    private void startConfirmation() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void endConfirmation() {
        progressBar.setVisibility(View.GONE);
    }

    private void initiatePayment() {
        // Defaults to 1 when the caller sent no type; the value goes to the backend request.
        int billPaymentType = getIntent().getIntExtra(BillPaymentItemViewAdapter.BILL_PAYMENT_TYPE, 1);
        // Builds a new details object carrying the looked-up customerName, so the request sends
        // the name shown on screen rather than the one originally passed in.
        final AgentPaymentDetails agentPaymentDetails = new AgentPaymentDetails(this.agentPaymentDetails.getCustomerId(), this.agentPaymentDetails.getCustomerMobile(), customerName, this.agentPaymentDetails.getPaymentItemId(), this.agentPaymentDetails.getBillerId(), this.agentPaymentDetails.getAmount(), this.agentPaymentDetails.isAmountCustom());
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message inputMessage) {
                handlePaymentResult(inputMessage, agentPaymentDetails);
            }
        };
        checkPinAndStartPayment(agentPaymentDetails, billPaymentType);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a retry result from the post-checkout screen is passed up, and this screen then
        // closes so the caller can handle the retry; any other result leaves it open.
        if (requestCode == PAYMENT_RETRY_REQUEST && resultCode == AgentPostCheckoutActivity.RETRY_REQUIRED_RESULT) {
            setResult(resultCode, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        agentRequestInfoAsyncTask.cancel(true);
    }

    /**
     * what=0 means the request started, 1 means the backend call returned, 2 carries a parsed
     * transaction result, and 3 carries an internal error code. For a message 2 with status 2
     * (approved), the post-checkout screen opens with AGENT_PAYMENT_STATUS 0.
     */
    private void handlePaymentResult(Message inputMessage, AgentPaymentDetails agentPaymentDetails) {
        switch (inputMessage.what) {
            // The payment request has started
            case 0:
                // Not cancelable, and the wake lock keeps the screen on while the worker waits on
                // the backend; message 1 undoes both.
                agentPaymentProgressDialog = new AgentPaymentProgressDialog(this);
                agentPaymentProgressDialog.setCancelable(false);
                agentPaymentProgressDialog.show();
                agentPaymentProgressDialog.setMessage("Processing ...", Utils.getPriceWithCurrencySymbol(agentPaymentDetails.getAmount()));
                ScreenWakeLockService.getInstance().applyWakeLock(this.getApplicationContext());
                break;

            case 1:
                agentPaymentProgressDialog.dismiss();
                ScreenWakeLockService.getInstance().releaseWakeLock();
                break;
            case 2:
                InterSwitchResultData transactionData = (InterSwitchResultData) inputMessage.obj;
                // Each status maps to its own AGENT_PAYMENT_STATUS: processing 1 becomes 2,
                // approved 2 becomes 0, and declined 3 becomes 1. Any other status opens nothing.
                switch (transactionData.getStatus()) {
                    //PROCESSING
                    case 1:
                        Intent intent = new Intent().setClass(BillPaymentConfirmationActivity.this, com.norvidex.ziroo.android.activity.AgentPostCheckoutActivity.class);
                        intent.putExtra("AGENT_PAYMENT_STATUS", 2);
                        intent.putExtra("AGENT_PAYMENT_AMOUNT", agentPaymentDetails.getAmount());
                        intent.putExtra("AGENT_PAYMENT_GUID", transactionData.getPurchaseGuid());
                        intent.putExtra("AGENT_PAYMENT_TYPE", 1);
                        startActivity(intent);
                        break;
                    //APPROVED
                    case 2:
                        intent = new Intent().setClass(BillPaymentConfirmationActivity.this, com.norvidex.ziroo.android.activity.AgentPostCheckoutActivity.class);
                        intent.putExtra("AGENT_PAYMENT_STATUS", 0);
                        intent.putExtra("AGENT_PAYMENT_AMOUNT", agentPaymentDetails.getAmount());
                        intent.putExtra("AGENT_PAYMENT_GUID", transactionData.getPurchaseGuid());
                        intent.putExtra("AGENT_PAYMENT_TYPE", 1);
                        intent.putExtra("AGENT_PAYMENT_DETAILS", agentPaymentDetails);
                        startActivity(intent);
                        break;
                    //DECLINED
                    case 3:
                        intent = new Intent().setClass(BillPaymentConfirmationActivity.this, com.norvidex.ziroo.android.activity.AgentPostCheckoutActivity.class);
                        intent.putExtra("AGENT_PAYMENT_STATUS", 1);
                        intent.putExtra("AGENT_PAYMENT_ERROR", transactionData.getResponseCode());
                        intent.putExtra("AGENT_PAYMENT_GUID", transactionData.getPurchaseGuid());
                        intent.putExtra("AGENT_PAYMENT_DETAILS", agentPaymentDetails);
                        // A decline is started for a result, so a retry chosen there comes back
                        // through onActivityResult.
                        startActivityForResult(intent, PAYMENT_RETRY_REQUEST);
                        break;
                }

                break;
            case 3:
                // Internal errors go out as status 3 with the code's description; like a decline,
                // they can come back as a retry.
                AgentInternalResponseCode agentInternalResponseCode = (AgentInternalResponseCode) inputMessage.obj;
                Intent intent = new Intent().setClass(BillPaymentConfirmationActivity.this, com.norvidex.ziroo.android.activity.AgentPostCheckoutActivity.class);
                intent.putExtra("AGENT_PAYMENT_STATUS", 3);
                intent.putExtra("AGENT_PAYMENT_ERROR", agentInternalResponseCode.getDescription());
                intent.putExtra("AGENT_PAYMENT_TYPE", 1);
                intent.putExtra("AGENT_PAYMENT_DETAILS", agentPaymentDetails);
                startActivityForResult(intent, PAYMENT_RETRY_REQUEST);
        }
    }

    private void checkPinAndStartPayment(final AgentPaymentDetails agentPaymentDetails, final int billPaymentType) {
        // The PIN is asked for only when one is stored and the amount is at or above the
        // threshold. For example, with a threshold of 1000, an amount of 5000 shows the dialog and
        // an amount of 500 pays straight away.
        if (!PreferencesStorage.getAgencyAuthPin().isEmpty() && agentPaymentDetails.getAmount() >= PreferencesStorage.getAgencyPinThreshold()) {
            MaterialDialogService.INSTANCE.displayPaymentConfirmationDialog(this, new MaterialDialogCallback() {
                @Override
                public void onPositive(MaterialDialog materialDialog, View v) {
                    MaterialEditText etPin = v.findViewById(R.id.dialog_et_enter_pin);
                    // A wrong PIN sets an error and leaves the dialog open, so the user can try
                    // again or press the negative button, which just dismisses it.
                    if (etPin.getText().toString().equals(PreferencesStorage.getAgencyAuthPin())) {
                        materialDialog.dismiss();
                        startPayment(agentPaymentDetails, billPaymentType);
                    } else {
                        etPin.setError(getString(R.string.pin_wrong));
                    }
                }

                @Override
                public void onNegative(MaterialDialog materialDialog, View v) {
                    materialDialog.dismiss();
                }
            });
        } else {
            startPayment(agentPaymentDetails, billPaymentType);
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PermissionRequester.TRANSACTION_SMS_PERMISSIONS) {
            // Payment restarts only when the first requested permission was granted; a denial or
            // an empty result leaves the screen waiting.
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initiatePayment();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private void startPayment(final AgentPaymentDetails agentPaymentDetails, final int billPaymentType) {
        try {
            // The executor is shared across the app; if it refuses the task, the catch below shows
            // a toast and nothing is sent.
            App.getTransactionSingleThreadExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    handler.obtainMessage(0).sendToTarget();
                    TransactionResponse response = null;
                    // With the channel set to INTERNET, the request is sent and parsed through
                    // BackendInternetService and parseJson.
                    CommunicationChannel channel = CommunicationChannel.INTERNET;
                    switch (channel) {
                        case INTERNET:
                            response = BackendInternetService.sendAgentTransactionRequest(agentPaymentDetails, billPaymentType, AgentPaymentMethod.CASH);
                            break;
                        case SMS:
                            response = new BackendSmsService(BillPaymentConfirmationActivity.this).sendAgentTransactionRequest(agentPaymentDetails, billPaymentType, AgentPaymentMethod.CASH);
                            break;
                    }
                    // Sent before parsing, so the progress dialog closes and the wake lock is
                    // released whatever the outcome.
                    handler.obtainMessage(1).sendToTarget();
                    if (response != null && response.getTransactionData() != null) {
                        InterSwitchTransactionResponseData transactionData = null;
                        switch (channel) {
                            case INTERNET:
                                transactionData = InterSwitchTransactionResponseDataParser.parseJson(response.getTransactionData());
                                break;
                            case SMS:
                                try {
                                    transactionData = InterSwitchTransactionResponseDataParser.parseSms(response.getTransactionData());
                                } catch (DataFormatException e) {
                                    e.printStackTrace();
                                    // An SMS reply that cannot be parsed is reported as CODE_100
                                    // and the worker stops, so no message 2 follows.
                                    handler.obtainMessage(3, AgentInternalResponseCode.CODE_100).sendToTarget();
                                    return;
                                }
                                break;
                        }
                        handler.obtainMessage(2, new InterSwitchResultData(transactionData.getStatus(), transactionData.getResponseCode(), response.getTransactionGuid())).sendToTarget();
                    } else {
                        // A null response is reported as CODE_100. A response without transaction
                        // data maps its own internal code through getByValue.
                        if (response == null) {
                            handler.obtainMessage(3, AgentInternalResponseCode.CODE_100).sendToTarget();
                        } else {
                            handler.obtainMessage(3, AgentInternalResponseCode.getByValue(response.getInternalResponseCode())).sendToTarget();
                        }
                    }
                }
            });
        } catch (RejectedExecutionException rejectedExecutionException) {
            Toast.makeText(this, R.string.another_transaction_in_progress, Toast.LENGTH_LONG).show();
        }
    }

    private CommunicationChannel determineCommunicationChannel(int billPaymentType) throws Exception {
        // Type 0 uses a threshold of 50000 and every other type uses 0. Either result of the
        // comparison yields INTERNET.
        long threshold = billPaymentType == 0 ? 50000L : 0L;

        if (agentPaymentDetails.getAmount() >= threshold) {
            return CommunicationChannel.INTERNET;
        } else {
            return CommunicationChannel.INTERNET;
        }
    }
}
