/*
 * Runs a swiped card payment. The terminal collects an online PIN, the reply is enriched with the
 * swipe data and amounts, and the callbacks are asked for an acquirer decision. The constructor
 * takes the swipe message from the card input. start keeps the service, requests the PIN and goes
 * online only when the reply is OK, tagged E1 and carries both DFAE04 and DFAE05 under E1;
 * otherwise it throws. proceedFromOnlineAuth turns the decision into an approved or declined
 * message built from the masked track 2, and finalizeTransaction then pauses and closes the
 * connection.
 */
package com.torvevia.miura.controller.flow;

import com.norvidex.tlvtools.HexUtils;
import com.norvidex.tlvtools.Tlv;
import com.torvevia.miura.controller.CardInputResponse;
import com.torvevia.miura.controller.MiuraCardInputMethod;
import com.torvevia.miura.controller.MpiService;
import com.torvevia.miura.controller.model.TransactionData;
import com.torvevia.miura.controller.responses.MiuraOnlineAuthMessage;
import com.torvevia.miura.controller.responses.MiuraOnlineAuthResponse;
import com.torvevia.miura.controller.responses.MiuraSwipeMessage;
import com.torvevia.miura.controller.responses.MiuraTransactionApprovedMessage;
import com.torvevia.miura.controller.responses.MiuraTransactionDeclinedMessage;
import com.torvevia.miura.core.MiuraResponse;
import com.torvevia.miura.utils.MiuraLog;
import com.torvevia.miurasdk.R;

public class MagstripePaymentFlow implements PaymentFlow {
    private final TransactionData transactionData;
    private final MiuraSwipeMessage miuraSwipeMessage;
    private static final String TAG = MagstripePaymentFlow.class.getSimpleName();
    private final MiuraTransactionCallbacks miuraTransactionCallbacks;
    private MpiService mpiService;

    public MagstripePaymentFlow(TransactionData transactionData, MiuraTransactionCallbacks miuraTransactionCallbacks, CardInputResponse cardInputResponse) {
        this.transactionData = transactionData;
        this.miuraTransactionCallbacks = miuraTransactionCallbacks;
        // The card data must be a MiuraSwipeMessage; any other type fails here with
        // ClassCastException when the flow is built.
        miuraSwipeMessage = (MiuraSwipeMessage) cardInputResponse.getCardData();
    }

    @Override
    public void start(MpiService miuraController) {
        this.mpiService = miuraController;

        String amountString = transactionData.getAmountAuthorised();
        miuraController.addListener(TerminalListeners.getPinEntryListener(miuraTransactionCallbacks));
        // Sends the authorised amount string exactly as the caller supplied it, together with the
        // masked track 2 bytes from the swipe.
        MiuraResponse miuraResponse = miuraController.requestOnlinePin(amountString, miuraSwipeMessage.getMaskedTrack2());
        MiuraLog.d(TAG, "online pin response received!");

        // These fields are appended before the status is checked, so the online auth message built
        // below carries the swipe SRED data and KSN, the masked track 2, the currency and the
        // amount alongside the terminal's own reply.
        Tlv tlv = miuraResponse.getTlv();
        tlv.append("DFAE02", HexUtils.bytesToHex(miuraSwipeMessage.getSredData()));
        tlv.append("DFAE03", HexUtils.bytesToHex(miuraSwipeMessage.getSredKsn()));
        tlv.append("DFAE22", HexUtils.bytesToHex(miuraSwipeMessage.getMaskedTrack2()));
        // getHexCurrencyNumber pads the currency number to four digits, so 36 becomes 0036.
        tlv.append("5F2A", transactionData.getHexCurrencyNumber());
        tlv.append("9F02", amountString);

        // Any path that does not return from the E1 case falls through to the RuntimeException
        // below. That covers a non-OK status, another tag, or missing PIN data.
        if (miuraResponse.hasOkStatus()) {
            String tag = miuraResponse.getTlv().getTag();
            switch (tag) {
                case "E1":
                    if (isOnlinePinDataAvailable(miuraResponse)) {
                        MiuraOnlineAuthMessage miuraOnlineAuthMessage;
                        miuraOnlineAuthMessage = new MiuraOnlineAuthMessage(MiuraCardInputMethod.SWIPE, tlv);
                        setTransactionTime(miuraOnlineAuthMessage);
                        miuraController.displayText("\n\n   PROCESSING...");
                        miuraTransactionCallbacks.onNotification(MpiService.context.getString(R.string.miura_update_authorizing));
                        MiuraOnlineAuthResponse authResponse;
                        authResponse = miuraTransactionCallbacks.onOnlineAuthorizationRequired(miuraOnlineAuthMessage, transactionData, MiuraCardInputMethod.SWIPE);
                        proceedFromOnlineAuth(authResponse);
                        return;
                    }
                    break;
            }
        }
        throw new RuntimeException("Internal error");
    }

