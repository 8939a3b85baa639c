/*
 * Shows a biller's payment items as rows with their fixed price, and turns a tapped item into a
 * bill payment. A tap opens a dialog for the customer id, the mobile number and, when the item has
 * no fixed price, an amount. Continue packs these with the item and biller ids into
 * AgentPaymentDetails and starts BillPaymentConfirmationActivity for a result on the hosting
 * activity, so the context must be an Activity.
 */
package com.norvidex.ziroo.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.BillPaymentConfirmationActivity;
import com.norvidex.ziroo.android.fragment.CurrencyEditText;
import com.norvidex.ziroo.android.model.BillerPaymentItem;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentPaymentDetails;
import com.norvidex.ziroo.utils.Utils;

/**
 * Lists a biller's payment items; picking one asks for the customer and starts the payment.
 */
public class BillPaymentItemViewAdapter extends RecyclerView.Adapter<BillPaymentItemViewAdapter.ViewHolder> {

    // payment type sent with the agent transaction: 0 bill payment, 1 airtime
    public static final String BILL_PAYMENT_TYPE = "com.norvidex.ziroo.bill.payment.type";

    private BillerPaymentItem[] paymentItems;
    private Context context;
    /**
     * The biller all these items belong to; it is copied into each payment.
     */
    private int billerId;

    public BillPaymentItemViewAdapter(Context context, BillerPaymentItem[] paymentItems, int billerId) {
        this.paymentItems = paymentItems;
        this.context = context;
        this.billerId = billerId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bill_payment_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final BillerPaymentItem item = paymentItems[position];

        holder.title.setText(item.getName());
        // An amount of zero means the customer enters it, so no price is shown; setting empty text
        // also clears a recycled row.
        if (item.getAmount() > 0) {
            holder.details.setText(Utils.getPriceWithCurrencySymbol(item.getAmount()));
        } else {
            holder.details.setText("");
        }

        // The listener is set again on each bind, so a recycled row acts on its new item.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askCustomer(item);
            }
        });
    }

    /**
     * Builds the dialog from a freshly inflated view each time, so entries never carry over
     * between items. Example: an item with amount 0 shows the amount field and sends the typed
     * value with the custom flag true; an item at 500 hides the field and sends 500 with the flag
     * false.
     */
    private void askCustomer(final BillerPaymentItem item) {
        // Inflated with no parent because AlertDialog supplies the container.
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_bill_payment_customer, null);
        final CurrencyEditText amountEditText = view.findViewById(R.id.amount);
        final boolean isAmountCustom = item.getAmount() == 0;
        amountEditText.setVisibility(isAmountCustom ? View.VISIBLE : View.GONE);

        new AlertDialog.Builder(context)
                .setTitle(item.getName())
                .setView(view)
                .setPositiveButton(R.string.agency_bill_payment_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The fields are read when Continue is pressed, not when the dialog opens,
                        // and the customer fields are passed as typed, even when empty.
                        AgentPaymentDetails agentPaymentDetails = new AgentPaymentDetails(
                                ((TextView) view.findViewById(R.id.customer_id)).getText().toString(),
                                ((TextView) view.findViewById(R.id.customer_mobile)).getText().toString(),
                                null,
                                item.getId(),
                                billerId,
                                isAmountCustom ? amountEditText.getCurrentValue() : item.getAmount(),
                                isAmountCustom);

                        // The intent is started for a result on the host activity with
                        // PAYMENT_RETRY_REQUEST, so the host gets the outcome; the cast needs the
                        // adapter's context to be an Activity.
                        Intent intent = new Intent(context, BillPaymentConfirmationActivity.class);
                        intent.putExtra("AGENT_PAYMENT_DETAILS", agentPaymentDetails);
                        intent.putExtra(BILL_PAYMENT_TYPE, 0);
                        ((Activity) context).startActivityForResult(intent, BillPaymentConfirmationActivity.PAYMENT_RETRY_REQUEST);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public int getItemCount() {
        return paymentItems.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView details;
        LinearLayout content;

        public ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.row_title);
            details = v.findViewById(R.id.row_details);
            content = v.findViewById(R.id.content);
        }
    }

}
