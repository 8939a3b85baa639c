/*
 * Keeps one process-wide connection to a bound Android device service and hands out the device
 * handler objects that service supplies. init stores the context and an optional status callback,
 * then starts a background thread that calls bindService every 3 seconds until connected or
 * cancelled. onServiceConnected turns the binder into an engine and fetches every handler from it
 * under a shared lock; onServiceDisconnected clears them all, reports failure and starts binding
 * again unless exit was called. Callers use getInstance, then init, and the getters return null
 * until the service connects; exit unbinds and stops the retries.
 */
package com.melmerio.appsdk.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.melmerio.appsdk.api.cards.At24cXXHandler;
import com.melmerio.appsdk.api.cards.At88scXXHandler;
import com.melmerio.appsdk.api.cards.ContactlessHandler;
import com.melmerio.appsdk.api.cards.ICHandler;
import com.melmerio.appsdk.api.cards.MAGHandler;
import com.melmerio.appsdk.api.cards.PICCHandler;
import com.melmerio.appsdk.api.common.ApnHandler;
import com.melmerio.appsdk.api.common.CommHandler;
import com.melmerio.appsdk.api.devinform.DevinformHandler;
import com.melmerio.appsdk.api.engine.SdkApiEngine;
import com.melmerio.appsdk.api.finger.FingerHandler;
import com.melmerio.appsdk.api.hsm.HsmHandler;
import com.melmerio.appsdk.api.lcd.LcdHandler;
import com.melmerio.appsdk.api.ped.PedHandler;
import com.melmerio.appsdk.api.printer.PrinterHandler;
import com.melmerio.appsdk.api.rs232.Rs232Handler;
import com.melmerio.appsdk.api.scan.ScanHandler;
import com.melmerio.appsdk.api.sign.SignHandler;
import com.melmerio.appsdk.api.sm.SmHandler;
import com.melmerio.appsdk.api.system.SystemHandler;
import com.melmerio.appsdk.api.taxcontrol.TaxControlHandle;
import com.melmerio.appsdk.api.wifiprobe.WIFIProbeHandler;
import com.melmerio.trans.api.SystemApi;

/**
 * SdkApi.<br>
 * Appsdk所有设备接口类.<br>
 */

public class SdkApi
{
    private static String TAG = "SdkApi";
    private boolean isConnect = false;

    /**
     * Created lazily by getInstance; init writes through this static reference, so getInstance
     * must have run before init.
     */
    private static SdkApi sdkApi; // instance

    /**
     * Set from the binder in onServiceConnected and cleared on disconnect or exit; init treats a
     * non-null engine as already connected and only reports success.
     */
    private SdkApiEngine engine = null;// 底层提供的最终接口引擎.
    private Context mContext = null;

    /**
     * Besides the engine, this lock also covers the handler fields, which the connection callbacks
     * set or clear together while holding it.
     */
    private Object syObjectForEngine = new Object(); // 仅做engine互斥用.

    /**
     * Every handler field stays null until onServiceConnected fills it from the engine and goes
     * back to null on disconnect; each getter returns the current value as is.
     */
    private MAGHandler magHandler = null;
    private PICCHandler piccHandler = null;
    private ICHandler icHandler = null;
    private CommHandler commHandler = null;
    private DevinformHandler devinforHandler = null;
    private LcdHandler lcdHandler = null;
    private PedHandler pedHandler = null;
    private PrinterHandler printHandler = null;
    private Rs232Handler rs232Handler = null;
    private SystemHandler systemHandler = null;
    private ScanHandler scanHandler = null;
    private HsmHandler hsmHandler = null;
    private SignHandler signHandler;
    private TaxControlHandle taxControlHandle = null;
    private At88scXXHandler at88scXXHandler = null;
    private At24cXXHandler at24cXXHandler = null;
    private ApnHandler apnHandler = null;
    private ContactlessHandler contactlessHandler = null;
    private SmHandler smHandler = null;
    private WIFIProbeHandler wifiProbeHandler = null;
    private FingerHandler fingerHandler = null;

    /**
     * True from a successful connect until a disconnect or exit; the bind thread loops and init
     * waits on this flag.
     */
    private boolean mConnectFlag = false;
    /**
     * Optional callback; when null and init runs off the main thread, init blocks waiting instead
     * of reporting asynchronously.
     */
    private ISdkStatue mSdkStatue = null;
    /**
     * Set by exit and cleared by init; it ends the bind retry loop and keeps a disconnect from
     * starting a new bind.
     */
    private boolean mUserCancle = false;

    /**
     * 获取SdkApi实例.
     *
     * @return sdkApi实例
     */
    public static SdkApi getInstance()
    {
        // Creates the single instance on the first call; later calls return the same object.
        if (null == sdkApi)
        {
            sdkApi = new SdkApi();
        }
        return sdkApi;
    }

    private SdkApi()
    {

    }

