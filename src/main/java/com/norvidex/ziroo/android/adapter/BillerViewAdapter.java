/*
 * Lists the billers of one category with their name and description, and opens
 * BillPaymentItemsActivity for a tapped biller. The intent carries the biller's id and two
 * positions: the biller's row here and the category's index given at construction. The next screen
 * therefore gets both the biller id and where the biller sits in the category list.
 */
package com.norvidex.ziroo.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.BillPaymentItemsActivity;
import com.norvidex.ziroo.android.model.Biller;

/**
 * Lists the billers of a category; picking one opens its payment items.
 */
public class BillerViewAdapter extends RecyclerView.Adapter<BillerViewAdapter.ViewHolder> {

    /**
     * Extra keys for the tapped biller's id and for its position in this list.
     */
    public static final String BILL_PAYMENT_BILLER_ID = "com.norvidex.ziroo.bill.payment.biller.id";
    public static final String BILLER_INDEX = "com.norvidex.ziroo.biller.index";

    private Biller[] billers;
    private Context context;
    /**
     * The category's position among the categories, passed unchanged to the items screen.
     */
    private int billerCategoryIndex;

    public BillerViewAdapter(Context context, Biller[] billers, int billerCategoryIndex) {
        this.billers = billers;
        this.context = context;
        this.billerCategoryIndex = billerCategoryIndex;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bill_payment_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final Biller biller = billers[position];

        holder.title.setText(biller.getName());
        // Both texts are reset on each bind, so a recycled row never shows an old biller's
        // description.
        holder.details.setText(biller.getDescription());

        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BillPaymentItemsActivity.class);
                intent.putExtra(BILL_PAYMENT_BILLER_ID, biller.getId());
                // The position captured at bind time, which is the index into billers.
                intent.putExtra(BILLER_INDEX, position);
                intent.putExtra(BillerCategoryViewAdapter.BILLERS_CATEGORY_INDEX, billerCategoryIndex);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return billers.length;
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
