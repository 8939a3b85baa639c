/*
 * Builds the text ISO 8583 messages sent to NIBSS: network-management requests for keys,
 * configuration, call-home and parameter download, plus financial, authorization and reversal
 * requests for card payments. Card requests share generateRequest. It decrypts the SRED data to
 * track 2 data, splits it into PAN, expiry and service code, and fills the fields from the auth
 * message and merchant info. The public builders then adjust fields and call addHashValueToField
 * last, because the hash covers the message text and must be computed after every other change.
 * One MessageFactory and its trace number generator are shared by all builders.
 */
package com.norvidex.ziroo.payments.acquirer.nibss;

import com.norvidex.tlvtools.HexUtils;
import com.norvidex.tlvtools.Tlv;
import com.norvidex.tlvtools.TlvParser;
import com.norvidex.ziroo.payments.acquirer.Iso8583MessageType;
import com.norvidex.ziroo.payments.acquirer.nibss.merchant.NibssMerchantInfo;
import com.norvidex.ziroo.payments.terminal.TransactionTimeService;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.payments.terminal.miura.rki.utils.DukptUtil;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.DateTimeUtils;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.Utils;
import com.solab.iso8583.IsoMessage;
import com.solab.iso8583.IsoType;
import com.solab.iso8583.MessageFactory;
import com.solab.iso8583.TraceNumberGenerator;
import com.torvevia.miura.controller.responses.MiuraOnlineAuthMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Service for constructing nibss messages. Also calculates RequestHashValue
 * required in scheme message.
 */
public class NibssMessageService {
	/**
	 * Ten-digit month, day, hour, minute, second pattern for the original transmission time inside
	 * field 90 of a reversal, formatted in UTC.
	 */
	public static final String TRANSMISSION_TIME_FORMAT = "MMddHHmmss";
	/**
	 * Zone for the local time and date in fields 12 and 13; field 7 is formatted in UTC instead.
	 */
	public static final TimeZone NIGERIA_TIME_ZONE = TimeZone
			.getTimeZone("Africa/Lagos");
	/**
	 * Every message here comes from this one factory, so each new message takes the next number
	 * from the shared trace generator.
	 */
	private MessageFactory<IsoMessage> messageFactory = new MessageFactory<>();
	/**
	 * Kept beside the factory so generateRetrievalReferenceNumber can reuse the trace number it
	 * last handed out.
	 */
	private TraceNumberGenerator traceNumberGenerator;
	private NibssKeyStorage keyStorage;

	public NibssMessageService(TraceNumberGenerator traceNumberGenerator,
			NibssKeyStorage keyStorage) {
		// Text encoding; with assignDate the factory can stamp a date field itself, though every
		// builder here sets field 7 again explicitly.
		messageFactory.setUseBinaryMessages(false);
		messageFactory.setAssignDate(true);
		messageFactory.setTraceNumberGenerator(traceNumberGenerator);
		this.keyStorage = keyStorage;
		this.traceNumberGenerator = traceNumberGenerator;
	}

	/**
	 * Key requests carry no hash field, so unlike the other network messages they need no session
	 * key from keyStorage.
	 */
	public IsoMessage generateKeyRequest(KeyType keyType, String terminalId) {
		String processingCode = keyTypeToProcessingCode(keyType);

		IsoMessage m = messageFactory
				.newMessage(Iso8583MessageType.NETWORK_MANAGEMENT_REQUEST
						.getValue());
		m.setBinary(false);
		m.setValue(3, processingCode, IsoType.ALPHA, 6);
		m.setValue(7,
				IsoType.DATE10.format(new Date(),
						TransactionTimeService.UTC_TIME_ZONE), IsoType.DATE10,
				10);
		m.setValue(12, IsoType.TIME.format(new Date(), NIGERIA_TIME_ZONE),
				IsoType.TIME, 6);
		m.setValue(13, IsoType.DATE4.format(new Date(), NIGERIA_TIME_ZONE),
				IsoType.DATE4, 4);
		m.setValue(41, terminalId, IsoType.ALPHA, 8);
		m.setValue(62, "01008" + terminalId, IsoType.LLLVAR, 0);
		return m;
	}

