/*
 * Runs the terminal-side NIBSS message code against a stub host on a local port. Each test starts
 * from a new host and a new key storage that share one component master key. exchangeKeys fetches
 * the master key and then the session key, and each is unwrapped by the key before it.
 * downloadParameters needs both keys and returns the merchant data that the request builders take.
 * chipCard encrypts track data under a DUKPT-derived data key and wraps it, with other card tags,
 * in the reader's online-authorisation message, which purchase turns into an ISO 8583 request.
 */
package com.norvidex.ziroo.payments.acquirer.nibss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norvidex.nibss.NibssHostStub;
import com.norvidex.standin.Dukpt;
import com.norvidex.tlvtools.HexUtils;
import com.norvidex.tlvtools.Tlv;
import com.norvidex.ziroo.payments.acquirer.AuditTraceGenerator;
import com.norvidex.ziroo.payments.acquirer.nibss.merchant.NibssMerchantInfo;
import com.norvidex.ziroo.payments.acquirer.nibss.merchant.NibssMerchantInfoParser;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.solab.iso8583.IsoMessage;
import com.torvevia.miura.controller.responses.MiuraOnlineAuthMessage;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The NIBSS client against the stand-in host: keys, parameters, purchase, reversal. */
@RunWith(RobolectricTestRunner.class)
public class NibssHostTest {
    /**
     * One terminal id is sent in every request and is also the key under which the key storage
     * files this terminal's keys.
     */
    private static final String TID = "2033ZR01";
    /**
     * The stub host and the key storage both hold this component key, and it is what lets the
     * first key the host sends be unwrapped.
     */
    private static final byte[] CTMK = HexUtils.hexToBytes("0123456789ABCDEFFEDCBA9876543210");
    /**
     * Base derivation key for the card data: chipCard derives the track key from it and also saves
     * it in preferences.
     */
    private static final byte[] BDK = HexUtils.hexToBytes("0123456789ABCDEFFEDCBA9876543210");

    private NibssHostStub host;
    private NibssKeyStorage keys;
    private NibssMessageService messages;
    private NibssInternetConnection connection;

    @Before
    public void connect() throws Exception {
        // A current user is set before anything touches PreferencesStorage, which chipCard writes
        // to.
        PreferencesStorage.setCurrentUserId(7);
        // A new stub per test means each test starts with a host that has seen none of its
        // requests; disconnect closes it and frees its port.
        host = new NibssHostStub(CTMK);
        keys = new NibssKeyStorage(HexUtils.bytesToHex(CTMK));
        messages = new NibssMessageService(new AuditTraceGenerator(), keys);
        // The client reaches the stub over loopback at the port the stub reports, and it gets the
        // same key storage that the message service uses.
        connection = new NibssInternetConnection("127.0.0.1", host.getPort(), keys);
    }

    @After
    public void disconnect() throws Exception {
        host.close();
    }

    /**
     * Order matters: the session key arrives wrapped under the master key, so the master key must
     * be parsed and stored first, or there is nothing to unwrap the session key with.
     */
    private void exchangeKeys() throws Exception {
        // The wrapped key comes back in field 53 of the response.
        String tmk = connection.sendMessage(messages.generateKeyRequest(
                NibssMessageService.KeyType.TERMINAL_MASTER_KEY, TID), TID).getStringValue(53);
        // The master key is unwrapped with the clear component key held by the key storage.
        keys.storeTerminalMasterKey(TID, NibssKeyParser.parse(16, tmk, keys.getClearTerminalMasterKey()));
        String tsk = connection.sendMessage(messages.generateKeyRequest(
                NibssMessageService.KeyType.TERMINAL_SESSION_KEY, TID), TID).getStringValue(53);
        // The session key is unwrapped with the master key stored just before.
        keys.storeTerminalSessionKey(TID, NibssKeyParser.parse(16, tsk, keys.getTerminalMasterKey(TID)));
    }

    private NibssMerchantInfo downloadParameters() throws Exception {
        exchangeKeys();
        // This is sent only after exchangeKeys has stored both keys, which the hashed exchange
        // needs, as call home shows below.
        NibssResponse response = connection.sendMessage(messages.generateTerminalParameterDownloadMessage(TID), TID);
        // The merchant parameters come back as text in field 62.
        NibssMerchantInfo info = NibssMerchantInfoParser.parse(response.getStringValue(62));
        // The parsed info gets the TID as its terminal bank id before it is handed to the request
        // builders.
        info.setTerminalBankId(TID);
        return info;
    }

