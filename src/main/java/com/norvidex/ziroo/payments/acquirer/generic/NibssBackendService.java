/*
 * Sends a card transaction to the backend over the channel chosen at construction, internet or
 * SMS, and turns the reply into an AcquirerResponse. The public processTransactionRequest sends a
 * financial transaction request and hands the raw TransactionResponse to
 * parseNibssTransactionResponse. It then branches on the message type of the parsed reply: a
 * reversal response becomes a declined result or a ReversalException, and any other type is mapped
 * normally. Both result paths end in the six-argument generateAcquirerResponse. The channel and
 * the Android context are the only state, and authorization requests are rejected.
 */
package com.norvidex.ziroo.payments.acquirer.generic;

import android.content.Context;

import com.norvidex.tlvtools.Tlv;
import com.norvidex.tlvtools.TlvParser;
import com.norvidex.ziroo.payments.acquirer.BalanceAmount;
import com.norvidex.ziroo.payments.acquirer.Iso8583MessageType;
import com.norvidex.ziroo.payments.acquirer.ReversalException;
import com.norvidex.ziroo.payments.acquirer.core.AcquirerService;
import com.norvidex.ziroo.payments.acquirer.generic.responses.TransactionResponse;
import com.norvidex.ziroo.payments.acquirer.generic.responses.nibss.NibssTransactionResponseData;
import com.norvidex.ziroo.payments.acquirer.generic.responses.nibss.NibssTransactionResponseDataParser;
import com.norvidex.ziroo.payments.terminal.AcquirerResponse;
import com.norvidex.ziroo.payments.terminal.OnlineAuthMessage;
import com.norvidex.ziroo.payments.terminal.OnlineAuthResponse;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.service.PermissionRequester;
import com.norvidex.ziroo.utils.DateTimeUtils;
import com.norvidex.ziroo.utils.LogMe;