	/**
	 * Any other value, null included, fails both comparisons and throws.
	 */
	private String keyTypeToProcessingCode(KeyType keyType) {
		if (keyType == KeyType.TERMINAL_MASTER_KEY) {
			return "9A0000";
		} else if (keyType == KeyType.TERMINAL_SESSION_KEY) {
			return "9B0000";
		}
		throw new RuntimeException("Unexpected key type: " + keyType);
	}

	/**
	 * Terminal data goes in field 63 with a four-digit length prefix, and the hash in field 64
	 * needs the terminal's session key to be stored already.
	 */
	public IsoMessage generateConfigDownloadRequest(String terminalId) {
		IsoMessage m = messageFactory
				.newMessage(Iso8583MessageType.NETWORK_MANAGEMENT_REQUEST
						.getValue());
		m.setBinary(false);
		m.setValue(3, "9F0000", IsoType.ALPHA, 6);
		m.setValue(7,
				IsoType.DATE10.format(new Date(),
						TransactionTimeService.UTC_TIME_ZONE), IsoType.DATE10,
				10);
		m.setValue(12, IsoType.TIME.format(new Date(), NIGERIA_TIME_ZONE),
				IsoType.TIME, 6);
		m.setValue(13, IsoType.DATE4.format(new Date(), NIGERIA_TIME_ZONE),
				IsoType.DATE4, 4);
		m.setValue(41, terminalId, IsoType.ALPHA, 8);
		m.setValue(63, "01008" + terminalId, IsoType.LLLLVAR, 0);
		addHashValueToField(m, 64, terminalId);
		return m;
	}

	/**
	 * Call-home appends a second block, 09003001, after the terminal id data in field 62 before
	 * hashing into field 64.
	 */
	public IsoMessage generateCallHomeMessage(String terminalId) {
		IsoMessage m = messageFactory
				.newMessage(Iso8583MessageType.NETWORK_MANAGEMENT_REQUEST
						.getValue());
		m.setBinary(false);
		m.setValue(3, "9D0000", IsoType.ALPHA, 6);
		m.setValue(7,
				IsoType.DATE10.format(new Date(),
						TransactionTimeService.UTC_TIME_ZONE), IsoType.DATE10,
				10);
		m.setValue(12, IsoType.TIME.format(new Date(), NIGERIA_TIME_ZONE),
				IsoType.TIME, 6);
		m.setValue(13, IsoType.DATE4.format(new Date(), NIGERIA_TIME_ZONE),
				IsoType.DATE4, 4);
		m.setValue(41, terminalId, IsoType.ALPHA, 8);
		m.setValue(62, "01008" + terminalId + "09003001", IsoType.LLLVAR, 0);
		addHashValueToField(m, 64, terminalId);
		return m;
	}

	private void addHashValueToField(IsoMessage m, int field, String terminalId) {
		m.setValue(
				field,
				"0000000000000000000000000000000000000000000000000000000000000000",
				IsoType.ALPHA, 64);
		// The 64-character zero placeholder makes the hash field present when debugString renders
		// the message, and cutting the last 64 characters removes it again. The hashed text
		// therefore covers the type, bitmap and all earlier fields. This holds only while the hash
		// field is the highest-numbered field set, since its value must end the string.
		String messageDataToProcess = m.debugString();
		messageDataToProcess = messageDataToProcess.substring(0,
				messageDataToProcess.length() - 64);
		// Callers pass the key lookup id: transaction builders use the merchant's terminal bank id
		// rather than a separate terminal id.
		byte[] sessionKey = keyStorage.getTerminalSessionKey(terminalId);
		String hashValue = NibssHashUtils.generateHash256Value(
				messageDataToProcess, sessionKey);
		// Upper-case hex replaces the placeholder at the same length.
		m.setValue(field, hashValue.toUpperCase(), IsoType.ALPHA, 64);
	}

