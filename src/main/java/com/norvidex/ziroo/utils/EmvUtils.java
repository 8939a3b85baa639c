/*
 * Turns EMV terminal data into values the rest of the app uses. It picks a cardholder verification
 * method from a result byte or from whether an online PIN block is present. It also builds a
 * filtered hex string of selected TLV fields plus track 2 data for online authorisation, and reads
 * the transaction date and time or a single tag's value. Every method except the CVM one parses
 * the raw TLV bytes with TlvParser on each call, so nothing is cached or shared between calls.
 */
package com.norvidex.ziroo.utils;

import com.norvidex.tlvtools.Tlv;
import com.norvidex.tlvtools.TlvParser;
import com.norvidex.ziroo.payments.terminal.OnlineAuthMessage;
import com.norvidex.ziroo.provider.carddetails.CardholderVerificationMethod;

import java.util.List;

public class EmvUtils {
    private static final String TAG = "EmvUtils";
    public static CardholderVerificationMethod extractCardholderVerificationMethod(byte[] verificationData,  byte[] encryptedOnlinePin){
        if (verificationData != null) {
            // Bit masks tested in this order; the first mask whose bits are all set in the first
            // byte decides the result, so wider masks must stay ahead of their subsets (0x1F
            // contains every lower mask). Example: byte 0x42 fails 0x1F, 0x1E, 0x05, 0x04 and 0x03
            // (0x42 & 0x03 = 0x02), then matches 0x02 at index 5, giving ENC_PIN_ONLINE.
            int expectedVerificationResult[] = new int[]{0b00011111, 0b00011110, 0b00000101, 0b00000100, 0b00000011, 0b00000010, 0b00000001};

            for(int i=0; i < expectedVerificationResult.length; i++){
                // The byte is sign-extended to int, but every mask uses only the low five bits, so
                // the sign never changes the match.
                if((expectedVerificationResult[i] & (verificationData[0])) == expectedVerificationResult[i]){
                    switch (i){
                        case 0: //No CVM required
                            return CardholderVerificationMethod.NONE;
                        case 1: //Signature
                            return CardholderVerificationMethod.SIGNATURE;
                        case 2: //Enciphered PIN offline and signature
                        case 3: //Encrypted PIN offline
                            return CardholderVerificationMethod.ENC_PIN_OFFLINE;
                        case 5: //Enciphered Pin Online
                            return CardholderVerificationMethod.ENC_PIN_ONLINE;
                        case 4: //Plaintext PIN offline and signature
                        case 6: //Plaintext PIN offline
                            return CardholderVerificationMethod.PLAIN_PIN_OFFLINE;
                        default:
                            LogMe.logIntoLogFile(TAG, "Unexpected CVM results: " + Byte.toString(verificationData[0]));
                            throw new RuntimeException("Unexpected CVM results: " + Byte.toString(verificationData[0]));
                    }
                }
            }
            // Reached when no mask matches, for example a byte whose low five bits are all zero
            // such as 0x40; the byte is logged as a signed decimal before throwing.
            LogMe.logIntoLogFile(TAG, "Unexpected CVM results: " + Byte.toString(verificationData[0]));
            throw new RuntimeException("Unexpected CVM results: " + Byte.toString(verificationData[0]));

        }else{
            // Without a CVM result byte, the presence of an online PIN block alone decides the
            // method.
            if(encryptedOnlinePin != null)
                return CardholderVerificationMethod.ENC_PIN_ONLINE;
            else
                return CardholderVerificationMethod.NONE;
        }
    }

    /**
     * Keeps only the listed tags, re-serialised as tag-length-value hex, in the order they appear
     * in the input rather than the order of the cases. Any other tag is dropped, and a repeated
     * listed tag is appended each time. Raw track 2 data goes after all TLV fields, so the result
     * is an empty string when no listed tag is found and track 2 data is null.
     */
    public static String extractEmvData(OnlineAuthMessage onlineAuthMessage){
        StringBuilder emvData = new StringBuilder();
        List<Tlv> tlvList =  TlvParser.parseToList(onlineAuthMessage.getEmvData());

        for(Tlv tlv: tlvList){
            switch (tlv.getTag()){
                case "9A": //Transaction Date
                case "9F21": //Transaction Time
                case "9F03": //amount other
                case "9F02": //Amount number
                case "9C": //Transaction Type
                case "5F2A": //Transaction Currency Code
                case "9F1A": //Terminal Country Code
                case "9F26": //Cryptogram
                case "9F27": //Cryptogram Information data
                case "9F10": //Issuer application data
                case "9F37": //Unpredictable number
                case "9F36": //Application tansaction counter
                case "95" : //Terminal verification result
                case "82": //Application Interchange profile
                case "5F34": //Application Pan Sequence Number
                    emvData.append(tlv.serializeToHexString());
                    break;

            }
        }

        /*Append track2 data*/
        if(onlineAuthMessage.getTrack2Data() != null)
            emvData.append(onlineAuthMessage.getTrack2Data());

        return emvData.toString();
    }

    /**
     * Returns the hex value of tag 9A immediately followed by that of 9F21, or null when either
     * tag is missing; if a tag repeats, the later occurrence wins because each match overwrites
     * the variable.
     */
    public static String extractTransactionDateTime(byte[] emvData){

        String date = null;
        String time = null;
        List<Tlv> tlvList = TlvParser.parseToList(emvData);
        for (Tlv tlv : tlvList) {
            switch (tlv.getTag()) {
                case "9A":
                    date = tlv.getHexStringValue();
                    break;
                case "9F21":
                    time = tlv.getHexStringValue();
                    break;
            }
        }

        if(date != null && time != null)
            return date + time;
        else
            return null;

    }

    /**
     * Defaults to the hex form of the value.
     */
    public static String extractEmvString(String tag, byte[] emvData){
        return extractEmvString(tag, emvData, false);
    }

    public static String extractEmvString(String tag, byte[] emvData, boolean toTextValue){
        List<Tlv> tlvList = TlvParser.parseToList(emvData);

        // Returns the first TLV whose tag string equals the requested one exactly, so the tag must
        // be given in the same case and form the parser produces; later duplicates are ignored,
        // and null means the tag was not found.
        for(Tlv tlv: tlvList){
            if(tlv.getTag().equals(tag)){
                if(toTextValue)
                    return tlv.getTextStringValue();
                else
                    return tlv.getHexStringValue();
            }
        }

        return null;
    }
}
