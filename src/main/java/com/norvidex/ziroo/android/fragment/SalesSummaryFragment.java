/*
 * Shows a one-screen summary of sales: the total, the number of sales, the cash and card splits,
 * cash back, cash advance and the top products. SalesSummaryLoader delivers no result itself. Once
 * the load finishes, the fragment reads the figures from static fields on DBHelperSales and relies
 * on them being current then. With zero purchases it shows only the empty message.
 */
package com.norvidex.ziroo.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.adapter.HistoryData;
import com.norvidex.ziroo.android.model.DBHelperSales;
import com.norvidex.ziroo.provider.purchase.PaymentMethod;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.SalesSummaryLoader;
import com.norvidex.ziroo.utils.ScreenName;
import com.norvidex.ziroo.utils.Utils;

public class SalesSummaryFragment extends Fragment implements LoaderManager.LoaderCallbacks<Void> {

    private static final String TAG = "SalesSummaryFragment";
    /**
     * The only loader this fragment runs; initLoader with the same id reuses an existing loader
     * across configuration changes instead of loading again.
     */
    private static final int LOADER_ID = 1;

    private ProgressBar progressBar;
    private TextView tvEmpty;
    private View content;
    private TextView tvTotal;
    private TextView tvCount;
    private TextView tvCash;
    private TextView tvCard;
    private TextView tvCashBack;
    private TextView tvCashAdvance;
    private TextView tvTopProducts;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sales_summary, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.summary_progress_bar);
        tvEmpty = view.findViewById(R.id.summary_empty);
        content = view.findViewById(R.id.summary_content);
        tvTotal = view.findViewById(R.id.summary_total);
        tvCount = view.findViewById(R.id.summary_count);
        tvCash = view.findViewById(R.id.summary_cash);
        tvCard = view.findViewById(R.id.summary_card);
        tvCashBack = view.findViewById(R.id.summary_cash_back);
        tvCashAdvance = view.findViewById(R.id.summary_cash_advance);
        tvTopProducts = view.findViewById(R.id.summary_top_products);
        // Started after the views are found, because onLoadFinished writes to them and a finished
        // loader may deliver straight away.
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override public void onResume() {
        super.onResume();
        LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG));
    }

    /**
     * The id and arguments are ignored, since only one loader exists.
     */
    @Override public Loader<Void> onCreateLoader(int i, Bundle bundle) {
        return new SalesSummaryLoader(getActivity());
    }

    /**
     * The spinner is hidden on every outcome, before the empty check.
     */
    @Override public void onLoadFinished(Loader<Void> loader, Void data) {
        progressBar.setVisibility(View.GONE);
        // With no purchases the empty state shows, and none of the other figures are read.
        if (DBHelperSales.totalPurchases.getCount() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            return;
        }
        tvEmpty.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);

        tvTotal.setText(getString(R.string.sales_total,
                                  Utils.getPriceWithCurrencySymbol(DBHelperSales.totalSales.getValue())));
        tvCount.setText(getString(R.string.sales_count, DBHelperSales.totalPurchases.getCount()));
        // Both the CASH and CARD entries are read without a null check, so the map must hold each
        // method even when it has no sales.
        HistoryData cash = DBHelperSales.cardVsCashBarChartData.get(PaymentMethod.CASH);
        tvCash.setText(getString(R.string.sales_cash, Utils.getPriceWithCurrencySymbol(cash.getValue()),
                                 cash.getCount()));
        HistoryData card = DBHelperSales.cardVsCashBarChartData.get(PaymentMethod.CARD);
        tvCard.setText(getString(R.string.sales_card, Utils.getPriceWithCurrencySymbol(card.getValue()),
                                 card.getCount()));
        tvCashBack.setText(getString(R.string.sales_cash_back,
                                     Utils.getPriceWithCurrencySymbol(DBHelperSales.totalCashBackAmount.getValue())));
        tvCashAdvance.setText(getString(R.string.sales_cash_advance,
                                        Utils.getPriceWithCurrencySymbol(DBHelperSales.totalCashAdvAmount.getValue())));

        // Example: rows Bread and Milk give "Bread: <price>" and "Milk: <price>" on separate
        // lines, in list order; trim then drops the last newline.
        StringBuilder topProducts = new StringBuilder();
        for (HistoryData product : DBHelperSales.topProductsAmountPieData) {
            topProducts.append(product.getTitle()).append(": ")
                    .append(Utils.getPriceWithCurrencySymbol(product.getValue())).append('\n');
        }
        tvTopProducts.setText(topProducts.toString().trim());
    }

    /**
     * Nothing to release, since the result is Void; the views keep their last figures.
     */
    @Override public void onLoaderReset(Loader<Void> loader) {

    }
}
