/*
 * Collects a bank transfer form (a beneficiary bank picked from a searchable dialog, an account
 * number, a sender name and an amount), validates it, and passes an AgentPaymentDetails to the
 * confirmation screen. The bank list lives in static fields that getBanks fills from the local
 * database. getBanks also starts a server refresh when the stored update date is missing or more
 * than a day old. A successful refresh rewrites the database and calls getBanks again. When the
 * confirmation flow returns with a retry result, the form is refilled from the details it sends
 * back.
 */
package com.norvidex.ziroo.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.fragment.CurrencyEditText;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.payments.acquirer.generic.AgentRequestBanksInfoAsyncTask;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentBankInfoCallbacks;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentBankInfoResponse;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentPaymentDetails;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.DateUtils;
import com.norvidex.ziroo.utils.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BankTransferActivity extends SessionActivity {

    /**
     * Request code for the confirmation screen; onActivityResult acts only when this code comes
     * back together with the retry result.
     */
    public static final int PAYMENT_RETRY_REQUEST = 2;

    /**
     * Maps bank name to id, and getBanks replaces the whole map rather than changing it; names
     * that occur twice collapse to one entry, keeping the id of the last row read.
     */
    public static Map<String, Integer> BANKS = new HashMap<>();
    /**
     * Sorted bank names behind the selection dialog; each dialog's adapter takes the list that is
     * current when the field is tapped.
     */
    private static ArrayList<String> BANK_NAMES = new ArrayList<>();

    /**
     * Both bounds are compared with amountEditText.getCurrentValue() in validateFields, in
     * whatever units that value uses.
     */
    public static final int MINIMUM_AMOUNT = 1000;
    public static final int MAXIMUM_AMOUNT = 100000000;

    private MaterialEditText beneficiaryBankAccountNumberEditText;
    private MaterialEditText senderNameEditText;

    private CurrencyEditText amountEditText;

    private ScrollView scrollView;

    private MaterialEditText beneficiaryBankView;

    private Dialog selectBeneficiaryBankDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_transfer);

        // When no update date is stored yet, getBanks only starts the refresh, so the name list
        // keeps its earlier contents (empty on a first launch) until the refresh callback runs
        // getBanks again.
        getBanks();

        beneficiaryBankView = findViewById(R.id.beneficiary_bank_selection);
        beneficiaryBankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A new dialog is built on every tap, and the field keeps only the latest one,
                // which is the one a list click dismisses.
                selectBeneficiaryBankDialog = new Dialog(BankTransferActivity.this, R.style.SelectBankDialog);
                selectBeneficiaryBankDialog.setContentView(R.layout.dialog_searchable_spinner);
                selectBeneficiaryBankDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                WindowManager.LayoutParams wlp = selectBeneficiaryBankDialog.getWindow().getAttributes();
                wlp.gravity = Gravity.TOP;
                // Clearing FLAG_DIM_BEHIND leaves the form behind the top-anchored dialog
                // undimmed.
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                selectBeneficiaryBankDialog.getWindow().setAttributes(wlp);
                selectBeneficiaryBankDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                selectBeneficiaryBankDialog.show();
                final EditText editText = selectBeneficiaryBankDialog.findViewById(R.id.edit_text);
                final ListView listView = selectBeneficiaryBankDialog.findViewById(R.id.list_view);

                editText.clearFocus();

                final ArrayAdapter<String> bankListAdapter = new ArrayAdapter<>(BankTransferActivity.this,
                        android.R.layout.simple_list_item_1,
                        BANK_NAMES);
                listView.setAdapter(bankListAdapter);

                editText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(final CharSequence s,
                                              final int start,
                                              final int before,
                                              final int count) {
                        // ArrayAdapter filters asynchronously, and afterwards the list positions
                        // refer to the filtered items, not to BANK_NAMES.
                        bankListAdapter.getFilter().filter(s);
                    }

                    @Override
                    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

                    }

                    @Override
                    public void afterTextChanged(final Editable s) {

                    }
                });

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // getItem resolves the position against the filtered list, so the name set
                        // is the one the user tapped even while a search is active.
                        beneficiaryBankView.setText(bankListAdapter.getItem(position));
                        selectBeneficiaryBankDialog.dismiss();
                    }
                });
            }
        });

        scrollView = findViewById(R.id.scroll_view);

        beneficiaryBankAccountNumberEditText = findViewById(R.id.beneficiary_account_number);
        senderNameEditText = findViewById(R.id.sender_name);
        amountEditText = findViewById(R.id.amount);

        final Button continueButton = findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (validateFields()) {
                    // The bank is sent by its display name from the field, not by its id from
                    // BANKS, and the account type is always the default one.
                    final AgentPaymentDetails agentPaymentDetails = new AgentPaymentDetails(
                            senderNameEditText.getText().toString(),
                            null,
                            beneficiaryBankAccountNumberEditText.getText().toString(),
                            BankAccountType.DEFAULT.getValue(),
                            beneficiaryBankView.getText().toString(),
                            amountEditText.getCurrentValue()
                    );

                    final Intent intent = new Intent().setClass(BankTransferActivity.this, BankTransferConfirmationActivity.class);

                    intent.putExtra("AGENT_PAYMENT_DETAILS", agentPaymentDetails);

                    startActivityForResult(intent, PAYMENT_RETRY_REQUEST);
                } else {
                    // On a validation failure the scroll view moves to y equal to its own top
                    // offset, which brings the upper fields and their errors back into view.
                    scrollView.scrollTo(0, scrollView.getTop());
                }
            }
        });
    }

    // Reads banks from the database, refreshing them from the server when older than a day
    public static void getBanks() {
        // Only a non-empty successful refresh writes this date, so a failed or empty fetch leaves
        // it as it was and the next call tries again.
        Date updateDataDate = PreferencesStorage.getUpdateDataDate();

        if (updateDataDate == null) {
            updateData();
        } else {
            // Example: a last update on Monday at 10:00 triggers a refresh on the first call after
            // Tuesday at 10:00, while the current database rows are still read and shown at once.
            Date plusOneDayDate = DateUtils.addDay(updateDataDate, 1);
            Date currentDate = new Date();

            if (currentDate.after(plusOneDayDate)) {
                updateData();
            }
            ArrayList<AgentBankInfoResponse> banks = DBHelper.readBanks();
            Map<String, Integer> banksMap = new HashMap<>();
            for (AgentBankInfoResponse bank : banks) {
                banksMap.put(bank.getBankName(), bank.getId());
            }
            // The collections are reassigned rather than cleared, so a dialog already open keeps
            // the list it was built with.
            BANKS = banksMap;
            BANK_NAMES = new ArrayList<>(BANKS.keySet());
            Collections.sort(BANK_NAMES);
        }
    }

    private static void updateData() {
        AgentBankInfoCallbacks agentBankInfoCallbacks = new AgentBankInfoCallbacks() {
            @Override
            public void onSuccess(final ArrayList<AgentBankInfoResponse> agentInfoResponse) {
                // A null or empty response changes nothing, which keeps the old banks rather than
                // wiping the table.
                if (agentInfoResponse != null && agentInfoResponse.size() > 0) {
                    PreferencesStorage.setUpdateDataDate(new Date());

                    // Deleting before adding replaces the stored banks instead of merging them
                    // with the old rows.
                    DBHelper.deleteBanksFromDB();
                    DBHelper.addBanksToDatabase(agentInfoResponse);

                    // The date was just set to now, so this call reads the new rows without
                    // starting another refresh, which ends the cycle.
                    getBanks();
                }
            }

            @Override
            public void onFailure() {
                Log.e("ZirooDataUpdateReceiver", "agentInfoResponse failure: ");
            }
        };

        AgentRequestBanksInfoAsyncTask task = new AgentRequestBanksInfoAsyncTask(agentBankInfoCallbacks);

        if (!task.isCancelled()) {
            task.execute();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extra is read only for the retry result, where the confirmation flow is expected to
        // send the details back.
        if (requestCode == PAYMENT_RETRY_REQUEST && resultCode == AgentPostCheckoutActivity.RETRY_REQUIRED_RESULT) {
            setFormValues((AgentPaymentDetails) data.getParcelableExtra("AGENT_PAYMENT_DETAILS"));
        }
    }

    private void setFormValues(final AgentPaymentDetails agentPaymentDetails) {
        beneficiaryBankAccountNumberEditText.setText(agentPaymentDetails.getBeneficiaryBankAccountNumber());

        beneficiaryBankView.setText(agentPaymentDetails.getBeneficiaryBankName());

        senderNameEditText.setText(agentPaymentDetails.getSenderName());

        // The amount goes through setStartingValue instead of setText, so the currency field
        // restores its numeric value directly.
        amountEditText.setStartingValue(agentPaymentDetails.getAmount());
    }

    private boolean validateFields() {
        // Every check runs with no early return, so all invalid fields show their errors in a
        // single pass.
        boolean result = true;
        if (amountEditText.getCurrentValue() == 0) {
            amountEditText.setError(getResources().getString(R.string.error_amount_cannot_be_zero));
            result = false;
        }

        if (beneficiaryBankView.getText().length() == 0) {
            beneficiaryBankView.setError(getResources().getString(R.string.empty_field_error));
            result = false;
        }

        // An amount of 0 fails this check as well, and this later setError replaces the zero
        // message, so the minimum-amount text is the one shown.
        if (amountEditText.getCurrentValue() < MINIMUM_AMOUNT) {
            amountEditText.setError(getResources().getString(R.string.error_amount_cannot_be_less_than, Utils.getPriceWithCurrencySymbol(MINIMUM_AMOUNT)));
            result = false;
        }

        if (amountEditText.getCurrentValue() > MAXIMUM_AMOUNT) {
            amountEditText.setError(getResources().getString(R.string.error_amount_cannot_be_greater_than, Utils.getPriceWithCurrencySymbol(MAXIMUM_AMOUNT)));
            result = false;
        }

        // The length counts characters of any kind, so a value of 9 characters fails and any 10
        // characters pass.
        if (beneficiaryBankAccountNumberEditText.getText().length() < 10) {
            beneficiaryBankAccountNumberEditText.setError(getResources().getString(R.string.account_number_field_length_error));
            result = false;
        }

        if (senderNameEditText.getText().length() == 0) {
            senderNameEditText.setError(getResources().getString(R.string.empty_field_error));
            result = false;
        }

        return result;
    }
}
