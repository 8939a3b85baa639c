package com.norvidex.ziroo.payments.acquirer.generic;

import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentInfoResponse;

/**
 * Callbacks that handle the post execution of agent information response async tasks
 * 
 */
public interface AgentInfoCallbacks {

	/**
	 * Called if an exception or error occurs
	 */
	void onFailure();

	/**
	 * Called if the task executes successfully
	 * 
	 * @param agentInfoResponse the agent info response
	 */
	void onSuccess(AgentInfoResponse agentInfoResponse);
}
