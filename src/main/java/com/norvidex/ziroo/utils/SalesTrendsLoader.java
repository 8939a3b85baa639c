/*
 * Fills only the sales-trend chart cache in DBHelperSales on a background thread. It makes the
 * same month-versus-overall choice and uses the same static fields as the summary loader, so
 * whichever loader runs first fills the field and the other finds it non-null.
 */
package com.norvidex.ziroo.utils;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.norvidex.ziroo.android.model.DBHelperSales;

import java.util.List;

import org.joda.time.LocalDateTime;

public class SalesTrendsLoader extends AsyncTaskLoader<Void> {

    public SalesTrendsLoader(Context context) {
        super(context);
    }

    @Override
    public Void loadInBackground() {

        List<LocalDateTime> dates = DBHelperSales.getMinAndMaxLocalTimes();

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

        return null;
    }

    @Override
    public void deliverResult(Void data) {
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        // Each start launches a fresh load; cached fields are skipped by the null checks.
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
