package com.norvidex.ziroo.android.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Merchant;
import com.norvidex.ziroo.network.FailureMessage;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.ScreenName;
import com.norvidex.ziroo.utils.Utils;

import org.apache.commons.io.IOUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Orders a card terminal of the chosen type from the backend.
 */
public class OrderTerminalActivity extends SessionActivity {

    private static final String TAG = OrderTerminalActivity.class.getSimpleName();

    private Spinner terminalTypeSpinner;
    private Button btnOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_terminal);
        getActionBarToolbar();

        terminalTypeSpinner = findViewById(R.id.terminal_type);
        btnOrder = findViewById(R.id.btn_order_terminal);
        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnOrder.setEnabled(false);
                new OrderTerminalAsyncTask().execute(terminalTypeSpinner.getSelectedItem().toString());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG));
    }

    // Returns null when the order is taken, else the message to show
    private class OrderTerminalAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            Merchant merchant = DBHelper.getMerchantInfo();
            Response response;
            try {
                response = App.api.orderTerminal(Utils.getDeviceCodeWithEmail(merchant.getEmail()),
                        merchant.getAccessToken(), params[0]);
            } catch (RetrofitError e) {
                response = e.getResponse();
                if (response == null) {
                    return getString(R.string.internet_not_available);
                }
            }

            try {
                if (response.getStatus() != 200) {
                    String body = IOUtils.toString(response.getBody().in(), "UTF-8");
                    return new Gson().fromJson(body, FailureMessage.class).getUserText();
                }
                return null;
            } catch (Exception e) {
                LogMe.e(TAG, "Can't handle terminal order response, HTTP status " + response.getStatus() + ": " + e);
                return getString(R.string.unknown_error);
            }
        }

        @Override
        protected void onPostExecute(String message) {
            if (message == null) {
                Toast.makeText(OrderTerminalActivity.this, R.string.terminal_ordered, Toast.LENGTH_LONG).show();
                finish();
            } else {
                btnOrder.setEnabled(true);
                Toast.makeText(OrderTerminalActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
