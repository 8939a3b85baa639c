/*
 * Turns terminal status words and single-byte response data into exceptions, logging each one
 * before throwing. check returns on 9000, routes a 9F first byte to process9FErrorMessages, which
 * picks the exception by the second byte and, for E0 to E6, also by the command type, and sends
 * every other status to unsupportedStatus, which always throws InternalException. The two
 * response-data checks are independent of check, look only at data of exactly one byte, and return
 * normally for anything they do not recognise.
 */
package com.torvevia.miura.core;

import com.torvevia.miura.exceptions.CommandDataIsMissingException;
import com.torvevia.miura.exceptions.CommandFileIsMissingException;
import com.torvevia.miura.exceptions.DukptInitialKeyInstallationException;
import com.torvevia.miura.exceptions.DukptKeyInstallationException;
import com.torvevia.miura.exceptions.HsmCertificateValidationException;
import com.torvevia.miura.exceptions.HsmFileMissingException;
import com.torvevia.miura.exceptions.IccReadException;
import com.torvevia.miura.exceptions.InvalidCardException;
import com.torvevia.miura.exceptions.InvalidDataInCommandException;
import com.torvevia.miura.exceptions.InvalidIssuerPublicKeyException;
import com.torvevia.miura.exceptions.KeySigningKeyException;
import com.torvevia.miura.exceptions.NoSmartCardInSlotException;
import com.torvevia.miura.exceptions.OutputFilePreparationException;
import com.torvevia.miura.exceptions.PinEntryWasPassedByUserException;
import com.torvevia.miura.exceptions.ProductCertificateException;
import com.torvevia.miura.exceptions.RootCertificateException;
import com.torvevia.miura.exceptions.RsaCertificateCreationException;
import com.torvevia.miura.exceptions.RsaKeyGenerationException;
import com.torvevia.miura.exceptions.RsaKeyLoadingException;
import com.torvevia.miura.exceptions.SystemFileMissingException;
import com.torvevia.miura.exceptions.TerminalCertificateException;
import com.torvevia.miura.exceptions.TerminalNotReadyException;
import com.torvevia.miura.exceptions.TransactionInProgressException;
import com.torvevia.miura.exceptions.TransportKeyValidationException;
import com.torvevia.miura.exceptions.UnsupportedCardException;
import com.torvevia.miura.exceptions.UserCanceledException;
import com.torvevia.miura.exceptions.types.InternalException;
import com.torvevia.miura.utils.MiuraLog;

public class StatusCondition {
    private static final String TAG = "StatusCondition";

    /**
     * sw1sw2 must be non-null and hold at least four characters when it starts with 9F, and at
     * least two otherwise, or the substring calls throw StringIndexOutOfBoundsException;
     * characters after the fourth are ignored. Example: "9fe1" with P2PE_IMPORT passes the 9F test
     * case-insensitively, its tail is uppercased to E1, and HsmCertificateValidationException is
     * thrown.
     */
    public static void check(String sw1sw2, CommandType commandType) {
        final String SW1_PIN_ENTRY_ERROR_CODE = "9F";

        if (sw1sw2.equalsIgnoreCase("9000")) {
            return;
        }

        // Any first byte other than 9F ends in InternalException without the second byte being
        // looked at.
        if (sw1sw2.substring(0, 2).equalsIgnoreCase(SW1_PIN_ENTRY_ERROR_CODE)) {
            process9FErrorMessages(sw1sw2.substring(2, 4).toUpperCase(), commandType);
        } else {
            unsupportedStatus();
        }
    }

