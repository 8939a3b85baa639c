/*
 * Lists virtual accounts from a fixed array, one row per account with its number and label.
 * Tapping a row reports that account's number to the AccountSelectionListener passed in.
 */
package com.norvidex.ziroo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.model.VirtualAccount;

public class VirtualAccountsViewAdapter extends RecyclerView.Adapter<VirtualAccountsViewAdapter.ViewHolder> {
    /**
     * Callback for row taps; receives the account number of the tapped row.
     */
    public interface AccountSelectionListener {
        void onAccountSelected(String accountNumber);
    };

    /**
     * Caller's array, read by position and not copied; its length is the row count.
     */
    private VirtualAccount[] virtualAccounts;
    private Context context;
    private AccountSelectionListener listener;

    public VirtualAccountsViewAdapter(Context context, VirtualAccount[] virtualAccounts, AccountSelectionListener listener) {
        this.virtualAccounts = virtualAccounts;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_virtual_account_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final VirtualAccount va = virtualAccounts[position];

        holder.virtualAccountNumber.setText(va.getAccountNumber());
        holder.virtualAccountLabel.setText(va.getLabel());

        // The listener is reset on each bind and captures the bound account, so a recycled row
        // reports the account it currently shows, not the one it first displayed.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAccountSelected(va.getAccountNumber());
            }
        });
    }

    @Override
    public int getItemCount() {
        return virtualAccounts.length;
    }

    /**
     * Looks up the row's views once at creation, so binding only sets text and the click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView virtualAccountNumber;
        TextView virtualAccountLabel;
        LinearLayout content;

        public ViewHolder(View v) {
            super(v);
            virtualAccountNumber = v.findViewById(R.id.virtual_account_number);
            virtualAccountLabel = v.findViewById(R.id.virtual_account_label);
            content = v.findViewById(R.id.content);
        }
    }

}
