package com.norvidex.ziroo.payments.terminal.miura;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvidex.backend.BackendStandIn;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.activity.LoginActivity;
import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.acquirer.nibss.merchant.NibssMerchantInfoRequestCallbacks;
import com.norvidex.ziroo.payments.acquirer.nibss.merchant.NibssMerchantInfoRequestError;
import com.norvidex.ziroo.payments.acquirer.nibss.merchant.NibssTerminalBankIdRequestAsyncTask;
import com.norvidex.ziroo.payments.terminal.core.config.emv.terminal.TerminalBackendEmvDownloadAsyncService;
import com.norvidex.ziroo.payments.terminal.core.config.emv.terminal.TerminalEmvDownloadAsyncCallbacks;
import com.norvidex.ziroo.payments.acquirer.core.AcquirerService;
import com.norvidex.ziroo.payments.terminal.MiuraTransactionCallbacksImpl;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.payments.terminal.core.info.TerminalDeviceInfo;
import com.norvidex.ziroo.payments.terminal.miura.config.MiuraTransactionConfigCallbacks;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.payments.terminal.miura.config.MiuraConfigManagerAsyncCallbacks;
import com.norvidex.ziroo.payments.terminal.miura.config.MiuraConfigManagerAsyncTask;
import com.norvidex.ziroo.payments.terminal.miura.info.MiuraTerminalInfoService;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.Utils;
import com.torvevia.bluetoothpairer.BtDeviceInfo;
import com.torvevia.miura.controller.MiuraTransactionService;
import com.torvevia.miura.controller.model.TransactionData;
import com.torvevia.miurareader.MiuraReaderStandIn;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Logged in to the backend stand-in with a Miura reader stand-in paired; drives the terminal setup and transactions. */
abstract class MiuraFixture {
    static final String MAC = "00:11:22:33:44:55";
    static final String SERIAL = "452-100215";

    BackendStandIn backend;
    MiuraReaderStandIn reader;
    Activity activity;
    final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start(URI.create(System.getProperty("ziroo.backend.url")).getPort());
        backend.addAccount("ada@shop.example", "secret", "Ada Stores", "NGN", agentAccount());
        backend.addTerminal("ada@shop.example", SERIAL, "7788", "First Bank");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText("ada@shop.example");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret");
        login.findViewById(R.id.button_login).performClick();
        await(() -> shadowOf(login).getNextStartedActivity() != null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        reader = new MiuraReaderStandIn(SERIAL);
        MiuraReaderLink.pair(reader, "MPOS 0215", MAC);

        IntentFilter filter = new IntentFilter();
        for (String action : new String[] {"APPROVED", "DECLINED", "ERROR"}) {
            filter.addAction("com.norvidex.terminal.TRANSACTION_PROGRESS_" + action);
        }
        filter.addAction("com.torvevia.miura.MIURA_SDK_PROGRESS_BALANCE_FINISHED");
        LocalBroadcastManager.getInstance(App.getAppContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    /** An agent account instead of a retail one. */
    boolean agentAccount() {
        return false;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    void sale(long amount, AcquirerService acquirer) throws Exception {
        TransactionData data = new TransactionData(Utils.convertAmount(amount), MAC, Utils.getCurrencyNumber(), "00", "00", null, null);
        new MiuraTransactionService(new MiuraTransactionConfigCallbacks(), activity).processTransaction(data,
                new MiuraTransactionCallbacksImpl(acquirer, TransactionType.PURCHASE, BankAccountType.DEFAULT, CommunicationChannel.INTERNET), 1);
    }

    /** The cardholder takes the card out when the reader shows one of these texts. */
    void takeCardWhenShown(String... texts) {
        reader.setDisplayListener(shown -> {
            for (String text : texts) {
                if (shown.contains(text)) {
                    reader.removeCard();
                }
            }
        });
    }

    Intent broadcast(String action) {
        await(() -> {
            for (Intent intent : broadcasts) {
                if (intent.getAction().equals(action)) {
                    return true;
                }
            }
            return false;
        });
        for (Intent intent : broadcasts) {
            if (intent.getAction().equals(action)) {
                return intent;
            }
        }
        return null;
    }

    /** What CardPaymentSettingsManager.check does for a Miura: terminal info, bank id, EMV download, settings check. */
    TerminalDeviceInfo setUpReader() {
        TerminalDeviceInfo info;
        try {
            info = MiuraTerminalInfoService.request(activity, new BtDeviceInfo("MPOS 0215", MAC));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        boolean[] done = new boolean[2];
        new NibssTerminalBankIdRequestAsyncTask(activity, info, "7788", new NibssMerchantInfoRequestCallbacks() {
            @Override
            public void onReceived() {
                done[0] = true;
            }

            @Override
            public void onError(NibssMerchantInfoRequestError error) {
                throw new AssertionError(error);
            }
        }).execute();
        await(() -> done[0]);
        done[0] = false;
        new TerminalBackendEmvDownloadAsyncService(activity, new TerminalEmvDownloadAsyncCallbacks() {
            @Override
            public void onCompleted() {
                done[0] = true;
            }

            @Override
            public void onError() {
                throw new AssertionError("EMV download failed");
            }
        }, TerminalType.MIURA).execute(PreferencesStorage.getTerminalBankId());
        await(() -> done[0]);
        done[0] = false;
        PreferencesStorage.setTerminalConfigsToUpdate(TerminalType.MIURA, true);
        new MiuraConfigManagerAsyncTask(activity, info, new MiuraConfigManagerAsyncCallbacks() {
            @Override
            public void onCompleted() {
                done[0] = true;
                done[1] = true;
            }

            @Override
            public void onError() {
                done[0] = true;
            }
        }).execute();
        await(() -> done[0]);
        assertTrue("settings check failed", done[1]);
        Utils.setConnectedDeviceInfo(info);
        return info;
    }

    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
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