    /**
     * Every path ends in a throw, so the method never returns normally. The string switch needs
     * sw2 in uppercase, which check supplies, because case labels such as E1 compare exactly.
     */
    private static void process9FErrorMessages(String sw2, CommandType commandType) {

        // The inner switches have no break before the next outer case; they rely on
        // unsupportedStatus always throwing, so control never falls into the following SW2 case.
        switch (sw2) {
            // E0 to E5 are mapped only for P2PE_INITIALIZE and P2PE_IMPORT; with any other command
            // type these codes yield InternalException.
            case SW2.CODE_E0:
                switch (commandType) {
                    case P2PE_INITIALIZE:
                        MiuraLog.d(TAG, "System file/certificate missing.");
                        throw new SystemFileMissingException("System file/certificate missing.");
                    case P2PE_IMPORT:
                        MiuraLog.d(TAG, "HSM file(s) missing.");
                        throw new HsmFileMissingException("HSM file(s) missing.");
                    default:
                        unsupportedStatus();
                }

            case SW2.CODE_E1:
                switch (commandType) {
                    case P2PE_INITIALIZE:
                        MiuraLog.d(TAG, "Failed to generate RSA key");
                        throw new RsaKeyGenerationException("Failed to generate RSA key");
                    case P2PE_IMPORT:
                        MiuraLog.d(TAG, "Failed to validate HSM.crt");
                        throw new HsmCertificateValidationException("Failed to validate HSM.crt");
                    default:
                        unsupportedStatus();
                }

            case SW2.CODE_E2:
                switch (commandType) {
                    // E2 raises the same RSA key load exception for both P2PE command types.
                    case P2PE_INITIALIZE:
                    case P2PE_IMPORT:
                        MiuraLog.d(TAG, "Failed to load RSA key");
                        throw new RsaKeyLoadingException("Failed to load RSA key");
                    default:
                        unsupportedStatus();
                }

            case SW2.CODE_E3:
                switch (commandType) {
                    case P2PE_INITIALIZE:
                        MiuraLog.d(TAG, "Failed to create RSA Certificate");
                        throw new RsaCertificateCreationException("Failed to create RSA Certificate");
                    case P2PE_IMPORT:
                        MiuraLog.d(TAG, "Failed to validate transport key (kbpk files)");
                        throw new TransportKeyValidationException("Failed to validate transport key (kbpk files)");
                    default:
                        unsupportedStatus();
                }

            case SW2.CODE_E4:
                switch (commandType) {
                    case P2PE_INITIALIZE:
                        MiuraLog.d(TAG, "Failed to prepare output files");
                        throw new OutputFilePreparationException("Failed to prepare output files");
                    case P2PE_IMPORT:
                        MiuraLog.d(TAG, "Failed to install DUKPT key");
                        throw new DukptKeyInstallationException("Failed to install DUKPT key");
                    default:
                        unsupportedStatus();
                }

            case SW2.CODE_E5:
                switch (commandType) {
                    case P2PE_INITIALIZE:
                        MiuraLog.d(TAG, "Internal Error, contact Miura Systems.");
                        // E5 under P2PE_INITIALIZE and E6 under P2PE_IMPORT raise
                        // InternalException, the same type unsupportedStatus throws, so callers
                        // can tell them apart only by the message.
                        throw new InternalException("Internal Error, contact Miura Systems.");
                    case P2PE_IMPORT:
                        MiuraLog.d(TAG, "Failed to install the DUKPT initial key serial number.");
                        throw new DukptInitialKeyInstallationException("Failed to install the DUKPT initial key serial number.");
                    default:
                        unsupportedStatus();
                }

            case SW2.CODE_E6:
                // E6 is mapped only for P2PE_IMPORT; with P2PE_INITIALIZE it is treated as
                // unsupported.
                switch (commandType) {
                    case P2PE_IMPORT:
                        MiuraLog.d(TAG, "Internal Error, contact Miura Systems.");
                        throw new InternalException("Internal Error, contact Miura Systems.");
                    default:
                        unsupportedStatus();
                }

            // From 21 onward the second byte alone picks the exception, whatever the command type.
            case SW2.CODE_21:
                MiuraLog.d(TAG, "Invalid data in command APDU");
                throw new InvalidDataInCommandException("Invalid data in command APDU");

            case SW2.CODE_22:
                MiuraLog.d(TAG, "Terminal not ready (Continue before Start)");
                throw new TerminalNotReadyException("Terminal not ready (Continue before Start)");

            case SW2.CODE_23:
                MiuraLog.d(TAG, "No smart card in slot");
                throw new NoSmartCardInSlotException("No smart card in slot");

            case SW2.CODE_25:
                MiuraLog.d(TAG, "Invalid card, card responded incorrectly, no MSR fall back allowed");
                throw new InvalidCardException("Invalid card, card responded incorrectly, no MSR fall back allowed");

            case SW2.CODE_26:
                MiuraLog.d(TAG, "Transaction already in progress.");
                throw new TransactionInProgressException("Transaction already in progress.");

            case SW2.CODE_27:
                MiuraLog.d(TAG, "Data missing from command APDU (data field should list missing object(s)");
                throw new CommandDataIsMissingException("Data missing from command APDU (data field should list missing object(s)");

            case SW2.CODE_28:
                MiuraLog.d(TAG, "Unsupported card, EMV Kernel not configured for this card, MSR fall back allowed");
                throw new UnsupportedCardException("Unsupported card, EMV Kernel not configured for this card, MSR fall back allowed");

            case SW2.CODE_2A:
                MiuraLog.d(TAG, "Missing file (data field should list missing file)");
                throw new CommandFileIsMissingException("Missing file (data field should list missing file)");

            case SW2.CODE_30:
                MiuraLog.d(TAG, "ICC Read error");
                throw new IccReadException("ICC Read error");
                
            case SW2.CODE_40:
                MiuraLog.d(TAG, "Invalid issuer public key, hash check failed");
                throw new InvalidIssuerPublicKeyException("Invalid issuer public key, hash check failed");

            case SW2.CODE_41:
                MiuraLog.d(TAG, "User Cancelled");
                throw new UserCanceledException("User Cancelled");

            // Any second byte not listed, for example 9F00 or 9F24, is logged and then reported as
            // unsupported through InternalException.
            default:
                MiuraLog.d(TAG, "No 9F error found, implementation required");
                unsupportedStatus();
        }
    }

