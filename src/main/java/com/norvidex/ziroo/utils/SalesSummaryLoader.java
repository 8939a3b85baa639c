/*
 * Fills the shared static sales caches in DBHelperSales on a background thread, so the sales
 * summary tabs can read them ready-made. Each cache is computed only while its field is null, so a
 * value already cached is reused instead of queried again. The loader returns no value: callers
 * learn only that loading finished, then read the static fields.
 */
package com.norvidex.ziroo.utils;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.norvidex.ziroo.android.model.DBHelperSales;

import java.util.List;

import org.joda.time.LocalDateTime;

public class SalesSummaryLoader extends AsyncTaskLoader<Void> {

    public SalesSummaryLoader(Context context) {
        super(context);
    }

    @Override
    public Void loadInBackground() {

        // When non-empty, this list is read at index 0 and index 1, so it needs at least two
        // entries.
        List<LocalDateTime> dates = DBHelperSales.getMinAndMaxLocalTimes();

        //preload card summary tab data
        if (DBHelperSales.totalSales == null) {
            DBHelperSales.totalSales = DBHelperSales.getTotalSales();
        }

        //preload txn summary tab data
        if (DBHelperSales.totalPurchases == null) {
            DBHelperSales.totalPurchases = DBHelperSales.getPurchaseCount();
        }

        //preload product summary tab data
        if (DBHelperSales.topProductsAmountPieData == null || DBHelperSales.topProductsQtyPieData == null) {
            // The return value isn't stored here; the check covers both pie fields, so the call
            // runs if either one is missing.
            DBHelperSales.getBestSellingProducts(5);
        }

        //preload payment summary tab data
        if (DBHelperSales.cardVsCashBarChartData == null) {
            DBHelperSales.cardVsCashBarChartData = DBHelperSales.getCashVsCard();
        }

        //preload time summary tab data
        if (DBHelperSales.daysMap == null) {
            DBHelperSales.daysMap = DBHelperSales.getBestSellingDays();
        }

        //preload time summary tab data
        if (!dates.isEmpty() && !DBHelperSales.purchasesTimesBeyondMonth(dates.get(0), dates.get(1))) {
            if (DBHelperSales.salesTrendMonthBarChartData == null) {
                DBHelperSales.salesTrendMonthBarChartData = DBHelperSales.getSalesTrendOnMonth(dates.get(0).getMonthOfYear(), dates.get(1).getYear());
            }
        } else {
            if (DBHelperSales.salesTrendBarChartData == null) {
                DBHelperSales.salesTrendBarChartData = DBHelperSales.getSalesTrend();
            }
        }

        //preload cashback amount
        if (DBHelperSales.totalCashBackAmount == null) {
            DBHelperSales.totalCashBackAmount = DBHelperSales.getTotalCashBackAmount();
        }

        //preload cash advance amount
        if (DBHelperSales.totalCashAdvAmount == null) {
            DBHelperSales.totalCashAdvAmount = DBHelperSales.getTotalCashAdvanceAmount();
        }

        return null;
    }

    @Override
    public void deliverResult(Void data) {
        // Drops the result if the loader was stopped while loading.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        // Every start forces a new background load; the null checks keep repeat loads from
        // recomputing cached data.
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
    }

    @Override
    public void onCanceled(Void data) {
        super.onCanceled(data);
    }
}
