package com.norvidex.ziroo.payments.terminal.qpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dspread.xpos.QPOSService;
import com.example.qpos.QPosBluetoothConnectionListener;
import com.example.qpos.QPosDeviceService;
import com.example.qpos.QPosServiceListener;
import com.example.qpos.QPosSettingsService;
import com.example.qpos.QPosTransactionService;
import com.example.qpos.callback.QPosTransactionProcessingCallbacks;
import com.example.qpos.model.QPosTransactionData;
import com.norvidex.backend.BackendStandIn;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.activity.LoginActivity;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Purchase;
import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.acquirer.stub.NibssStubService;
import com.norvidex.ziroo.payments.terminal.CardPurchaseData;
import com.norvidex.ziroo.payments.terminal.NotificationService;
import com.norvidex.ziroo.payments.terminal.QPosTransactionCallbacksImpl;
import com.norvidex.ziroo.payments.terminal.TransactionError;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.payments.terminal.core.info.TerminalDeviceInfo;
import com.norvidex.ziroo.payments.terminal.qpos.config.QPosBackendEmvConfigService;
import com.norvidex.ziroo.payments.terminal.qpos.config.QPosBackendKeysService;
import com.norvidex.ziroo.payments.terminal.qpos.config.QPosConfigCallbacks;
import com.norvidex.ziroo.payments.terminal.qpos.info.QPosTerminalInfoService;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.provider.purchase.PurchaseClassification;
import com.norvidex.ziroo.provider.purchase.PurchaseStatus;
import com.norvidex.ziroo.service.PurchaseService;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** The QPOS reader: pairing, settings, the chip card sale and a failed Bluetooth connection. */
@RunWith(RobolectricTestRunner.class)
public class QPosTest {
    private static final String MAC = "00:11:22:AA:BB:CC";

    private BackendStandIn backend;
    private final List<String> saved = new ArrayList<>();
    private final List<TransactionError> errors = new ArrayList<>();
    private boolean finished;

    @Before
    public void setUp() throws Exception {
        shadowOf((Application) App.getAppContext()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        QPosDeviceService.disconnect();
        QPOSService.removeCard();
        backend = BackendStandIn.start(URI.create(System.getProperty("ziroo.backend.url")).getPort());
        backend.addAccount("ada@shop.example", "secret", "Ada Stores", "NGN", false);
        LocalBroadcastManager.getInstance(App.getAppContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // what the checkout screens' PaymentProgressCallback does with the result
                if (NotificationService.TRANSACTION_PROGRESS_ERROR.equals(intent.getAction())) {
                    errors.add((TransactionError) intent.getSerializableExtra(NotificationService.TRANSACTION_PROGRESS_MESSAGE));
                    return;
                }
                CardPurchaseData data = intent.getParcelableExtra(NotificationService.TRANSACTION_PROGRESS_DATA);
                PurchaseStatus status = NotificationService.TRANSACTION_PROGRESS_APPROVED.equals(intent.getAction())
                        ? PurchaseStatus.APPROVED : PurchaseStatus.DECLINED;
                saved.add(PurchaseService.saveCardPurchase(status, data, PurchaseClassification.PURCHASE_WITHOUT_REFUND, "{}"));
            }
        }, filter(NotificationService.TRANSACTION_PROGRESS_APPROVED, NotificationService.TRANSACTION_PROGRESS_DECLINED,
                NotificationService.TRANSACTION_PROGRESS_ERROR));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void pairingReadsTheReadersIdAndFirmware() {
        // as SettingsActivity pairs a QPOS
        QPosDeviceService qPosDeviceService = new QPosDeviceService();
        TerminalDeviceInfo.Builder builder = QPosTerminalInfoService.initBuilder(MAC);
        TerminalDeviceInfo[] info = new TerminalDeviceInfo[1];
        qPosDeviceService.init(App.getAppContext(), new QPosServiceListener() {
            @Override
            public void onQposIdResult(Hashtable<String, String> posIdTable) {
                builder.setTerminalSerialNumber(posIdTable.get("posId"));
                qPosDeviceService.getQposInfo();
            }

            @Override
            public void onQposInfoResult(Hashtable<String, String> posInfoData) {
                builder.setTerminalOSVersion(posInfoData.get("firmwareVersion"));
                QPosDeviceService.disconnect();
                QPosDeviceService.clean();
                info[0] = builder.createTerminalDeviceInfo();
            }
        }, new QPosBluetoothConnectionListener() {
            @Override
            public void onConnected() {
                qPosDeviceService.getQposId();
            }

            @Override
            public void onFailedToConnect() {
            }
        });
        qPosDeviceService.connect(MAC);
        await(() -> info[0] != null);
        assertEquals(QPOSService.POS_ID, info[0].getTerminalSerialNumber());
        assertEquals(QPOSService.FIRMWARE_VERSION, info[0].getTerminalOSVersion());
        assertEquals(TerminalType.QPOS, info[0].getTerminalType());
        assertEquals(MAC, info[0].getTerminalMac());
    }