	public IsoMessage generateTerminalParameterDownloadMessage(String terminalId) {
		IsoMessage m = messageFactory
				.newMessage(Iso8583MessageType.NETWORK_MANAGEMENT_REQUEST
						.getValue());
		m.setBinary(false);
		m.setValue(3, "9C0000", IsoType.ALPHA, 6);
		m.setValue(7,
				IsoType.DATE10.format(new Date(),
						TransactionTimeService.UTC_TIME_ZONE), IsoType.DATE10,
				10);
		m.setValue(12, IsoType.TIME.format(new Date(), NIGERIA_TIME_ZONE),
				IsoType.TIME, 6);
		m.setValue(13, IsoType.DATE4.format(new Date(), NIGERIA_TIME_ZONE),
				IsoType.DATE4, 4);
		m.setValue(41, terminalId, IsoType.ALPHA, 8);
		m.setValue(62, "01008" + terminalId, IsoType.LLLVAR, 0);
		addHashValueToField(m, 64, terminalId);
		return m;
	}

	/**
	 * The message type is part of the hashed text, so after changing it field 128 must be
	 * recomputed or the old hash no longer matches.
	 */
	public void setReversalRequestAsRepeat(IsoMessage m, String terminalId) {
		m.setType(Iso8583MessageType.REVERSAL_REPEAT_REQUEST.getValue());
		addHashValueToField(m, 128, terminalId);
	}

	/**
	 * Field 11 is filled by the factory from the trace generator, or with the original STAN in a
	 * reversal.
	 */
	public String getMessageStan(IsoMessage m) {
		return m.getField(11).toString();
	}

	public String getMessageDateTime(IsoMessage m) {
		return m.getField(7).toString();
	}

	/**
	 * The reversal is first built like a fresh transaction from the same auth message, decrypting
	 * the card data again, and is then rewritten with the original transaction's identifiers.
	 */
	public IsoMessage generateFullReversalRequest(
			MiuraOnlineAuthMessage authMessage, TransactionType transactionType,
			BankAccountType bankAccountType, String originalStan,
			DateTime originalTxnDateTime, NibssMerchantInfo merchantInfo) {
		int messageType = Iso8583MessageType.REVERSAL_REQUEST.getValue();
		IsoMessage m = generateRequest(authMessage, transactionType,
				bankAccountType, messageType, merchantInfo);

		m.setType(messageType);
		// original data element (90)
		// P1 - Original message type identifier 4n 200 TRANSACTION MESSAGE
		// P2 - Original STAN 6n Field 11 of reversing transaction
		// P3 - Original transmission date & time 10n Field 7 of reversing
		// transaction
		// P4 - Original acquiring institution ID Code 11n, field 32 left
		// padded with zeros
		// P5 - Original forwarding institution ID code 11n 00000000000 === all
		// zeros with length 11
		String orginalMessageType = String.format("%04d", 200);
		// Field 32 holds the BIN, padded to 11 with leading zeros: 539983 becomes 00000539983.
		String acquiringInstitutionIDCode = String.format("%11s",
				m.getField(32)).replace(' ', '0');
		String forwardingInstitutionIDCode = String.format("%011d", 0);
		String originalTransmissionDateTime = DateTimeUtils.convertDateTime(
				originalTxnDateTime, TRANSMISSION_TIME_FORMAT,
				DateTimeZone.UTC);
		// With a six-digit STAN this is 4+6+10+11+11 = 42 digits, matching the length given to
		// field 90.
		String originalDataElements = orginalMessageType + originalStan
				+ originalTransmissionDateTime + acquiringInstitutionIDCode
				+ forwardingInstitutionIDCode;

		String replacementAmounts = Utils.convertAmount(0) + Utils.convertAmount(0) + "D00000000D00000000";

		// Both field 11 and the RRN take the original STAN in place of the newly issued trace, so
		// they point back at the transaction being reversed.
		m.setValue(11, originalStan, IsoType.NUMERIC, 6);
		m.setValue(37, generateRetrievalReferenceNumber(merchantInfo, originalStan),
				IsoType.ALPHA, 12);

		m.setValue(56, "4020", IsoType.LLLVAR, 4);
		m.setValue(90, originalDataElements, IsoType.NUMERIC, 42);
		m.setValue(95, replacementAmounts, IsoType.NUMERIC, 42);

		// Field 62 (terminal id and PIN KSN) is dropped before hashing, so the hash matches the
		// fields actually sent.
		m.removeFields(62);
		addHashValueToField(m, 128, merchantInfo.getTerminalBankId());
		return m;
	}

