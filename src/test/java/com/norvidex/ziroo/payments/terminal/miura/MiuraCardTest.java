package com.norvidex.ziroo.payments.terminal.miura;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
import com.norvidex.ziroo.payments.terminal.core.info.TerminalDeviceInfo;
import com.norvidex.ziroo.payments.terminal.miura.config.MiuraConfigManagerAsyncCallbacks;
import com.norvidex.ziroo.payments.terminal.miura.config.MiuraConfigManagerAsyncTask;
import com.norvidex.ziroo.payments.terminal.miura.info.MiuraTerminalInfoService;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.Utils;
import com.torvevia.bluetoothpairer.BtDeviceInfo;
import com.torvevia.miurareader.MiuraReaderStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A Miura reader paired with the phone: terminal info, settings check with key injection, card transactions. */
@RunWith(RobolectricTestRunner.class)
public class MiuraCardTest {
    static final String MAC = "00:11:22:33:44:55";
    static final String SERIAL = "452-100215";

    BackendStandIn backend;
    MiuraReaderStandIn reader;
    Activity activity;
    final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start(URI.create(System.getProperty("ziroo.backend.url")).getPort());
        backend.addAccount("ada@shop.example", "secret", "Ada Stores", "NGN", false);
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

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void pairingReadsTheReaderThenInjectsItsKeys() {
        TerminalDeviceInfo info = setUpReader();

        assertEquals(SERIAL, info.getTerminalSerialNumber());
        assertEquals(MAC, info.getTerminalMac());
        assertEquals("9-5", info.getTerminalOSVersion());
        assertTrue(reader.hasKey("pin") && reader.hasKey("sred"));
        assertEquals(16, PreferencesStorage.getSredBdk(SERIAL).length);
        assertTrue(PreferencesStorage.getConnectedDeviceSredReadyStatus());
    }

    TerminalDeviceInfo setUpReader() {
        TerminalDeviceInfo info;
        try {
            info = MiuraTerminalInfoService.request(activity, new BtDeviceInfo("MPOS 0215", MAC));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        boolean[] done = new boolean[2];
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
