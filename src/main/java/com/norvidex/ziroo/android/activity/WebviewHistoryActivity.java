package com.norvidex.ziroo.android.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.service.ReceiptService;

/**
 * Shows the HTML receipt of a purchase (extra GUID), as it is e-mailed.
 */
public class WebviewHistoryActivity extends SessionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_history);
        getActionBarToolbar();

        purchase = DBHelper.loadPurchaseFromDB(getIntent().getStringExtra("GUID"));
        receiptService = new ReceiptService(this, purchase);
        ((WebView) findViewById(R.id.receipt_web_view))
                .loadDataWithBaseURL(null, receiptService.getEmailReceipt(), "text/html", "UTF-8", null);
    }
}
