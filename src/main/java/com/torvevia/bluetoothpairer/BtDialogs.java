/*
 * Shows the dialogs of the selection flow through MaterialDialogService and turns button and list
 * events into BtManagerCallback calls. These cover the no-paired-devices prompt, the paired-device
 * list, the Bluetooth-off prompt, the discovery list and the bonding progress dialog. The
 * discovery dialog shares the btDeviceInfos list with its adapter, so found devices are appended
 * here and the adapter captured in onPreShow is told to refresh. Each display method does nothing
 * once the Activity has been collected. The neutral button callback must be set before the
 * negative button of the no-paired-devices dialog is pressed.
 */
package com.torvevia.bluetoothpairer;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.torvevia.bluetoothpairer.interfaces.BtManagerCallback;
import com.torvevia.bluetoothpairer.interfaces.DeviceSelectedCallback;
import com.torvevia.bluetoothpairer.interfaces.NeutralButtonCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

class BtDialogs {

    private MaterialDialog bondingProgressDialog;
    private MaterialDialog searchDialog;
    /**
     * List the discovery dialog renders; it is cleared on refresh and grows through
     * addDeviceToSearchDialog.
     */
    protected List<BtDeviceInfo> btDeviceInfos;
    private WeakReference<Activity> weakActivity;
    private BtManagerCallback btManagerCallback;
    /**
     * Captured in onPreShow and null until the search dialog has been built, so
     * addDeviceToSearchDialog must not run before then.
     */
    private RecyclerView.Adapter deviceAdapter;
    private MaterialDialogService materialDialogService;
    private NeutralButtonCallback neutralButtonCallback;

    public BtDialogs(Activity activity, BtManagerCallback btManagerCallback) {
        this.btManagerCallback = btManagerCallback;
        this.weakActivity = new WeakReference<>(activity);
        this.materialDialogService = new MaterialDialogService();
        this.btDeviceInfos = new ArrayList<>();
    }

    public void displayNoPairedDevices() {
        Activity activity = weakActivity.get();
        if (activity != null) {
            materialDialogService.displayNoPairedDevices(activity, new MaterialDialogCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    btManagerCallback.pairingProcessRequested();
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    // The negative button of this dialog goes to the neutral button callback, not
                    // to a cancel event.
                    neutralButtonCallback.neutralButtonSelected();
                }
            });
        }
    }

    public void displayPairedDevices(final List<BtDeviceInfo> btDeviceInfos) {
        Activity activity = weakActivity.get();
        if (activity != null) {
            materialDialogService.displayPairedDevices(activity, getDeviceNames(btDeviceInfos), new MaterialDialogCallback() {
                @Override
                public void onItemSelected(MaterialDialog dialog, int position, View view) {
                    // Negative positions are ignored and leave the dialog open; a valid one
                    // reports the device from the list passed in, not from the discovery list.
                    if (position >= 0) {
                        btManagerCallback.deviceSelected(btDeviceInfos.get(position));
                        dialog.dismiss();
                    }
                }

                @Override
                public void onPositive(MaterialDialog dialog, View view) {
                    // The positive button switches from the paired list to discovering new
                    // devices.
                    btManagerCallback.pairingProcessRequested();
                }

                @Override
                public void onCancel(MaterialDialog dialog, View view) {
                    btManagerCallback.deviceSelectionCancelled();
                }
            });
        }
    }

    /**
     * Names keep the order of the devices, so a clicked position maps back to the matching
     * BtDeviceInfo.
     */
    private List<String> getDeviceNames(final List<BtDeviceInfo> btDeviceInfos) {
        List<String> names = new ArrayList<>();
        for (BtDeviceInfo btDevice : btDeviceInfos) {
            names.add(btDevice.getName());
        }
        return names;
    }

    public void setupDialogForDeviceSearch() {
        createSearchDialog();
    }

    private void createSearchDialog() {
        Activity activity = weakActivity.get();
        if (activity != null) {
            searchDialog = materialDialogService.displaySearchDeviceInProgress(activity, btDeviceInfos, new MaterialDialogCallback() {
                @Override
                public void onPositive(MaterialDialog dialog, View view) {
                    // Disable action button when search is in progress.
                    materialDialogService.disableActionButton(dialog, WhichButton.POSITIVE);
                    // Clearing before discovery restarts keeps devices from the previous scan from
                    // appearing twice.
                    btDeviceInfos.clear();
                    deviceAdapter.notifyDataSetChanged();
                    btManagerCallback.requestStartDiscovery();
                }

                @Override
                public void onNegative(MaterialDialog dialog, View view) {
                    // Both the negative button and cancel dismiss the dialog and stop discovery,
                    // so scanning does not continue after it closes.
                    dialog.dismiss();
                    btManagerCallback.requestCancelDiscovery();
                }

                @Override
                public void onCancel(MaterialDialog dialog, View view) {
                    dialog.dismiss();
                    btManagerCallback.requestCancelDiscovery();
                }

                @Override
                public void onPreShow(MaterialDialog dialog, View view, RecyclerView.Adapter adapter) {
                    deviceAdapter = adapter;
                }

                @Override
                public void onItemSelected(MaterialDialog dialog, int position) {
                    // The position indexes btDeviceInfos directly, relying on the adapter showing
                    // that same list in the same order.
                    BtDeviceInfo selectedDeviceInfo = btDeviceInfos.get(position);
                    searchDialog.dismiss();
                    btManagerCallback.requestBondingBtDevice(selectedDeviceInfo.getAddress());
                }
            });
        }
    }


    public void addDeviceToSearchDialog(BtDeviceInfo btDeviceInfo) {
        btDeviceInfos.add(btDeviceInfo);
        deviceAdapter.notifyDataSetChanged();
    }

    public void dismissBondingProgressDialog() {
        // Relies on displayBondingProgressDialog having run with a live Activity, since the field
        // is null otherwise.
        bondingProgressDialog.dismiss();
    }

    /**
     * Re-enables the refresh button that the positive handler disabled when discovery started.
     */
    public void showRefreshButton() {
        if (searchDialog != null) {
            materialDialogService.enableActionButton(searchDialog, WhichButton.POSITIVE);
        }
    }

    public void setDialogProgress(boolean inProgress) {
        if (searchDialog != null) {
            View dialog = materialDialogService.getCustomView(searchDialog);
            MaterialProgressBar progressBar = dialog.findViewById(R.id.progress_bar);
            // INVISIBLE hides the bar but keeps its space, so the dialog layout does not change
            // size when discovery stops.
            progressBar.setVisibility(inProgress ? View.VISIBLE : View.INVISIBLE);

            materialDialogService.updateDividers(searchDialog);
        }
    }

    public void displayBondingProgressDialog() {
        Activity activity = weakActivity.get();
        if (activity != null) {
            bondingProgressDialog = materialDialogService.displayInProgress(activity, R.string.pairing_bt_device);
        }
    }

    public void promptToEnableBluetooth(final DeviceSelectedCallback deviceSelectedCallback) {
        Activity activity = weakActivity.get();
        if (activity != null) {
            materialDialogService.displayEnableBluetooth(activity, new MaterialDialogCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    btManagerCallback.requestEnablingBluetooth();
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    // Declining reports an error straight to the caller's callback instead of
                    // going through the manager.
                    deviceSelectedCallback.onSelectionError("Bluetooth off");
                }
            });
        }
    }

    public void setOrderTerminalCallback(NeutralButtonCallback neutralButtonCallback) {
        this.neutralButtonCallback = neutralButtonCallback;
    }
}
