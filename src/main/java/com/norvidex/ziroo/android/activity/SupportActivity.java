/*
 * Support screen that routes all its text views through one click handler, matched by view id.
 * Each action opens an outside page or app through an ACTION_VIEW intent, starts an email chooser,
 * sends logs, shows the terms or the licensing text, or restarts an instruction tour on the order
 * screen. It extends SessionActivity and uses that class's context field for its toasts. Most
 * actions also record a screen event through LogMe, using TAG and a label.
 */
package com.norvidex.ziroo.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.LogSender;
import com.norvidex.ziroo.android.service.RequestUserAgreement;
import com.norvidex.ziroo.utils.Const;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.ScreenName;

public class SupportActivity extends SessionActivity implements View.OnClickListener {

    /**
     * Also used as the base screen name for LogMe events, so changing it changes the tracked
     * names.
     */
    private static final String TAG = "SupportActivity";
    private TextView tvHowToAddProduct;
    private TextView tvHowToMakeSale;
    private TextView tvHelp;
    private TextView tvSendLogs;
    private TextView tvSupportEmail;
    private TextView tvSupportWebsite;
    private TextView tvSupportYoutube;
    private TextView tvSupportTwitter;
    private TextView tvSupportFacebook;
    private TextView tvSupportRateRenvoVo;
    private TextView tvSupportUserAgreement;
    private TextView tvSupportPrivacyPolicy;
    private TextView tvSupportVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, or they would return null.
        setContentView(R.layout.activity_support);
        getActionBarToolbar();

