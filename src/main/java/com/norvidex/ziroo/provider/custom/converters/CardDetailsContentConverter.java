/*
 * Builds card-details content values for storage from two sources: the in-app CardDetails model
 * and a CardDetailsSyncData record. The model path copies the enum fields as they are and includes
 * the sync action. The sync path turns stored int ordinals back into TransactionType,
 * CommunicationChannel and CardholderVerificationMethod by indexing each enum's values() array,
 * and it does not put a sync action. Each call returns a fresh values object and keeps no state
 * between calls.
 */
package com.norvidex.ziroo.provider.custom.converters;

import com.norvidex.ziroo.android.model.CardDetails;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.provider.carddetails.CardDetailsContentValues;
import com.norvidex.ziroo.provider.carddetails.CardholderVerificationMethod;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.sync.model.CardDetailsSyncData;

public class CardDetailsContentConverter {

    /**
     * Copies each model getter into its matching key with no conversion, since the model already
     * holds the enum types the put methods take. The one exception is amount-other, which depends
     * on the transaction type.
     */
    public static CardDetailsContentValues convert(CardDetails cardDetails) {
        CardDetailsContentValues cardDetailsContentValues = new CardDetailsContentValues();

        // Amount-other is put only for cashback purchases. For any other transaction type that key
        // is left unset rather than written as zero or null.
        if(cardDetails.getTransactionType() == TransactionType.CASHBACK_PURCHASE) {
            cardDetailsContentValues.putAmountOther(cardDetails.getAmountOther());
        }

        cardDetailsContentValues.putGuid(cardDetails.getGuid());
        cardDetailsContentValues.putCardholderName(cardDetails.getCardHolderName());
        cardDetailsContentValues.putPartialPan(cardDetails.getPartialPan());
        cardDetailsContentValues.putApplicationLabel(cardDetails.getApplicationLabel());
        cardDetailsContentValues.putTransactionType(cardDetails.getTransactionType());
        cardDetailsContentValues.putStan(cardDetails.getStan());
        cardDetailsContentValues.putRrn(cardDetails.getRrn());
        cardDetailsContentValues.putCardExpiryDate(cardDetails.getCardExpiryDate());
        cardDetailsContentValues.putNibssTerminalId(cardDetails.getNibssTerminalId());
        cardDetailsContentValues.putTerminalBankName(cardDetails.getTerminalBankName());
        cardDetailsContentValues.putNibssMerchantId(cardDetails.getNibssMerchantId());
        cardDetailsContentValues.putAuthorizationCode(cardDetails.getAuthorizationCode());
        cardDetailsContentValues.putCommunicationChannel(cardDetails.getCommunicationChannel());
        cardDetailsContentValues.putCardholderVerificationMethod(cardDetails.getCardholderVerificationMethod());
        cardDetailsContentValues.putCommunicationTime(cardDetails.getCommunicationTime());
        cardDetailsContentValues.putSyncAction(cardDetails.getSyncAction());
        cardDetailsContentValues.putLastModified(cardDetails.getLastModified());
        cardDetailsContentValues.putTransactionTime(cardDetails.getTransactionTime());
        cardDetailsContentValues.putTransactionTerminalTime(cardDetails.getTransactionTerminalTime());
        cardDetailsContentValues.putTransactionTransmissionTime(cardDetails.getTransactionTransmissionTime());

        return cardDetailsContentValues;
    }

    /**
     * Decodes a sync record, whose enum fields arrive as numbers, into the same keys the model
     * path fills. It puts no sync action, so the result holds only data received from sync.
     */
    public static CardDetailsContentValues convert(CardDetailsSyncData cardDetailsSyncData) {
        CardDetailsContentValues cardDetailsContentValues = new CardDetailsContentValues();

        cardDetailsContentValues.putGuid(cardDetailsSyncData.getGuid());
        // The transaction type is mapped by its position in values(), so 0 yields the first
        // declared constant and 1 the second. A number below 0, or at least values().length,
        // throws ArrayIndexOutOfBoundsException. Reordering the enum's constants changes what
        // every stored number means.
        cardDetailsContentValues.putTransactionType(TransactionType.values()[cardDetailsSyncData.getTransactionType()]);
        cardDetailsContentValues.putStan(cardDetailsSyncData.getStan());
        cardDetailsContentValues.putRrn(cardDetailsSyncData.getRrn());
        cardDetailsContentValues.putCardExpiryDate(cardDetailsSyncData.getCardExpiryDate());
        cardDetailsContentValues.putNibssTerminalId(cardDetailsSyncData.getNibssTerminalId());
        cardDetailsContentValues.putTerminalBankName(cardDetailsSyncData.getTerminalBankName());
        cardDetailsContentValues.putNibssMerchantId(cardDetailsSyncData.getNibssMerchantId());
        cardDetailsContentValues.putAuthorizationCode(cardDetailsSyncData.getAuthorizationCode());
        cardDetailsContentValues.putCardholderName(cardDetailsSyncData.getCardholderName());
        cardDetailsContentValues.putPartialPan(cardDetailsSyncData.getPartialPan());
        // A missing amount-other becomes 0, so unlike the model path this key is always written,
        // even for non-cashback transactions.
        cardDetailsContentValues.putAmountOther(cardDetailsSyncData.getAmountOther() == null ? 0 : cardDetailsSyncData.getAmountOther());
        cardDetailsContentValues.putTransactionTime(cardDetailsSyncData.getTransactionTime());
        cardDetailsContentValues.putTransactionTerminalTime(cardDetailsSyncData.getTransactionTerminalTime());
        cardDetailsContentValues.putTransactionTransmissionTime(cardDetailsSyncData.getTransactionTransmissionTime());
        cardDetailsContentValues.putApplicationLabel(cardDetailsSyncData.getApplicationLabel());
        cardDetailsContentValues.putLastModified(cardDetailsSyncData.getLastModified());

        // The communication channel is indexed directly with no null or range check, so the record
        // has to carry a valid ordinal.
        cardDetailsContentValues.putCommunicationChannel(CommunicationChannel.values()[cardDetailsSyncData.getCommunicationChannel()]);

        // The verification method is optional. When the record has none, the key is not put at
        // all; otherwise it is decoded by ordinal like the other enums.
        if(cardDetailsSyncData.getCardholderVerificationMethod() != null) {
            cardDetailsContentValues.putCardholderVerificationMethod(CardholderVerificationMethod.values()[cardDetailsSyncData.getCardholderVerificationMethod()]);
        }

        cardDetailsContentValues.putCommunicationTime(cardDetailsSyncData.getCommunicationTime());

        return cardDetailsContentValues;
    }
}
