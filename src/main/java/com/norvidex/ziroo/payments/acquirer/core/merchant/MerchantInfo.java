/*
 * Holds one merchant's acquirer settings as plain mutable fields. Each getter returns its field
 * and each setter stores its argument unchanged, with no validation or conversion. A new instance
 * has every String field null and lastModified 0 until a setter runs.
 */
package com.norvidex.ziroo.payments.acquirer.core.merchant;

/**
 * Merchant information
 * 
 */
public class MerchantInfo {

	protected String merchantId;
	protected String terminalBankId;
	protected String cardAcceptorDetails;
	protected String merchantCategoryCode;
	protected String currencyCode;
	protected String countryCode;
	protected String ctmsDateTime;
	/**
	 * Stored as a bare int with no unit or conversion applied here; nothing in this class derives
	 * it from ctmsDateTime, so callers must set it themselves.
	 */
	protected int lastModified;

	public int getLastModified() {
		return lastModified;
	}

	public void setLastModified(int lastModified) {
		this.lastModified = lastModified;
	}

	public String getCardAcceptorDetails() {
		return cardAcceptorDetails;
	}

	public void setCardAcceptorDetails(String cardAcceptorDetails) {
		this.cardAcceptorDetails = cardAcceptorDetails;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCtmsDateTime() {
		return ctmsDateTime;
	}

	public void setCtmsDateTime(String ctmsDateTime) {
		this.ctmsDateTime = ctmsDateTime;
	}

	public String getMerchantCategoryCode() {
		return merchantCategoryCode;
	}

	public void setMerchantCategoryCode(String merchantCategoryCode) {
		this.merchantCategoryCode = merchantCategoryCode;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getTerminalBankId() {
		return terminalBankId;
	}

	public void setTerminalBankId(String terminalBankId) {
		this.terminalBankId = terminalBankId;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
}
