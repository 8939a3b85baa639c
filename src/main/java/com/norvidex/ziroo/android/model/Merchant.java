/*
 * Holds one merchant's profile, contact, address, currency, access token, image and sync fields,
 * read once from a MerchantCursor in the constructor. Only name, phone, address, VAT number,
 * slogan, website and image GUID have setters; the id, email, currency, registration number,
 * token, image path, terminal order, modification value and sync action stay as read. Setters
 * change only this object, and nothing here writes back to the cursor or the database.
 */
package com.norvidex.ziroo.android.model;

import com.norvidex.ziroo.provider.merchant.MerchantCursor;
import com.norvidex.ziroo.provider.merchant.MerchantSyncAction;

import java.util.Date;

public class Merchant {

    /**
     * Backend id of the merchant; it has no setter, so it cannot change after construction.
     */
    private int merchantId;

    private String name;

    private String email;

    private String phone;

    private String postalStreet;

    private String postalCity;

    private String postalCode;

    private String postalCountry;

    /**
     * There is no setter, so a new currency needs a new Merchant built from the cursor.
     */
    private String currencyCode;

    private String registrationNumber;

    private String vatNumber;

    private String slogan;

    /**
     * Sent as the X-Access-Token header together with a device code derived from the email, as
     * MiuraRkiService does.
     */
    private String accessToken;

    private String imagePath;

    /**
     * imageGuid can be set while imagePath cannot, so the two can disagree until the object is
     * rebuilt.
     */
    private String imageGuid;

    private String website;

    private Date terminalOrder;

    private int lastModified;

    /**
     * The sync action is read from the cursor and has no setter here, so a changed action needs a
     * new Merchant.
     */
    private MerchantSyncAction syncAction;

    /**
     * Calls each cursor getter once; nothing here moves the cursor, so it must already be on the
     * wanted merchant row.
     */
    public Merchant(MerchantCursor merchantCursor) {
        this.merchantId = merchantCursor.getMerchantId();
        this.name = merchantCursor.getName();
        this.email = merchantCursor.getEmail();
        this.phone = merchantCursor.getPhone();
        this.postalStreet = merchantCursor.getPostalStreet();
        this.postalCity = merchantCursor.getPostalCity();
        this.postalCode = merchantCursor.getPostalCode();
        this.postalCountry = merchantCursor.getPostalCountry();
        this.currencyCode = merchantCursor.getCurrencyCode();
        this.registrationNumber = merchantCursor.getRegistrationNumber();
        this.vatNumber = merchantCursor.getVatNumber();
        this.slogan = merchantCursor.getSlogan();
        this.accessToken = merchantCursor.getAccessToken();
        this.imagePath = merchantCursor.getImagePath();
        this.imageGuid = merchantCursor.getImageGuid();
        this.website = merchantCursor.getWebsite();
        this.terminalOrder = merchantCursor.getTerminalOrder();
        this.lastModified = merchantCursor.getLastModified();
        this.syncAction = merchantCursor.getSyncAction();
    }

    public int getMerchantId() {
        return merchantId;
    }

    public String getName() {
        return name;
    }

    /**
     * Changes only this object; persisting the new name is up to the caller.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPostalStreet() {
        return postalStreet;
    }

    public void setPostalStreet(String postalStreet) {
        this.postalStreet = postalStreet;
    }

    public String getPostalCity() {
        return postalCity;
    }

    public void setPostalCity(String postalCity) {
        this.postalCity = postalCity;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getPostalCountry() {
        return postalCountry;
    }

    public void setPostalCountry(String postalCountry) {
        this.postalCountry = postalCountry;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public String getVatNumber() {
        return vatNumber;
    }

    public void setVatNumber(String vatNumber) {
        this.vatNumber = vatNumber;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageGuid() {
        return imageGuid;
    }

    public void setImageGuid(String imageGuid) {
        this.imageGuid = imageGuid;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public Date getTerminalOrder() {
        return terminalOrder;
    }

    public int getLastModified() {
        return lastModified;
    }

    public MerchantSyncAction getSyncAction() {
        return syncAction;
    }
}
