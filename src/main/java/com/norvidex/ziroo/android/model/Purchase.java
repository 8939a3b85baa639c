/*
 * Holds one sale record with totals, payment method, status, sync state and creation times, plus
 * optional card details and rows. Times are kept three ways: deprecated Date fields, a UTC
 * millisecond creationTime, and a creationLocalTime that adds the zone offset, with the zone's
 * short name stored beside it. Every constructor except the (PaymentMethod, PurchaseStatus) one
 * either generates a new guid or copies one from a PurchaseCursor row. The cursor constructor
 * fetches card details from the database for card payments and starts the row list empty for the
 * caller to fill.
 */
package com.norvidex.ziroo.android.model;

import com.norvidex.ziroo.provider.purchase.PaymentMethod;
import com.norvidex.ziroo.provider.purchase.PurchaseClassification;
import com.norvidex.ziroo.provider.purchase.PurchaseCursor;
import com.norvidex.ziroo.provider.purchase.PurchaseStatus;
import com.norvidex.ziroo.provider.purchase.PurchaseSyncAction;
import com.norvidex.ziroo.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.joda.time.DateTime;

public class Purchase implements Serializable {

    private String guid = "";

    private String receiptNumber = "";

    private PaymentMethod paymentMethod;

    private String currencyCode = "";

    private long totalPrice = 0;

    private long totalDiscount = 0;

    private long totalVat = 0;

    private String deviceCode = "";

    /**
     * Start date of the purchase
     */
    @Deprecated
    private Date startedAt;

    /**
     * Finish date of the purchase
     */
    @Deprecated
    private Date finishedAt;

    /**
     * UTC creation time
     */
    private long creationTime = 0;

    /**
     * Local creation time
     */
    private long creationLocalTime = 0;

    /**
     * Time zone name of the creation time
     */
    private String creationTimeZoneName = "";

    private PurchaseStatus status;

    private PurchaseSyncAction syncAction = PurchaseSyncAction.NO_OP;

    private String location = "";

    private int lastModified = 0;

    /**
     * Null after every in-memory constructor. The cursor constructor sets it to an empty list
     * without loading any rows.
     */
    private ArrayList<PurchaseRow> purchaseItems;

    /**
     * Filled only by the cursor constructor for CARD payments or through setCardDetails.
     */
    private CardDetails cardDetails = null;

    /**
     * Null after the (PaymentMethod, PurchaseStatus) constructor, which is given no
     * classification.
     */
    private PurchaseClassification classification;

    /**
     * Leaves guid empty, classification null, total 0 and all creation time fields at 0; only the
     * deprecated dates receive the current time.
     */
    public Purchase(PaymentMethod paymentMethod, PurchaseStatus status) {
        startedAt = new Date();
        finishedAt = new Date();
        this.paymentMethod = paymentMethod;
        this.status = status;
    }

    /**
     * Sets the deprecated dates to the current time but leaves creationTime, creationLocalTime and
     * the zone name unset.
     */
    public Purchase(PaymentMethod paymentMethod, PurchaseStatus status, long totalPrice, PurchaseClassification classification) {
        guid = Utils.generateGuid();
        this.paymentMethod = paymentMethod;
        this.status = status;
        this.totalPrice = totalPrice;
        this.classification = classification;

        startedAt = new Date();
        finishedAt = new Date();
    }

    /**
     * Constructor with specified creation time.
     * creationLocalTime of the purchase will be created using DateTime local zone offset from UTC.
     *
     * @param paymentMethod  a {@link PaymentMethod}
     * @param status         a {@link PurchaseStatus}
     * @param creationTime   a {@link DateTime} which points at a certain point on the time line. Local zone offset and time will be taken from this value.
     * @param totalPrice     a {@code long} value of the sum.
     * @param classification a {@link PurchaseClassification}
     */
    public Purchase(PaymentMethod paymentMethod, PurchaseStatus status, DateTime creationTime, long totalPrice, PurchaseClassification classification) {
        this(paymentMethod, status, totalPrice, classification);
        this.creationTime = creationTime.getMillis();
        // Local time is UTC millis plus the zone's offset at that instant. For example,
        // creationTime 1,000,000 in a zone two hours ahead of UTC gives 1,000,000 + 7,200,000 =
        // 8,200,000. Because the offset is taken for that exact instant, daylight saving is
        // included.
        this.creationLocalTime = creationTime.getMillis() + creationTime.getZone().getOffset(creationTime.getMillis());
        // The short name is taken for the same instant, so it matches whichever offset (summer or
        // winter) applied when the purchase was created.
        this.creationTimeZoneName = creationTime.getZone().getShortName(creationTime.getMillis());
        this.startedAt = creationTime.toDate();
        this.finishedAt = creationTime.toDate();
    }

