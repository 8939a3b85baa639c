/*
 * Copies one purchase header from a PurchaseCursor for synchronisation: receipt number, payment
 * method, currency, totals, status, classification, device code, location and creation times.
 * Payment method, status, classification and sync action are stored as ordinals. The two creation
 * times are kept as decimal strings, which getCreationTime and getCreationLocalTime parse back to
 * long. The deprecated startedAt and finishedAt dates are still copied alongside them.
 */
package com.norvidex.ziroo.sync.model;

import com.norvidex.ziroo.provider.purchase.PurchaseCursor;

import java.util.Date;

public class PurchaseSyncData {

    /**
     * Public, like lastModified, so it can be read or changed without going through the getter.
     */
    public int updateAction;

    // fields
    private String guid = "";
    private String receiptNumber = "";
    private int paymentMethod;
    private String currencyCode = "";
    private long totalPrice = 0L;
    private long totalDiscount = 0L;
    private long totalVat = 0L;
    private int status;
    private String deviceCode = ""; // Android device code
    @Deprecated
    private Date startedAt = new Date(0);
    @Deprecated
    private Date finishedAt = new Date(0);
    private String creationTimeZoneName = "";
    // When purchase was instantiated
    private String creationTime = "0";
    private String creationLocalTime = "0";
    private int classification;
    public int lastModified = 0;
    private String location = "";

    private PurchaseSyncData() {
    }

    public PurchaseSyncData(PurchaseCursor cursor) {
        this();

        updateAction = cursor.getSyncAction().ordinal();
        guid = cursor.getGuid();
        receiptNumber = cursor.getReceiptNumber();
        // Payment method, status and classification are dereferenced without null checks, so the
        // cursor must provide all three.
        paymentMethod = cursor.getPaymentMethod().ordinal();
        currencyCode = cursor.getCurrencyCode();
        totalPrice = cursor.getTotalPrice();
        totalDiscount = cursor.getTotalDiscount();
        totalVat = cursor.getTotalVat();
        status = cursor.getStatus().ordinal();
        classification = cursor.getClassification().ordinal();
        deviceCode = cursor.getDeviceCode();
        startedAt = cursor.getStartedAt();
        finishedAt = cursor.getFinishedAt();
        // Stored as text: for example, 123456789L becomes "123456789".
        creationTime = Long.toString(cursor.getCreationTime());
        creationLocalTime = Long.toString(cursor.getCreationLocalTime());
        creationTimeZoneName = cursor.getCreationTimezoneName();
        location = cursor.getLocation();
        lastModified = cursor.getLastModified();
    }

    public int getUpdateAction() {
        return updateAction;
    }

    public String getGuid() {
        return guid;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    public long getTotalDiscount() {
        return totalDiscount;
    }

    public long getTotalVat() {
        return totalVat;
    }

    public int getStatus() {
        return status;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    @Deprecated
    public Date getStartedAt() {
        return startedAt;
    }

    @Deprecated
    public Date getFinishedAt() {
        return finishedAt;
    }

    public int getLastModified() {
        return lastModified;
    }

    public int getClassification() {
        return classification;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Parses the stored text back, so "123456789" returns 123456789L.
     */
    public long getCreationTime() {
        return Long.parseLong(creationTime);
    }

    public long getCreationLocalTime() {
        return Long.parseLong(creationLocalTime);
    }

    public String getCreationTimeZoneName() {
        return creationTimeZoneName;
    }
}
