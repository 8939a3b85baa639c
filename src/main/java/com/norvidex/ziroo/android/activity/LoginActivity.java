/*
 * Signs the merchant in. A login click disables the button and runs LoginAsyncTask with the
 * trimmed email and the untrimmed password. On a background thread the task calls
 * App.authApi.login and reads the reply body as UTF-8. On HTTP 200 it stores the merchant and the
 * agent flag through storeLogin; otherwise it returns a message to show. onPostExecute either
 * opens SplashScreenActivity and finishes, or re-enables the button and shows the message as a
 * toast. With a LOGOUT_REQUIRED extra, onCreate first clears the stored session.
 */
package com.norvidex.ziroo.android.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Merchant;
import com.norvidex.ziroo.network.FailureMessage;
import com.norvidex.ziroo.storage.OutOfUserSessionException;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.storage.preferences.UserPreferencesStorage;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.ScreenName;
import com.norvidex.ziroo.utils.Utils;
import com.norvidex.ziroo.utils.ZirooAnalytics;

import org.apache.commons.io.IOUtils;

import java.util.Date;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends AppCompatActivity {

    /**
     * Used both as the log tag and to look up the GTM screen name.
     */
    private static final String TAG = LoginActivity.class.getSimpleName();

    private EditText etEmail;
    private EditText etPassword;
    private Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The session is cleared before the form is set up, only when the caller asks for it.
        if (getIntent().getBooleanExtra("LOGOUT_REQUIRED", false)) {
            logout();
        }

        etEmail = findViewById(R.id.et_login_email);
        etPassword = findViewById(R.id.et_login_password);
        btnLogin = findViewById(R.id.button_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button stays disabled until onPostExecute reports a failure, so repeated
                // taps cannot send a second request while one is running.
                btnLogin.setEnabled(false);
                new LoginAsyncTask().execute(etEmail.getText().toString().trim(), etPassword.getText().toString());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG));
    }

    private void logout() {
        // the session is the merchant's access token and the current user id
        if (PreferencesStorage.getCurrentUserId() != 0) {
            DBHelper.updateAccessToken("");
            PreferencesStorage.setCurrentUserId(0);
        }
    }

    private void storeLogin(String body) throws OutOfUserSessionException {
        // Lower case with underscores maps a JSON key such as access_token onto a field such as
        // accessToken.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .create();
        // The body is parsed once into a tree, which feeds both the Merchant mapping and the
        // is_agent read.
        JsonObject reply = gson.fromJson(body, JsonObject.class);
        Merchant merchant = gson.fromJson(reply, Merchant.class);
        // A reply without is_agent makes get return null and throw here; doInBackground catches
        // that and shows the unknown error.
        boolean agent = reply.get("is_agent").getAsBoolean();

        // the user's own database and preferences are chosen by the current user id
        PreferencesStorage.setCurrentUserId(merchant.getMerchantId());
        // The first login of this merchant on the device stores the full record; later logins
        // refresh only the token, image path and email.
        if (DBHelper.getMerchantInfo() == null) {
            DBHelper.addMerchantInfoDuringLogin(merchant);
        } else {
            DBHelper.updateMerchantLoginData(merchant.getAccessToken(), merchant.getImagePath(), merchant.getEmail());
        }
        // apply writes asynchronously; BaseActivity.isAgentMerchant reads this flag to pick the
        // menu group.
        UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putBoolean(SplashScreenActivity.AGENT_MERCHANT, agent)
                .apply();
        ZirooAnalytics.recordFirstSuccessfulLogin();
    }

    // Returns null when logged in, else the message to show
    private class LoginAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String email = params[0];
            Response response;
            try {
                // The device code is derived from the entered email.
                response = App.authApi.login(email, params[1], Utils.getDeviceCodeWithEmail(email));
            } catch (RetrofitError e) {
                // Retrofit reports HTTP error statuses as a RetrofitError that still holds the
                // response. Only a missing response, meaning no reply at all, is treated as no
                // internet.
                response = e.getResponse();
                if (response == null) {
                    LogMe.e(TAG, "Login request error: " + e.getKind());
                    return getString(R.string.internet_not_available);
                }
            }

            try {
                // The body is read for every status because failures carry their message in it
                // too.
                String body = IOUtils.toString(response.getBody().in(), "UTF-8");
                if (response.getStatus() != 200) {
                    // A non-200 body is read as a FailureMessage, and its user text becomes the
                    // toast.
                    return new Gson().fromJson(body, FailureMessage.class).getUserText();
                }
                storeLogin(body);
                return null;
            } catch (Exception e) {
                LogMe.e(TAG, "Can't handle login response, HTTP status " + response.getStatus() + ": " + e);
                return getString(R.string.unknown_error);
            }
        }

        @Override
        protected void onPostExecute(String message) {
            if (message == null) {
                // the splash screen routes to the merchant's home
                startActivity(new Intent(LoginActivity.this, SplashScreenActivity.class));
                finish();
            } else {
                btnLogin.setEnabled(true);
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
