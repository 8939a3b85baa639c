package com.norvidex.ziroo.payments.terminal.qpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.dspread.xpos.QPOSService;
import com.example.qpos.QPosDeviceService;
import com.norvidex.backend.BackendStandIn;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.activity.LoginActivity;
import com.norvidex.ziroo.android.activity.NewOrderActivity;
import com.norvidex.ziroo.android.activity.PostCheckoutActivity;
import com.norvidex.ziroo.android.activity.SettingsActivity;
import com.norvidex.ziroo.android.fragment.CurrencyEditText;
import com.norvidex.ziroo.android.model.CardDetails;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Purchase;
import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.provider.purchase.PurchaseStatus;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** The QPOS reader as the app runs it: paired in Settings, card sales from the till's card checkout. */
@RunWith(RobolectricTestRunner.class)
public class QPosTest {
    private static final String MAC = "00:11:22:AA:BB:CC";

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        shadowOf((Application) App.getAppContext()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_COARSE_LOCATION);
        QPosDeviceService.disconnect();
        QPOSService.removeCard();
        backend = BackendStandIn.start(URI.create(System.getProperty("ziroo.backend.url")).getPort());
        backend.addAccount("ada@shop.example", "secret", "Ada Stores", "NGN", false);
        backend.addTerminal("ada@shop.example", QPOSService.POS_ID, "7788", "First Bank");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText("ada@shop.example");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret");
        login.findViewById(R.id.button_login).performClick();
        await(() -> shadowOf(login).getNextStartedActivity() != null);

        // a QPOS mini paired with the phone: audio/video major class 0x0400, device class 0x0424
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName("MPOS QP01");
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, 0x0424)));
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        PreferencesStorage.setTerminalType(TerminalType.QPOS.getValue());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void pairingInSettingsShowsTheReadersFirmwareAndAppliesEmvAndKeys() {
        SettingsActivity.SettingsFragment settings = pairInSettings();
        assertEquals(QPOSService.POS_ID, PreferencesStorage.getConnectedDeviceSerialNumber());
        assertEquals("ZP mini (" + QPOSService.FIRMWARE_VERSION + "/" + QPOSService.getSdkVersion() + ")",
                settings.findPreference("com.ziroo.pairTerminal").getSummary().toString());
        assertTrue(PreferencesStorage.getTerminalPinInjected());
        assertFalse(PreferencesStorage.getTerminalPinKeyToUpdate(TerminalType.QPOS));
        assertFalse(PreferencesStorage.getTerminalEmvConfigsToUpdate(TerminalType.QPOS));
    }

    @Test
    public void cardSaleTheBackendApprovesIsStoredWithTheCardDetails() {
        pairInSettings();
        QPOSService.insertCard(new QPOSService.Card("5399831234567895", "281231", "ADA OKAFOR", "1234",
                "A0000000041010", "MASTERCARD"));
        Purchase purchase = DBHelper.loadPurchaseFromDB(checkoutCard(150000).getStringExtra("PURCHASE_GUID"));
        assertEquals(PurchaseStatus.APPROVED, purchase.getStatus());
        CardDetails card = purchase.getCardDetails();
        assertEquals("539983******7895", card.getPartialPan());
        assertEquals("MASTERCARD", card.getApplicationLabel());
        assertEquals("00", backend.transactions().get(0).responseCode);
        assertEquals(150000, backend.transactions().get(0).amount);
    }

    @Test
    public void saleTheBackendDeclinesIsStoredDeclinedWithItsCode() {
        pairInSettings();
        QPOSService.insertCard(new QPOSService.Card("5399831234567895", "281231", "ADA OKAFOR", "1234",
                "A0000000041010", "MASTERCARD"));
        Intent result = checkoutCard(150051);
        assertEquals(PostCheckoutActivity.CARD_DECLINED, result.getIntExtra("PAYMENT_STATUS", -1));
        Purchase purchase = DBHelper.loadPurchaseFromDB(result.getStringExtra("PURCHASE_GUID"));
        assertEquals(PurchaseStatus.DECLINED, purchase.getStatus());
        assertEquals("51", purchase.getCardDetails().getAuthorizationCode());
    }

    @Test
    public void failedBluetoothConnectionShowsItsError() throws Exception {
        pairInSettings();
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        socket.close();
        shadowOf(socket).setConnectException(new IOException("reader out of range"));
        PostCheckoutActivity post = Robolectric.buildActivity(PostCheckoutActivity.class, checkoutCard(150000)).setup().get();
        assertEquals(post.getString(R.string.bluetooth_connection_failed), ((TextView) post.findViewById(R.id.tv_message)).getText().toString());
        assertTrue(backend.transactions().isEmpty());
    }

    /** Settings, Pair terminal: pick the reader, enter the terminal's verification code, wait for the setup. */
    private SettingsActivity.SettingsFragment pairInSettings() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsActivity.SettingsFragment settings = (SettingsActivity.SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.settings_replace);
        settings.onPreferenceClick(settings.findPreference("com.ziroo.pairTerminal"));
        Dialog devices = ShadowDialog.getLatestDialog();
        pick((MaterialDialog) devices, 0);
        await(() -> ShadowDialog.getLatestDialog() != devices);
        MaterialDialog code = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogInputExtKt.getInputField(code).setText("7788");
        DialogActionExtKt.getActionButton(code, WhichButton.POSITIVE).performClick();
        String paired = activity.getString(R.string.bond_successful, TerminalType.QPOS.getValue());
        await(() -> paired.equals(ShadowToast.getTextOfLatestToast()));
        return settings;
    }

    /** The till: a custom amount in the cart, paid by card; returns what the till starts with the result. */
    private Intent checkoutCard(long amount) {
        return result(startCardCheckout(amount));
    }

    private NewOrderActivity startCardCheckout(long amount) {
        NewOrderActivity order = Robolectric.buildActivity(NewOrderActivity.class).setup().get();
        ((CurrencyEditText) order.findViewById(R.id.et_custom_amount)).setStartingValue(amount);
        order.findViewById(R.id.btn_add_custom_amount).performClick();
        order.findViewById(R.id.btn_checkout_card).performClick();
        return order;
    }

    private Intent result(NewOrderActivity order) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(order).getNextStartedActivity()) != null);
        assertEquals(PostCheckoutActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Taps a row of a list dialog. */
    private static void pick(MaterialDialog dialog, int position) {
        RecyclerView list = DialogListExtKt.getRecyclerView(dialog);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // a progress spinner still turning when its dialog is dismissed keeps the main looper busy for ever,
            // so the main looper runs a bounded number of its due tasks each round
            for (int i = 0; i < 500 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
