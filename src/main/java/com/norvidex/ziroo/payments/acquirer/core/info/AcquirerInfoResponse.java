package com.norvidex.ziroo.payments.acquirer.core.info;

/**
 * The response from this server as an Acquirer bank information.
 * 
 */
public class AcquirerInfoResponse {

	/**
	 * The IP address of the acquirer service
	 */
	public String ip;

	/**
	 * The port number of the acquirer service
	 */
	public int port;

	/**
	 * The date and times the resource was last modified
	 */
	public int lastModified;
}
