/*
 * Shows sales history as a drill-down list. Month rows open day rows, day rows open transactions,
 * and a transaction opens PurchaseDetailViewActivity. onBackPressed steps back up one level. Each
 * level rebuilds the RecyclerView adapter from DBHelperSales, and currentType and currentDate
 * record where the user is. A SalesHistoryLoader runs once, delayed by a one-shot broadcast
 * receiver while a sync is running, and its completion only hides the progress bar. On terminals
 * of type A75, the transaction level shows a button that prints an end-of-day summary through
 * ReceiptService.
 */
package com.norvidex.ziroo.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.PurchaseDetailViewActivity;
import com.norvidex.ziroo.android.adapter.HistoryData;
import com.norvidex.ziroo.android.adapter.SalesHistoryAdapter;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.DBHelperSales;
import com.norvidex.ziroo.android.model.Purchase;
import com.norvidex.ziroo.interfaces.HistoryViewCallBack;
import com.norvidex.ziroo.service.ReceiptService;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.SalesHistoryLoader;
import com.norvidex.ziroo.utils.ScreenName;
import com.norvidex.ziroo.utils.Utils;
import com.renvovo.a70sdk.model.SummaryModel;

import java.util.ArrayList;

import org.joda.time.LocalDateTime;

public class SalesHistoryFragment extends Fragment implements HistoryViewCallBack,
                                                              LoaderManager.
                                                                      LoaderCallbacks<Void>
{

    private static final String TAG = "SalesHistoryFragment";
    /**
     * Key for the one loader in the LoaderManager. onResume checks it to avoid loading twice.
     */
    private static final int LOADER_ID = 3;
    private RecyclerView purchaseRecyclerView;

    private SalesHistoryAdapter.HistoryDataType
            currentType;

    private LocalDateTime currentDate;
    private Intent broadcastIntent;
    /**
     * Tracks registration so the receiver is never registered twice or unregistered when it is not
     * registered. Unregistering an unknown receiver throws IllegalArgumentException.
     */
    private boolean receiverRegistered;

    private LoaderManager.LoaderCallbacks<Void> loaderCallbacks;

    /**
     * Month rows, loaded once and kept, unlike the day and transaction lists, which are queried on
     * every visit.
     */
    private ArrayList<HistoryData> dateSet;
    private ProgressBar progressBar;
    private ExtendedFloatingActionButton fabEOD;
    private ReceiptService receiptService;

    /**
     * One-shot: it unregisters itself on the first broadcast and starts the loader only if the
     * fragment is still added.
     */
    private BroadcastReceiver syncBroadcastReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            context.unregisterReceiver(syncBroadcastReceiver);
            receiverRegistered = false;
            broadcastIntent = null;
            if (isAdded()) {
                runLoader();
            }
        }
    };

    @Override public void onAttach(Context context) {
        // Runs before super.onAttach. getActivity is already usable here because the host is set
        // before onAttach is called.
        loadOrWaitForSync();
        super.onAttach(context);
    }

    // Loads the sales now, or once the running sync has finished
    private void loadOrWaitForSync() {
        if (Utils.isSyncRunning()) {
            if (!receiverRegistered) {
                receiverRegistered = true;
                broadcastIntent = getActivity().registerReceiver(syncBroadcastReceiver,
                                                                 new IntentFilter(
                                                                         "com.norvidex.ziroo" +
                                                                                 ".sync.finished"));
            }
        } else {
            runLoader();
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sales_history, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = view.findViewById(R.id.sales_history_progress_bar);
        progressBar.setIndeterminate(true);

        fabEOD = view.findViewById(R.id.fabEOD);
        receiptService = new ReceiptService(getActivity());

        // Looked up in the activity, not the inflated fragment view, so the list must be in the
        // activity's hierarchy by this point.
        purchaseRecyclerView = getActivity().findViewById(
                R.id.history_cards_recycler_view);
        purchaseRecyclerView.setHasFixedSize(true);
        purchaseRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        if (Utils.isSyncRunning()) {
            String syncWaitingMessage =
                    getResources().getString(R.string.sales_history_sync_waiting);
            Toast.makeText(this.getActivity(), syncWaitingMessage, Toast.LENGTH_SHORT).show();
        }

        setupMonthView();
    }

    @Override public void onResume() {
        super.onResume();
        // Re-registers after onPause removed the receiver mid-sync, or loads if no loader exists
        // yet.
        if (!receiverRegistered && getLoaderManager().getLoader(LOADER_ID) == null) {
            loadOrWaitForSync();
        }
    }

    @Override public void onPause() {
        super.onPause();
        // Paired with onResume: the receiver is only held while the fragment is resumed.
        if (receiverRegistered) {
            getActivity().unregisterReceiver(syncBroadcastReceiver);
            receiverRegistered = false;
            broadcastIntent = null;
        }
    }

    void printEOD(final ArrayList<HistoryData> dataset) {
        // Each call replaces the click listener, so the button always prints the list passed in
        // most recently.
        fabEOD.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                ArrayList<SummaryModel> mSummaryModel = new ArrayList<>();
                String pan = "";
                // Terminal and merchant ids keep the values of the last card purchase
                String nibssTerminaId = "";
                String nibssMerchantId = "";
                for (HistoryData historyData : dataset) {
                    // extras[0] of each row is used as the database key of its purchase.
                    Purchase purchase =
                            DBHelper.loadPurchaseFromDB(historyData.getExtras()[0].toString());
                    if (purchase.getCardDetails() != null) {
                        pan = purchase.getCardDetails().getPartialPan();
                        // Keeps the last six characters of the partial PAN. A partial PAN shorter
                        // than six characters throws StringIndexOutOfBoundsException.
                        pan = pan.substring(pan.length() - 6);
                        nibssTerminaId = purchase.getCardDetails().getNibssTerminalId();
                        nibssMerchantId = purchase.getCardDetails().getNibssMerchantId();
                    } else {
                        pan = "";
                    }
                    SummaryModel summaryModel =
                            new SummaryModel(historyData.getTitle(),
                                             historyData.getClassification().name()
                                                     .substring(0, 1),
                                             pan, Double.parseDouble(historyData.getValueString()
                                                                             .replace(",", "")),
                                             historyData.getPurchaseStatus().name()
                            );
                    mSummaryModel.add(summaryModel);
                }

                // The header date is printed as day, abbreviated month and four-digit year. An
                // empty list still prints, with empty ids.
                receiptService.printA70Summary(currentDate.toString("dd MMM yyyy"), nibssMerchantId
                        , nibssTerminaId, mSummaryModel);

                Log.i(TAG, "onClick: ");
            }
        });
    }

    private void runLoader() {
        loaderCallbacks = this;
        // initLoader reuses an existing loader with the same id instead of creating a new one.
        getLoaderManager().initLoader(LOADER_ID, null, loaderCallbacks);
    }

    private void setupMonthView() {
        // The print button is hidden at the month and day levels.
        fabEOD.setVisibility(View.GONE);
        if (dateSet == null)
            dateSet = DBHelperSales.getMonths();
        purchaseRecyclerView.setAdapter(new SalesHistoryAdapter(
                dateSet, SalesHistoryAdapter.HistoryDataType.MONTH, this));
        currentType = SalesHistoryAdapter.HistoryDataType.MONTH;
        LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "Monthly view"));
    }

    private void setupDayView(LocalDateTime day) {
        fabEOD.setVisibility(View.GONE);
        ArrayList<HistoryData> dateSet =
                DBHelperSales.getDays(day.getMonthOfYear(), day.getYear());
        purchaseRecyclerView.setAdapter(new SalesHistoryAdapter(
                dateSet, SalesHistoryAdapter.HistoryDataType.DAY, this));
        currentType = SalesHistoryAdapter.HistoryDataType.DAY;
        // currentDate is a value from the month row. Coming back from the transaction level passes
        // the transaction day, whose month and year select the same month.
        currentDate = day;
        LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "Daily view"));
    }

    public void setupTransactionView(LocalDateTime date) {
        ArrayList<HistoryData> dateSet = DBHelperSales.getPurchasesForDay(date);
        purchaseRecyclerView.setAdapter(new SalesHistoryAdapter(
                dateSet, SalesHistoryAdapter.HistoryDataType.TRANSACTION, this));
        currentType = SalesHistoryAdapter.HistoryDataType.TRANSACTION;
        currentDate = date;
        String terminalType = PreferencesStorage.getTerminalType();
        // The terminal type is compared case-insensitively. Other or missing types never show the
        // print button.
        if ((null != terminalType) && terminalType.equalsIgnoreCase("A75")) {
            fabEOD.setVisibility(View.VISIBLE);
            printEOD(dateSet);
        }
        LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "Date view"));
    }

    @Override public void onHistoryItemSelected(View view, SalesHistoryAdapter.HistoryDataType type,
                                               int position, ArrayList<HistoryData> dataList) {
        // The extra's type depends on the level: a LocalDateTime for MONTH and DAY rows, and a
        // GUID String for TRANSACTION rows.
        switch (type) {
            case MONTH:
                setupDayView((LocalDateTime) dataList.get(position).getExtra());
                break;

            case DAY:
                setupTransactionView((LocalDateTime) dataList.get(position).getExtra());
                break;

            case TRANSACTION:
                LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "Transaction Detail view"));
                String guid = (String) dataList.get(position).getExtra();
                Intent intent = new Intent().setClass(getActivity(),
                                                      PurchaseDetailViewActivity.class);
                intent.putExtra("GUID", guid);
                intent.putExtra("SALES_HISTORY_DATE", currentDate.toString());
                // Request code 0 is the one onActivityResult checks.
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // a sale refunded in its receipt view: show its day again
        if (requestCode == 0 && resultCode == android.app.Activity.RESULT_OK) {
            setupTransactionView(currentDate);
        }
    }

    /**
     * Returns true when it handled back by going up one level. At month level, or with no level
     * set, it returns false so the caller handles back.
     */
    public boolean onBackPressed() {
        if (currentType == SalesHistoryAdapter.HistoryDataType.MONTH) {
            return false;
        } else if (currentType == SalesHistoryAdapter.HistoryDataType.DAY) {
            setupMonthView();
            return true;
        } else if (currentType == SalesHistoryAdapter.HistoryDataType.TRANSACTION) {
            setupDayView(currentDate);
            return true;
        }
        return false;
    }

    @Override public Loader<Void> onCreateLoader(int i, Bundle bundle) {
        // The loader yields Void. Its completion is only a signal, and the lists themselves come
        // from DBHelperSales.
        return new SalesHistoryLoader(getActivity());
    }

    @Override public void onLoadFinished(Loader<Void> loader, Void data) {
        // Only swaps the progress bar for the list. Nothing is read from the loader.
        progressBar.setVisibility(View.GONE);
        purchaseRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override public void onLoaderReset(Loader<Void> loader) {

    }
}
