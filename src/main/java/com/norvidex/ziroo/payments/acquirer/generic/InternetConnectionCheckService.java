/*
 * Checks Internet reachability with one blocking HTTP request to a fixed endpoint that answers 204
 * No Content.
 */
package com.norvidex.ziroo.payments.acquirer.generic;

import com.norvidex.ziroo.utils.LogMe;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class InternetConnectionCheckService {
    private static String TAG = InternetConnectionCheckService.class.getSimpleName();

    public static boolean isGoogleAvailableOverInternet() {
        boolean isAvailable = false;
        try {
            OkHttpClient client = new OkHttpClient();
            // Three-second read and connect timeouts bound how long the check blocks; it still has
            // to run off the main thread.
            client.setReadTimeout(3, TimeUnit.SECONDS);
            client.setConnectTimeout(3, TimeUnit.SECONDS);

            Request request = new Request.Builder()
                    .url("http://clients1.google.com/generate_204")
                    .build();

            Response response = null;

            response = client.newCall(request).execute();

            // Only 204 counts as available; any other status, such as a 200 page, gives false.
            if (response.code() == 204) {
                isAvailable = true;
            }

        } catch (IOException e) {
            // Connection failures and timeouts arrive as IOException and are reported as
            // unavailable.
            LogMe.gtmException("ERROR-100-UNABLE-TO-REACH-A-REMOTE-SERVER", "PROCESSING INTERNET CHECK HTTP REQUEST", e, false);
            LogMe.logIntoLogFile(TAG, e.getMessage());
            LogMe.e(TAG, e.getMessage());
            isAvailable = false;
        }
        return isAvailable;
    }
}
