/*
 * A serializable holder for a card payment's details: card and terminal identifiers, transaction
 * type, channel, verification method, amounts, times and related purchase rows. It can be built
 * empty and filled through setters, or built from one CardDetailsCursor row. The cursor
 * constructor copies every column it reads and starts an empty purchase item list. The no-argument
 * constructor leaves purchaseItems and the transaction fields null. Identity strings default to
 * empty strings, counters to 0 and the sync action to NO_OP.
 */
package com.norvidex.ziroo.android.model;

import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.provider.carddetails.CardDetailsCursor;
import com.norvidex.ziroo.provider.carddetails.CardDetailsSyncAction;
import com.norvidex.ziroo.provider.carddetails.CardholderVerificationMethod;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class CardDetails implements Serializable {
	/**
	 * These defaults hold after the no-argument constructor. The cursor constructor overwrites all
	 * of them except syncAction.
	 */
	private String guid = "";
	private String cardHolderName = "";
	private String partialPan = "";
	private String applicationLabel = "";
	private int communicationTime = 0;
    /**
     * The cursor constructor does not read this field, so it stays NO_OP until setSyncAction is
     * called.
     */
    private CardDetailsSyncAction syncAction = CardDetailsSyncAction.NO_OP;
	private int lastModified = 0;

	/**
	 * This field and those below have no initializer, so they are null unless they come from a
	 * cursor or a setter.
	 */
	private TransactionType transactionType;
	private String stan;
	private String rrn;
	private Date cardExpiryDate;
	private String nibssTerminalId;
	private String nibssMerchantId;
	private String terminalBankName;
	private String authorizationCode;

	/**
	 * May be null; the CSV export writes "None" for a null channel.
	 */
	private CommunicationChannel communicationChannel;

	private CardholderVerificationMethod cardholderVerificationMethod;

	/**
	 * Boxed, so a missing amount is null rather than 0.
	 */
	private Long amountOther;

	/**
	 * Has no setter. It starts at epoch zero and changes only when built from a cursor.
	 */
	@Deprecated
	private Date transactionTime = new Date(0);
	private Long transactionTerminalTime;
	private Long transactionTransmissionTime;

	/**
	 * Null after the no-argument constructor and empty after the cursor constructor. The getter
	 * returns the list itself, so callers that change it change this object.
	 */
	private ArrayList<PurchaseRow> purchaseItems;

	public CardDetails() {
	}

	/**
	 * Copies the cursor's current row field by field. The caller must have positioned the cursor
	 * on a row first.
	 */
	public CardDetails(final CardDetailsCursor cursor) {
		guid = cursor.getGuid();
		cardHolderName = cursor.getCardholderName();
		partialPan = cursor.getPartialPan();
		applicationLabel = cursor.getApplicationLabel();
		transactionType = cursor.getTransactionType();
		stan = cursor.getStan();
		rrn = cursor.getRrn();
		cardExpiryDate = cursor.getCardExpiryDate();
		nibssTerminalId = cursor.getNibssTerminalId();
		nibssMerchantId = cursor.getNibssMerchantId();
		terminalBankName = cursor.getTerminalBankName();
		authorizationCode = cursor.getAuthorizationCode();
		communicationChannel = cursor.getCommunicationChannel();
		cardholderVerificationMethod = cursor.getCardholderVerificationMethod();
		communicationTime = cursor.getCommunicationTime();
		lastModified = cursor.getLastModified();
		amountOther = cursor.getAmountOther();
		transactionTime = cursor.getTransactionTime();
		transactionTerminalTime = cursor.getTransactionTerminalTime();
		transactionTransmissionTime = cursor.getTransactionTransmissionTime();

		purchaseItems = new ArrayList<>();
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(final String guid) {
		this.guid = guid;
	}

	/**
	 * The CSV export uses this as the payment method text for card sales, and falls back to "Card"
	 * only when it is null.
	 */
	public String getApplicationLabel() {
		return applicationLabel;
	}

	public void setApplicationLabel(final String applicationLabel) {
		this.applicationLabel = applicationLabel;
	}

	public TransactionType getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(final TransactionType transactionType) {
		this.transactionType = transactionType;
	}

	public String getStan() {
		return stan;
	}

	public void setStan(final String stan) {
		this.stan = stan;
	}

	public String getRrn() {
		return rrn;
	}

	public void setRrn(final String rrn) {
		this.rrn = rrn;
	}

	public Date getCardExpiryDate() {
		return cardExpiryDate;
	}

	public void setCardExpiryDate(final Date cardExpiryDate) {
		this.cardExpiryDate = cardExpiryDate;
	}

	public String getNibssTerminalId() {
		return nibssTerminalId;
	}

	public void setNibssTerminalId(final String nibssTerminalId) {
		this.nibssTerminalId = nibssTerminalId;
	}

	public String getTerminalBankName() {
		return terminalBankName;
	}

	public void setTerminalBankName(final String terminalBankName) {
		this.terminalBankName = terminalBankName;
	}

	public String getNibssMerchantId() {
		return nibssMerchantId;
	}

	public void setNibssMerchantId(final String nibssMerchantId) {
		this.nibssMerchantId = nibssMerchantId;
	}

	public String getAuthorizationCode() {
		return authorizationCode;
	}

	public void setAuthorizationCode(final String authorizationCode) {
		this.authorizationCode = authorizationCode;
	}

	public String getPartialPan() {
		return partialPan;
	}

	public void setPartialPan(final String partialPan) {
		this.partialPan = partialPan;
	}

	public String getCardHolderName() {
		return cardHolderName;
	}

	public void setCardHolderName(final String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public ArrayList<PurchaseRow> getPurchaseItems() {
		return purchaseItems;
	}

	public void setPurchaseItems(final ArrayList<PurchaseRow> purchaseItems) {
		this.purchaseItems = purchaseItems;
	}

	public CardDetailsSyncAction getSyncAction() {
		return syncAction;
	}

	public void setSyncAction(final CardDetailsSyncAction syncAction) {
		this.syncAction = syncAction;
	}

	public int getLastModified() {
		return lastModified;
	}

	public void setLastModified(final int lastModified) {
		this.lastModified = lastModified;
	}

	public CommunicationChannel getCommunicationChannel() {
		return communicationChannel;
	}

	public void setCommunicationChannel(final CommunicationChannel communicationChannel) {
		this.communicationChannel = communicationChannel;
	}

	public CardholderVerificationMethod getCardholderVerificationMethod() {
		return cardholderVerificationMethod;
	}

	public void setCardholderVerificationMethod(final CardholderVerificationMethod cardholderVerificationMethod) {
		this.cardholderVerificationMethod = cardholderVerificationMethod;
	}

	public int getCommunicationTime() {
		return communicationTime;
	}

	public void setCommunicationTime(final int communicationTime) {
		this.communicationTime = communicationTime;
	}

	/**
	 * Null when the row or caller supplied no value.
	 */
	public Long getAmountOther() {
		return amountOther;
	}

	public void setAmountOther(Long amountOther) {
		this.amountOther = amountOther;
	}

	/**
	 * Returns the stored Date object itself, which is epoch zero unless a cursor supplied a value.
	 */
	@Deprecated
	public Date getTransactionTime() {
		return transactionTime;
	}

	public Long getTransactionTerminalTime() {
		return transactionTerminalTime;
	}

	public void setTransactionTerminalTime(final Long transactionTerminalTime) {
		this.transactionTerminalTime = transactionTerminalTime;
	}

	public Long getTransactionTransmissionTime() {
		return transactionTransmissionTime;
	}

	public void setTransactionTransmissionTime(final Long transactionTransmissionTime) {
		this.transactionTransmissionTime = transactionTransmissionTime;
	}
}
