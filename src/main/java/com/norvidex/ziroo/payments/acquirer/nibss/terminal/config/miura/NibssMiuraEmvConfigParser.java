/*
 * Converts a configuration string of tilde-separated sections into newline-separated KEY=value
 * lines. parse splits the input, passes each section to parseSection and joins the results. A
 * NumberFormatException from a length or numeric value becomes the checked
 * NibssMiuraEmvConfigParserException. parseSection walks each section's tag-length-value entries
 * and maps known two-character tags to output keys. The floor limit goes through
 * checkNibssTerminalFloorLimit, and tags 29 and 31 go through checkTacValue, which may set one bit
 * and report the change.
 */
package com.norvidex.ziroo.payments.acquirer.nibss.terminal.config.miura;

import androidx.annotation.VisibleForTesting;

import com.norvidex.tlvtools.HexUtils;
import com.norvidex.ziroo.utils.LogMe;
import com.torvevia.miura.utils.MiuraUtils;

public final class NibssMiuraEmvConfigParser {
    private final static String TAG = "NibssMiuraEmvConfigParser";

    private NibssMiuraEmvConfigParser() {}

    public static String parse(String emvConfig) throws NibssMiuraEmvConfigParserException {
        if (emvConfig == null) {
            throw new NibssMiuraEmvConfigParserException("Malformed emv configuration response");
        }

        // String.split drops trailing empty strings, so a trailing tilde adds no section, while an
        // empty input yields one empty section that parseSection turns into an empty result.
        String emvConfigTags[] = emvConfig.split("~");
        StringBuilder emvConfigTagsParserResults = new StringBuilder();

        for (String tagsTagInformation : emvConfigTags) {
            StringBuilder parsedTagsTag;

            try {
                parsedTagsTag = parseSection(tagsTagInformation);
            } catch (NumberFormatException e) {
                throw new NibssMiuraEmvConfigParserException(e.getMessage());
            }

            emvConfigTagsParserResults.append(parsedTagsTag);
        }

        // Reached when no section produced a line, e.g. empty input or sections holding only
        // unhandled tags.
        if (emvConfigTagsParserResults.length() == 0) {
            throw new NibssMiuraEmvConfigParserException("Emv configuration parser result is empty");
        }

        final String parserResults = emvConfigTagsParserResults.toString();

        return parserResults;
    }

    private static StringBuilder parseSection(String tagSection) {
        final StringBuilder miuraEmvConfiguration = new StringBuilder();
        // Tags 15 and 18 go to miuraEmvConfiguration and the other handled tags go here. The two
        // are joined at the end, so the AID and 9F08 lines lead each section's output whatever
        // their input order.
        final StringBuilder floorLimitPart = new StringBuilder();

        while (!tagSection.isEmpty()) {
            String tag;
            int tagsLen;
            String tagsValue;

            // each entry: 2-char tag, 3-digit length, then the value
            tag = tagSection.substring(0, 2);
            // Example: "2200800000000" gives tag "22", length 8, tagsLen 13 and value "00000000"
            // (characters 5 to 12). tagsLen then also marks where the next entry starts.
            tagsLen = Integer.parseInt(tagSection.substring(2, 5));
            tagsLen += 5;
            tagsValue = tagSection.substring(5, tagsLen);

            switch (tag) {
                case "15":
                    miuraEmvConfiguration.append("AID=").append(tagsValue).append("*").append("\n");
                    break;
                case "18":
                    miuraEmvConfiguration.append("9F08=").append(tagsValue).append("\n");
                    break;
                case "20":
                    floorLimitPart.append("9F49=").append(tagsValue).append("\n");
                    break;
                case "21":
                    floorLimitPart.append("97=").append(tagsValue).append("\n");
                    break;
                case "22":
                    String floorLimit = checkNibssTerminalFloorLimit(tagsValue);
                    floorLimitPart.append("9F1B=").append(floorLimit).append("\n");
                    break;
                case "24":
                    // The decimal value is written as 12 uppercase hex digits, e.g. "5000" becomes
                    // "000000001388".
                    floorLimitPart.append("DFDF10=")
                            .append(String.format("%012X", Integer.parseInt(tagsValue)))
                            .append("\n");
                    break;
                case "25":
                    // Decimal to at least two uppercase hex digits, e.g. "20" becomes "14".
                    floorLimitPart.append("DFDF11=")
                            .append(String.format("%02X", Integer.parseInt(tagsValue)))
                            .append("\n");
                    break;
                case "27":
                    floorLimitPart.append("DFDF12=")
                            .append(String.format("%02X", Integer.parseInt(tagsValue)))
                            .append("\n");
                    break;
                case "29":
                    String tacVal = checkTacValue(tagsValue, tag);
                    floorLimitPart.append("FF0D=").append(tacVal).append("\n");
                    break;
                case "30":
                    floorLimitPart.append("FF0E=").append(tagsValue).append("\n");
                    break;
                case "31":
                    tacVal = checkTacValue(tagsValue, tag);
                    floorLimitPart.append("FF0F=").append(tacVal).append("\n");
                    break;
                default:
                    // Unknown tags are logged and dropped, but their declared length is still used
                    // to skip to the next entry.
                    LogMe.d(TAG, "Unhandled tag in emv terminal configurations: " + tag);
                    break;
            }
            tagSection = tagsLen == tagSection.length() ? "" : tagSection.substring(tagsLen);
        }
        floorLimitPart.insert(0, miuraEmvConfiguration);
        return floorLimitPart;
    }

