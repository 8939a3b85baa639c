/*
 * Splits a raw response frame into fields: NAD and PCB from the first two bytes, the data field
 * from index 3 up to the last three bytes, and SW1 SW2 from the two bytes just before the trailing
 * LRC. length is the frame size minus four, that is data plus status bytes, and isValid checks the
 * frame against that figure. The card event helpers parse the data field as TLV and compare the
 * value found under E1 then 48.
 */
package com.torvevia.miura.core;

import com.norvidex.tlvtools.HexUtils;
import com.norvidex.tlvtools.Tlv;
import com.norvidex.tlvtools.TlvParser;
import com.torvevia.miura.utils.ByteArrayUtil;
import com.torvevia.miura.utils.MiuraUtils;

public class MiuraResponse {
    private static final String TAG = "MiuraResponse";

    private static final int MININUM_RESPONSE_LENGTH = 6;
    private final byte nad;
    private final byte pcb;
    private final int length;
    private final byte[] data;
    private final byte[] sw1sw2;

    public MiuraResponse(byte[] rawResponse) {
        this.nad = rawResponse[0];
        this.pcb = rawResponse[1];
        // For example, a 10-byte frame gives length 6: 4 data bytes plus 2 status bytes.
        this.length = rawResponse.length - 4;
        this.data = copyDataField(rawResponse);
        this.sw1sw2 = copySw1Sw2(rawResponse);
    }

    private byte[] copySw1Sw2(byte[] rawResponse) {
        // For a 10-byte frame this copies indices 7 and 8, leaving index 9, the LRC, out.
        int sw1sw2StartIndex = rawResponse.length - 3;
        int sw1sw2EndIndex = rawResponse.length - 1;
        return ByteArrayUtil.subArray(rawResponse, sw1sw2StartIndex, sw1sw2EndIndex);
    }

    /**
     * Bit 6 of the PCB marks an unsolicited response
     * @return true if it is unsolicited, or false if not
     */
    public boolean isUnsolicited() {
        return MiuraUtils.isBitSetAtLocation(pcb, 6);
    }

    public final byte getNad() {
        return nad;
    }

    public final byte getPcb() {
        return pcb;
    }

    public final byte[] getData() {
        return data;
    }

    public final int getLength() {
        return length;
    }

    public final String getSw1sw2() {
        return HexUtils.bytesToHex(sw1sw2);
    }

    public final Tlv getTlv() {
        return TlvParser.parse(data);
    }

    public boolean isValid() {
        /* The minimum length is six bytes. */
        boolean validLength = length >= MININUM_RESPONSE_LENGTH;
        /* The node address byte must be equal to 0x01.*/
        boolean validNad = nad == 0x01;
        /* The length must be within the range of a length byte.*/
        boolean isValidPacketLength = length >= 0x02 && length < 0xFF;
        /* The length should be equal to the calculated length.*/
        boolean calculatedLengthEqualsReportedLength = calculateLength() == length;
        // Together these checks accept only lengths from 6 to 254 with a NAD of 0x01.
        return validLength && validNad && isValidPacketLength && calculatedLengthEqualsReportedLength;
    }

    private int calculateLength() {
        return data.length + sw1sw2.length;
    }

    /**
     * Only the status 90 00 counts as OK.
     */
    public boolean hasOkStatus() {
        return ByteArrayUtil.toUnsignedInt(sw1sw2[0]) == 0x90 &&
                ByteArrayUtil.toUnsignedInt(sw1sw2[1]) == 0x00;
    }

    /**
     * Returns false without parsing when the frame is invalid. Otherwise the value under the first
     * E1 then 48 match must be 0300, compared without regard to case.
     */
    public boolean isCardInsertedMessage() {
        if (isValid()) {
            Tlv tlv = getTlv();
            Tlv e1Tag = tlv.firstMatch(new String[]{"E1", "48"});
            return (e1Tag != null) && e1Tag.getHexStringValue().equalsIgnoreCase("0300");
        }

        return false;
    }

    public boolean isCardRemovedMessage() {
        if (isValid()) {
            Tlv tlv = getTlv();
            Tlv e1Tag = tlv.firstMatch(new String[]{"E1", "48"});
            return (e1Tag != null) && e1Tag.getHexStringValue().equalsIgnoreCase("0000");
        }

        return false;
    }

    public boolean isCardSwipedMessage(MiuraResponse response) {
        if(isValid()) {
            Tlv tlv = getTlv();
            Tlv e1Tag = tlv.firstMatch(new String[]{"E1", "48"});
            return (e1Tag != null) && e1Tag.getHexStringValue().equalsIgnoreCase("0005");
        }

        return false;
    }

    /**
     * Copies from index 3, right after the length byte, up to but not including SW1.
     */
    public byte[] copyDataField(byte[] rawResponse) {
        return ByteArrayUtil.subArray(rawResponse, 3, rawResponse.length - 3);
    }

    @Override
    public String toString() {
        return HexUtils.bytesToHex(data);
    }
}