    /**
     * Fills the transaction time from the terminal clock only when the message has none.
     */
    private void setTransactionTime(MiuraOnlineAuthMessage miuraOnlineAuthMessage) {
        if (miuraOnlineAuthMessage.getTransactionDateTime() == null) {
            miuraOnlineAuthMessage.setTransactionDateTime(mpiService.getTerminalClock());
        }
    }

    /**
     * Requires start to have set mpiService, and reads the swipe message kept by the constructor.
     * A null response throws RuntimeException before any display or callback.
     */
    public void proceedFromOnlineAuth(MiuraOnlineAuthResponse authResponse) {

        if (authResponse == null) {
            throw new RuntimeException("Online authorization response from acquirer is not defined");
        }

        // Decodes the masked track 2 to ASCII and splits it at '='. For a decoded
        // ';123456=2512...', card skips index 0 and gives 123456. exp takes the next four
        // characters, 2512, and then has 28 appended, giving 251228. With no '=', indexOf returns
        // -1 and substring throws.
        String maskedTrack2 = HexUtils.bytesToHex(miuraSwipeMessage.getMaskedTrack2());
        String str = HexUtils.hexToAscii(maskedTrack2);
        int end = str.indexOf("=");
        String card = str.substring(1, end);
        String exp = str.substring(end + 1, end + 5);
        exp += "28";

        // Only a decision of 01, in any letter case, approves; every other value declines. Both
        // messages pass empty strings in the first, third and fourth positions.
        if (authResponse.getDecision().equalsIgnoreCase("01")) {
            mpiService.displayText("\n\n     APPROVED");
            MiuraTransactionApprovedMessage txApprovedMessage = new MiuraTransactionApprovedMessage(
                    "",
                    card,
                    "",
                    "",
                    transactionData.getTransactionType(),
                    exp,
                    transactionData.getAmountAuthorised(),
                    transactionData.getAmountOther()
            );
            miuraTransactionCallbacks.onApproved(txApprovedMessage);
            finalizeTransaction();
        } else {
            mpiService.displayText("\n\n     DECLINED");
            MiuraTransactionDeclinedMessage txDeclinedMessage = new MiuraTransactionDeclinedMessage(
                    "",
                    card,
                    "",
                    "",
                    transactionData.getTransactionType(),
                    exp,
                    transactionData.getAmountAuthorised(),
                    transactionData.getAmountOther()
            );
            miuraTransactionCallbacks.onDeclined(txDeclinedMessage);
            finalizeTransaction();
        }
    }

    private void finalizeTransaction() {
        try {
            // Keeps the result on screen for a while before closing the connection
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            // An interrupted sleep is only printed; the connection is still closed afterwards.
            e.printStackTrace();
        }
        mpiService.closeConnection();
    }

    /**
     * Both DFAE04 and DFAE05 must be found under E1; if only one is present, the result is false.
     */
    private boolean isOnlinePinDataAvailable(MiuraResponse miuraResponse) {
        Tlv encryptedPin = miuraResponse.getTlv().firstMatch(new String[]{"E1", "DFAE04"});
        Tlv pinKsn = miuraResponse.getTlv().firstMatch(new String[]{"E1", "DFAE05"});
        return encryptedPin != null && pinKsn != null;
    }
}