	/**
	 * Shared request body with the hash in field 128, keyed by the terminal bank id.
	 */
	public IsoMessage generateTransactionRequest(
			MiuraOnlineAuthMessage authMessage, TransactionType transactionType,
			BankAccountType bankAccountType, NibssMerchantInfo merchantInfo) {
		int messageType = Iso8583MessageType.FINANCIAL_TRANSACTION_REQUEST
				.getValue();
		IsoMessage m = generateRequest(authMessage, transactionType,
				bankAccountType, messageType, merchantInfo);

		addHashValueToField(m, 128, merchantInfo.getTerminalBankId());
		return m;
	}

	public IsoMessage generateAuthorizationRequest(
			MiuraOnlineAuthMessage authMessage, TransactionType transactionType,
			BankAccountType bankAccountType, NibssMerchantInfo merchantInfo) {
		int messageType = Iso8583MessageType.AUTHORIZATION_REQUEST.getValue();
		IsoMessage m = generateRequest(authMessage, transactionType,
				bankAccountType, messageType, merchantInfo);

		addHashValueToField(m, 128, merchantInfo.getTerminalBankId());
		return m;
	}

	private IsoMessage generateRequest(MiuraOnlineAuthMessage authMessage,
			TransactionType transactionType, BankAccountType bankAccountType,
			int messageType, NibssMerchantInfo merchantInfo) {
		IsoMessage m;// field 3: processing code = transactionType
		// + bankAccountType + "00"
		m = messageFactory.newMessage(messageType);
		m.setBinary(false);
		// If decryption fails, the exception propagates and no message is built.
		String decryptTrackData = decryptTrack2Data(
				authMessage.getEncryptedSredData(), authMessage.getSredKsn());
		String pan = getPanFromTrack2(decryptTrackData);
		String expiry = getExpiryFromTrack2(decryptTrackData);
		String serviceCode = getServiceCodeFromTrack2(decryptTrackData);

		// The first six PAN digits double as the acquirer id in field 32; a PAN shorter than six
		// characters throws here.
		String bin = pan.substring(0, 6);
		String transactionCurrencyCode = authMessage
				.getTransactionCurrencyNumber();
		String emvTagData = extractIccRelatedData(authMessage);

		String amountOtherValue = createCashBackAdditionalAmount(
				authMessage.getAmountOther(), transactionCurrencyCode);
		// amountOtherValue is de54
		m.setValue(2, pan, IsoType.LLVAR, 0);
		// For example, a transaction type value 00 with account type 10 gives processing code
		// 001000.
		m.setValue(3, transactionType.getValue()
				+ bankAccountType.getValue() + "00",
				IsoType.ALPHA, 6);
		m.setValue(4, authMessage.getAmountAuthorized(), IsoType.NUMERIC, 12);
		m.setValue(7,
				IsoType.DATE10.format(new Date(),
						TransactionTimeService.UTC_TIME_ZONE), IsoType.DATE10,
				10);
		// Fields 12 and 13 come from the card transaction's own time, while field 7 is the current
		// time.
		m.setValue(
				12,
				IsoType.TIME.format(authMessage.getTransactionDateTime()
						.toDate(), NIGERIA_TIME_ZONE), IsoType.TIME, 6);
		m.setValue(
				13,
				IsoType.DATE4.format(authMessage.getTransactionDateTime()
						.toDate(), NIGERIA_TIME_ZONE), IsoType.DATE4, 4);
		m.setValue(14, expiry, IsoType.NUMERIC, 4);
		m.setValue(18, merchantInfo.getMerchantCategoryCode(),
				IsoType.NUMERIC, 4);
		m.setValue(22, "951", IsoType.NUMERIC, 3);
		m.setValue(25, "00", IsoType.NUMERIC, 2);
		m.setValue(26, "12", IsoType.NUMERIC, 2);
		m.setValue(28, "D00000000", IsoType.ALPHA, 9);
		m.setValue(32, bin, IsoType.LLVAR, 0);
		m.setValue(35, decryptTrackData, IsoType.LLVAR, 0);
		m.setValue(37, generateRetrievalReferenceNumber(merchantInfo),
				IsoType.ALPHA, 12);
		m.setValue(40, serviceCode, IsoType.NUMERIC, 3);
		m.setValue(41, merchantInfo.getTerminalBankId(), IsoType.ALPHA, 8);
		m.setValue(42, merchantInfo.getMerchantId(), IsoType.ALPHA, 15);
		m.setValue(43, merchantInfo.getCardAcceptorDetails(), IsoType.ALPHA,
				40);
		m.setValue(49, transactionCurrencyCode, IsoType.NUMERIC, 3);

		// The PIN block is sent only when both the block and its KSN exist. Balance inquiries then
		// omit field 62, which otherwise holds 01008, the terminal bank id, 57020 and the KSN in
		// hex.
		if (authMessage.getEncryptedOnlinePin() != null
				&& authMessage.getOnlinePinKsn() != null) {

			m.setValue(52, HexUtils.bytesToHex(authMessage.getEncryptedOnlinePin()), IsoType.ALPHA, 16);
			
			if(transactionType != TransactionType.BALANCE_INQUIRY){
				String showVersion = "01008";
				String appVersion = merchantInfo.getTerminalBankId();

				String pinEncryptionPublicKeyInfo = "57020"
						+ HexUtils.bytesToHex(authMessage.getOnlinePinKsn());
				String thirdPartyPaymentData = showVersion + appVersion + pinEncryptionPublicKeyInfo;
				m.setValue(62, thirdPartyPaymentData, IsoType.LLLVAR, 0);
				
			}
		}

		// Field 54 is set unconditionally, even when the other amount is zero.
		m.setValue(54, amountOtherValue, IsoType.LLLVAR, 0);
		// ICC data is attached only for card input method 1; other methods send no field 55.
		if (authMessage.getCardInputMethod() == 1) {
			m.setValue(55, emvTagData, IsoType.LLLVAR, 0);
		}

		// Refunds send zero replacement amounts: 24 zeros followed by two D00000000 blocks.
		if (transactionType == TransactionType.REFUND_RETURN) {
			String replacementAmounts = "000000000000000000000000" + "D00000000D00000000";
			m.setValue(95, replacementAmounts, IsoType.NUMERIC, 42);
		}
		
		 // An unknown card input method throws here, after all other fields are set, so no message
		 // is returned.
		 m.setValue(123, pointOfServiceData(authMessage), IsoType.LLLVAR, 15);
		return m;
	}

