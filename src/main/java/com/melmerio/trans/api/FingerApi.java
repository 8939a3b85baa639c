/*
 * Exposes the fingerprint functions of a remote handler as static calls. Each call fetches the
 * handler from the SdkApi singleton and forwards its arguments unchanged. Integer results pass
 * straight through. When the remote call throws RemoteException, the trace is printed and -1 is
 * returned instead, so callers cannot tell that apart from a handler result of -1. Methods that
 * report progress wrap the caller's plain Java listener in an AIDL stub and relay each callback to
 * it. No state is kept between calls.
 */
package com.melmerio.trans.api;

import android.os.RemoteException;

import com.melmerio.appsdk.api.interfaces.IFingerEntryProcessAIDL;
import com.melmerio.appsdk.api.interfaces.IFingerGrapImgProcessAIDL;
import com.melmerio.appsdk.client.SdkApi;

public class FingerApi {
	public static int FingerOpen_Api() {
		// -1 remains the result only when the remote call throws. Only RemoteException is caught,
		// so any other exception reaches the caller.
		int res = -1;
		try {
			res = SdkApi.getInstance().getFingerHandler().FingerOpen_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public static int FingerClose_Api() {
		int res = -1;
		try {
			res = SdkApi.getInstance().getFingerHandler().FingerClose_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public static int FingerDelete_Api(int FingerID) {
		int res = -1;
		try {
			res = SdkApi.getInstance().getFingerHandler().FingerDelete_Api(FingerID);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public static int FingerDeleteAll_Api() {
		int res = -1;
		try {
			res = SdkApi.getInstance().getFingerHandler().FingerDeleteAll_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public static int FingerGetCount_Api() {
		int res = -1;
		try {
			res = SdkApi.getInstance().getFingerHandler().FingerGetCount_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public static int FingerGetNextEmptyID_Api() {
		int res = -1;
		try {
			res = SdkApi.getInstance().getFingerHandler().FingerGetNextEmptyID_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public static int FingerCheckIDTemplate_Api(int fingerID) {
		int res = -1;
		try {
			res = SdkApi.getInstance().getFingerHandler().FingerCheckIDTemplate_Api(fingerID);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public static int FingerVerify_Api(int FingerID, final IFingerGrapImgProcess listemp) {
		int res = -1;
		try {
			// The handler's method takes the AIDL callback type rather than the local interface,
			// so the caller's listener is wrapped in a Stub that forwards putFinger to it.
			res = SdkApi.getInstance().getFingerHandler().FingerVerify_Api(FingerID, new IFingerGrapImgProcessAIDL.Stub() {
				@Override
				public void putFinger() throws RemoteException {
					// A null listener is allowed. The callback then does nothing, and the verify
					// request itself still goes ahead.
					if (listemp != null)
						listemp.putFinger();

				}
			});
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public static int FingerVerifyAll_Api(final IFingerGrapImgProcess listemp) {
		int res = -1;
		try {
			// This uses the same wrapping as FingerVerify_Api, with no finger ID passed.
			res = SdkApi.getInstance().getFingerHandler().FingerVerifyAll_Api(new IFingerGrapImgProcessAIDL.Stub() {
				@Override
				public void putFinger() throws RemoteException {
					if (listemp != null)
						listemp.putFinger();

				}
			});
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public static int FingerUpImage_Api(byte[] img) {
		int res = -1;
		try {
			res = SdkApi.getInstance().getFingerHandler().FingerUpImage_Api(img);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public static int FingerGetDevInfo_Api(byte[] pbtEData) {
		int res = -1;
		try {
			res = SdkApi.getInstance().getFingerHandler().FingerGetDevInfo_Api(pbtEData);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public static int FingerGetDevSN_Api(byte[] SerialNo) {
		int res = -1;
		try {
			res = SdkApi.getInstance().getFingerHandler().FingerGetDevSN_Api(SerialNo);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public static int FingerGrabImg_Api(int timeout, final IFingerGrapImgProcess listemp) {
		int res = -1;
		try {
			res = SdkApi.getInstance().getFingerHandler().FingerGrabImg_Api(timeout, new IFingerGrapImgProcessAIDL.Stub() {
				@Override
				public void putFinger() throws RemoteException {
					if (listemp != null)
						listemp.putFinger();

				}
			});
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Names the stage in which an enrolment failure happened. The remote callback delivers a plain
	 * int that is mapped to this enum by ordinal, so the constant order 0 GRAB_IMG, 1
	 * GENERATE_CHAR, 2 MERGE_CHAR, 3 STORE_CHAR must not change.
	 */
	public enum FType {
		GRAB_IMG, GENERATE_CHAR, MERGE_CHAR, STORE_CHAR
	}

	public static interface IFingerGrapImgProcess {
		public void putFinger();
	}

	/**
	 * Enrolment listener. It extends the grab listener, so the same object also receives putFinger
	 * prompts.
	 */
	public static interface IFingerEntryProcess extends IFingerGrapImgProcess {
		public void upImg();

		public void success(int fingerID);

		public void removeFinger();

		public void entryFinger(int count);

		public void failed(int nCounts, FType type, int failedCount);
	}

	public static int FingerEnterFp_Api(int TempIndex, int nTempCounts, int timeout, final IFingerEntryProcess listemp) {
		int res = -1;
		try {
			// Every IFingerEntryProcessAIDL callback is relayed one to one to the caller's
			// listener. A callback added to the AIDL type therefore needs a matching override here
			// and a method in IFingerEntryProcess.
			res = SdkApi.getInstance().getFingerHandler().FingerEnterFp_Api(TempIndex, nTempCounts, timeout, new IFingerEntryProcessAIDL.Stub() {
				@Override
				public void putFinger() throws RemoteException {
					if (listemp != null)
						listemp.putFinger();
				}

				@Override
				public void entryFinger(int count) throws RemoteException {
					if (listemp != null)
						listemp.entryFinger(count);
				}

				@Override
				public void removeFinger() throws RemoteException {
					if (listemp != null)
						listemp.removeFinger();
				}

				@Override
				public void failed(int nCounts, int mType, int failedCount) throws RemoteException {
					if (listemp != null)
						listemp.failed(nCounts, FType.values()[mType], failedCount);
				}

				@Override
				public void success(int fingerID) throws RemoteException {
					if (listemp != null)
						listemp.success(fingerID);
				}

				@Override
				public void upImg() throws RemoteException {
					if (listemp != null)
						listemp.upImg();
				}
			});
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public static int FingerExportChar_Api(int btBufferID, byte[] btaDspFeature) {
		int res = -1;
		try {
			res = SdkApi.getInstance().getFingerHandler().FingerExportChar_Api(btBufferID, btaDspFeature);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}
}
