/*
 * Carries one merchant's name, contact details, postal address, currency, registration and VAT
 * numbers, branding fields and referer for synchronisation. It is built either field by field or
 * from a MerchantCursor. Both public constructors first chain to the private no-argument one and
 * then assign every field, so the empty-string defaults are always overwritten, even with null if
 * that is what is passed in. The getters return the stored values unchanged.
 */
package com.norvidex.ziroo.sync.model;

import com.norvidex.ziroo.provider.merchant.MerchantCursor;

import java.util.Date;

public class MerchantSyncData {

    /**
     * The cursor constructor fills this with the ordinal of the cursor's sync action. The explicit
     * constructor stores whatever number it is given.
     */
    private int updateAction;

    // fields
    private String name = "";
    private String phone = "";
    private String postalStreet = "";
    private String postalCity = "";
    private String postalCode = "";
    private String postalCountry = "";
    private String currencyCode = "";
    private String registrationNumber = "";
    private String vatNumber = "";
    private String slogan = "";
    private String imageGuid = "";
    private String website = "";
    private String referer = "";
    /**
     * May be null, because neither constructor substitutes a default for it.
     */
    private Date terminalOrder;
    private int lastModified;

    private MerchantSyncData() {
    }

    /**
     * Takes values by position, and referer comes last, after lastModified, unlike the field
     * order. Callers must keep that position when parameters are added or reordered. Each
     * argument, including null, is stored exactly as given.
     */
    public MerchantSyncData(int updateAction,
                            String name,
                            String phone,
                            String postalStreet,
                            String postalCity,
                            String postalCode,
                            String postalCountry,
                            String currencyCode,
                            String registrationNumber,
                            String vatNumber,
                            String slogan,
                            String imageGuid,
                            String website,
                            Date terminalOrder,
                            int lastModified, String referer) {

        this();

        this.updateAction = updateAction;
        this.name = name;
        this.phone = phone;
        this.postalStreet = postalStreet;
        this.postalCity = postalCity;
        this.postalCode = postalCode;
        this.postalCountry = postalCountry;
        this.currencyCode = currencyCode;
        this.registrationNumber = registrationNumber;
        this.vatNumber = vatNumber;
        this.slogan = slogan;
        this.imageGuid = imageGuid;
        this.website = website;
        this.terminalOrder = terminalOrder;
        this.lastModified = lastModified;
        this.referer = referer;
    }

    public MerchantSyncData(MerchantCursor cursor) {
        this();

        // Using the sync action's ordinal ties the stored number to the declaration order of that
        // type's constants.
        updateAction = cursor.getSyncAction().ordinal();
        name = cursor.getName();
        phone = cursor.getPhone();
        postalStreet = cursor.getPostalStreet();
        postalCity = cursor.getPostalCity();
        postalCode = cursor.getPostalCode();
        postalCountry = cursor.getPostalCountry();
        currencyCode = cursor.getCurrencyCode();
        registrationNumber = cursor.getRegistrationNumber();
        vatNumber = cursor.getVatNumber();
        slogan = cursor.getSlogan();
        imageGuid = cursor.getImageGuid();
        website = cursor.getWebsite();
        referer = cursor.getReferer();
        terminalOrder = cursor.getTerminalOrder();
        lastModified = cursor.getLastModified();
    }

    public int getUpdateAction() {
        return updateAction;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPostalStreet() {
        return postalStreet;
    }

    public String getPostalCity() {
        return postalCity;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getPostalCountry() {
        return postalCountry;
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

    public String getSlogan() {
        return slogan;
    }

    public String getImageGuid() {
        return imageGuid;
    }

    public String getWebsite() {
        return website;
    }

    public Date getTerminalOrder() {
        return terminalOrder;
    }

    public int getLastModified() {
        return lastModified;
    }

    public String getReferer() {
        return referer;
    }
}
