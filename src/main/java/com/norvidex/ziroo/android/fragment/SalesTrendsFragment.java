/*
 * Shows sales per period as a plain text list. A SalesTrendsLoader runs as loader 2, and its Void
 * result only signals that DBHelperSales's static trend maps are filled; onLoadFinished then turns
 * whichever map is present into one row per period. The views must be bound in onViewCreated
 * before initLoader, because a loader that already has its result may deliver it at once.
 */
package com.norvidex.ziroo.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.model.DBHelperSales;
import com.norvidex.ziroo.android.model.TotalSalesData;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.SalesTrendsLoader;
import com.norvidex.ziroo.utils.ScreenName;
import com.norvidex.ziroo.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.joda.time.LocalDate;

public class SalesTrendsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Void> {

    private static final String TAG = "SalesTrendsFragment";
    /**
     * Identifies this fragment's loader in its own LoaderManager; initLoader reuses a running or
     * finished loader with this id, so a recreated view gets the earlier result without a new
     * load.
     */
    private static final int LOADER_ID = 2;

    private ProgressBar progressBar;
    private TextView tvEmpty;
    private ListView trendsList;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sales_trends, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.trends_progress_bar);
        tvEmpty = view.findViewById(R.id.trends_empty);
        trendsList = view.findViewById(R.id.trends_list);
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override public void onResume() {
        super.onResume();
        // The reported screen name is derived from TAG, so renaming TAG changes what analytics
        // records.
        LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG));
    }

    @Override public Loader<Void> onCreateLoader(int i, Bundle bundle) {
        // Takes no arguments; the loader's work is visible only through DBHelperSales's static
        // fields.
        return new SalesTrendsLoader(getActivity());
    }

    @Override public void onLoadFinished(Loader<Void> loader, Void data) {
        progressBar.setVisibility(View.GONE);
        // the loader fills the daily trend when all sales fall in one month, else the monthly one
        LinkedHashMap<LocalDate, TotalSalesData> trends = DBHelperSales.salesTrendMonthBarChartData;
        String pattern = "dd MMM yyyy";
        // A null daily map selects the monthly map and a pattern with the full month name.
        if (trends == null) {
            trends = DBHelperSales.salesTrendBarChartData;
            pattern = "MMMM yyyy";
        }
        ArrayList<String> rows = new ArrayList<>();
        for (Map.Entry<LocalDate, TotalSalesData> period : trends.entrySet()) {
            TotalSalesData sales = period.getValue();
            // Each row is the period date in the chosen pattern (month names follow the default
            // locale), four spaces, then either the no-sales text when the count is 0 or the
            // formatted amount with the sales_count string in parentheses, e.g. the amount
            // followed by the count text for 3.
            rows.add(period.getKey().toString(pattern) + "    " + (sales.getCount() == 0
                    ? getString(R.string.sales_no_sales)
                    : Utils.getPriceWithCurrencySymbol(sales.getAmount()) + " ("
                            + getString(R.string.sales_count, sales.getCount()) + ")"));
        }
        // An empty map still sets an empty adapter, so the old rows are cleared while the empty
        // message shows.
        tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        trendsList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Nothing to release: the adapter holds its own row list, not the loader or the static maps.
     */
    @Override public void onLoaderReset(Loader<Void> loader) {

    }
}
