/*
 * Declares the callback a sales history list uses to report a tapped row, with its data type,
 * position and the backing list.
 */
package com.norvidex.ziroo.interfaces;

import android.view.View;

import com.norvidex.ziroo.android.adapter.HistoryData;
import com.norvidex.ziroo.android.adapter.SalesHistoryAdapter;

import java.util.ArrayList;

public interface HistoryViewCallBack {
    void onHistoryItemSelected(View view, SalesHistoryAdapter.HistoryDataType dataType, int position, ArrayList<HistoryData> historyDataList);
}
