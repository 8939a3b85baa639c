/*
 * Declares the Binder interface of the terminal printer. Most calls fall into two naming families.
 * The Prn calls cover status, font, gray, spacing, indent, speed, logos, open, close and cut. The
 * print calls add text, bar codes, QR codes and images and set text style and alignment. Some
 * settings exist in both, such as PrnSetGray_Api returning int and printSetGray_Api returning
 * void, and printerAddBarCode_Api differs from printAddBarCode_Api only by an extra type string.
 */
package com.melmerio.appsdk.api.printer;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The terminal service's printer: text and images go to a buffer that PrnStart_Api prints.
 */
public interface PrinterHandler extends IInterface {
    int PrnStatus_Api() throws RemoteException;

    void PrnClrBuff_Api() throws RemoteException;

    void PrnFontSet_Api(int width, int height, int zoom) throws RemoteException;

    int PrnSetGray_Api(int gray) throws RemoteException;

    /**
     * lineSpace is a short, so it holds -32768 to 32767, and an int passed in needs an explicit
     * cast that wraps: 40000 becomes 40000 - 65536 = -25536.
     */
    void PrnLineSpaceSet_Api(short lineSpace, int charSpace) throws RemoteException;

    int PrnStr_Api(String str) throws RemoteException;

    void printAddText_Api(int size, int align, String text) throws RemoteException;

    int PrnStart_Api() throws RemoteException;

    int printEnd_Api() throws RemoteException;

    int printQueryStatus_Api() throws RemoteException;

    void printerAddBarCode_Api(int align, int width, int height, boolean showText, String content, String type) throws RemoteException;

    int printPaperFeed_Api(int lines) throws RemoteException;

    int printSetTextSize_Api(int size) throws RemoteException;

    void printSetBlodText_Api(boolean bold) throws RemoteException;

    int printGetTextSize_Api() throws RemoteException;

    void printSetLineThrough_Api(boolean lineThrough) throws RemoteException;

    /**
     * Italic is given as a float, while the bold and line-through setters take a boolean.
     */
    void printSetItalic_Api(float italic) throws RemoteException;

    void printSetAlign_Api(int align) throws RemoteException;

    void printSetGray_Api(int gray) throws RemoteException;

    void printAddBarCode_Api(int align, int width, int height, boolean showText, String content) throws RemoteException;

    void printAddQrCode_Api(int align, int size, String content) throws RemoteException;

    void printAddImage_Api(int align, int width, int height, byte[] image) throws RemoteException;

    void printFeedLine_Api(int lines) throws RemoteException;

    void printStartPrint_Api() throws RemoteException;

    int PrnStep_Api(int pixels) throws RemoteException;

    void PrnLeftIndSet_Api(short indent) throws RemoteException;

    void PrnSpeedSet_Api(int speed) throws RemoteException;

    void PrnHTSet_Api(int ht) throws RemoteException;

    int PrnCheckPrnData_Api() throws RemoteException;

    int GetPrintState() throws RemoteException;

    /**
     * A logo comes either as raw bytes with an explicit length here or as a Bitmap in PrnLogo_Api,
     * which Binder can carry because Bitmap is Parcelable.
     */
    int PrnLogoBuf_Api(byte[] logo, int len) throws RemoteException;

    int PrnLogo_Api(Bitmap logo) throws RemoteException;

    void SetLang_Api(int lang, int codePage) throws RemoteException;

    int GetLang_Api() throws RemoteException;

    int PrnSetFont_Api(int font, int size) throws RemoteException;

    int PrnOpen_Api() throws RemoteException;

    void PrnClose_Api() throws RemoteException;

    void PrnCut_Api() throws RemoteException;

    int setFontName_Api(String name) throws RemoteException;

    abstract class Stub extends Binder implements PrinterHandler {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.printer.PrinterHandler";

        public Stub() {
            // The constructor attaches the stub under DESCRIPTOR, which is the key asInterface
            // uses to find it again.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The service object in this process; the vendor's transaction codes are not known. */
        public static PrinterHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (PrinterHandler) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