    /**
     * Shared by check and process9FErrorMessages for every status without a mapping; it never
     * returns, which the compiler cannot see, so the switches above depend on this at run time.
     */
    static void unsupportedStatus() {
        throw new InternalException("Miura response status condition is not supported");
    }

    /**
     * Only a one-byte reply is treated as a status: null, empty or longer data returns normally,
     * as does a single byte not listed below.
     */
    public static void checkOnlinePinResponseData(byte[] data) {
        // Check command failure
        if (data != null) {
            if (data.length == 1) {
                switch (data[0]) {
                    // 0x0C alone means bypassed entry, 0x09 to 0x0B share one internal-error
                    // exception, and 0x08 covers both cancel and timeout, so those two cannot be
                    // told apart here.
                    case 0x0C:
                        MiuraLog.d(TAG, "User bypassed PIN Entry");
                        throw new PinEntryWasPassedByUserException("User bypassed PIN Entry");
                    case 0x09:
                    case 0x0A:
                    case 0x0B:
                        MiuraLog.d(TAG, "Internal Error Codes, contact MPI support with an MPI log file");
                        throw new InternalException("Internal Error Codes, contact MPI support with an MPI log file");
                    case 0x08:
                        MiuraLog.d(TAG, "User pressed cancel or Pin entry timed out");
                        throw new UserCanceledException("User pressed cancel or Pin entry timed out");
                }
            }
        }

    }

    /**
     * Same one-byte rule as checkOnlinePinResponseData: other lengths and unlisted bytes return
     * normally.
     */
    public static void checkP2peResponseData(byte[] data) {
        if (data != null) {
            if (data.length == 1) {
                switch (data[0]) {
                    // The (byte) casts are required because Java bytes are signed: 0x81 as an int
                    // is 129, outside byte range, while data[0] holding 0x81 reads as -127, which
                    // is what (byte) 0x81 equals.
                    case (byte) 0x81:
                        MiuraLog.d(TAG, "Root certificate error");
                        throw new RootCertificateException("Root certificate error");
                    case (byte) 0x82:
                        MiuraLog.d(TAG, "Product certificate error");
                        throw new ProductCertificateException("Product certificate error");
                    case (byte) 0x83:
                        MiuraLog.d(TAG, "Terminal certificate error");
                        throw new TerminalCertificateException("Terminal certificate error");
                    case (byte) 0x84:
                        MiuraLog.d(TAG, "Key signing key error");
                        throw new KeySigningKeyException("Key signing key error");
                    case (byte) 0x85:
                        MiuraLog.d(TAG, "Internal error, contact Miura Systems");
                        throw new InternalException("Internal error, contact Miura Systems");
                }
            }
        }

    }
}
