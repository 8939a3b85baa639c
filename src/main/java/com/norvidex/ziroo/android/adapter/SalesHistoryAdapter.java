/*
 * Shows one level of the sales drill-down (months, days or single sales) from a list of
 * HistoryData rows. Month and day rows show their sale count. Transaction rows show REFUND for
 * refunds, the status name for sales that are not approved, and nothing for approved ones. A tap
 * reports the level, the position and the whole list to HistoryViewCallBack.
 */
package com.norvidex.ziroo.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.interfaces.HistoryViewCallBack;
import com.norvidex.ziroo.provider.purchase.PurchaseClassification;
import com.norvidex.ziroo.provider.purchase.PurchaseStatus;
import com.norvidex.ziroo.utils.Utils;

import java.util.ArrayList;

// The months, the days of a month or the sales of a day in the sales history; an empty list shows one "No sales" row
public class SalesHistoryAdapter extends RecyclerView.Adapter<SalesHistoryAdapter.ViewHolder> {

    /**
     * The level this adapter shows; it picks the count column's text and is passed back with each
     * tap.
     */
    public enum HistoryDataType { MONTH, DAY, TRANSACTION }

    private ArrayList<HistoryData> dataset;
    private HistoryDataType type;
    private HistoryViewCallBack callBack;

    public SalesHistoryAdapter(ArrayList<HistoryData> dataset, HistoryDataType type, HistoryViewCallBack callBack) {
        this.dataset = dataset;
        this.type = type;
        this.callBack = callBack;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView count;
        TextView value;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.history_title);
            count = itemView.findViewById(R.id.history_count);
            value = itemView.findViewById(R.id.history_value);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sales_history, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The single empty-list row from getItemCount; its texts are cleared so a recycled row
        // shows no old figures, and its listener is removed so tapping does nothing.
        if (dataset.isEmpty()) {
            holder.title.setText(R.string.sales_no_sales);
            holder.count.setText("");
            holder.value.setText("");
            holder.itemView.setOnClickListener(null);
            return;
        }
        HistoryData data = dataset.get(position);
        holder.title.setText(data.getTitle());
        holder.value.setText(Utils.getPriceWithCurrencySymbol(data.getValue()));
        if (type == HistoryDataType.TRANSACTION) {
            if (data.getClassification() == PurchaseClassification.REFUND) {
                holder.count.setText(R.string.refund_all_caps);
            } else {
                // Example: an APPROVED sale shows a blank, while any other status shows its enum
                // name as written.
                holder.count.setText(data.getPurchaseStatus() == PurchaseStatus.APPROVED ? "" : data.getPurchaseStatus().name());
            }
        } else {
            holder.count.setText(holder.itemView.getContext().getString(R.string.sales_count, data.getCount()));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, and the callback gets the whole list to pick
                // the row itself.
                callBack.onHistoryItemSelected(view, type, holder.getAdapterPosition(), dataset);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item, the "No sales" row, which onBindViewHolder handles
        // before any get.
        return dataset.isEmpty() ? 1 : dataset.size();
    }
}