    /**
     * A changed value is logged and reported as an exception event naming the source tag, and the
     * updated value is still returned and written.
     */
    private static String checkTacValue(String tacVal, String tag) {
        String updatedTacVal = updateTacToCheckFloorLimit(tacVal);
        boolean hasChangedTag = !updatedTacVal.equalsIgnoreCase(tacVal);

        if (hasChangedTag) {
            LogMe.d(TAG, "UNEXPECTED NIBSS TAC VALUE IN TAG: " + tag);
            LogMe.gtmException("ERROR-800-UNABLE-TO-PARSE-DATA",
                    "UNEXPECTED NIBSS EMV CONFIG TAC VALUE IN TAG: " + tag, true);
        }

        return updatedTacVal;
    }

    /**
     * Decodes the hex string and, unless MiuraUtils reports bit 7 of the fourth byte as set, ORs
     * 0x80 into that byte and re-encodes it, e.g. a fourth byte of 00 becomes 80. The input needs
     * at least four bytes (eight hex digits).
     */
    @VisibleForTesting
    static String updateTacToCheckFloorLimit(String tacVal) {
        final byte[] tacsBytes = HexUtils.hexToBytes(tacVal);

        final boolean isAlreadySet = MiuraUtils.isBitSetAtLocation(tacsBytes[3], 7);
        if (isAlreadySet) {
            return tacVal;
        } else {
            tacsBytes[3] = setBitToTrueAtLocation(tacsBytes[3], 7);
            return HexUtils.bytesToHex(tacsBytes);
        }
    }

    /**
     * Any value other than "00000000" (ignoring case) is logged, reported and replaced, so 9F1B is
     * always written as "00000000".
     */
    private static String checkNibssTerminalFloorLimit(String floorLimitVal) {
        if (!floorLimitVal.equalsIgnoreCase("00000000")) {
            LogMe.d(TAG, "UNEXPECTED NIBSS FLOOR LIMIT VALUE");
            LogMe.gtmException("ERROR-800-UNABLE-TO-PARSE-DATA",
                    "UNEXPECTED NIBSS EMV CONFIG FLOOR LIMIT VALUE", true);
            floorLimitVal = "00000000";
        }

        return floorLimitVal;
    }

    private static byte setBitToTrueAtLocation(byte byteToUpdate, int index) {
        // For index 7, 1 << 7 is 0x80. The cast keeps the low eight bits, so the result is a
        // negative byte, e.g. -128 for an input of 0.
        byteToUpdate = (byte) (byteToUpdate | (1 << index));
        return byteToUpdate;
    }
}