	// DE123 point of service data code for the card input method
	private String pointOfServiceData(MiuraOnlineAuthMessage authMessage) {
		// The three codes differ only in their seventh character (5, 7 or 2).
		switch (authMessage.getCardInputMethod()) {
		case 1:
			return "51010151133C001";
		case 2:
			return "51010171133C001";
		case 8:
			return "51010121133C001";
		}
		throw new RuntimeException("Unknown card input method: "
				+ authMessage.getCardInputMethod());
	}

	/**
	 * Layout is type 00, account 40, currency and sign D, then the converted amount; with currency
	 * 566 the value starts 0040566D.
	 */
	private String createCashBackAdditionalAmount(long amountOther, String currencyCode) {
		// de 54
		String partialAmountTypeCode = "00";
		String partialAccountType = "40"; // cashBack
		String partialAmountSign = "D";
		String partialAmount = Utils.convertAmount(amountOther);
		return partialAmountTypeCode + partialAccountType + currencyCode + partialAmountSign + partialAmount;
	}

	/**
	 * The first six characters of the terminal bank id plus the trace zero-padded to six: id
	 * 20570001 and trace 42 give 205700000042. An id shorter than six throws.
	 */
	private String generateRetrievalReferenceNumber(NibssMerchantInfo merchantInfo) {
		return merchantInfo.getTerminalBankId().substring(0, 6)
				+ String.format("%06d", traceNumberGenerator.getLastTrace());
	}
	
