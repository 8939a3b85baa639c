/*
 * Implements Scanner by binding to a separate decode service over AIDL for live scans, and decodes
 * still images locally with Decoder_2. initScanner binds the service, or re-sends the
 * configuration when already bound; after binding, the connection callback sends the configuration
 * bundle and reports onInitResult(0). startScan forwards to the bound service and converts its
 * result codes, and stopScan stops scanning and unbinds, so initScanner has to run again before
 * the next scan. The service field is the shared state, cleared by stopScan, on disconnect and
 * when the remote binder dies.
 */
package com.dorvovan.oaf.smartpos.apiv3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorvovan.cameradecode.aidl.IScanCallback;
import com.dorvovan.cameradecode.aidl.IScannerService;
import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.apiv3.device.scanner.OnScannerListener;
import com.dorvovan.oaf.apiv3.device.scanner.Scanner;
import com.dorvovan.oaf.apiv3.device.scanner.ScannerCfgEntity;
import com.talrolia.decoder.DecodeResult;
import com.talrolia.decoder.Decoder_2;

public class ScannerImpl implements Scanner {
    private Context context;
    private ScannerCfgEntity scannerCfg;
    private OnScannerListener scannerListener;
    private IScannerService service;
    /**
     * One connection object serves both bind and unbind, so unbindService releases the binding
     * bindService made.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        ScannerImpl.this.service = null;
                    }
                };

                // ScannerImpl.this is needed because the IBinder parameter shadows the field; the
                // bare service on the linkToDeath line is that parameter.
                ScannerImpl.this.service = IScannerService.Stub.asInterface(service);

                Bundle bundle = new Bundle();
                // The same four keys are also built in initScanner for an already-bound service;
                // both copies must stay in step, spelling included.
                bundle.putBoolean("is_use_front_ccd", scannerCfg.isUsedFrontCcd());
                bundle.putBoolean("is_bluk_mode", scannerCfg.isBulkMode());
                bundle.putInt("interval", scannerCfg.getInterval());
                bundle.putBoolean("is_auto_focus", scannerCfg.isAutoFocus());

                // A RemoteException from init is only printed, and then no init result is
                // reported.
                ScannerImpl.this.service.init(bundle);
                scannerListener.onInitResult(0);

                service.linkToDeath(deathRecipient, 0);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // This service is the outer field, as this method has no parameter of that name.
            service = null;

            scannerListener.onInitResult(-1);
        }
    };

    ScannerImpl(Context context) {
        LogUtils.debug("ScannerImpl");
        // The application context is kept, so the binding does not depend on the lifetime of the
        // caller's context.
        this.context = context.getApplicationContext();
    }

    @Override
    public void initScanner(ScannerCfgEntity scannerCfgEntity, OnScannerListener onScannerListener) {
        // Null arguments return silently, and no init result is reported.
        if (scannerCfgEntity == null || onScannerListener == null) {
            return;
        }

        try {
            LogUtils.debug("initScanner");
            scannerCfg = scannerCfgEntity;
            scannerListener = onScannerListener;
            // When not yet bound, the init result comes later from onServiceConnected.
            if (service == null) {
                Intent intent = new Intent();
                intent.setAction("com.dorvovan.cameradecode.service");
                intent.setPackage("com.dorvovan.cameradecode.service");

                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_use_front_ccd", scannerCfgEntity.isUsedFrontCcd());
                bundle.putBoolean("is_bluk_mode", scannerCfgEntity.isBulkMode());
                bundle.putInt("interval", scannerCfgEntity.getInterval());
                bundle.putBoolean("is_auto_focus", scannerCfgEntity.isAutoFocus());

                service.init(bundle);
                onScannerListener.onInitResult(0);
            }
        } catch (RemoteException e) {
            e.printStackTrace();

        }
    }

    @Override
    public int startScan(final int timeoutSec, final OnScannerListener onScannerListener) {
        try {
            LogUtils.debug("startScan");
            // A negative timeout or null listener returns -2 without a callback; a timeout of 0 is
            // passed on.
            if (timeoutSec < 0 || onScannerListener == null) {
                return -2;
            }

            // When not bound, the listener gets -1 as well as the return value.
            if (service == null) {
                onScannerListener.onScannerResult(-1, null);
                return -1;
            } else {
                // Both the immediate return and each callback code go through convertErrorCode,
                // e.g. a service -5 becomes -2001.
                return convertErrorCode(service.startScan(timeoutSec, new IScanCallback.Stub() {
                    @Override
                    public void onScanResult(int resultCode, String resultContent) throws RemoteException {
                        onScannerListener.onScannerResult(convertErrorCode(resultCode), resultContent);

                    }
                }));
            }

        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void stopScan() {
        try {
            if (service == null) {
                return;
            }

            service.stopScan();
            context.unbindService(serviceConnection);
            // With service null, startScan returns -1 until initScanner binds again.
            service = null;
        } catch (RemoteException e) {
            e.printStackTrace();

        }
    }

    @Override
    public String decode(byte[] image, int width, int height) {
        // A null image or a negative size gives null, and so does an engine init that does not
        // return 0x01.
        if (image != null && width >= 0 && height >= 0) {
            String result = null;
            DecodeResult decodeResult = new DecodeResult();
            Decoder_2 decoder = new Decoder_2();
            if (decoder.InitDecoderEngine(width, height) != 0x01) {
                return null;
            }

            // A new decoder is built on every call, so limits and symbologies are set each time.
            decoder.setDecodeSearchLimit(200);
            decoder.setDecodeAttemptLimit(400);
            decoder.enableSymbology(1);
            decoder.enableSymbology(4);
            decoder.enableSymbology(6);
            decoder.enableSymbology(3);
            decoder.enableSymbology(15);
            decoder.enableSymbology(17);
            decoder.enableSymbology(8);
            decoder.enableSymbology(18);
            decoder.enableSymbology(9);
            decoder.enableSymbology(20);
            decoder.enableSymbology(21);
            decoder.enableSymbology(19);
            decoder.enableSymbology(10);
            decoder.enableSymbology(7);
            decoder.enableSymbology(9);
            decoder.enableSymbology(20);
            decoder.enableSymbology(21);
            decoder.enableSymbology(19);
            decoder.enableSymbology(10);
            decoder.enableSymbology(7);

            decoder.RunDecodeImage(image, decodeResult, width, height);
            if (decodeResult.length > 0) {
                // The text is built from decodeResult.length bytes with the platform default
                // charset; a zero length leaves the result null.
                result = new String(decodeResult.byteBarcodeData, 0, decodeResult.length);
            }

            decoder.disconnectFromDecoder();

            return result;

        }
        return null;
    }

    /**
     * 0：成功 －3：超时 －2：输入参数非法 －5 转为 －2001 其余：－1
     */
    private int convertErrorCode(int errType) {
        switch (errType) {
            case 0:
                return 0;
            case -5:
                return -2001;
            case -3:
                return -3;
            case -2:
                return -2;
            default:
                return -1;
        }
    }
}
