/*
 * Parcelable bundle of payment details. Its three public constructors fill different field groups:
 * customer, payment item and biller ids; sender and beneficiary bank details; or an amount with an
 * account type name. Fields a constructor does not set stay null. All thirteen fields pass through
 * a Parcel in one fixed order shared by writeToParcel and the Parcel constructor.
 */
package com.norvidex.ziroo.payments.acquirer.generic.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvidex.ziroo.android.activity.BankTransferActivity;

public class AgentPaymentDetails implements Parcelable {

    /**
     * Android rebuilds instances through this creator, which delegates to the private Parcel
     * constructor.
     */
    public static final Creator<AgentPaymentDetails> CREATOR = new Creator<AgentPaymentDetails>() {

        @Override
        public AgentPaymentDetails createFromParcel(Parcel in) {
            return new AgentPaymentDetails(in);
        }

        @Override
        public AgentPaymentDetails[] newArray(int size) {
            return new AgentPaymentDetails[size];
        }
    };

    private String senderName;

    private String beneficiaryName;

    private String beneficiaryBankAccountNumber;

    private String beneficiaryBankAccountTypeCode;

    private String beneficiaryBankName;

    private String paymentItemId;

    private String billerId;

    private String customerId;

    private String customerMobile;

    private String customerName;

    /**
     * Boxed, but writeToParcel unboxes it through writeLong, so it must be non-null before
     * parcelling. After a round trip it is always non-null.
     */
    private Long amount;

    private String bankAccountTypeName;

    /**
     * The transfer and amount-only constructors set it to true, and the customer constructor takes
     * it as given. writeToParcel unboxes it, so a null value cannot be parcelled.
     */
    private Boolean isAmountCustom;

    /**
     * The ids arrive as Integer and are stored as decimal strings, with null kept as null, so they
     * can be written with writeString. The getters parse them back.
     */
    public AgentPaymentDetails(String customerId, String customerMobile, String customerName, Integer paymentItemId,
                               Integer billerId, Long amount, Boolean isAmountCustom) {
        this.customerId = customerId;
        this.customerMobile = customerMobile;
        this.customerName = customerName;
        this.paymentItemId = paymentItemId != null ? paymentItemId.toString() : null;
        this.billerId = billerId != null ? billerId.toString() : null;
        this.amount = amount;
        this.isAmountCustom = isAmountCustom;
    }

    public AgentPaymentDetails(String senderName, String beneficiaryName, String beneficiaryBankAccountNumber,
                               String beneficiaryBankAccountTypeCode, String beneficiaryBankName, Long amount) {
        this.senderName = senderName;
        this.beneficiaryName = beneficiaryName;
        this.beneficiaryBankAccountNumber = beneficiaryBankAccountNumber;
        this.beneficiaryBankAccountTypeCode = beneficiaryBankAccountTypeCode;
        this.beneficiaryBankName = beneficiaryBankName;
        this.amount = amount;
        isAmountCustom = true;
    }

    public AgentPaymentDetails(Long amount, String bankAccountTypeName) {
        this.amount = amount;
        this.bankAccountTypeName = bankAccountTypeName;
        isAmountCustom = true;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field in one
     * place but not the other shifts every later value.
     */
    private AgentPaymentDetails(Parcel in) {
        senderName = in.readString();
        beneficiaryName = in.readString();
        beneficiaryBankAccountNumber = in.readString();
        beneficiaryBankAccountTypeCode = in.readString();
        beneficiaryBankName = in.readString();
        paymentItemId = in.readString();
        billerId = in.readString();
        customerId = in.readString();
        customerMobile = in.readString();
        customerName = in.readString();
        amount = in.readLong();
        bankAccountTypeName = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        isAmountCustom = in.readByte() != 0;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public String getBeneficiaryBankAccountNumber() {
        return beneficiaryBankAccountNumber;
    }

    public String getBeneficiaryBankName() {
        return beneficiaryBankName;
    }

    public String getBeneficiaryBankAccountTypeCode() {
        return beneficiaryBankAccountTypeCode;
    }

    /**
     * Not stored: each call looks the value up in BankTransferActivity.BANKS by the beneficiary
     * bank name.
     */
    public Integer getBeneficiaryBankId() {
        return BankTransferActivity.BANKS.get(beneficiaryBankName);
    }

    /**
     * Parses the stored decimal string back into an Integer; null stays null.
     */
    public Integer getPaymentItemId() {
        return paymentItemId != null ? Integer.parseInt(paymentItemId) : null;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public Long getAmount() {
        return amount;
    }

    public String getBankAccountTypeName() {
        return bankAccountTypeName;
    }

    /**
     * Uses the same string-to-Integer conversion as getPaymentItemId.
     */
    public Integer getBillerId() {
        return billerId != null ? Integer.parseInt(billerId) : null;
    }

    public String getCustomerName() {
        return customerName;
    }

    public Boolean isAmountCustom() {
        return isAmountCustom;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format that the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(senderName);
        parcel.writeString(beneficiaryName);
        parcel.writeString(beneficiaryBankAccountNumber);
        parcel.writeString(beneficiaryBankAccountTypeCode);
        parcel.writeString(beneficiaryBankName);
        parcel.writeString(paymentItemId);
        parcel.writeString(billerId);
        parcel.writeString(customerId);
        parcel.writeString(customerMobile);
        parcel.writeString(customerName);
        parcel.writeLong(amount);
        parcel.writeString(bankAccountTypeName);
        parcel.writeByte((byte) (isAmountCustom ? 1 : 0));
    }
}
