/*
 * Computes and checks the SHA-256 hashes carried in NIBSS ISO 8583 messages. generateHash256Value
 * digests the session key bytes followed by the message text and returns 64 lowercase hex
 * characters, or null if SHA-256 is unavailable. verifyMessageIntegrity recomputes that hash over
 * a received message and compares it with the value in field 64 or 128.
 */
package com.norvidex.ziroo.payments.acquirer.nibss;

import com.norvidex.ziroo.payments.acquirer.Iso8583MessageType;
import com.norvidex.ziroo.utils.LogMe;
import com.solab.iso8583.IsoMessage;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NibssHashUtils {

    public static String generateHash256Value(String combineString, byte[] tskPlainHex) {
        String hash = null;

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(tskPlainHex, 0, tskPlainHex.length);
            try {
                md.update(combineString.getBytes("UTF-8"), 0, combineString.length());
            } catch (UnsupportedEncodingException e) {
                LogMe.gtmException("ERROR-907-UNABLE-TO-CREATE-HASH-VALUE", "NIBSS MESSAGE UNSUPPORTED HASH ENCODING", e, true);
                e.printStackTrace();
            }
            BigInteger bigIntegerHash = new BigInteger(1, md.digest());
            hash = bigIntegerHash.toString(16);
        } catch (NoSuchAlgorithmException e) {
            LogMe.gtmException("ERROR-907-UNABLE-TO-CREATE-HASH-VALUE", "NIBSS MESSAGE UNSUPPORTED HASH ALGORITHM", e, true);
            e.printStackTrace();
        }

        // BigInteger.toString drops leading zero digits, so they are restored here: a digest
        // starting with bytes 00 0F yields 61 hex characters and gets three zeros prefixed,
        // keeping the result at 64.
        if (hash != null) {
            if (hash.length() < 64) {
                int padNum = 64 - hash.length();
                String pads = "";
                for (int i = 0; i < padNum; ++i) {
                    pads = pads + "0";
                }
                hash = pads + hash;
            }
        }

        return hash;
    }

    public static boolean verifyMessageIntegrity(IsoMessage isoMessage, byte[] tsk) {
        String debugString = isoMessage.debugString();
        int strLength = debugString.length();

        int hashFieldId;

        if (isoMessage.hasField(64)) {
            hashFieldId = 64;
        } else if (isoMessage.hasField(128)) {
            hashFieldId = 128;
        } else {
            // if response isn't hashed, only a network management (key exchange) reply
            // is trusted: its keys are checked by their check values
            return isoMessage.getType() == Iso8583MessageType.NETWORK_MANAGEMENT_RESPONSE.getValue();
        }

        // Hashes the debug string minus its last 64 characters, so the hash field's own value is
        // expected to end that string and is left out of the input; the comparison ignores case.
        String expectedHash = generateHash256Value(debugString.substring(0, strLength - 64), tsk);
        String hash = isoMessage.getField(hashFieldId).toString();
        return expectedHash.equalsIgnoreCase(hash);
    }
}
