/*
 * Builds a TLS client socket from a CertInfo. The CA certificate becomes the only entry of an
 * empty trust store. When CertInfo supplies a PKCS#12 client key store, that store feeds the key
 * managers.
 */
package com.melmerio.trans.ssl;

import com.melmerio.trans.api.CommApi;

import java.io.InputStream;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS socket to the host, trusting the CA of the given certificates and, when one is given,
 * presenting the client certificate (PKCS#12).
 */
public class SSLconnect {
    private final CommApi.CertInfo certInfo;

    public SSLconnect(CommApi.CertInfo certInfo) {
        this.certInfo = certInfo;
    }

    public Socket connect(String ip, int port) throws Exception {
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty store, so the CA added below is its only trusted
        // certificate.
        trustStore.load(null, null);
        try (InputStream ca = certInfo.getCAInputStream()) {
            trustStore.setCertificateEntry("ca", java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(ca));
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);

        KeyManagerFactory kmf = null;
        InputStream client = certInfo.getClientInputStream();
        if (client != null) {
            // A null client key becomes an empty password, which is used both to open the PKCS#12
            // file and to unlock its key.
            char[] password = certInfo.getClientKey() == null ? new char[0] : certInfo.getClientKey().toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(client, password);
            client.close();
            kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
        }

        SSLContext context = SSLContext.getInstance("TLS");
        // Without a client store the key managers are null, so no client certificate is presented.
        // The null random source selects the default.
        context.init(kmf == null ? null : kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return context.getSocketFactory().createSocket(ip, port);
    }
}