    /**
     * Approved card purchase without refund.
     * Local creation time and time zone will be filled automatically from given creation time.
     *
     * @param creationTime   a {@link DateTime} which points at a certain point on the time line. Local zone offset and time will be taken from this value.
     * @param totalPrice     a {@code long} value of the sum.
     */
    public Purchase(DateTime creationTime, long totalPrice) {
        // Uses the same time derivation as the five-argument constructor, written out here instead
        // of delegating, and fixes method, status and classification to an approved card sale.
        this.creationTime = creationTime.getMillis();
        this.creationLocalTime = creationTime.getMillis() + creationTime.getZone().getOffset(creationTime.getMillis());
        this.creationTimeZoneName = creationTime.getZone().getShortName(creationTime.getMillis());
        this.startedAt = creationTime.toDate();
        this.finishedAt = creationTime.toDate();
        this.totalPrice = totalPrice;
        this.guid = Utils.generateGuid();
        this.paymentMethod = PaymentMethod.CARD;
        this.status = PurchaseStatus.APPROVED;
        this.classification = PurchaseClassification.PURCHASE_WITHOUT_REFUND;
    }

    /**
     * syncAction is not read from the cursor and stays NO_OP, and the rows are not loaded here.
     */
    public Purchase(PurchaseCursor purchaseProviderCursor) {
        this.guid = purchaseProviderCursor.getGuid();
        this.receiptNumber = purchaseProviderCursor.getReceiptNumber();
        this.paymentMethod = purchaseProviderCursor.getPaymentMethod();
        this.currencyCode = purchaseProviderCursor.getCurrencyCode();
        this.totalPrice = purchaseProviderCursor.getTotalPrice();
        this.totalDiscount = purchaseProviderCursor.getTotalDiscount();
        this.totalVat = purchaseProviderCursor.getTotalVat();
        this.status = purchaseProviderCursor.getStatus();
        this.deviceCode = purchaseProviderCursor.getDeviceCode();

        this.startedAt = purchaseProviderCursor.getStartedAt();
        this.finishedAt = purchaseProviderCursor.getFinishedAt();
        this.creationTime = purchaseProviderCursor.getCreationTime();
        this.creationLocalTime = purchaseProviderCursor.getCreationLocalTime();
        this.creationTimeZoneName = purchaseProviderCursor.getCreationTimezoneName();
        this.location = purchaseProviderCursor.getLocation();
        this.lastModified = purchaseProviderCursor.getLastModified();
        this.classification = purchaseProviderCursor.getClassification();

        purchaseItems = new ArrayList<>();

        // Card details are looked up through DBHelper only for CARD payments; any other method
        // leaves them null.
        if (paymentMethod == PaymentMethod.CARD) {
            cardDetails = DBHelper.getCardDetailsForPurchase(guid);
        }
    }

    public CardDetails getCardDetails() {
        return cardDetails;
    }

    public void setCardDetails(CardDetails cardDetails) {
        this.cardDetails = cardDetails;
    }

    @Deprecated
    public Date getFinishedAt() {
        return finishedAt;
    }

    @Deprecated
    public void setFinishedAt(Date finishedAt) {
        this.finishedAt = finishedAt;
    }

    @Deprecated
    public Date getStartedAt() {
        return startedAt;
    }

    @Deprecated
    public void setStartedAt(Date startedAt) {
        this.startedAt = startedAt;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public long getCreationLocalTime() {
        return creationLocalTime;
    }

    public void setCreationLocalTime(long creationLocalTime) {
        this.creationLocalTime = creationLocalTime;
    }

    public String getCreationTimeZoneName() {
        return creationTimeZoneName;
    }

    public void setCreationTimeZoneName(String creationTimeZoneName) {
        this.creationTimeZoneName = creationTimeZoneName;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public long getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(long totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public long getTotalVat() {
        return totalVat;
    }

    public void setTotalVat(long totalVat) {
        this.totalVat = totalVat;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(long totalPrice) {
        this.totalPrice = totalPrice;
    }

    public ArrayList<PurchaseRow> getPurchaseItems() {
        return purchaseItems;
    }

    public void setPurchaseItems(ArrayList<PurchaseRow> purchaseItems) {
        this.purchaseItems = purchaseItems;
    }

    public PurchaseStatus getStatus() {
        return status;
    }

    public void setStatus(PurchaseStatus status) {
        this.status = status;
    }

    public PurchaseSyncAction getSyncAction() {
        return syncAction;
    }

    public void setSyncAction(PurchaseSyncAction syncAction) {
        this.syncAction = syncAction;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getLastModified() {
        return lastModified;
    }

    public void setLastModified(int last_modified) {
        this.lastModified = last_modified;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public PurchaseClassification getClassification() {
        return classification;
    }

    public void setClassification(PurchaseClassification classification) {
        this.classification = classification;
    }
}
