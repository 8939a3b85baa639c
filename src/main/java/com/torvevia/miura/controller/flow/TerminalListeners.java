/*
 * Builds listeners for unsolicited terminal messages that forward prompt text to a notification
 * callback.
 */
package com.torvevia.miura.controller.flow;

import com.norvidex.tlvtools.Tlv;
import com.torvevia.miura.controller.UnsolicitedMessageListener;
import com.torvevia.miura.core.MiuraResponse;

public class TerminalListeners {

    public static UnsolicitedMessageListener getPinEntryListener(NotificationCallback notificationCallback) {
        return new UnsolicitedMessageListener() {
            @Override
            public void process(MiuraResponse response) {
                // Messages without a C4 under E6 are ignored.
                Tlv message = response.getTlv().firstMatch(new String[]{"E6", "C4"});
                if (message != null) {
                    final String messageContents = message.getTextStringValue();
                    // Capitalizes only the first letter, then restores PIN: 'ENTER PIN' becomes
                    // 'Enter pin' and then 'Enter PIN'. Empty text would make substring(0, 1)
                    // throw.
                    String formattedMessage = messageContents.substring(0, 1).toUpperCase() + messageContents.substring(1).toLowerCase();
                    notificationCallback.onNotification(formattedMessage.replaceAll("(?i)pin", "PIN"));
                }
            }
        };
    }
}
