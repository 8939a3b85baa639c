package com.norvidex.nibss;

import com.norvidex.tlvtools.HexUtils;
import com.solab.iso8583.IsoMessage;
import com.solab.iso8583.IsoType;
import com.solab.iso8583.MessageFactory;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * Stands in for the NIBSS POS host (the ISO 8583 switch NibssInternetConnection talks to):
 * TLS on 127.0.0.1 with a self-signed certificate made at start, messages framed by a 2-byte
 * big-endian length, parsed with the app's own res/raw/nibss.xml, one message per connection.
 * Holds its own keys (the CTMK it is given, a TMK and a TSK it draws) and answers:
 * 9A/9B key exchange (field 53: key under its parent key + KCV), 9C parameter download
 * (field 62), 9D call home, 0200 purchase and 0100 authorisation (declined with 51 above
 * DECLINE_ABOVE minor units, 00 otherwise) and 0420/0421 reversal (00 for an approved STAN,
 * 25 otherwise). Requests with a wrong field 64/128 hash get 96. Replies carry 39 and,
 * except key replies, a hash under the TSK.
 */
public class NibssHostStub implements Closeable {
    public static final long DECLINE_ABOVE = 100000;
    public static final String MERCHANT_ID = "2033LAGPOOO0001";
    public static final String MERCHANT_CATEGORY_CODE = "5411";
    public static final String CARD_ACCEPTOR = "ZIROO TEST SHOP        LAGOS        LANG";

    private final byte[] ctmk;
    private final byte[] tmk = randomKey();
    private final byte[] tsk = randomKey();
    private final Set<String> approvedStans = new HashSet<>();
    private final MessageFactory<IsoMessage> factory = new MessageFactory<>();
    private final SSLServerSocket server;

    public NibssHostStub(byte[] ctmk) throws IOException, GeneralSecurityException {
        this.ctmk = ctmk;
        factory.setUseBinaryMessages(false);
        factory.setConfigPath("res/raw/nibss.xml");
        server = (SSLServerSocket) selfSignedContext().getServerSocketFactory()
                .createServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::serve, "nibss-host-stub");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] request = new byte[in.readUnsignedShort()];
                in.readFully(request);
                answer(factory.parseMessage(request, 0)).write(socket.getOutputStream(), 2);
            } catch (Exception e) {
                if (!server.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private synchronized IsoMessage answer(IsoMessage request) throws GeneralSecurityException {
        IsoMessage response = factory.createResponse(request);
        response.setBinary(false);
        if (request.getType() == 0x421) {
            response.setType(0x430);
        }
        response.removeFields(52, 62, 63, 64, 128);
        int hashField = request.getType() == 0x800 ? 64 : 128;
        if (hashField == 64 && !request.hasField(64)) {
            String processingCode = request.getField(3).toString();
            response.setValue(39, "00", IsoType.ALPHA, 2);
            String key = processingCode.equals("9A0000") ? encryptKey(tmk, ctmk) : encryptKey(tsk, tmk);
            response.setValue(53, key, IsoType.ALPHA, 96);
            return response;
        }
        if (!hash(request).equalsIgnoreCase(request.getField(hashField).toString())) {
            response.setValue(39, "96", IsoType.ALPHA, 2);
        } else if (request.getType() == 0x800) {
            response.setValue(39, "00", IsoType.ALPHA, 2);
            if (request.getField(3).toString().equals("9C0000")) {
                response.setValue(62, merchantParameters(), IsoType.LLLVAR, 0);
            }
        } else if (request.getType() == 0x420 || request.getType() == 0x421) {
            String originalStan = request.getField(90).toString().substring(4, 10);
            response.setValue(39, approvedStans.remove(originalStan) ? "00" : "25", IsoType.ALPHA, 2);
        } else if (new BigInteger(request.getField(4).toString()).longValue() > DECLINE_ABOVE) {
            response.setValue(39, "51", IsoType.ALPHA, 2);
        } else {
            approvedStans.add(request.getField(11).toString());
            // The authorisation code is only the count of approved STANs held, zero-padded to six
            // digits, so the third distinct approval gets 000003; it is not a code from an issuer.
            // A repeated STAN adds nothing to the set, so it gets the same count as before.
            response.setValue(38, String.format("%06d", approvedStans.size()), IsoType.ALPHA, 6);
            response.setValue(39, "00", IsoType.ALPHA, 2);
        }
        response.setValue(hashField, "", IsoType.ALPHA, 64);
        response.setValue(hashField, hash(response), IsoType.ALPHA, 64);
        return response;
    }

    private String merchantParameters() {
        return tag("02", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()))
                + tag("03", MERCHANT_ID) + tag("04", "60") + tag("05", "566") + tag("06", "566")
                + tag("07", "4") + tag("08", MERCHANT_CATEGORY_CODE) + tag("52", CARD_ACCEPTOR);
    }

    private static String tag(String tag, String value) {
        return tag + String.format("%03d", value.length()) + value;
    }

    /** SHA-256 over the TSK and the message text up to the hash value, in upper-case hex. */
    private String hash(IsoMessage m) throws GeneralSecurityException {
        String text = m.debugString();
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(tsk);
        digest.update(text.substring(0, text.length() - 64).getBytes(StandardCharsets.UTF_8));
        return HexUtils.bytesToHex(digest.digest());
    }

    /** 32 hex of the key under 3DES-ECB with the parent key, 6 hex of KCV, padded with 0 to 96. */
    private static String encryptKey(byte[] key, byte[] parent) throws GeneralSecurityException {
        String hex = HexUtils.bytesToHex(tdes(parent, key)) + HexUtils.bytesToHex(tdes(key, new byte[8])).substring(0, 6);
        return String.format("%-96s", hex).replace(' ', '0');
    }

    private static byte[] tdes(byte[] key16, byte[] data) throws GeneralSecurityException {
        byte[] key24 = Arrays.copyOf(key16, 24);
        System.arraycopy(key16, 0, key24, 16, 8);
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key24, "DESede"));
        return cipher.doFinal(data);
    }

    private static byte[] randomKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return key;
    }

    /** A throw-away RSA key and self-signed certificate, made with the JDK's keytool. */
    private static SSLContext selfSignedContext() throws IOException, GeneralSecurityException {
        File file = File.createTempFile("nibss-host", ".p12");
        file.delete();
        file.deleteOnExit();
        char[] password = "nibss-stub".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-alias", "nibss",
                "-dname", "CN=127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", new String(password))
                .redirectErrorStream(true).start();
        try {
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, new SecureRandom());
        return context;
    }
}