    private MiuraOnlineAuthMessage chipCard(String amount) throws Exception {
        // A fixed KSN derives the data key here and is also sent as DFAE03 beside the encrypted
        // track.
        byte[] ksn = HexUtils.hexToBytes("FFFF9876543210E00005");
        // The clear track is 2 + 12 + 10 = 24 bytes, a multiple of the 8-byte block that DESede
        // with NoPadding needs; any other length makes doFinal throw.
        byte[] track = HexUtils.hexToBytes("5716" + "5399831234567890D2512201" + "00000000000000000000");
        // the data key: the KSN's key with the data variant, then both its halves encrypted under that variant
        byte[] variant = Dukpt.key(Dukpt.ipek(BDK, ksn), ksn);
        // Byte 5 lies in the key's first 8-byte half and byte 13 in its second, so each half gets
        // the same change.
        variant[5] ^= (byte) 0xFF;
        variant[13] ^= (byte) 0xFF;
        byte[] key = Dukpt.tdes(variant, variant);
        // CBC with a zero IV and no padding, so the input length must already be a multiple of 8.
        Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
        // JCE DESede takes 24 bytes, so the 16-byte key is extended with its own first 8 bytes:
        // bytes 0-15 stay and bytes 16-23 repeat bytes 0-7.
        byte[] key24 = Arrays.copyOf(key, 24);
        System.arraycopy(key, 0, key24, 16, 8);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key24, "DESede"), new IvParameterSpec(new byte[8]));
        // The BDK that derived the track key is saved under the serial number that preferences
        // give for the connected device.
        PreferencesStorage.setSredBdk(PreferencesStorage.getConnectedDeviceSerialNumber(), BDK);

        // One E4 template holds what the reader reports for an online authorisation: fixed card
        // values, the amount passed in, the encrypted track as DFAE02 and its KSN as DFAE03.
        Tlv e4 = Tlv.create("E4", Arrays.asList(Tlv.create("5F2A", "0566"), Tlv.create("9F02", amount),
                Tlv.create("9F03", "000000000000"), Tlv.create("9F26", "1122334455667788"),
                Tlv.create("82", "3C00"), Tlv.create("9A", "240102"), Tlv.create("9F21", "120000"),
                Tlv.create("DFAE02", cipher.doFinal(track)), Tlv.create("DFAE03", ksn)));
        MiuraOnlineAuthMessage message = new MiuraOnlineAuthMessage(1, e4);
        // A fixed transaction time keeps the generated request the same on every run.
        message.setTransactionDateTime(new DateTime(2024, 1, 2, 12, 0));
        return message;
    }

    /**
     * Builds a purchase request from the card and merchant data, sends it under the TID and
     * returns the host's parsed reply.
     */
    private NibssResponse purchase(NibssMerchantInfo info, MiuraOnlineAuthMessage card) throws Exception {
        IsoMessage request = messages.generateTransactionRequest(card, TransactionType.PURCHASE,
                BankAccountType.DEFAULT, info);
        return connection.sendMessage(request, TID);
    }

    @Test
    public void getsAndStoresTerminalKeys() throws Exception {
        exchangeKeys();
        assertNotNull(keys.getTerminalMasterKey(TID));
        assertEquals(16, keys.getTerminalSessionKey(TID).length);
        // call home is hashed both ways with the stored TSK
        assertEquals("00", connection.sendMessage(messages.generateCallHomeMessage(TID), TID).getStringValue(39));
    }

    @Test
    public void downloadsMerchantParameters() throws Exception {
        NibssMerchantInfo info = downloadParameters();
        assertEquals(NibssHostStub.MERCHANT_ID, info.getMerchantId());
        assertEquals(NibssHostStub.MERCHANT_CATEGORY_CODE, info.getMerchantCategoryCode());
        assertTrue(info.isDefined());
    }

    @Test
    public void purchaseIsApprovedWithVerifiedHash() throws Exception {
        NibssResponse response = purchase(downloadParameters(), chipCard("000000001000"));
        assertEquals("00", response.getStringValue(39));
        // In the card data, the PAN appears only inside the encrypted track, so finding it in
        // field 2 shows the track was decrypted with a key matching the one chipCard derived.
        assertEquals("5399831234567890", response.getStringValue(2));
        // Field 55 carries the card's 9F26 value as TLV: tag 9F26, length 08 for its 8 bytes, then
        // 1122334455667788.
        assertTrue(response.getStringValue(55).contains("9F26081122334455667788"));
    }

    @Test
    public void approvedPurchaseIsReversed() throws Exception {
        // The card message and the request object are kept, because the reversal is built from the
        // card and from the STAN the purchase request carried.
        NibssMerchantInfo info = downloadParameters();
        MiuraOnlineAuthMessage card = chipCard("000000001000");
        IsoMessage request = messages.generateTransactionRequest(card, TransactionType.PURCHASE,
                BankAccountType.DEFAULT, info);
        assertEquals("00", connection.sendMessage(request, TID).getStringValue(39));

        // A full reversal of the purchase just approved, tied to it through the original request's
        // STAN.
        IsoMessage reversal = messages.generateFullReversalRequest(card, TransactionType.PURCHASE,
                BankAccountType.DEFAULT, messages.getMessageStan(request), new DateTime(), info);
        assertEquals("00", connection.sendMessage(reversal, TID).getStringValue(39));
        // The same reversal is marked as a repeat and resent; the host has already reversed this
        // purchase and now answers 25 instead of 00.
        messages.setReversalRequestAsRepeat(reversal, TID);
        assertEquals("25", connection.sendMessage(reversal, TID).getStringValue(39));
    }
}