    @Test
    public void setupAppliesEmvConfigurationAndKeys() throws Exception {
        setUpReader();
        assertTrue(PreferencesStorage.getTerminalPinInjected());
        assertFalse(PreferencesStorage.getTerminalPinKeyToUpdate(TerminalType.QPOS));
        assertFalse(PreferencesStorage.getTerminalEmvConfigsToUpdate(TerminalType.QPOS));
    }

    @Test
    public void cardSaleIsApprovedAndStored() throws Exception {
        setUpReader();
        QPOSService.insertCard(new QPOSService.Card("5399831234567895", "281231", "ADA OKAFOR", "1234",
                "A0000000041010", "MASTERCARD"));
        sell(150000);
        await(() -> finished && !saved.isEmpty());
        assertEquals(PurchaseStatus.APPROVED, DBHelper.loadPurchaseFromDB(saved.get(0)).getStatus());
    }

    @Test
    public void cardThatDeclinesAfterIssuerApprovalIsStoredDeclined() throws Exception {
        setUpReader();
        QPOSService.insertCard(new QPOSService.Card("4187451234567892", "270630", "ADA OKAFOR", "4321",
                "A0000000031010", "VISA").declinesOnline());
        sell(150000);
        await(() -> finished && !saved.isEmpty());
        assertEquals(PurchaseStatus.DECLINED, DBHelper.loadPurchaseFromDB(saved.get(0)).getStatus());
    }

    @Test
    public void cardWithTwoApplicationsAsksWhichOneToUse() throws Exception {
        setUpReader();
        QPOSService.insertCard(new QPOSService.Card("5061201234567891", "290131", "ADA OKAFOR", "1234",
                "A0000000031010", "VISA", "A0000003710001", "VERVE"));
        sell(150000);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> finished && !saved.isEmpty());
        Purchase purchase = DBHelper.loadPurchaseFromDB(saved.get(0));
        assertEquals(PurchaseStatus.APPROVED, purchase.getStatus());
        assertEquals("VERVE", purchase.getCardDetails().getApplicationLabel());
    }

    @Test
    public void failedBluetoothConnectionReportsItsError() throws Exception {
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        socket.close();
        shadowOf(socket).setConnectException(new IOException("reader out of range"));
        sell(150000);
        await(() -> finished && !errors.isEmpty());
        assertEquals(TransactionError.BLUETOOTH_CONNECTION_FAILED, errors.get(0));
        assertTrue(saved.isEmpty());
    }

    /** Log in, download the QPOS EMV configuration and keys from the backend and apply them to the reader. */
    private void setUpReader() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText("ada@shop.example");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret");
        login.findViewById(R.id.button_login).performClick();
        await(() -> shadowOf(login).getNextStartedActivity() != null);

        QPosBackendEmvConfigService.request("2033QP01");
        QPosBackendKeysService.request("2033QP01");
        PreferencesStorage.setTerminalConfigsToUpdate(TerminalType.QPOS, true);
        PreferencesStorage.setTerminalPinKeyToUpdate(TerminalType.QPOS, true);
        boolean[] completed = new boolean[1];
        new QPosSettingsService(App.getAppContext(), new QPosConfigCallbacks() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                completed[0] = true;
            }
        }).check(MAC);
        await(() -> completed[0]);
    }

    private void sell(long amount) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QPosTransactionData data = new QPosTransactionData(MAC, String.format("%012d", amount), "566",
                TransactionType.PURCHASE.getValue(), BankAccountType.DEFAULT.getValue(), null, null);
        QPosTransactionCallbacksImpl callbacks = new QPosTransactionCallbacksImpl(new NibssStubService(),
                TransactionType.PURCHASE, BankAccountType.DEFAULT, CommunicationChannel.INTERNET, activity);
        new QPosTransactionService(activity, new QPosTransactionProcessingCallbacks() {
            @Override
            public java.util.concurrent.CountDownLatch onStarted() {
                return null;
            }

            @Override
            public void onFinished() {
                finished = true;
            }
        }, data, callbacks).processTransaction();
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static IntentFilter filter(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