        tvHowToAddProduct = findViewById(R.id.tv_add_product);
        tvHowToMakeSale = findViewById(R.id.tv_make_sale);
        tvHelp = findViewById(R.id.tv_help);
        tvSendLogs = findViewById(R.id.tv_send_logs);
        tvSupportEmail = findViewById(R.id.tv_support_email);
        tvSupportWebsite = findViewById(R.id.tv_support_website);
        tvSupportYoutube = findViewById(R.id.tv_support_youtube);
        tvSupportTwitter = findViewById(R.id.tv_support_twitter);
        tvSupportFacebook = findViewById(R.id.tv_support_facebook);
        tvSupportRateRenvoVo = findViewById(R.id.tv_support_rate_ziroo_pay);
        tvSupportUserAgreement = findViewById(R.id.tv_support_user_agreement);
        tvSupportPrivacyPolicy = findViewById(R.id.tv_support_privacy_policy);
        tvSupportVersion = findViewById(R.id.tv_support_version);
        // Every view shares this activity as its listener, and onClick tells them apart by id.
        tvHelp.setOnClickListener(this);
        tvSendLogs.setOnClickListener(this);
        tvHowToAddProduct.setOnClickListener(this);
        tvHowToMakeSale.setOnClickListener(this);
        tvSupportEmail.setOnClickListener(this);
        tvSupportWebsite.setOnClickListener(this);
        tvSupportYoutube.setOnClickListener(this);
        tvSupportTwitter.setOnClickListener(this);
        tvSupportFacebook.setOnClickListener(this);
        tvSupportRateRenvoVo.setOnClickListener(this);
        tvSupportUserAgreement.setOnClickListener(this);
        tvSupportPrivacyPolicy.setOnClickListener(this);
        // Fills the %1$s placeholder with a fixed version string and puts it after the app name.
        tvSupportVersion.setText(String.format(getString(R.string.app_name) + " %1$s", "1.084"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // navId defaults to -1 when the launching intent carries no such extra.
        setupNavDrawer(getIntent().getIntExtra("navId", -1));
        LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG));
    }

    @Override
    public void onClick(View view) {
        // One ACTION_VIEW intent is shared, and each link case sets only its data URI.
        Intent googleIntent = new Intent(Intent.ACTION_VIEW);
        switch (view.getId()) {
            case R.id.tv_add_product: {
                // Sets a static flag and then opens NewOrderActivity through startInstructionTour,
                // which also finishes this screen.
                Const.SHOW_ADD_PRODUCT_TOUR = true;
                LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "Add product instructions"));
                startInstructionTour();
                break;
            }
            case R.id.tv_make_sale: {
                // The make-sale tour is only offered if the database holds at least one product;
                // with zero products a long toast is shown instead.
                if (DBHelper.loadProductsFromDatabase().size() > 0) {
                    Const.SHOW_MAKE_SALE_TOUR = true;
                    LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "Make sale instructions"));
                    startInstructionTour();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.no_product_in_cart), Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.tv_help: {
                // If no installed app can open the URI, startActivity throws
                // ActivityNotFoundException and a toast is shown; the event is logged after
                // startActivity, so it is only recorded on success.
                try {
                    googleIntent.setData(Uri.parse("https://help.vendor.example/support/home"));
                    startActivity(googleIntent);
                    LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "Help"));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Contact us on Social Media or WhatsApp", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.tv_send_logs: {
                // Hands this activity to LogSender and starts it; no screen event is logged for
                // this action.
                new LogSender(this).execute();
                break;
            }

            case R.id.tv_support_email: {
                try {
                    // ACTION_SEND with a text/html type, the recipient as a one-element array and
                    // a fixed subject; the chooser lets the user pick which app sends it.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/html");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Support");

                    startActivity(Intent.createChooser(emailIntent, "Email:"));
                    LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "Email"));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Android POS unable to handle this request", Toast.LENGTH_LONG).show();
                }
                break;
            }

            case R.id.tv_support_website: {
                try {
                    googleIntent.setData(Uri.parse("http://www.vendor.example"));
                    startActivity(googleIntent);
                    LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "Website"));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Android POS unable to handle this request", Toast.LENGTH_LONG).show();
                }
                break;
            }

            case R.id.tv_support_youtube: {
                try {
                    googleIntent.setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                    startActivity(googleIntent);
                    LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "Youtube"));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Android POS unable to handle this request", Toast.LENGTH_LONG).show();
                }
                break;
            }

            case R.id.tv_support_twitter: {
                try {
                    googleIntent.setData(Uri.parse("https://twitter.com/examplevendor"));
                    startActivity(googleIntent);
                    LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "Twitter"));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Android POS unable to handle this request", Toast.LENGTH_LONG).show();
                }
                break;
            }

            case R.id.tv_support_facebook: {
                try {
                    googleIntent.setData(Uri.parse("https://www.facebook.com/examplevendor"));
                    startActivity(googleIntent);
                    LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "Facebook"));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Android POS unable to handle this request", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.tv_support_rate_ziroo_pay: {
                try {
                    googleIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.norvidex.ziroo"));
                    startActivity(googleIntent);
                    LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "Rate"));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Android POS unable to handle this request", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.tv_support_user_agreement: {
                // The terms URL can be overridden by a JVM system property and falls back to the
                // built-in default; a string resource is passed along with it to
                // RequestUserAgreement.
                new RequestUserAgreement(this).makeRequest(System.getProperty("ziroo.tandc.url", "https://account.vendor.example/tandc"), getString(R.string.terms_and_conditions_div_class));
                LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "User agreement"));
                break;
            }

            case R.id.tv_support_privacy_policy: {
                // The privacy policy opens HtmlActivity titled with the licensing string, not an
                // outside link.
                Intent goToHTML = new Intent();
                goToHTML.setClass(this, HtmlActivity.class);
                goToHTML.putExtra(HtmlActivity.VIEW_TITLE, getString(R.string.nav_drawer_licensing));
                startActivity(goToHTML);
                LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "Privacy policy"));
                break;
            }

        }

    }

    /**
     * Finishes after starting the order screen, so pressing back does not return to support.
     */
    private void startInstructionTour() {
        Intent intent = new Intent(this, NewOrderActivity.class);
        startActivity(intent);
        finish();
    }
}
