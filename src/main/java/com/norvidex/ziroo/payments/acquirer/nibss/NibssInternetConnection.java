/*
 * Sends one ISO 8583 request to a NIBSS host over a TLS socket and returns the reply after
 * checking its hash. sendMessage writes the message with a two-byte length prefix and reads until
 * the server closes the stream. It then strips that prefix, parses the rest with a MessageFactory
 * configured from res/raw/nibss.xml, and checks the reply hash with the session key stored for the
 * given terminal. Each call opens its own socket.
 */
package com.norvidex.ziroo.payments.acquirer.nibss;

import com.norvidex.ziroo.payments.acquirer.nibss.merchant.NibssMerchantInfo;
import com.norvidex.ziroo.utils.LogMe;
import com.solab.iso8583.IsoMessage;
import com.solab.iso8583.MessageFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class NibssInternetConnection {

    private static final String TAG = NibssInternetConnection.class.getSimpleName();

    private static final String prodServerKeyAlias = "NIBSS-PROD-CERTIFICATE";
    private static final String testServerKeyAlias = "NIBSS-TEST-CERTIFICATE";
    private static final String protocol = "TLS";
    private final String address;
    private final int port;
    /**
     * Supplies the per-terminal session key used to verify reply hashes.
     */
    private final NibssKeyStorage nibssKeyStorage;

    public NibssInternetConnection(String address, int port, NibssKeyStorage nibssKeyStorage) {

        this.address = address;
        this.port = port;
        this.nibssKeyStorage = nibssKeyStorage;
    }

    public NibssResponse sendMessage(IsoMessage isoRequest, String terminalId) throws IOException {
        LogMe.logIsoMessage("NibssRequest", isoRequest);
        Socket socket = openConnection();
        // The read loop below ends only when the server closes the connection or when this timeout
        // expires, in which case the read throws SocketTimeoutException, an IOException.
        socket.setSoTimeout(getTimeoutInMillis());
        // The 2 makes j8583 prefix the message with a two-byte length header, matching the two
        // bytes stripped from the reply below.
        isoRequest.write(socket.getOutputStream(), 2);

        InputStream responseStream = socket.getInputStream();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        int nRead;
        byte[] data = new byte[2048];

        while ((nRead = responseStream.read(data)) != -1) {
            buffer.write(data, 0, nRead);
        }

        IsoMessage response;
        MessageFactory mfact = new MessageFactory();
        mfact.setConfigPath("res/raw/nibss.xml");
        try {
            byte[] binResp = buffer.toByteArray();
            // Two bytes or fewer can hold at most the length header with no message body, so such
            // a reply is rejected before parsing.
            if (binResp.length <= 2) {
                LogMe.d(TAG, "Malformed response from NIBSS: " + new String(binResp));
                throw new IOException("Malformed response from NIBSS");
            }

            // Skips the two-byte length header; offset 0 tells j8583 there is no ISO header before
            // the message type.
            response = mfact.parseMessage(Arrays.copyOfRange(binResp, 2, binResp.length), 0);
        } catch (ParseException e) {
            LogMe.d(TAG, "Can't parse response from NIBSS: " + e.getMessage());
            throw new IOException(e);
        } finally {
            socket.close();
        }

        // A hash mismatch, or an unhashed reply that is not a network management response, is
        // reported with the same IOException as a malformed reply.
        if (!NibssHashUtils.verifyMessageIntegrity(response, nibssKeyStorage.getTerminalSessionKey(terminalId))) {
            throw new IOException("Malformed response from NIBSS");
        }

        return new NibssResponse(response);
    }

    /**
     * The stored merchant timeout is in seconds and is converted to milliseconds, so 30 gives
     * 30000; undefined merchant info falls back to 60000.
     */
    private int getTimeoutInMillis() {
        NibssMerchantInfo nibssMerchantInfo = NibssMerchantInfo.getStoredInfo();
        if (nibssMerchantInfo.isDefined()) {
            return nibssMerchantInfo.getTimeout() * 1000;
        } else {
            return 60 * 1000; //1 minute
        }
    }

    private Socket openConnection() throws IOException {
        SSLContext context = getContextTrustingAllHosts();
        return context.getSocketFactory().createSocket(address, port);
    }

    private static SSLContext getContextTrustingAllHosts() {
        TrustManager[] trustAllCerts = new TrustManager[]{
                new X509TrustManager() {
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }

                    public void checkClientTrusted(final X509Certificate[] certs, final String authType) throws CertificateException {
                    }

                    public void checkServerTrusted(final X509Certificate[] certs, final String authType) throws CertificateException {
                    }
                }};

        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trustAllCerts, new SecureRandom());

            return context;
        } catch (Exception e) {
            LogMe.gtmException("ERROR-908-UNABLE-TO-CREATE-SSL-CONTEXT", "OPENING CONNECTION WITH NIBSS SERVER", e, false);
        }

        return null;
    }
}
