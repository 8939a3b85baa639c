/*
 * Base activity that other screens extend to get a styled status bar and a shared flow for
 * printing receipts, either on a built-in terminal printer or on a Bluetooth printer. printReceipt
 * builds a ReceiptService and, for terminal types other than N5 and A75, drops any old
 * BluetoothService and calls startBluetoothService. That method either asks the user to turn
 * Bluetooth on, opens DeviceListActivity so a printer can be picked, or connects to the saved
 * printer address. Activity results come back through onActivityResult, and connection progress
 * comes back through mHandler, which prints when the service reports state 3 and printAfterConnect
 * is set.
 */
package com.norvidex.ziroo.android.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.model.Purchase;
import com.norvidex.ziroo.android.model.PurchaseRow;
import com.norvidex.ziroo.service.ReceiptService;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.Utils;
import com.sco.bluetoothprinter.DeviceListActivity;
import com.sco.bluetoothprinter.Service.BluetoothService;

import java.util.ArrayList;

public class SessionActivity extends BaseActivity {

    // Intent request codes
    public static final int REQUEST_CONNECT_DEVICE = 1023;
    public static final int REQUEST_ENABLE_BT = 2043;
    /**
     * Request code for the AddProductActivity chain; it only shares the value 7 with
     * MESSAGE_UNABLE_CONNECT because request codes and handler message codes are matched in
     * separate places.
     */
    static final int ACTION_MODIFY = 7;

    // Message types sent from the BluetoothService Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_CONNECTION_LOST = 6;
    public static final int MESSAGE_UNABLE_CONNECT = 7;

    // Key names received from the BluetoothService Handler
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";

    /**
     * Extra key under which DeviceListActivity returns the chosen printer's address in
     * onActivityResult.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    /**
     * Created lazily with this activity's mHandler, so service events reach this activity;
     * initializeBluetooth and printReceipt stop it and set it to null before each new start.
     */
    private BluetoothService mService = null;

    String mConnectedDeviceName;
    /**
     * Queue of rows handled one at a time by the ACTION_MODIFY results; it is never assigned in
     * this class, so it must be set before such a result arrives.
     */
    ArrayList<PurchaseRow> needsAddingToCatalogue;
    /**
     * Purchase handed to ReceiptService in printReceipt; it must be set before printing.
     */
    Purchase purchase;

