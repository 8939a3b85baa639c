/*
 * Shows a stored sale's receipt and lets the user reprint it. onCreate only reads the GUID extra
 * and finds the web view. onResume reloads the purchase from the database each time the screen
 * comes back, builds the receipt HTML through ReceiptService and reports the screen view. It sets
 * the inherited purchase and receiptService fields on each load.
 */
package com.norvidex.ziroo.android.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.service.ReceiptService;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.ScreenName;

/**
 * The receipt of a stored sale (extra GUID) in a web view, built from the HTML receipt templates, with reprint.
 */
public class WebviewHistoryActivity extends SessionActivity {

    String purchaseGuid;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_history);
        getActionBarToolbar();
        purchaseGuid = getIntent().getStringExtra("GUID");
        webView = findViewById(R.id.receipt_webview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showReceipt();
        LogMe.gtmScreen(ScreenName.getGtmScreenName(getClass().getSimpleName()));
    }

    /**
     * The purchase must be read before ReceiptService is built from it. A null base URL loads the
     * HTML with no origin, so relative links in it do not resolve.
     */
    void showReceipt() {
        purchase = DBHelper.loadPurchaseFromDB(purchaseGuid);
        receiptService = new ReceiptService(this, purchase);
        webView.loadDataWithBaseURL(null, receiptService.getEmailReceipt(), "text/html", "UTF-8", null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_receipt, menu);
        // The inflated receipt menu carries a refund action, which this screen hides.
        menu.findItem(R.id.action_refund).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_print) {
            printReceipt();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
