/*
 * Fetches the transactions of one virtual account in the background and shows them as a divided
 * list. onCreate shows a spinner with a fetching message and starts the task with the account
 * number from the intent. The callbacks then hide the spinner and either fill the list under the
 * account number or show a failure message. The task is kept in a field so onDestroy can cancel it
 * when the screen goes away.
 */
package com.norvidex.ziroo.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.adapter.VirtualAccountsTransactionsViewAdapter;
import com.norvidex.ziroo.android.model.VirtualAccountTransactions;
import com.norvidex.ziroo.payments.acquirer.generic.AgentRequestVirtualAccountsTransactionsAsyncTask;
import com.norvidex.ziroo.payments.acquirer.generic.AgentVirtualAccountTransactionsCallbacks;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * The transactions of one virtual account (extra VirtualAccountsActivity.KEY_VIRTUAL_ACCOUNT_NUMBER).
 */
public class VirtualAccountsTransactionsActivity extends SessionActivity {

    /**
     * Kept so onDestroy can cancel a request that is still running.
     */
    private AgentRequestVirtualAccountsTransactionsAsyncTask transactionsAsyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_accounts_transactions);
        final RecyclerView recyclerView = findViewById(R.id.virtual_account_transactions_recycler_view);
        // Item changes never resize the list itself, so it can skip a layout pass.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));
        final MaterialProgressBar progressBar = findViewById(R.id.progress_bar);
        final TextView descriptionText = findViewById(R.id.description_text);
        final String accountNumber = getIntent().getStringExtra(VirtualAccountsActivity.KEY_VIRTUAL_ACCOUNT_NUMBER);

        // Loading state, until one of the two callbacks replaces it.
        progressBar.setVisibility(View.VISIBLE);
        descriptionText.setText(R.string.fetching_virtual_account_data);
        transactionsAsyncTask = new AgentRequestVirtualAccountsTransactionsAsyncTask(new AgentVirtualAccountTransactionsCallbacks() {
            @Override
            public void onSuccess(ArrayList<VirtualAccountTransactions> transactions) {
                progressBar.setVisibility(View.GONE);
                descriptionText.setText(accountNumber);
                // The adapter takes an array, so the list is copied into one; toArray with a
                // zero-length array sizes the new array to the list.
                recyclerView.setAdapter(new VirtualAccountsTransactionsViewAdapter(VirtualAccountsTransactionsActivity.this,
                        transactions.toArray(new VirtualAccountTransactions[0])));
            }

            @Override
            public void onFailure() {
                progressBar.setVisibility(View.GONE);
                descriptionText.setText(R.string.agency_virtual_account_transactions_failed);
            }
        });
        // getStringExtra returns null when the extra is absent, and that null is what the task
        // receives.
        transactionsAsyncTask.execute(accountNumber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) also interrupts the worker thread if the request is still running.
        transactionsAsyncTask.cancel(true);
    }
}
