/*
 * Confirms a bank transfer built from the AgentPaymentDetails passed in the launching intent. On
 * creation it starts an asynchronous lookup of the beneficiary's account name and shows the
 * result, or an error and a retry button, in the name field; the Start Transfer button appears
 * only once that lookup returns. Starting a transfer optionally asks for the agency PIN, then runs
 * the request on the app's single-thread transaction executor. The worker posts integer-coded
 * messages to a main-looper Handler, which shows or dismisses a progress dialog and opens
 * AgentPostCheckoutActivity with status extras. The handler field must be assigned in
 * initiateTransfer before startTransfer posts to it.
 */
package com.norvidex.ziroo.android.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.fragment.CurrencyEditText;
import com.norvidex.ziroo.android.service.ScreenWakeLockService;
import com.norvidex.ziroo.payments.acquirer.generic.AgentInfoCallbacks;
import com.norvidex.ziroo.payments.acquirer.generic.AgentRequestInfoAsyncTask;
import com.norvidex.ziroo.payments.acquirer.generic.BackendInternetService;
import com.norvidex.ziroo.payments.acquirer.generic.BackendSmsService;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentInfoResponse;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentPaymentDetails;
import com.norvidex.ziroo.payments.acquirer.generic.requests.InterSwitchResultData;
import com.norvidex.ziroo.payments.acquirer.generic.responses.InterSwitchTransactionResponseData;
import com.norvidex.ziroo.payments.acquirer.generic.responses.InterSwitchTransactionResponseDataParser;
import com.norvidex.ziroo.payments.acquirer.generic.responses.TransactionResponse;
import com.norvidex.ziroo.payments.terminal.AgentInternalResponseCode;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.provider.purchase.AgentPaymentMethod;
import com.norvidex.ziroo.service.PermissionRequester;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.concurrent.RejectedExecutionException;
import java.util.zip.DataFormatException;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class BankTransferConfirmationActivity extends SessionActivity {

	/**
	 * Replaced by each sendInfoRequest call, so cancelling it only affects the most recent name
	 * lookup.
	 */
	private AgentRequestInfoAsyncTask agentRequestInfoAsyncTask;
	private MaterialEditText beneficiaryNameEditText;
	private MaterialProgressBar progressBar;
	/**
	 * Created per transfer in initiateTransfer; the background runnable in startTransfer posts
	 * every progress and result message through it.
	 */
	private Handler handler;
	private AppCompatButton btnCancel;
	private Button btnRetryNameInquery;
	private Button btnStartTransfer;
	/**
	 * Created when message 0 arrives and dismissed on message 1, so message 1 must follow message
	 * 0.
	 */
	private AgentPaymentProgressDialog progressDialog;
	/**
	 * Details from the intent; a copy with the possibly edited beneficiary name is what actually
	 * gets sent.
	 */
	private AgentPaymentDetails agentPaymentDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_transfer_confirmation);

		final Intent intent = getIntent();
		agentPaymentDetails = intent.getParcelableExtra("AGENT_PAYMENT_DETAILS");

		progressBar = findViewById(R.id.progress_bar);
		beneficiaryNameEditText = findViewById(R.id.beneficiary_name);
		btnRetryNameInquery = findViewById(R.id.retry_name_inquery);
		btnStartTransfer = findViewById(R.id.start_transfer);
		btnCancel = findViewById(R.id.btn_cancel);
		CurrencyEditText amountEditText = findViewById(R.id.amount);


		// ensure that the name arrives over RequestInfo before onFocus and on TextChange - disable them
		beneficiaryNameEditText.setFocusableInTouchMode(false);


		// Shows the retry button whenever the name field is empty and hides it otherwise, so a
		// successful lookup that fills in the name also hides the retry button.
		beneficiaryNameEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() != 0) {
					btnRetryNameInquery.setVisibility(View.GONE);
				} else {
					btnRetryNameInquery.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// The intent extra is dereferenced directly, so this activity requires
		// AGENT_PAYMENT_DETAILS to be present.
		amountEditText.setStartingValue(agentPaymentDetails.getAmount());

		// Both outcomes hide the progress bar, re-enable touch focus on the name field and reveal
		// Start Transfer, so the user can type a name by hand even when the lookup fails.
		final AgentInfoCallbacks agentInfoCallbacks = new AgentInfoCallbacks() {
			@Override
			public void onSuccess(AgentInfoResponse infoResponse) {
				endConfirmation();
				if (infoResponse.getName() != null) {
					beneficiaryNameEditText.setText(infoResponse.getName());
					btnStartTransfer.setText("Start Transfer");
				} else {
					// A success with a null name is handled like a failure: an error is shown and
					// a retry is offered.
					beneficiaryNameEditText.setError(getResources().getString(R.string.unknown_account_name_error));

					btnRetryNameInquery.setVisibility(View.VISIBLE);
				}
				beneficiaryNameEditText.setFocusableInTouchMode(true);
				beneficiaryNameEditText.requestFocus();

				btnStartTransfer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure() {
				endConfirmation();
				beneficiaryNameEditText.setError(getResources().getString(R.string.unknown_account_name_error));

				beneficiaryNameEditText.setFocusableInTouchMode(true);
				beneficiaryNameEditText.requestFocus();

				btnStartTransfer.setVisibility(View.VISIBLE);
				btnRetryNameInquery.setVisibility(View.VISIBLE);
			}
		};
		// Hidden until the first lookup finishes; the initial request is sent at the end of
		// onCreate.
		btnRetryNameInquery.setVisibility(View.GONE);
		btnRetryNameInquery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressBar.setVisibility(View.VISIBLE);
				btnRetryNameInquery.setVisibility(View.GONE);
				sendInfoRequest(agentPaymentDetails.getBeneficiaryBankAccountNumber(),
						agentPaymentDetails.getBeneficiaryBankId(),
						agentInfoCallbacks);
			}
		});

		// Kept hidden until a lookup callback reveals it, so a transfer cannot start before the
		// name inquiry returns.
		btnStartTransfer.setVisibility(View.GONE);
		btnStartTransfer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an empty beneficiary name blocks the transfer.
				if (validateFields()) {
					initiateTransfer();
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancels the pending lookup with interruption allowed, so a late callback is not
				// expected to update the screen after finish.
				endConfirmation();

				if (agentRequestInfoAsyncTask != null) {
					agentRequestInfoAsyncTask.cancel(true);
				}

				finish();
			}
		});

		sendInfoRequest(agentPaymentDetails.getBeneficiaryBankAccountNumber(),
				agentPaymentDetails.getBeneficiaryBankId(),
				agentInfoCallbacks);

	}

	/**
	 * Shows the progress bar and then runs a new lookup task for the given bank id and account
	 * number; the task reports back through the given callbacks.
	 */
	private void sendInfoRequest(String accountNumber, int bankId, AgentInfoCallbacks callbacks) {
		startConfirmation();
		agentRequestInfoAsyncTask = new AgentRequestInfoAsyncTask(bankId, accountNumber, callbacks);
		agentRequestInfoAsyncTask.execute();
	}

	private void startConfirmation() {
		progressBar.setVisibility(View.VISIBLE);
	}

	private void endConfirmation() {
		progressBar.setVisibility(View.GONE);
	}


	private void initiateTransfer() {

		// The beneficiary name is taken from the edit field, not from the original details, so a
		// name the user typed after a failed lookup is used.
		final AgentPaymentDetails agentPaymentDetails =
				new AgentPaymentDetails(this.agentPaymentDetails.getSenderName(),
						beneficiaryNameEditText.getText().toString(),
						this.agentPaymentDetails.getBeneficiaryBankAccountNumber(),
						this.agentPaymentDetails.getBeneficiaryBankAccountTypeCode(),
						this.agentPaymentDetails.getBeneficiaryBankName(),
						this.agentPaymentDetails.getAmount());

		// Bound to the main looper so that handleTransferResult touches views on the UI thread
		// even though messages are sent from the executor thread.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				handleTransferResult(msg, agentPaymentDetails);
			}
		};

		checkPinAndStartTransfer(agentPaymentDetails);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes a retry request from the post-checkout screen back to the caller and closes this
		// screen; other results only go to the superclass.
		if (requestCode == BankTransferActivity.PAYMENT_RETRY_REQUEST && resultCode == AgentPostCheckoutActivity.RETRY_REQUIRED_RESULT) {
			setResult(resultCode, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The task is assigned during onCreate by the first sendInfoRequest call.
		agentRequestInfoAsyncTask.cancel(true);
	}

	private void handleTransferResult(Message msg, AgentPaymentDetails agentPaymentDetails) {
		switch (msg.what) {
			// Message 0 comes from the worker before the request; it shows a non-cancelable dialog
			// with the formatted amount and holds a screen wake lock for the duration.
			case 0:
				progressDialog = new AgentPaymentProgressDialog(this);
				progressDialog.setCancelable(false);
				progressDialog.show();
				progressDialog.setMessage("Processing ...", Utils.getPriceWithCurrencySymbol(agentPaymentDetails.getAmount().longValue()));
				ScreenWakeLockService.getInstance().applyWakeLock(getApplicationContext());
				break;
			// Message 1 is sent once the request ends, or when channel selection throws; in both
			// cases it arrives before any result message, so the dialog is gone before navigation.
			case 1:
				progressDialog.dismiss();
				ScreenWakeLockService.getInstance().releaseWakeLock();
				break;
			case 2: {
				InterSwitchResultData data = (InterSwitchResultData) msg.obj;
				// Maps the parsed status to the screen's status extra: 3 gives 1 with the response
				// code and is started for a result, so a retry can come back; 1 and unknown values
				// give 2; 2 gives 0 together with the details.
				switch (data.getStatus()) {
					case 3: {
						Intent intent = new Intent().setClass(this, AgentPostCheckoutActivity.class);
						intent.putExtra("AGENT_PAYMENT_STATUS", 1);
						intent.putExtra("AGENT_PAYMENT_ERROR", data.getResponseCode());
						intent.putExtra("AGENT_PAYMENT_GUID", data.getPurchaseGuid());
						intent.putExtra("AGENT_PAYMENT_DETAILS", agentPaymentDetails);
						startActivityForResult(intent, BankTransferActivity.PAYMENT_RETRY_REQUEST);
						// Every inner branch returns, so case 2 never runs into case 3 below.
						return;
					}
					case 1: {
						Intent intent = new Intent().setClass(this, AgentPostCheckoutActivity.class);
						intent.putExtra("AGENT_PAYMENT_STATUS", 2);
						intent.putExtra("AGENT_PAYMENT_AMOUNT", agentPaymentDetails.getAmount());
						intent.putExtra("AGENT_PAYMENT_GUID", data.getPurchaseGuid());
						intent.putExtra("AGENT_PAYMENT_TYPE", 2);
						startActivity(intent);
						return;
					}
					case 2: {
						Intent intent = new Intent().setClass(this, AgentPostCheckoutActivity.class);
						intent.putExtra("AGENT_PAYMENT_STATUS", 0);
						intent.putExtra("AGENT_PAYMENT_AMOUNT", agentPaymentDetails.getAmount());
						intent.putExtra("AGENT_PAYMENT_GUID", data.getPurchaseGuid());
						intent.putExtra("AGENT_PAYMENT_TYPE", 2);
						intent.putExtra("AGENT_PAYMENT_DETAILS", agentPaymentDetails);
						startActivity(intent);
						return;
					}
					default: {
						Intent intent = new Intent().setClass(this, AgentPostCheckoutActivity.class);
						intent.putExtra("AGENT_PAYMENT_STATUS", 2);
						intent.putExtra("AGENT_PAYMENT_AMOUNT", agentPaymentDetails.getAmount());
						intent.putExtra("AGENT_PAYMENT_GUID", data.getPurchaseGuid());
						intent.putExtra("AGENT_PAYMENT_TYPE", 2);
						startActivity(intent);
						return;
					}
				}

			}
			// Message 3 carries an internal error code; its description is shown and the screen is
			// opened for a result so that a retry can be requested.
			case 3: {
				AgentInternalResponseCode internalResponseCode = (AgentInternalResponseCode) msg.obj;
				Intent intent = new Intent().setClass(this, AgentPostCheckoutActivity.class);
				intent.putExtra("AGENT_PAYMENT_STATUS", 3);
				intent.putExtra("AGENT_PAYMENT_ERROR", internalResponseCode.getDescription());
				intent.putExtra("AGENT_PAYMENT_TYPE", 2);
				intent.putExtra("AGENT_PAYMENT_DETAILS", agentPaymentDetails);
				startActivityForResult(intent, BankTransferActivity.PAYMENT_RETRY_REQUEST);
				break;
			}
		}
	}

    /**
     * Marks the name field with an error and returns false when it is empty; otherwise it returns
     * true.
     */
    private boolean validateFields() {
		boolean isValid = true;

		if (beneficiaryNameEditText.getText().length() == 0) {
			beneficiaryNameEditText.setError(getResources().getString(R.string.empty_field_error));
			isValid = false;
		}

		return isValid;
	}
	
	private void checkPinAndStartTransfer(final AgentPaymentDetails agentPaymentDetails) {
		// The PIN is asked for only when one is stored and the amount reaches the threshold. For
		// example, with a threshold of 5000, an amount of 7000 opens the dialog, while 3000 goes
		// straight to startTransfer.
		if (!PreferencesStorage.getAgencyAuthPin().isEmpty() && agentPaymentDetails.getAmount() >= PreferencesStorage.getAgencyPinThreshold()) {
			MaterialDialogService.INSTANCE.displayPaymentConfirmationDialog(this, new MaterialDialogCallback() {
				public void onPositive(MaterialDialog materialDialog, View confirmView) {
					MaterialEditText pin = confirmView.findViewById(R.id.dialog_et_enter_pin);
					if (pin.getText().toString().equals(PreferencesStorage.getAgencyAuthPin())) {
						materialDialog.dismiss();
						startTransfer(agentPaymentDetails);
					} else {
						// A wrong PIN leaves the dialog open with an error, so the user can try
						// again or cancel.
						pin.setError(getString(R.string.pin_wrong));
					}
				}

				public void onNegative(MaterialDialog materialDialog, View confirmView) {
					materialDialog.dismiss();
				}
			});
		}
		else {
			startTransfer(agentPaymentDetails);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// When the first requested SMS permission is granted, the whole transfer is rebuilt and
		// restarted from initiateTransfer, including the PIN check.
		if (requestCode == PermissionRequester.TRANSACTION_SMS_PERMISSIONS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			initiateTransfer();
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void startTransfer(final AgentPaymentDetails agentPaymentDetails) {
		try {
			// The executor runs one transaction at a time; if it rejects this task, no message is
			// posted and the user only sees a toast.
			App.getTransactionSingleThreadExecutorService().execute(new Runnable() {
				@Override
				public void run() {

					handler.obtainMessage(0).sendToTarget();
					TransactionResponse transactionResponse = null;

					final CommunicationChannel communicationChannel;
					try {
						// If this throws, only message 1 is posted, so the dialog closes and no
						// result screen opens.
						communicationChannel = determineCommunicationChannel();
					} catch (Exception e) {
						handler.obtainMessage(1).sendToTarget();
						return;
					}

					switch (communicationChannel) {
						case INTERNET:
							transactionResponse = BackendInternetService.sendAgentTransactionRequest(agentPaymentDetails, 2, AgentPaymentMethod.CASH);
							break;
						case SMS:
							BackendSmsService backendSmsService = new BackendSmsService(BankTransferConfirmationActivity.this);
							transactionResponse = backendSmsService.sendAgentTransactionRequest(agentPaymentDetails, 2, AgentPaymentMethod.CASH);
							break;
					}

					// Sent before the outcome message, so the dialog is dismissed before the
					// result screen is launched.
					handler.obtainMessage(1).sendToTarget();
					// A response with transaction data is parsed as JSON or SMS to match the
					// channel used; a parse failure is reported as internal code 100.
					if (transactionResponse != null && transactionResponse.getTransactionData() != null) {
						InterSwitchTransactionResponseData wrappedResponse = null;
						try {
							switch (communicationChannel) {
								case INTERNET:
									wrappedResponse = InterSwitchTransactionResponseDataParser.parseJson(transactionResponse.getTransactionData());
									break;
								case SMS:
									wrappedResponse = InterSwitchTransactionResponseDataParser.parseSms(transactionResponse.getTransactionData());
									break;
							}
						} catch (DataFormatException e) {
							e.printStackTrace();
							handler.obtainMessage(3, AgentInternalResponseCode.CODE_100).sendToTarget();
							return;
						}
						handler.obtainMessage(2, new InterSwitchResultData(wrappedResponse.getStatus(), wrappedResponse.getResponseCode(), transactionResponse.getTransactionGuid())).sendToTarget();
					} else {
						// With no response at all, internal code 100 is reported; a response
						// without data reports its own internal code, looked up by value.
						if (transactionResponse == null) {
							handler.obtainMessage(3, AgentInternalResponseCode.CODE_100).sendToTarget();
						} else {
							handler.obtainMessage(3, AgentInternalResponseCode.getByValue(transactionResponse.getInternalResponseCode())).sendToTarget();
						}
					}
				}
			});
		} catch (RejectedExecutionException e) {
			Toast.makeText(this, R.string.another_transaction_in_progress, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Currently returns INTERNET, so the SMS branches in startTransfer are not reached through
	 * this method.
	 */
	private CommunicationChannel determineCommunicationChannel() throws Exception {
		return CommunicationChannel.INTERNET;
	}
}
