/*
 * Builds the agent home screen, which has buttons for bank transfer and virtual accounts, a card
 * payment amount field and a list of biller categories. A card payment builds a progress dialog
 * and a PaymentProgressReceiver and hands both to PaymentTerminalService, which starts the
 * purchase. The receiver's callback then opens AgentPostCheckoutActivity with the outcome, started
 * for a result under PAYMENT_RETRY_REQUEST. When that screen returns RETRY_REQUIRED_RESULT,
 * onActivityResult starts the card payment again with the amount carried back in the details
 * extra. The biller list changes adapters, and back first restores the categories adapter before
 * leaving the screen.
 */
package com.norvidex.ziroo.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.adapter.BillerCategoryViewAdapter;
import com.norvidex.ziroo.android.fragment.CurrencyEditText;
import com.norvidex.ziroo.android.receiver.PaymentProgressCallback;
import com.norvidex.ziroo.android.receiver.PaymentProgressReceiver;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentPaymentDetails;
import com.norvidex.ziroo.payments.terminal.CardPurchaseData;
import com.norvidex.ziroo.payments.terminal.TransactionError;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.provider.purchase.AgentPaymentMethod;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.provider.purchase.PurchaseClassification;
import com.norvidex.ziroo.provider.purchase.PurchaseStatus;
import com.norvidex.ziroo.service.LocationService;
import com.norvidex.ziroo.service.PaymentTerminalService;
import com.norvidex.ziroo.service.PurchaseService;

/**
 * The agent's home: bank transfer, virtual accounts, card payment into the agent wallet and bill payment.
 */
public class AgencyActivity extends SessionActivity {

    // AGENT_PAYMENT_TYPE of a card payment
    private static final int AGENT_CARD_PAYMENT = 3;
    /**
     * Request code for the post-checkout screen; onActivityResult retries only for results that
     * carry this code.
     */
    private static final int PAYMENT_RETRY_REQUEST = 2;

    /**
     * BillerCategoryViewAdapter is given this view, and onBackPressed treats any adapter on it
     * other than a BillerCategoryViewAdapter as a category's billers.
     */
    private RecyclerView billPaymentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency);
        // -1 makes setupNavDrawer skip setCheckedItem, so no drawer item is marked.
        setupNavDrawer(-1);

        findViewById(R.id.btn_bank_transfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AgencyActivity.this, BankTransferActivity.class));
            }
        });

        findViewById(R.id.btn_virtual_accounts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AgencyActivity.this, VirtualAccountsActivity.class));
            }
        });

        final CurrencyEditText cardAmountEditText = findViewById(R.id.card_payment_amount);
        findViewById(R.id.btn_card_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero amount puts an error on the field instead of starting the terminal; the
                // value is read again when the payment is started.
                if (cardAmountEditText.getCurrentValue() == 0) {
                    cardAmountEditText.setError(getString(R.string.error_amount_cannot_be_zero));
                } else {
                    startCardPayment(cardAmountEditText.getCurrentValue());
                }
            }
        });

        billPaymentView = findViewById(R.id.bill_payment_categories);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        billPaymentView.setLayoutManager(linearLayoutManager);
        billPaymentView.addItemDecoration(new DividerItemDecoration(this, linearLayoutManager.getOrientation()));
        // The list always starts at the top level of categories.
        showBillerCategories();
    }

    private void showBillerCategories() {
        // A new adapter is built on every call from BillersDetails.getDetails, so coming back from
        // a category shows the categories again.
        billPaymentView.setAdapter(new BillerCategoryViewAdapter(this, BillersDetails.getDetails(this), billPaymentView));
    }

    @Override
    public void onBackPressed() {
        // from a category's billers back to the categories
        if (!(billPaymentView.getAdapter() instanceof BillerCategoryViewAdapter)) {
            showBillerCategories();
        } else {
            super.onBackPressed();
        }
    }

    private void startCardPayment(final long amount) {
        // The same dialog goes to the receiver and to PaymentTerminalService; onFinished dismisses
        // it.
        final PaymentProgressDialog paymentProgressDialog = new PaymentProgressDialog(this);
        PaymentProgressReceiver paymentProgressReceiver = new PaymentProgressReceiver(TransactionType.PURCHASE,
                paymentProgressDialog, amount, new PaymentProgressCallback() {
            @Override
            public void onCompleted(CardPurchaseData cardPurchaseData, PurchaseStatus status) {
                // The purchase is saved whatever the status, with the current location, and the
                // returned GUID goes to the post-checkout screen.
                String purchaseGuid = PurchaseService.saveCardPurchase(status, cardPurchaseData,
                        PurchaseClassification.PURCHASE_WITHOUT_REFUND, LocationService.getLocation());
                Intent intent = new Intent(AgencyActivity.this, AgentPostCheckoutActivity.class);
                intent.putExtra("AGENT_PAYMENT_GUID", purchaseGuid);
                intent.putExtra("AGENT_PAYMENT_TYPE", AGENT_CARD_PAYMENT);
                // Status 0 carries the approved amount. Status 1 carries the authorization code as
                // the error plus retry details. A terminal failure in onFailed uses status 3.
                if (status == PurchaseStatus.APPROVED) {
                    intent.putExtra("AGENT_PAYMENT_STATUS", 0);
                    intent.putExtra("AGENT_PAYMENT_AMOUNT", amount);
                } else {
                    intent.putExtra("AGENT_PAYMENT_STATUS", 1);
                    intent.putExtra("AGENT_PAYMENT_ERROR", cardPurchaseData.getAuthorizationCode());
                    // These details, the amount with the default account type, are what
                    // onActivityResult reads back when a retry is asked for.
                    intent.putExtra("AGENT_PAYMENT_DETAILS", new AgentPaymentDetails(amount, BankAccountType.DEFAULT.name()));
                }
                startActivityForResult(intent, PAYMENT_RETRY_REQUEST);
            }

            @Override
            public void onFailed(TransactionError transactionError) {
                // A terminal failure saves no purchase and sends no GUID, only the error text,
                // status 3 and the retry details.
                Intent intent = new Intent(AgencyActivity.this, AgentPostCheckoutActivity.class);
                intent.putExtra("AGENT_PAYMENT_STATUS", 3);
                intent.putExtra("AGENT_PAYMENT_ERROR", transactionError.toString());
                intent.putExtra("AGENT_PAYMENT_TYPE", AGENT_CARD_PAYMENT);
                intent.putExtra("AGENT_PAYMENT_DETAILS", new AgentPaymentDetails(amount, BankAccountType.DEFAULT.name()));
                startActivityForResult(intent, PAYMENT_RETRY_REQUEST);
            }

            @Override
            public void onFinished() {
                // Dismisses only while the dialog is still showing.
                if (paymentProgressDialog.isShowing()) {
                    paymentProgressDialog.dismiss();
                }
            }
        });

        // The terminal gets the amount, the card payment type tag, the card method, a purchase
        // transaction and the default account.
        new PaymentTerminalService(this, paymentProgressDialog, paymentProgressReceiver)
                .startPayment(amount, AGENT_CARD_PAYMENT, AgentPaymentMethod.CARD, TransactionType.PURCHASE, BankAccountType.DEFAULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The retry amount comes from the details extra that the declined and failed branches put
        // on the intent.
        if (requestCode == PAYMENT_RETRY_REQUEST && resultCode == AgentPostCheckoutActivity.RETRY_REQUIRED_RESULT) {
            AgentPaymentDetails agentPaymentDetails = data.getParcelableExtra("AGENT_PAYMENT_DETAILS");
            startCardPayment(agentPaymentDetails.getAmount());
        }
    }
}
