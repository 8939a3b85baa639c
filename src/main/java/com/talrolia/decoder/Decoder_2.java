/*
 * Wraps a native barcode decoder library behind public Java methods, each forwarding its arguments
 * to one private native method and passing back any result. The Java side keeps no state of its
 * own beyond the log tag, so the decoder's engine, scan and last-result state lives in the native
 * library. The native library is loaded once, when the class is first initialized.
 */
package com.talrolia.decoder;

import android.util.Log;

public class Decoder_2 
{

	private static final String TAG = "Decoder.java";

	 public int InitDecoderEngine(int decoderType, int config)
	 {
		
		return InitDecoder(decoderType,  config);
	 }
	 /**
	  * The native call's int result is dropped here, so the caller gets any decode outcome only
	  * through decodeResult or the later getters.
	  */
	 public void RunDecodeImage(byte [] pImage, DecodeResult decodeResult, int ImageWidth, int ImageHeight)
	 {
		 DecodeImage(pImage, decodeResult, ImageWidth, ImageHeight );
	 }
	 /**
	  * Connect's int status is discarded, as are the statuses of Disconnect, the symbology and
	  * limit setters, and WaitForDecode.
	  */
	 public void connectToDecoder()
	 {
		 Connect();
	 }
	 public void disconnectFromDecoder()
	 {
		 Disconnect();
	 }
	 public int getEngineType()
	 {
		 return GetEngineType();
	 }
	 public void enableSymbology(int Symbology)
	 {
		 EnableSymbology( Symbology); 
	 }
	 public void disableSymbology(int Symbology)
	 {
		 DisableSymbology(Symbology);
	 }
	 public void setSymbologyDefaults(int engineType)
	 {
		 DisableSymbology(engineType);
	 }
	
	 public void setDecodeSearchLimit(int param)
	 {
		 SetDecodeSearchLimit(param);
	 }
	
	 public void setDecodeAttemptLimit(int param)
	 {
		 SetDecodeAttemptLimit(param);
	 }

	 public byte[] getLastImage()
	 {
		 return GetLastImage();
	 }
	
	 public byte[] getBarcodeByteData()
	 {
		 return GetBarcodeByteData();
	 }
	 
	 public  void waitForDecode(int param)
	 {
		WaitForDecode(param); 
	 }
	 
	 /**
	  * The code ID, AIM ID, AIM modifier, length and byte-data getters each ask the native side
	  * separately, with no Java-side caching between calls.
	  */
	 public byte getCodeID()
	 {
		 return GetBarcodeCodeID();
	 }
	 
	 public byte getAimID()
	 {
		 return GetBarcodeAimID();
	 }
	 
	 public byte getAimModifier()
	 {
		 return GetBarcodeAimModifier();
	 }
	 public int getLength()
	 {
		 return GetBarcodeLength();
	 }
	 public int startScanning()
	 {
		return StartScanning();
	 }
	 
	 public int stopScanning()
	 {
		 return StopScanning();
	 }
	  
	 public int getImageWidth()
	 {
		 return GetImageWidth();
	 }
	 public int getImageHeight()
	 {
		 return GetImageHeight();
	 }

	private native int Disconnect ();
	private native int Connect ();
	private native int DisableSymbology (int engine);
	private native int EnableSymbology (int engine);
	private native int SetDecodeAttemptLimit (int limit);
	private native int SetDecodeSearchLimit (int limit);
	private native int StartScanning();
	private native int StopScanning();
	private native int WaitForDecode (int timeoutMS);
	private native int InitDecoder (int engineType, int config);
	private native int DecodeImage( byte[] pimage, DecodeResult decodeResult, int RowLength, int ImageSize  );
	private native byte GetBarcodeCodeID ();
	private native byte GetBarcodeAimID ();
	private native byte GetBarcodeAimModifier ();
	private native int GetBarcodeLength ();
	private native byte [] GetBarcodeByteData ();
	private native byte [] GetLastImage ();
	private native int GetImageWidth();
	private native int GetImageHeight();

	private native int GetEngineType ();
	
  static {
        try {
            // Runs in the static initializer, so the native methods are bound before any wrapper
            // method runs.
            System.loadLibrary("DCL");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "decoder control layer so loaded error");
        }
    }

}