import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class NibssBackendService implements AcquirerService {

    private static final String TAG = NibssBackendService.class.getSimpleName();

    /**
     * Set once in the constructor. Both sending and parsing switch on it, so a reply is always
     * parsed for the same channel it was sent on.
     */
    private CommunicationChannel communicationChannel;

    /**
     * Used only on the SMS path, for the permission check and to build each BackendSmsService.
     */
    private Context context;

    public NibssBackendService(Context context, CommunicationChannel communicationChannel) {
        this.context = context;
        this.communicationChannel = communicationChannel;
    }

    @Override
    public AcquirerResponse processTransactionRequest(OnlineAuthMessage onlineAuthMessage,
                                                      TransactionType transactionType,
                                                      BankAccountType chosenBankAccountType,
                                                      Integer paymentType,
                                                      Integer paymentMethod) {

        // The outgoing message type is fixed here. The private overload passes it unchanged to the
        // internet or SMS sender as messageNumber.
        int originalMessageType = Iso8583MessageType.FINANCIAL_TRANSACTION_REQUEST.getValue();

        TransactionResponse transactionResponse =
                processTransactionRequest(
                        onlineAuthMessage,
                        transactionType,
                        chosenBankAccountType,
                        paymentType,
                        paymentMethod,
                        originalMessageType
                );
        // Null here means there was no reply on the internet channel or the SMS reply could not be
        // parsed. The caller then gets null rather than an exception.
        NibssTransactionResponseData nibssTransactionResponseData =
                parseNibssTransactionResponse(transactionResponse);

        if (nibssTransactionResponseData == null) {
            LogMe.logIntoLogFile(TAG, "NIBSS transactional response data contains Unknown reversal results");

            return null;
        }

        // The backend may answer with a reversal instead of the financial response, and this type
        // decides which branch builds the result.
        int responseMessageType =
                nibssTransactionResponseData.getNibssExtraResponseData().getIso8583MessageType();
        if (responseMessageType == Iso8583MessageType.REVERSAL_RESPONSE.getValue()) {
            // A reversal answered with code "00" means the transaction was undone, so it is
            // reported as declined. Any other code leaves the outcome unknown and is raised as
            // ReversalException.
            if (isReversalResponseSuccessful(nibssTransactionResponseData)) {
                LogMe.logIntoLogFile(TAG, "NIBSS transactional response data contains successful reversal results");

                // build transactional response for declined transaction response code 05

                return generateDeclinedAcquirerResponse(
                        transactionResponse.getTransactionId(),
                        transactionResponse.getTransactionGuid(),
                        transactionResponse.getCreationTime(),
                        nibssTransactionResponseData,
                        transactionResponse.getAgentWalletAmount()
                );
            } else {
                LogMe.logIntoLogFile(TAG, "NIBSS transactional response data contains unsuccessful reversal results");

                throw new ReversalException("Unknown reversal results");
            }
        } else {
            // Normal path: the response code, and for a financial transaction response the EMV
            // issuer data, come from generateOnlineAuthResponse.
            return generateAcquirerResponse(
                    transactionType,
                    transactionResponse.getTransactionId(),
                    transactionResponse.getTransactionGuid(),
                    transactionResponse.getCreationTime(),
                    nibssTransactionResponseData,
                    transactionResponse.getAgentWalletAmount()
            );
        }
    }

    /**
     * Returns null in three cases: the internet reply is null, SMS parsing throws anything, or the
     * channel has no case here. A null SMS reply is one such throw, because getTransactionData is
     * then called on null. Only the SMS branch catches exceptions, so a failure inside parseJson
     * reaches the caller.
     */
    private NibssTransactionResponseData parseNibssTransactionResponse(TransactionResponse transactionResponse) {
        switch (communicationChannel) {
            case INTERNET:
                LogMe.logIntoLogFile(TAG, "Parsing Internet NIBSS transactional response data");

                if (transactionResponse == null) {
                    return null;
                }

                return NibssTransactionResponseDataParser.parseJson(transactionResponse.getTransactionData());

            case SMS:
                try {
                    LogMe.logIntoLogFile(TAG, "Parsing SMS NIBSS transactional response data");

                    return NibssTransactionResponseDataParser.parseSms(transactionResponse.getTransactionData());
                } catch (Exception e) {
                    LogMe.logIntoLogFile(TAG, "Failed parsing SMS NIBSS transactional response data: " + e.getMessage());

                    return null;
                }
        }

        return null;
    }

    @Override
    public AcquirerResponse processAuthorizationRequest(OnlineAuthMessage onlineAuthMessage,
                                                        TransactionType transactionType,
                                                        BankAccountType chosenBankAccountType) {
        // Always throws, so this service handles only full financial transactions through
        // processTransactionRequest.
        throw new RuntimeException("Authorization requests are not supported by the backend service");
    }

    /**
     * The body is empty: it sends nothing and never throws ReversalException.
     */
    @Override
    @Deprecated
    public void processReversalRequest(OnlineAuthMessage onlineAuthMessage,
                                       TransactionType transactionType,
                                       BankAccountType chosenBankAccountType,
                                       String stan,
                                       DateTime transactionDate) throws ReversalException {
    }

    /**
     * Only the exact string "00" counts as success. A null code would make the string switch throw
     * NullPointerException, so the parsed data must carry a code.
     */
    private boolean isReversalResponseSuccessful(NibssTransactionResponseData nibssTransactionResponseData) {
        String transactionResponseCode = nibssTransactionResponseData
                .getNibssExtraResponseData()
                .getTransactionResponseCode();

        switch (transactionResponseCode) {
            case "00":
                return true;

            default:
                return false;
        }
    }

    /**
     * The OnlineAuthResponse built here carries only response code "05" and no EMV issuer data.
     * The acquirer response code set later is still the reversal's own code, which is "00" on this
     * path.
     */
    private AcquirerResponse generateDeclinedAcquirerResponse(String transactionId,
                                                              String transactionGuid,
                                                              String creationTime,
                                                              NibssTransactionResponseData transactionData,
                                                              long agentWalletAmount) {
        LogMe.logIntoLogFile(TAG, "Generating transactional declined acquirer response");

        OnlineAuthResponse onlineAuthResponse = new OnlineAuthResponse();

        onlineAuthResponse.setResponseCode("05");

        return generateAcquirerResponse(
                transactionData,
                onlineAuthResponse,
                transactionGuid,
                creationTime,
                transactionId,
                agentWalletAmount
        );
    }

    /**
     * The channel picks the sender, and paymentType picks the variant. A null paymentType means a
     * retail card request, and any value means an agent request that also carries paymentType and
     * paymentMethod. messageNumber is forwarded unchanged.
     */
    private TransactionResponse processTransactionRequest(
            OnlineAuthMessage onlineAuthMessage,
            TransactionType transactionType,
            BankAccountType bankAccountType,
            Integer paymentType,
            Integer paymentMethod,
        int messageNumber) {

        switch (communicationChannel) {
            case INTERNET:
                LogMe.logIntoLogFile(TAG, "Processing transaction over INTERNET");

                if (paymentType == null) {
                    return BackendInternetService.sendRetailCardTransactionRequest(
                            onlineAuthMessage,
                            transactionType,
                            bankAccountType,
                            messageNumber);
                } else {
                    return BackendInternetService.sendAgentCardTransactionRequest(
                            onlineAuthMessage,
                            transactionType,
                            bankAccountType,
                            messageNumber,
                            paymentType,
                            paymentMethod
                    );
                }

            case SMS:
                LogMe.logIntoLogFile(TAG, "Processing transaction over SMS");

                // The permission check runs before any SMS sender is built. Without permission the
                // caller receives NoSmsRightsException instead of a response.
                if (!PermissionRequester.checkSMSPermissions(context)) {
                    LogMe.logIntoLogFile(TAG, "Can't process a transaction over SMS due to no permissions");

                    throw new NoSmsRightsException();
                }

                if (paymentType == null) {
                    // A new BackendSmsService is created for each request from the stored context.
                    return new BackendSmsService(context).sendRetailCardTransactionRequest(
                            onlineAuthMessage,
                            transactionType,
                            bankAccountType,
                            messageNumber
                    );
                } else {
                    return new BackendSmsService(context).sendAgentCardTransactionRequest(
                            onlineAuthMessage,
                            transactionType,
                            bankAccountType,
                            messageNumber,
                            paymentMethod,
                            paymentType);
                }
            // Reached for any channel value other than INTERNET or SMS.
            default:
                throw new RuntimeException("Unsupported communication channel");
        }
    }

    /**
     * This overload is selected by its leading TransactionType argument. The overload it forwards
     * to takes transactionGuid and creationTime before transactionId, so the arguments are
     * reordered when forwarding.
     */
    private AcquirerResponse generateAcquirerResponse(TransactionType transactionType,
                                                      String transactionId,
                                                      String transactionGuid,
                                                      String creationTime,
                                                      NibssTransactionResponseData transactionData,
                                                      Long agentWalletAmount) {
        LogMe.logIntoLogFile(TAG, "Generating transactional acquirer response");

        OnlineAuthResponse onlineAuthResponse = generateOnlineAuthResponse(transactionData);

        return generateAcquirerResponse(
                transactionData,
                onlineAuthResponse,
                transactionGuid,
                creationTime,
                transactionId,
                agentWalletAmount
        );
    }

    /**
     * Builds the terminal-facing response from the parsed data. EMV issuer fields are copied only
     * when the reply's message type is FINANCIAL_TRANSACTION_RESPONSE; other types leave them
     * unset.
     */
    private OnlineAuthResponse generateOnlineAuthResponse(NibssTransactionResponseData transactionData) {
        OnlineAuthResponse onlineAuthResponse = new OnlineAuthResponse();

        int iso8583MessageType = transactionData.getNibssExtraResponseData().getIso8583MessageType();

        // If getByValue returns null for the raw integer, the enum switch below throws
        // NullPointerException.
        Iso8583MessageType messageType = Iso8583MessageType.getByValue(iso8583MessageType);

        switch (messageType) {
            case FINANCIAL_TRANSACTION_RESPONSE:
                setEmvData(transactionData.getEmvData(), onlineAuthResponse);

                break;
        }

        // The acquirer's code is reduced to two values: "00" stays "00", and anything else, for
        // example "51", becomes "05". The raw code is still kept through setAcquirerResponseCode.
        // A null code throws here.
        String responseCode = transactionData.getNibssExtraResponseData().getTransactionResponseCode();

        if (responseCode.equals("00")) {
            onlineAuthResponse.setResponseCode("00");
        } else {
            onlineAuthResponse.setResponseCode("05");
        }

        return onlineAuthResponse;
    }

    /**
     * Copies the parsed reply into a new AcquirerResponse. The date-time string is parsed as
     * MMddHHmmss in UTC and then moved to the current year, so "0315142530" becomes 15 March
     * 14:25:30 UTC in the year DateTime.now() reports.
     */
    private AcquirerResponse generateAcquirerResponse(NibssTransactionResponseData transactionData,
                                                      OnlineAuthResponse onlineAuthResponse,
                                                      String transactionGuid,
                                                      String creationTime,
                                                      String transactionId,
                                                      Long agentWalletAmount) {
        AcquirerResponse acquirerResponse = new AcquirerResponse();

        acquirerResponse.setOnlineAuthResponse(onlineAuthResponse);
        // creationTime must be a decimal string; anything else throws NumberFormatException.
        acquirerResponse.setTransactionCreationTime(Long.parseLong(creationTime));
        acquirerResponse.setTransactionGuid(transactionGuid);
        // The STAN is left-padded with zeros to six digits, so 1234 becomes "001234".
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        acquirerResponse.setStan(String.format(Locale.ENGLISH,
                "%06d", transactionData.getNibssExtraResponseData().getStan()));
        acquirerResponse.setAcquirerResponseCode(transactionData.getNibssExtraResponseData().getTransactionResponseCode());
        acquirerResponse.setRrn(transactionData.getNibssExtraResponseData().getRrn());

        //as NIBSS doesn't send transaction time with a year, set it to the year of the application phone.
        acquirerResponse.setDateTime(DateTimeUtils.parseDateTime(transactionData.getNibssExtraResponseData().getTransactionDateTime(),
                "MMddHHmmss", DateTimeZone.UTC).withYear(DateTime.now().getYear()));

        acquirerResponse.setTransactionId(transactionId);

        acquirerResponse.setNibssMerchantId(transactionData.getNibssExtraResponseData().getNibssMerchantId());
        acquirerResponse.setTerminalBankName(transactionData.getNibssExtraResponseData().getTerminalBankName());
        // Comes from the TransactionResponse, not from the parsed reply data.
        acquirerResponse.setAgentWalletAmount(agentWalletAmount);

        return acquirerResponse;
    }

    /**
     * Walks every TLV in the EMV result string and copies only the three tags handled below, each
     * as a hex string. Other tags are ignored, and a repeated tag overwrites the earlier value, so
     * the last match wins.
     */
    private static void setEmvData(String emvResultData, OnlineAuthResponse onlineAuthResponse) {
        List<Tlv> tlvList = TlvParser.parseToList(emvResultData);

        for (Tlv tlv : tlvList) {
            switch (tlv.getTag()) {
                case "91":
                    onlineAuthResponse.setIssuerAuthenticationData(tlv.getHexStringValue());
                    break;

                case "71":
                    onlineAuthResponse.setIssuerScriptTemplate_71(tlv.getHexStringValue());
                    break;

                case "72":
                    onlineAuthResponse.setIssuerScriptTemplate_72(tlv.getHexStringValue());
                    break;
            }
        }
    }

    /**
     * Splits data into consecutive 20-character chunks, parses each as a BalanceAmount, and
     * returns the greatest by BalanceAmount's natural ordering. It returns null for null input or
     * when no chunk parses. A chunk that fails to parse is logged and skipped, and so is a
     * trailing piece shorter than 20 characters, because substring then runs past the end. For a
     * 45-character string the chunks start at 0, 20 and 40, and the last one throws and is logged.
     */
    private BalanceAmount getRelevantBalanceAmount(String data) {
        if(data == null) {
            return null;
        }

        TreeSet<BalanceAmount> balanceAmountTreeSet = new TreeSet<>();
        int count = 20;

        for (int currentStartIndex = 0; currentStartIndex < data.length(); currentStartIndex += count) {
            try {
                String currentParsableBalanceAmount = data.substring(currentStartIndex, (currentStartIndex + count));

                balanceAmountTreeSet.add(BalanceAmount.parse(currentParsableBalanceAmount));
            } catch (Exception e) {
                LogMe.gtmException("ERROR-800-UNABLE-TO-PARSE-DATA",
                        "PARSING BALANCE AMOUNT VALUE",
                        e,
                        true
                );
                LogMe.printStackTrace(e);
            }
        }

        return balanceAmountTreeSet.isEmpty() ? null : balanceAmountTreeSet.last();
    }
}