	/**
	 * The STAN is appended as given, so the result is 12 characters only when the STAN has six.
	 */
	private String generateRetrievalReferenceNumber(NibssMerchantInfo merchantInfo, String stan) {
		return merchantInfo.getTerminalBankId().substring(0, 6)
				+ stan;
	}

	/**
	 * The PAN is everything before the first D; without a D, indexOf returns -1 and substring
	 * throws. For 5399831234567890D2512201… the PAN is 5399831234567890, the expiry 2512 and the
	 * service code 201.
	 */
	private String getPanFromTrack2(String track2Data) {
		int lastPanDigitIndex = track2Data.indexOf("D");
		return track2Data.substring(0, lastPanDigitIndex);
	}

	private String getExpiryFromTrack2(String track2Data) {
		int startIndex = track2Data.indexOf("D") + 1;
		int endIndex = startIndex + 4;
		String expiryYearAndMonthDigits = track2Data.substring(startIndex,
				endIndex);
		return expiryYearAndMonthDigits;
	}

	private String getServiceCodeFromTrack2(String track2Data) {
		int startIndex = track2Data.indexOf("D") + 5;
		int endIndex = startIndex + 3;
		return track2Data.substring(startIndex, endIndex);
	}

	/**
	 * Keeps only the listed tags, in the order the auth message's TLV list holds them, and
	 * concatenates their hex encodings. The result is an empty string when none match, and the
	 * blank line inside the switch does not stop the fall-through.
	 */
	private String extractIccRelatedData(MiuraOnlineAuthMessage authMessage) {
		Tlv tagList = authMessage.getTlv();
		StringBuilder builder = new StringBuilder();
		for (Tlv tlv : tagList.getTlvList()) {
			switch (tlv.getTag()) {
			case "9F26":
			case "9F27":
			case "9F10":
			case "9F37":
			case "9F36":
			case "95":
			case "9A":
			case "9C":

			case "9F02":
			case "5F2A":
			case "82":
			case "9F1A":
			case "5F34":
			case "9F35":
			case "9F34":
			case "9F03":
			case "9F33":
			case "84":
			case "9F09":
				builder.append(tlv.serializeToHexString());
				break;
			}
		}
		return builder.toString();
	}

	/**
	 * Decrypts with the BDK stored for the connected device's serial number and returns track 2
	 * data that uses D as the separator.
	 */
	private String decryptTrack2Data(byte[] sredEncryptedData, byte[] sredKsn) {
		try {
			byte[] decryptSredData = DukptUtil.decryptSredData(
					sredEncryptedData, sredKsn,
					PreferencesStorage.getSredBdk(PreferencesStorage
							.getConnectedDeviceSerialNumber()));
			
			ArrayList<Tlv> decryptSredDataTlvList = TlvParser.parseTlvBytes(decryptSredData);
			for (Tlv tlv : decryptSredDataTlvList) {

				// Tag 57 already holds track 2 data in hex with D separators, so it is returned as
				// is.
				if (tlv.getTag().equalsIgnoreCase("57")) {
					return tlv.getHexStringValue();
				}
			}
			
			// no tag 57: first value holds ASCII track data with '=' as separator
			String hexString = HexUtils.bytesToHex(decryptSredDataTlvList.get(0).getValue());
			// The first character is dropped and = is turned into D so both forms parse the same
			// way. An empty TLV list makes get(0) throw into the catch.
			return HexUtils.hexToAscii(hexString).substring(1).replace('=', 'D');
			
		} catch (Exception e) {
			// On any failure the stored BDK is replaced with an empty array, the failed flag is
			// set for the device, the error is logged and the same exception is rethrown.
			PreferencesStorage.setSredBdk(PreferencesStorage.getConnectedDeviceSerialNumber(), new byte[0]);
			PreferencesStorage.setSredDecryptionFailed(PreferencesStorage.getConnectedDeviceSerialNumber(), true);
			LogMe.gtmException("ERROR-909-UNABLE-TO-DECRYPT-DATA", "DECRYPTING SRED DATA", e, true);
			throw e;
		}
	}

	/**
	 * Mapped to processing codes by keyTypeToProcessingCode.
	 */
	public enum KeyType {
		TERMINAL_MASTER_KEY, TERMINAL_SESSION_KEY
	}
}
