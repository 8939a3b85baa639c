/*
 * Fetches the virtual accounts with an async task as soon as the screen is created, shows a
 * progress bar while waiting, and fills a RecyclerView with the result. Tapping an account, or
 * having exactly one, opens VirtualAccountsTransactionsActivity with that account number. If the
 * user backs out of the transactions screen while the list holds fewer than two accounts, this
 * screen closes too, so a user with one account never stays on the list.
 */
package com.norvidex.ziroo.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.adapter.VirtualAccountsViewAdapter;
import com.norvidex.ziroo.android.model.VirtualAccount;
import com.norvidex.ziroo.payments.acquirer.generic.AgentRequestVirtualAccountAsyncTask;
import com.norvidex.ziroo.payments.acquirer.generic.AgentVirtualAccountCallbacks;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class VirtualAccountsActivity extends SessionActivity {

    /**
     * Request code matched in onActivityResult to spot a return from the transactions screen.
     */
    public static final int KEY_REQUEST_SHOW_TRANSACTIONS = 1;
    /**
     * Extra key that carries the chosen account number to VirtualAccountsTransactionsActivity.
     */
    public static final String KEY_VIRTUAL_ACCOUNT_NUMBER = "virtual_account_number";

    private RecyclerView recyclerView;
    private AgentRequestVirtualAccountAsyncTask agentRequestVirtualAccountAsyncTask;
    private VirtualAccountsViewAdapter.AccountSelectionListener accountSelectionListener;
    private MaterialProgressBar materialProgressBar;
    private TextView descriptionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_accounts);
        //initialize the recycler view
        recyclerView = findViewById(R.id.virtual_accounts_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Given to the adapter, so a tap on a row opens the transactions for that account.
        accountSelectionListener = new VirtualAccountsViewAdapter.AccountSelectionListener() {
            @Override
            public void onAccountSelected(String accountNumber) {
                moveToTransactions(accountNumber);
            }
        };
        materialProgressBar = findViewById(R.id.progress_bar);
        descriptionText = findViewById(R.id.description_text);
        // The request is sent in onCreate, so every time the activity is recreated the accounts
        // are fetched again.
        sendGetVirtualAccountsRequest(new AgentVirtualAccountCallbacks() {
            @Override
            public void onSuccess(ArrayList<VirtualAccount> virtualAccounts) {
                // Both callbacks hide the progress bar; on failure no adapter is set and the list
                // stays empty.
                endDataRequest();
                VirtualAccount[] virtualAccountsList = new VirtualAccount[virtualAccounts.size()];
                // With one account, a one-element array is built directly; otherwise toArray fills
                // the presized array. For example, 3 accounts give an array of length 3, and 0
                // accounts give an empty array and an empty list.
                boolean singleAccount = virtualAccounts.size() == 1;
                if (singleAccount) {
                    virtualAccountsList = new VirtualAccount[]{virtualAccounts.get(0)};
                } else {
                    virtualAccounts.toArray(virtualAccountsList);
                }

                VirtualAccountsViewAdapter viewAdapter = new VirtualAccountsViewAdapter(
                        VirtualAccountsActivity.this,
                        virtualAccountsList,
                        accountSelectionListener);
                recyclerView.setAdapter(viewAdapter);
                viewAdapter.notifyDataSetChanged();

                // With exactly one account, the transactions screen opens at once without waiting
                // for a tap.
                if (singleAccount) {
                    moveToTransactions(virtualAccountsList[0].getAccountNumber());
                }
            }

            @Override
            public void onFailure() {
                endDataRequest();
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == KEY_REQUEST_SHOW_TRANSACTIONS) {
            // A cancel from the transactions screen closes this one when the adapter holds 0 or 1
            // items, so with a single account the user does not land on its list; with 2 or more
            // the list stays.
            if (resultCode == RESULT_CANCELED && recyclerView.getAdapter().getItemCount() < 2) {
                finish();
            }
        }
    }

    private void moveToTransactions(String accountNumber) {
        Log.d("VirtualAccountsAdapter", "clicked " + accountNumber);
        Intent intent = new Intent(this, VirtualAccountsTransactionsActivity.class);
        intent.putExtra(KEY_VIRTUAL_ACCOUNT_NUMBER, accountNumber);
        startActivityForResult(intent, KEY_REQUEST_SHOW_TRANSACTIONS);
    }

    private void sendGetVirtualAccountsRequest(AgentVirtualAccountCallbacks callbacks) {
        // The progress bar and "fetching" text are shown before the task starts, and either
        // callback resets them.
        startDataRequest();
        agentRequestVirtualAccountAsyncTask = new AgentRequestVirtualAccountAsyncTask(callbacks);
        agentRequestVirtualAccountAsyncTask.execute();
    }

    private void startDataRequest() {
        materialProgressBar.setVisibility(View.VISIBLE);
        descriptionText.setText(R.string.fetching_virtual_account_data);
    }

    /**
     * Shows the "select" prompt after both success and failure.
     */
    private void endDataRequest() {
        materialProgressBar.setVisibility(View.GONE);
        descriptionText.setText(R.string.select_virtualaccount);
    }

}
