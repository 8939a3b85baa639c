package com.norvidex.ziroo.android.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.receiver.PaymentProgressCallback;
import com.norvidex.ziroo.android.receiver.PaymentProgressReceiver;
import com.norvidex.ziroo.payments.terminal.CardPurchaseData;
import com.norvidex.ziroo.payments.terminal.TransactionError;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.provider.purchase.PaymentMethod;
import com.norvidex.ziroo.provider.purchase.PurchaseClassification;
import com.norvidex.ziroo.provider.purchase.PurchaseStatus;
import com.norvidex.ziroo.service.PaymentTerminalService;
import com.norvidex.ziroo.service.PurchaseService;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.ScreenAction;
import com.norvidex.ziroo.utils.ScreenName;

import org.joda.time.LocalDateTime;

/**
 * The receipt of one sale from the sales history (extras GUID and SALES_HISTORY_DATE), its refund state,
 * and the refund of a cash sale or, through the card terminal, of a card sale.
 */
public class PurchaseDetailViewActivity extends WebviewHistoryActivity implements PaymentProgressCallback {

    private static final String TAG = "PurchaseDetailViewActivity";

    private TextView tvRefundStatus;
    private PurchaseStatus lastRefundStatus;
    private PaymentProgressDialog paymentProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvRefundStatus = findViewById(R.id.receipt_refund_status);
        getActionBarToolbar().setTitle(
                LocalDateTime.parse(getIntent().getStringExtra("SALES_HISTORY_DATE")).toString("dd MMM yyyy"));
    }

    @Override
    void showReceipt() {
        super.showReceipt();
        lastRefundStatus = DBHelper.getLastRefundStatus(purchaseGuid);
        String refundState = null;
        if (purchase.getClassification() == PurchaseClassification.REFUND) {
            String originalGuid = DBHelper.getOriginalRecieptGuid(purchaseGuid);
            refundState = getString(R.string.receipt_refund_of,
                                    DBHelper.loadPurchaseFromDB(originalGuid).getReceiptNumber());
        } else if (lastRefundStatus == PurchaseStatus.APPROVED) {
            refundState = getString(R.string.receipt_refunded);
        } else if (lastRefundStatus != null) {
            refundState = getString(R.string.receipt_refund_declined);
        }
        tvRefundStatus.setText(refundState);
        tvRefundStatus.setVisibility(refundState == null ? View.GONE : View.VISIBLE);
        invalidateOptionsMenu();
    }

    private boolean canBeRefunded() {
        return purchase.getStatus() == PurchaseStatus.APPROVED
                && purchase.getClassification() != PurchaseClassification.REFUND
                && lastRefundStatus != PurchaseStatus.APPROVED;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.findItem(R.id.action_refund).setVisible(canBeRefunded());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refund) {
            LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, ScreenAction.REFUND));
            if (purchase.getPaymentMethod() == PaymentMethod.CASH) {
                PurchaseService.saveCashRefundPurchase(purchaseGuid);
                refunded();
            } else {
                startCardRefund();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void startCardRefund() {
        paymentProgressDialog = new PaymentProgressDialog(this);
        PaymentProgressReceiver receiver = new PaymentProgressReceiver(TransactionType.REFUND_RETURN,
                paymentProgressDialog, purchase.getTotalPrice(), this);
        new PaymentTerminalService(this, paymentProgressDialog, receiver)
                .startPayment(purchase.getTotalPrice(), 0, TransactionType.REFUND_RETURN, BankAccountType.DEFAULT);
    }

    private void refunded() {
        // the history shows the day again, with the refund
        setResult(RESULT_OK);
        showReceipt();
    }

    @Override
    public void onCompleted(CardPurchaseData cardPurchaseData, PurchaseStatus status) {
        PurchaseService.saveCardRefundPurchase(status, cardPurchaseData, purchaseGuid);
        refunded();
    }

    @Override
    public void onFailed(TransactionError transactionError) {
        Toast.makeText(this, transactionError.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFinished() {
        paymentProgressDialog.dismiss();
    }
}
