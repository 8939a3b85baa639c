/*
 * Lists bill-payment categories. The tap handler swaps the adapter of the RecyclerView passed in
 * for a BillerViewAdapter of that category's billers, so the same list drills down without a new
 * screen. The tapped row's position goes along as the category index, which BillerViewAdapter
 * sends on to the items screen under BILLERS_CATEGORY_INDEX.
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
import com.norvidex.ziroo.android.model.BillerCategory;

/**
 * Lists the bill-payment categories; picking one lists its billers in the same view.
 */
public class BillerCategoryViewAdapter extends RecyclerView.Adapter<BillerCategoryViewAdapter.ViewHolder> {

    /**
     * Extra key for the category's position in this list; BillerViewAdapter puts it on the items
     * intent.
     */
    public static final String BILLERS_CATEGORY_INDEX = "com.norvidex.ziroo.billers.category.index";

    private BillerCategory[] billerCategories;
    private Context context;
    /**
     * The list this adapter fills; a tap replaces this list's adapter.
     */
    private RecyclerView recyclerView;

    public BillerCategoryViewAdapter(Context context, BillerCategory[] billerCategories, RecyclerView recyclerView) {
        this.billerCategories = billerCategories;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bill_payment_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final BillerCategory category = billerCategories[position];

        holder.title.setText(category.getName());

        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time and is the category's index in
                // billerCategories, so the array must keep its order for that index to name the
                // same category later.
                recyclerView.setAdapter(new BillerViewAdapter(context, category.getBillers(context), position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return billerCategories.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout content;

        public ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.row_title);
            content = v.findViewById(R.id.content);
        }
    }

}