    /**
     * Built in printReceipt and used by mHandler and startBluetoothService to send the receipt
     * over the Bluetooth service.
     */
    ReceiptService receiptService;
    View btn_print_receipt;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Defaults to true; when false, connecting only links the printer and nothing is printed.
     */
    boolean printAfterConnect = true;
    Context context;
    /**
     * Static, so every instance of this activity and its subclasses shares it; mHandler sets it
     * from service state changes and onDestroy clears it.
     */
    static boolean connected;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous Handler and subclasses can build intents and toasts with this
        // activity.
        context = this;
        setStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void setStatusBar() {
        Window window = getWindow();
        // Either shows a status bar tinted with primaryDark or switches the window to full screen,
        // depending on the app setting.
        if (Utils.isStatusBarShown()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Drawing the system bar background and setting its colour need Lollipop or later;
            // older devices keep only the cleared full-screen flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.primaryDark));
            }
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Created without a Looper argument in a field initializer, so it binds to the looper of the
     * thread that builds the activity and handles messages there.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    // arg1 carries the connection state reported by the service
                    switch (msg.arg1) {
                        // Once the service reports state 3 the printer is ready, so the pending
                        // receipt is printed right away when printAfterConnect is set.
                        case 3:
                            connected = true;

                            if (printAfterConnect) {
								receiptService.Bluetooth_Print(mService);
                            }
                            break;
                        case 2:
                            connected = false;
                            break;
                        // States 2, 1 and 0 only clear the shared connected flag.
                        case 1:
                        case 0:
                            connected = false;
                            break;
                        // State -1 reopens the device picker so the user can choose another
                        // printer.
                        case -1:
                            connected = false;
                            Intent intent = new Intent(context, DeviceListActivity.class);
                            startActivityForResult(intent, REQUEST_CONNECT_DEVICE);
                            break;
                    }
                    break;
                case MESSAGE_DEVICE_NAME:
                    // save the connected device's name
                    mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
                    break;
                case MESSAGE_TOAST:
                    Log.d("TAG", "handleMessage: ");
                    break;
                // A failed connection sends the user back to the device picker instead of showing
                // an error.
                case MESSAGE_UNABLE_CONNECT:
                    Intent intent = new Intent(context, DeviceListActivity.class);
                    startActivityForResult(intent, REQUEST_CONNECT_DEVICE);
                    break;
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results move the flows on; a cancel matters only for ACTION_MODIFY below.
        if (resultCode == RESULT_OK) {
            if (requestCode == ACTION_MODIFY) {
                // Each OK result launches AddProductActivity for the next queued row and then
                // removes it. For a queue [A, B]: the first OK opens A and leaves [B], the next
                // opens B and leaves [], and the third shows the "added" toast and opens
                // NewOrderActivity.
                if (needsAddingToCatalogue.size() > 0) {
                    addCustomItems(needsAddingToCatalogue.get(0));
                    needsAddingToCatalogue.remove(0);
                } else {
                    Toast.makeText(this, getString(R.string.custom_item_added), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, NewOrderActivity.class));
                }
            } else if (requestCode == REQUEST_CONNECT_DEVICE) {
                // When DeviceListActivity returns with a device to connect
                String address = data.getExtras()
                        .getString(EXTRA_DEVICE_ADDRESS);
                Log.i("TAG", "onActivityResult: MAC - " + address);
                // Saving the address lets later startBluetoothService calls connect directly
                // without showing the picker.
                PreferencesStorage.setPrinterMAC(address);

                // A second connect is skipped while connected; the address must also pass
                // checkBluetoothAddress (colon-separated upper-case hex) before getRemoteDevice is
                // called.
                if (!connected) {
                    // Get the BluetoothDevice object
                    if (BluetoothAdapter.checkBluetoothAddress(address)) {
                        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                        // Attempt to connect to the device

                        mService.start();
                        mService.connect(device);
                    }
                }

            } else if (requestCode == REQUEST_ENABLE_BT) {
                // When the request to enable Bluetooth returns
                // Bluetooth is now enabled, so set up a session
                if (mService == null)
                    mService = new BluetoothService(this, mHandler);

                // Once Bluetooth has been turned on, the picker is always shown, even if a printer
                // address is already saved.
                Intent serverIntent = new Intent(this, DeviceListActivity.class);
                startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
            }

        } else {
            // Cancelling AddProductActivity ends the whole ACTION_MODIFY chain with a "no item
            // added" toast; cancels of the Bluetooth requests are ignored.
            if (resultCode == RESULT_CANCELED) {
                if (requestCode == ACTION_MODIFY) {
                    Toast.makeText(this, getString(R.string.no_custom_item_added), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, NewOrderActivity.class));

                }
            }
        }
    }

    /**
     * Requires mBluetoothAdapter to be set first, as initializeBluetooth and printReceipt do;
     * printing waits for the enable prompt or the picker when they are needed.
     */
    void startBluetoothService() {
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);

        } else {
            if (mService == null)
                mService = new BluetoothService(this, mHandler);

            String address = PreferencesStorage.getPrinterMAC();

            // With no saved printer address the user must pick one first; the connection then
            // continues in onActivityResult.
            if (address.equals("")) {
                Intent serverIntent = new Intent(this, DeviceListActivity.class);
                startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);

            } else {
                // When not connected, this only starts connecting; printing then happens in
                // mHandler when state 3 arrives.
                if (!connected) {
                    // Get the BluetoothDevice object
                    if (BluetoothAdapter.checkBluetoothAddress(address)) {
                        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                        // Attempt to connect to the device
                        mService.start();
                        mService.connect(device);
                    }
                } else if (printAfterConnect) {
                    if (receiptService != null) {
                        receiptService.Bluetooth_Print(mService);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static flag keeps the next activity from assuming a connection that this
        // activity's service is about to stop.
        connected = false;
        if (mService != null) mService.stop();
    }

    /**
     * The optional first argument replaces printAfterConnect and any others are ignored. For
     * example, initializeBluetooth(false) connects without printing, and initializeBluetooth()
     * keeps the last value.
     */
    public void initializeBluetooth(boolean... print) {

        if (print.length > 0)
            printAfterConnect = print[0];

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Stopping and dropping the old service makes startBluetoothService build a fresh one tied
        // to this activity's mHandler.
        if (mService != null) mService.stop();

        mService = null;
        startBluetoothService();
    }

    /**
     * The terminal type is compared without regard to case, so "n5" or "a75" also use the built-in
     * printers; a null or any other value takes the Bluetooth path.
     */
    void printReceipt() {

        receiptService = new ReceiptService(this, purchase);
        String terminalType = PreferencesStorage.getTerminalType();
        if (terminalType != null && terminalType.equalsIgnoreCase("N5")) {
            receiptService.printN5();
        } else if (terminalType != null && terminalType.equalsIgnoreCase("A75")) {
            receiptService.printA70();
        } else {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (mService != null) mService.stop();

            mService = null;
            startBluetoothService();

        }

    }

    /**
     * Passes the row's name, price and VAT as extras; the result returns as ACTION_MODIFY and
     * moves the queue in onActivityResult forward.
     */
    void addCustomItems(PurchaseRow product) {
        Intent addCustomIntent = new Intent();
        addCustomIntent.setClass(this, AddProductActivity.class);
        addCustomIntent.putExtra("custom_name", product.getProductName());
        addCustomIntent.putExtra("custom_amount", product.getPrice());
        addCustomIntent.putExtra("custom_vat", product.getVat());
        startActivityForResult(addCustomIntent, ACTION_MODIFY);
    }

    /**
     * Finishing after the start keeps this activity out of the back stack.
     */
    public void exitToActivity(Class cls) {
        Intent goToActivity = new Intent().setClass(this, cls);
        startActivity(goToActivity);
        finish();
    }
}
