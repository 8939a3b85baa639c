/*
 * Forwards certificate, key-pair, key-store, encryption, CSR and random-number requests to the
 * handler returned by getHsmHandler, fetched from SdkApi on every call. Arguments and results pass
 * through unchanged. Each method catches only RemoteException, prints it and returns a fixed
 * fallback: false for boolean results, null for arrays, 0 for free space, and true for the tamper
 * check. No state is held between calls.
 */
package com.melmerio.trans.api;

import android.os.Bundle;
import android.os.RemoteException;

import com.melmerio.appsdk.client.SdkApi;

import javax.security.auth.x500.X500Principal;

public class HsmApi {

	public static boolean injectRootCertificate_Api(int AuthMode, String alias, byte[] certificate, int bit64) {
		// false doubles as the failure value, so a false result may mean either a refusal by the
		// handler or a broken remote call.
		boolean bRet = false;
		try {
			bRet = SdkApi.getInstance().getHsmHandler().injectRootCertificate_Api(AuthMode, alias, certificate, bit64);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return bRet;
	}

	public static boolean deleteCertificate_Api(int AuthMode, String alias) {
		boolean bRet = false;
		try {
			bRet = SdkApi.getInstance().getHsmHandler().deleteCertificate_Api(AuthMode, alias);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return bRet;
	}

	public static byte[] getCertificate_Api(int AuthMode, String alias, int mode) {
		// null is returned when the remote call throws, so callers need to check the result before
		// using it.
		byte[] bRet = null;
		try {
			bRet = SdkApi.getInstance().getHsmHandler().getCertificate_Api(AuthMode, alias, mode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return bRet;
	}

	public static boolean injectPublicKeyCertificate_Api(String issuer, String alias, byte[] certificate, int mode) {
		boolean bRet = false;
		try {
			bRet = SdkApi.getInstance().getHsmHandler().injectPublicKeyCertificate_Api(issuer, alias, certificate, mode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return bRet;
	}

	public static boolean deleteKeyPair_Api(String alias) {
		boolean bRet = false;
		try {
			bRet = SdkApi.getInstance().getHsmHandler().deleteKeyPair_Api(alias);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return bRet;
	}

	public static void resetKeyStore_Api() {
		try {
			// With no return value, a failed remote call leaves the caller no sign beyond the
			// printed trace.
			SdkApi.getInstance().getHsmHandler().resetKeyStore_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static boolean injectPrivateKey_Api(byte[] certificate, int bit64) {
		boolean bRet = false;
		try {
			bRet = SdkApi.getInstance().getHsmHandler().injectPrivateKey_Api(certificate, bit64);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return bRet;
	}

	public static boolean isTampered_Api() {
		boolean bRet = false;
		try {
			bRet = SdkApi.getInstance().getHsmHandler().isTampered_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
			// A failed remote call is reported as tampered rather than untampered, so a caller
			// that stops on tampering also stops when the state cannot be read.
			bRet = true;
		}
		return bRet;
	}

	public static byte[] generateRandom_Api(int length) {
		byte[] bRet = null;
		try {
			bRet = SdkApi.getInstance().getHsmHandler().generateRandom_Api(length);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return bRet;
	}

	public static boolean generateKeyPair_Api(String issuer, int mode, int len) {
		boolean bRet = false;
		try {
			bRet = SdkApi.getInstance().getHsmHandler().generateKeyPair_Api(issuer, mode, len);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return bRet;
	}

	public static byte[] encrypt_Api(int AuthMode, String alias, byte[] data) {
		byte[] bRet = null;
		try {
			bRet = SdkApi.getInstance().getHsmHandler().encrypt_Api(AuthMode, alias, data);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return bRet;
	}

	public static byte[] decrypt_Api(int AuthMode, String alias, byte[] data) {
		byte[] bRet = null;
		try {
			bRet = SdkApi.getInstance().getHsmHandler().decrypt_Api(AuthMode, alias, data);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return bRet;
	}

	public static byte[] generateCSR_Api(String alias, X500Principal endUser) {
		byte[] bRet = null;
		try {
			// X500Principal implements Serializable, which lets it travel inside the Bundle under
			// the key "X500Principal". That key string is what the handler receives, so changing
			// it here alone changes the request.
			Bundle spec = new Bundle();
			spec.putSerializable("X500Principal", endUser);
			bRet = SdkApi.getInstance().getHsmHandler().generateCSR_Api(alias, spec);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return bRet;
	}

	public static String[] queryCertificates_Api(int mode) {
		String[] bRet = null;
		try {
			bRet = SdkApi.getInstance().getHsmHandler().queryCertificates_Api(mode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return bRet;
	}

	public static long getFreeSpace_Api() {
		// 0 is also the fallback when the remote call throws, so a failed call cannot be told
		// apart from a store with no free space.
		long bRet = 0;
		try {
			bRet = SdkApi.getInstance().getHsmHandler().getFreeSpace_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return bRet;
	}
}
