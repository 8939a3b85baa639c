/*
 * Lists the payment items of one biller. It finds that biller through the category index and
 * biller index passed in the intent, in the cached category data from BillersDetails, and hands
 * the items with the biller id to a divider-separated RecyclerView adapter.
 */
package com.norvidex.ziroo.android.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.adapter.BillPaymentItemViewAdapter;
import com.norvidex.ziroo.android.adapter.BillerCategoryViewAdapter;
import com.norvidex.ziroo.android.adapter.BillerViewAdapter;
import com.norvidex.ziroo.android.model.BillerCategory;
import com.norvidex.ziroo.android.model.BillerPaymentItem;

public class BillPaymentItemsActivity  extends SessionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_payment_items);
        RecyclerView billPaymentItemsView = findViewById(R.id.bill_payment_items);
        billPaymentItemsView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        billPaymentItemsView.setLayoutManager(linearLayoutManager);
        billPaymentItemsView.addItemDecoration(new DividerItemDecoration(billPaymentItemsView.getContext(), linearLayoutManager.getOrientation()));
        // All three extras default to -1 when absent. A missing index leaves -1, which is not a
        // valid index into the arrays used below.
        int billerId = getIntent().getIntExtra(BillerViewAdapter.BILL_PAYMENT_BILLER_ID, -1);
        int billerIndex = getIntent().getIntExtra(BillerViewAdapter.BILLER_INDEX, -1);
        int billerCategoryIndex = getIntent().getIntExtra(BillerCategoryViewAdapter.BILLERS_CATEGORY_INDEX, -1);
        BillerCategory[] billerCategories = BillersDetails.getDetails(this);
        // Passes false and this context to getPaymentItems, and picks the biller by its position
        // within the chosen category.
        BillerPaymentItem[] paymentItems = billerCategories[billerCategoryIndex].getBillers(this)[billerIndex].getPaymentItems(false, this);
        billPaymentItemsView.setAdapter(new BillPaymentItemViewAdapter(this, paymentItems, billerId));

    }
}
