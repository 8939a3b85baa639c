package com.norvidex.ziroo.payments.acquirer.generic;

/**
 * The requests about agents receipt callbacks.
 * 
 */
public interface AgentReceiptSendCallbacks {

	/**
	 * Called if an exception or error occurs
	 */
	void onFailure();

	/**
	 * Called if the task executes successfully
	 * 
	 */
	void onSuccess();

}
