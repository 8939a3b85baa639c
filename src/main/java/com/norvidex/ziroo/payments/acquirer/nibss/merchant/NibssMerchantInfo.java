/*
 * Holds merchant and terminal settings for NIBSS and keeps them in preferences as a Gson JSON
 * string. Values arrive through the Builder or through setters, as NibssMerchantInfoParser uses
 * when it reads a tag-length-value string. serialize and setMerchantInfo store the object, and
 * getStoredInfo with create read it back. isDefined decides whether a record is complete, and the
 * admin merchant-info task uses it to reject incomplete results.
 */
package com.norvidex.ziroo.payments.acquirer.nibss.merchant;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norvidex.ziroo.payments.acquirer.core.merchant.MerchantInfo;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

public class NibssMerchantInfo extends MerchantInfo {

    /**
     * Both stay 0 until set, and isDefined treats 0 or a negative value as missing; the parser
     * sets callHome to 6 when Utils.isParsablePostiveInt rejects its tag data.
     */
    private int callHome;//call home time out value
    private int timeOut;//merchant time out value

    public NibssMerchantInfo() {
    }


    /**
     * Only the Builder reaches this constructor; strings not given stay null and ints stay 0.
     */
    private NibssMerchantInfo(Builder builder) {
        this.terminalBankId = builder.terminalBankId;
        this.merchantId = builder.merchantId;
        this.merchantCategoryCode = builder.merchantCategoryCode;
        this.cardAcceptorDetails = builder.cardAcceptorDetails;
        this.callHome = builder.callHome;
        this.timeOut = builder.timeOut;
        this.ctmsDateTime = builder.ctmsDateTime;
        this.countryCode = builder.countryCode;
        this.currencyCode = builder.currencyCode;
        this.lastModified = builder.lastModified;
    }

    public static NibssMerchantInfo create(String serialized){
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(serialized, NibssMerchantInfo.class);
    }

    public static NibssMerchantInfo getStoredInfo() {
        String acquirerInfo = PreferencesStorage.getMerchantInfo();
        // An empty stored string gives a blank instance instead of a parse, so isDefined returns
        // false for it.
        if (acquirerInfo.length() == 0) {
            return new NibssMerchantInfo();
        } else {
            return create(acquirerInfo);
        }
    }

    public static void setMerchantInfo(NibssMerchantInfo merchantInfo) {
        PreferencesStorage.setMerchantInfo(merchantInfo.serialize());
    }

    /**
     * Requires a non-empty terminal bank id, merchant id, category code and card acceptor details,
     * plus a positive timeout and call home value. The null checks precede isEmpty through
     * short-circuiting, and ctmsDateTime, country and currency codes are not checked. For example,
     * an otherwise full record with timeOut 0 returns false.
     */
    public boolean isDefined() {
        return (getTerminalBankId() != null && getMerchantId() != null && getMerchantCategoryCode() != null && getCardAcceptorDetails() != null && !getTerminalBankId().isEmpty() && !getMerchantId().isEmpty() && !getMerchantCategoryCode().isEmpty() && !getCardAcceptorDetails().isEmpty() && getTimeout() > 0 && getCallHome() > 0);
    }

    /**
     * Gson includes the inherited fields, so create restores the same values from this string.
     */
    public String serialize(){
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }

    public int getCallHome() {
        return callHome;
    }

    public void setCallHome(int callHome) {
        this.callHome = callHome;
    }

    public int getTimeout() {
        return timeOut;
    }

    public void setTimeout(int timeOut) {
        this.timeOut = timeOut;
    }

    public static final class Builder {
        private String terminalBankId;
        private String merchantId;
        private String merchantCategoryCode;//   tag 08
        private String cardAcceptorDetails;// 	tag 52
        private int callHome;//call home time out value
        private int timeOut;//merchant time out value
        private String ctmsDateTime;//date/time from ctms
        private String countryCode;//   tag 06
        private String currencyCode;//    tag 05
        /**
         * This is the only builder field without a tag; build copies it into the inherited
         * lastModified.
         */
        private int lastModified;

        public Builder() {
        }
        public Builder lastModified(int val) {
            this.lastModified = val;
            return this;
        }

        public Builder terminalBankId(String val) {
            this.terminalBankId = val;
            return this;
        }

        public Builder merchantId(String val) {
            this.merchantId = val;
            return this;
        }

        public Builder merchantCategoryCode(String val) {
            this.merchantCategoryCode = val;
            return this;
        }

        public Builder cardAcceptorDetails(String val) {
            this.cardAcceptorDetails = val;
            return this;
        }

        public Builder callHome(int val) {
            this.callHome = val;
            return this;
        }

        public Builder timeOut(int val) {
            this.timeOut = val;
            return this;
        }

        public Builder ctmsDateTime(String val) {
            this.ctmsDateTime = val;
            return this;
        }

        public Builder countryCode(String val) {
            this.countryCode = val;
            return this;
        }

        public Builder currencyCode(String val) {
            this.currencyCode = val;
            return this;
        }


        public NibssMerchantInfo build() {
            return new NibssMerchantInfo(this);
        }
    }
}
