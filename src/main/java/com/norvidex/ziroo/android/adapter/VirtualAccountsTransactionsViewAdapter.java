/*
 * Lists virtual account transactions from a fixed array, showing each one's amount, formatted date
 * and narration in a row. Tapping a row only writes a debug log entry with its amount.
 */
package com.norvidex.ziroo.android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.model.VirtualAccountTransactions;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VirtualAccountsTransactionsViewAdapter
        extends RecyclerView.Adapter<VirtualAccountsTransactionsViewAdapter.ViewHolder> {

    /**
     * Caller's array, read by position and not copied; its length is the row count.
     */
    private VirtualAccountTransactions[] virtualAccountsTransactions;
    private Context context;

    public VirtualAccountsTransactionsViewAdapter(Context context, VirtualAccountTransactions[] virtualAccountsTransactions) {
        this.virtualAccountsTransactions = virtualAccountsTransactions;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_virtual_account_transaction_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final VirtualAccountTransactions va = virtualAccountsTransactions[position];
        // The date value is read by Date as milliseconds since the epoch and shown as two-digit
        // day and month, four-digit year, then 24-hour hours, minutes and seconds, in the device's
        // default time zone.
        String dateFormatPattern = "dd/MM/yyyy HH:mm:ss";
        // A new SimpleDateFormat on each bind keeps formatting local to this call, since that
        // class is not thread-safe.
        String startDate =
                (new SimpleDateFormat(dateFormatPattern)).format(new Date(va.getDate()));

        holder.amount.setText(va.getAmount());
        holder.date.setText(startDate);
        holder.narration.setText(va.getNarration());

        // The listener is replaced on every bind and captures this row's transaction, so a
        // recycled row logs the amount of the item it now shows.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("VATransactionsAdapter", "clicked amount " + va.getAmount());
            }
        });
    }

    @Override
    public int getItemCount() {
        return virtualAccountsTransactions.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView amount;
        TextView narration;
        TextView date;
        LinearLayout content;

        public ViewHolder(View v) {
            super(v);
            amount = v.findViewById(R.id.amount);
            date = v.findViewById(R.id.date);
            narration = v.findViewById(R.id.narration);
            content = v.findViewById(R.id.content);
        }
    }

}