    /**
     * Starts a background thread that keeps asking to bind; returns at once if already connected
     * or if init has not supplied a context.
     */
    private void bindSdkService()
    {
        if (mConnectFlag || mContext == null)
        {
            return;
        }
        Log.i(TAG, "bindSdkService begin");
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                int conti = 0;
                // Each pass requests a bind and then sleeps 3 s, so if the service connects after
                // 7 s, binds are requested at about 0, 3 and 6 s before the flag stops the loop.
                while (!mConnectFlag&&!mUserCancle)
                {
                    // The first pass reports nothing, but every retry reports a failure, so a
                    // caller may get sdkInitFailed several times before sdkInitSuccessed.
                    if (conti > 0 && mSdkStatue != null)
                    {
                        mSdkStatue.sdkInitFailed();
                    }
                    conti += 1;
                    Log.i(TAG, "bind Timer " + conti);
                    Intent intent = new Intent();
                    // Setting the package makes the intent explicit, which Android requires for
                    // bindService.
                    intent.setAction("com.melmerio.appsdk.api.service");
                    intent.setPackage("com.melmerio.appsdk.api");
                    try
                    {
                        if (mContext != null)
                        {
                            // Exceptions from bindService are only printed; the loop simply tries
                            // again after the sleep.
                            mContext.bindService(intent, connect, Context.BIND_AUTO_CREATE);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        Thread.sleep(3000);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * The same connection object goes to bindService and unbindService, so exit releases the
     * binding made through it.
     */
    private ServiceConnection connect = new ServiceConnection()
    {
        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            Log.e(TAG, "ServiceDisconnected");
            // Engine, handlers and flag are cleared together under the lock so getEngine never
            // observes a half-cleared connection.
            synchronized (syObjectForEngine)
            {
                magHandler = null;
                piccHandler = null;
                icHandler = null;
                engine = null;
                commHandler = null;
                devinforHandler = null;
                lcdHandler = null;
                pedHandler = null;
                printHandler = null;
                rs232Handler = null;
                systemHandler = null;
                scanHandler = null;
                hsmHandler = null;
                signHandler = null;
                taxControlHandle = null;
                at88scXXHandler = null;
                at24cXXHandler = null;
                apnHandler = null;
                contactlessHandler = null;
                smHandler = null;
                wifiProbeHandler = null;
                fingerHandler = null;
                mConnectFlag = false;
            }
            if (mSdkStatue != null)
            {
                mSdkStatue.sdkInitFailed();
            }
            // mConnectFlag was just reset, so bindSdkService does not return early and a new retry
            // thread starts.
            if (!mUserCancle)
            {
                bindSdkService();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            Log.d(TAG, "ServiceConnected");
            synchronized (syObjectForEngine)
            {
                // asInterface turns the binder into the engine proxy; each getter call below is a
                // remote call.
                engine = SdkApiEngine.Stub.asInterface(service);
                try
                {
                    magHandler = engine.getMagHandler();
                    piccHandler = engine.getPiccHandler();
                    icHandler = engine.getIcHandler();
                    commHandler = engine.getCommHandler();
                    devinforHandler = engine.getDevinformHandler();
                    lcdHandler = engine.getLcdHandler();
                    pedHandler = engine.getPedHandler();
                    printHandler = engine.getPrinterHandler();
                    rs232Handler = engine.getRs232Handler();
                    systemHandler = engine.getSystemHandler();
                    scanHandler = engine.getScanHandler();
                    hsmHandler = engine.getHsmHandler();
                    signHandler = engine.getSignHandler();
                    taxControlHandle = engine.getTaxControlHandle();
                    at88scXXHandler = engine.getAt88scXXHandler();
                    at24cXXHandler = engine.getAt24cXXHandler();
                    apnHandler = engine.getApnHandler();
                    contactlessHandler=engine.getContactlessHandler();
                    smHandler = engine.getSmHandler();
                    wifiProbeHandler=engine.getWifiProbeHandler();
                    fingerHandler = engine.getFingerHandler();
                }
                catch (RemoteException e)
                {
                    // If a remote call throws, handlers fetched before it keep their values, the
                    // rest stay null, and the connection is still marked up and reported as a
                    // success.
                    e.printStackTrace();
                }
                mConnectFlag = true;
            }

            if (mSdkStatue != null)
            {
                mSdkStatue.sdkInitSuccessed();
            }

        }
    };

    /**
     * Reads the engine under the lock and logs when it is null; the caller still receives null.
     */
    private SdkApiEngine getEngine()
    {
        synchronized (syObjectForEngine)
        {
            if (engine == null)
            {
                Log.e(TAG, "engine is null");
            }
        }
        return engine;
    }

    /**
     * 初始化SdkApi.
     *
     * @param pContext context实例
     * @param pSdkStatue 若异步绑定设备服务,参看{@link ISdkStatue}
     */
    public void init(Context pContext, ISdkStatue pSdkStatue)
    {
        // Clearing the cancel flag lets init bind again after an earlier exit.
        mUserCancle = false;
        sdkApi.mContext = pContext;
        mSdkStatue = pSdkStatue;
        // With an engine already present no binding happens and success is reported at once.
        if (sdkApi.engine == null)
        {
            sdkApi.bindSdkService();
            // Android delivers onServiceConnected on the main thread, so blocking there would hold
            // that callback off; the wait runs only with no callback and off the main thread.
            if (mSdkStatue == null && Looper.myLooper() != Looper.getMainLooper())
            {
                int conti = 0;
                // Gives up after the 31st SystemApi.Delay_Api(100) call; init then returns with
                // the flag still false and the handler getters returning null.
                while (mConnectFlag == false)
                {
                    SystemApi.Delay_Api(100);
                    conti++;
                    if (conti > 30)
                    {
                        break;
                    }
                    Log.d(TAG, "Wait Server Connect " + conti);
                }
            }
        }
        else
        {
            if (mSdkStatue != null)
            {
                mSdkStatue.sdkInitSuccessed();
            }
        }
        Log.d(TAG, "wait end");
        return;
    }

    /**
     * 关闭,释放资源.
     */
    public void exit()
    {
        // Set first so the retry thread stops and no later disconnect triggers a rebind.
        mUserCancle = true;
        if (mContext != null)
        {
            mContext.unbindService(connect);
        }
        // Only the engine and the flag are reset here; the handler fields keep their last values.
        sdkApi.engine = null;
        mConnectFlag = false;
    }

    /**
     * Null before the service connects and after a disconnect, like every getter below.
     */
    public ICHandler getIcHandler()
    {
        return icHandler;
    }

    /**
     * 获取非接触操作管理器接口.
     *
     * @return 非接触操作管理器
     */
    public PICCHandler getPiccHandler()
    {
        return piccHandler;
    }

    /**
     * 获取磁条卡管理器接口.
     *
     * @return 磁条卡管理器
     */
    public MAGHandler getMagHandler()
    {
        return magHandler;
    }

    /**
     * 获取通信管理器接口.
     *
     * @return 通信管理器接口
     */
    public CommHandler getCommHandler()
    {
        return commHandler;
    }

    /**
     * 获取设备信息管理器接口.
     *
     * @return 设备信息管理器接口
     */
    public DevinformHandler getDevinformHandler()
    {
        return devinforHandler;
    }

    /**
     * 获取液晶屏接口.
     *
     * @return 液晶屏接口
     */
    public LcdHandler getLcdHandler()
    {
        return lcdHandler;
    }

    /**
     * 获取PED键盘操作接口管理器.
     *
     * @return PED接口管理器
     */
    public PedHandler getPedHandler()
    {
        return pedHandler;
    }

    /**
     * 获取打印管理器接口.
     *
     * @return 打印管理器接口
     */
    public PrinterHandler getPrinterHandler()
    {
        return printHandler;
    }

    /**
     * 获取串口设备管理器接口.
     *
     * @return 串口设备管理器接口
     */
    public Rs232Handler getRs232Handler()
    {
        return rs232Handler;
    }

    /**
     * 获取系统设置管理器接口.
     *
     * @return 系统设置管理器接口
     */
    public SystemHandler getSystemHandler()
    {
        return systemHandler;
    }

    /**
     * 获取扫描枪接口管理器.
     * @return 扫描枪接口管理器
     */
    public ScanHandler getScanHandler()
    {
        return scanHandler;
    }

    /**
     * 获取HSM接口管理器.
     * @return HSM接口管理器
     */
    public HsmHandler getHsmHandler()
    {
        return hsmHandler;
    }

    /**
     * 获取电子签名接口管理器.
     *
     * @return 电子签名接口管理器
     */
    public SignHandler getSignHandler()
    {
        return signHandler;
    }

    /**
     *获取税控类接口管理器.
     *
     * @return 税控类接口管理器
     */
    public TaxControlHandle getTaxControlHandle()
    {
        return taxControlHandle;
    }

    /**
     * 获取加密存储区At88sc101/At88sc102/At88sc153/At88sc1608类操作句柄
     *
     * @return
     */
    public At88scXXHandler getAt88scXXHandler()
    {
        return at88scXXHandler;
    }

    /**
     * 获取当前加密存储区At24c01/At24c02/At24c04/At24c08/At24c16类操作句柄
     * @return
     */
    public At24cXXHandler getAt24cXXHandler()
    {
        return at24cXXHandler;
    }

    /**
     * 获取APN接口管理器
     * @return
     */
    public ApnHandler getApnHandler()
    {
        return apnHandler;
    }

    /**获取Contactless句柄
     * @return
     */
    public ContactlessHandler getContactlessHandler(){
        return contactlessHandler;
    }

    /**
     * Returns the field filled from engine.getSmHandler on connect.
     */
    public SmHandler getSmHandler(){
        return smHandler;
    }

    /**获取WIFI Probe接口管理器
     * @return
     */
    public WIFIProbeHandler getWifiProbeHandler(){
        return wifiProbeHandler;
    }

    /**
     * 获取指纹接口管理器
     * @return
     */
    public FingerHandler getFingerHandler() {
        // Returns the field filled from engine.getFingerHandler on connect; null if that remote
        // call threw or was never reached.
        return fingerHandler;
    }
}
