/*
 * Shows HTML in a WebView: either raw markup passed in the intent, or a page whose URL is chosen
 * by matching a navigation drawer title. Content takes precedence over a title, and with neither
 * extra the activity logs the problem and closes. The title also names the screen for analytics.
 */
package com.norvidex.ziroo.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.ScreenName;

/**
 * An activity to display HTML content.
 */
public class HtmlActivity extends SessionActivity {

    /**
     * Intent extra keys: VIEW_TITLE selects a known page, and VIEW_CONTENT carries HTML markup.
     */
    public static final String VIEW_TITLE = "view_title";
    public static final String VIEW_CONTENT = "view_content";

    private WebView webView;

    private static final String TAG = "HtmlActivity";

    String mViewTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);

        getActionBarToolbar();

        webView = findViewById(R.id.webView);

        Intent intent = getIntent();

        if (intent.hasExtra(VIEW_CONTENT)) {
            String content = getIntent().getStringExtra(VIEW_CONTENT);

            webView.getSettings().setJavaScriptEnabled(true);
            // With a null base URL and a null history URL, the markup is loaded as given, decoded
            // as UTF-8.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } else if(intent.hasExtra(VIEW_TITLE)) {
            mViewTitle = getIntent().getStringExtra(VIEW_TITLE);
            String uri = getUri(mViewTitle);

            // A title that matches no known page gives an empty URI, which leaves the view blank.
            if(uri.length() > 0)
                webView.loadUrl(uri);
        } else {
            LogMe.gtmException(
                    "ERROR-703-UNABLE-TO-FIND-AN-INTENT-EXTRA-DATA",
                    "READING VIEW TITLE EXTRA IN HTML ACTIVITY",
                    false);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Whitespace is stripped from the title for the screen name; when content was passed
        // directly, the title stays empty.
        LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, mViewTitle.replaceAll("\\s+","")));
    }

    /**
     * Compares the title with the localized drawer titles and returns the matching URL string
     * resource, or "" when none match.
     */
    private String getUri(String name) {
        String uri = "";
        if (name.equals(getString(R.string.nav_drawer_support))) {
            uri = getString(R.string.nav_drawer_instructions_url);
        } else if (name.equals(getString(R.string.nav_drawer_licensing))) {
            uri = getString(R.string.nav_drawer_licensing_url);
        } else if (name.equals(getString(R.string.nav_drawer_about))) {
            uri = getString(R.string.nav_drawer_about_url);
        }

        return uri;
    }
}
