/*
 * Builds merchant content values from either the app's Merchant model or a MerchantSyncData
 * record. The model path copies every merchant field, including id, email, access token, image
 * path and sync action. The sync path copies only the profile fields the sync record provides, so
 * merchant id, email, access token, image path and sync action are not put by it. Both methods
 * return a new object per call and share no state.
 */
package com.norvidex.ziroo.provider.custom.converters;

import com.norvidex.ziroo.android.model.Merchant;
import com.norvidex.ziroo.provider.merchant.MerchantContentValues;
import com.norvidex.ziroo.sync.model.MerchantSyncData;

public class MerchantContentConverter {

    /**
     * Copies each model getter one to one into the matching key. Null values from the model are
     * passed to the put methods unchanged.
     */
    public static MerchantContentValues convert(Merchant merchant) {
        MerchantContentValues merchantContentValues = new MerchantContentValues();

        merchantContentValues.putMerchantId(merchant.getMerchantId());
        merchantContentValues.putName(merchant.getName());
        merchantContentValues.putEmail(merchant.getEmail());
        merchantContentValues.putPhone(merchant.getPhone());
        merchantContentValues.putPostalStreet(merchant.getPostalStreet());
        merchantContentValues.putPostalCity(merchant.getPostalCity());
        merchantContentValues.putPostalCode(merchant.getPostalCode());
        merchantContentValues.putPostalCountry(merchant.getPostalCountry());
        merchantContentValues.putCurrencyCode(merchant.getCurrencyCode());
        merchantContentValues.putRegistrationNumber(merchant.getRegistrationNumber());
        merchantContentValues.putVatNumber(merchant.getVatNumber());
        merchantContentValues.putSlogan(merchant.getSlogan());
        merchantContentValues.putAccessToken(merchant.getAccessToken());
        merchantContentValues.putImagePath(merchant.getImagePath());
        merchantContentValues.putImageGuid(merchant.getImageGuid());
        merchantContentValues.putWebsite(merchant.getWebsite());
        merchantContentValues.putTerminalOrder(merchant.getTerminalOrder());
        merchantContentValues.putSyncAction(merchant.getSyncAction());
        merchantContentValues.putLastModified(merchant.getLastModified());

        return merchantContentValues;
    }

    /**
     * Returns values for the profile fields only. With no merchant id among them, the result holds
     * no key identifying which merchant row it describes.
     */
    public static MerchantContentValues convert(MerchantSyncData merchantSyncData) {
        MerchantContentValues merchantContentValues = new MerchantContentValues();

        merchantContentValues.putName(merchantSyncData.getName());
        merchantContentValues.putPhone(merchantSyncData.getPhone());
        merchantContentValues.putPostalStreet(merchantSyncData.getPostalStreet());
        merchantContentValues.putPostalCity(merchantSyncData.getPostalCity());
        merchantContentValues.putPostalCode(merchantSyncData.getPostalCode());
        merchantContentValues.putPostalCountry(merchantSyncData.getPostalCountry());
        merchantContentValues.putCurrencyCode(merchantSyncData.getCurrencyCode());
        merchantContentValues.putRegistrationNumber(merchantSyncData.getRegistrationNumber());
        merchantContentValues.putVatNumber(merchantSyncData.getVatNumber());
        merchantContentValues.putSlogan(merchantSyncData.getSlogan());
        merchantContentValues.putImageGuid(merchantSyncData.getImageGuid());
        merchantContentValues.putWebsite(merchantSyncData.getWebsite());
        merchantContentValues.putTerminalOrder(merchantSyncData.getTerminalOrder());
        merchantContentValues.putLastModified(merchantSyncData.getLastModified());

        return merchantContentValues;
    }
}
