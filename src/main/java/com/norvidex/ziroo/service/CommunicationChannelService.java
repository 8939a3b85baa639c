package com.norvidex.ziroo.service;

import android.app.Activity;

import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

public class CommunicationChannelService {

    /**
     * Both branches return INTERNET. The stored SMS limit, which defaults to 1000, only decides
     * which return is taken. The declared exception is never thrown here.
     */
    public static CommunicationChannel determineCommunicationChannel(long amount, final Activity activity) throws Exception {

        /* check if amount is more than the limit of what can be charged via SMS */
        long smsLimit = PreferencesStorage.getSmsTotalAmountLimit(1000);
        if (amount >= smsLimit) {
            return CommunicationChannel.INTERNET;
        }

        return CommunicationChannel.INTERNET;
    }
}
