/*
 * Robolectric tests that drive the app's activities, receivers and services against a backend
 * started for each test on the port named by a system property, seeded with one account. Most
 * tests log in through the LoginActivity form via logIn and then block in await. await runs the
 * main looper and polls every 20 ms for up to 15 s, because backend replies arrive asynchronously.
 * home follows the intents from login to the splash screen and on to NewOrderActivity, asserting
 * the route on the way. Results are checked through PreferencesStorage, DBHelper, Robolectric
 * shadows and what the backend recorded.
 */
package com.norvidex.ziroo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;

import com.google.gson.JsonObject;
import com.norvidex.backend.BackendStandIn;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.activity.HtmlActivity;
import com.norvidex.ziroo.android.activity.LoginActivity;
import com.norvidex.ziroo.android.activity.NewOrderActivity;
import com.norvidex.ziroo.android.activity.SettingsActivity;
import com.norvidex.ziroo.android.activity.SplashScreenActivity;
import com.norvidex.ziroo.android.activity.SupportActivity;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Product;
import com.norvidex.ziroo.android.notification.NotificationEventReceiver;
import com.norvidex.ziroo.android.notification.NotificationServiceStarterReceiver;
import com.norvidex.ziroo.android.receiver.ZirooDataUpdateReceiver;
import com.norvidex.ziroo.android.service.NotificationIntentService;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.sync.SyncBroadcastReceiver;
import com.norvidex.ziroo.utils.LogMe;
import com.renvovo.n5sdk.N5Log;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Start, log in, log out and sync against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        // Only the port is read from the URL. If the property is unset, URI.create throws
        // NullPointerException, and a URL without a port yields -1.
        backend = BackendStandIn.start(URI.create(System.getProperty("ziroo.backend.url")).getPort());
        // This is the account every login below uses. A test that sends another password gets the
        // login error.
        backend.addAccount("ada@shop.example", "secret", "Ada Stores", "NGN", false);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void launcherShowsLoginWhenNoUserIsStored() {
        // setup() takes the splash through create, start and resume. With no stored user, the next
        // started activity must be the login screen.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginStoresTheMerchantThenRoutesHome() {
        LoginActivity login = logIn("ada@shop.example", "secret");
        // Peeking leaves the intent queued, so home(login) can still take it. Taking it here with
        // getNextStartedActivity would leave home nothing to read.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(backend.account("ada@shop.example").merchantId, PreferencesStorage.getCurrentUserId());
        assertEquals("Ada Stores", DBHelper.getMerchantInfo().getName());
        // A stored token is required, but its value is not checked.
        assertTrue(!DBHelper.getAccessToken().isEmpty());
        // home asserts that the splash routes to NewOrderActivity. Here that screen must stay
        // open, unlike in the outdated-version test.
        assertTrue(!home(login).isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessage() {
        logIn("ada@shop.example", "wrong");
        // Any toast ends the wait, and the next line checks that it is the login error text.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(App.getAppContext().getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        // Zero is what the failed login leaves as the current user id.
        assertEquals(0, PreferencesStorage.getCurrentUserId());
    }

    @Test
    public void logoutFromSettingsReturnsToLogin() {
        LoginActivity login = logIn("ada@shop.example", "secret");
        // Unlike the peek above, this consumes the intent, because this test never follows login
        // to the splash.
        await(() -> shadowOf(login).getNextStartedActivity() != null);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Runs pending main-looper tasks before the fragment lookup below, so a fragment added
        // asynchronously is found.
        shadowOf(Looper.getMainLooper()).idle();
        SettingsActivity.SettingsFragment fragment =
                (SettingsActivity.SettingsFragment) settings.getFragmentManager().findFragmentById(R.id.settings_replace);
        // Calls the click handler directly with the preference found by the key
        // "com.ziroo.logout", rather than clicking a view.
        fragment.onPreferenceClick(fragment.findPreference("com.ziroo.logout"));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Login is set up with the intent it was sent before the stored user id is checked.
        Robolectric.buildActivity(LoginActivity.class, next).setup();
        assertEquals(0, PreferencesStorage.getCurrentUserId());
    }

    @Test
    public void homeScreenIsBlockedBelowTheMinimumVersion() {
        // Both versions reported by the backend become 600, and the test relies on the app's own
        // version being lower than that.
        backend.setVersions(600, 600);
        LoginActivity login = logIn("ada@shop.example", "secret");
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity home = home(login);
        String title = home.getString(R.string.outdated_version_title);
        // The latest dialog may be null or a different dialog until the version reply arrives, so
        // both null checks are needed before the title comparison.
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView shown = dialog == null ? null : dialog.findViewById(com.afollestad.materialdialogs.R.id.md_text_title);
            return shown != null && title.equals(shown.getText().toString());
        });
        // After the negative button is pressed, the home screen must be finishing.
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.NEGATIVE).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void supportPageSendsTheLogsAndShowsTheUserAgreement() {
        // The last assertion expects only the inner HTML of the "terms" div, so the sibling "Menu"
        // div must not reach the WebView.
        backend.setUserAgreementPage("<html><body><div class=\"terms\"><p>Be fair.</p></div><div>Menu</div></body></html>");
        LoginActivity login = logIn("ada@shop.example", "secret");
        await(() -> shadowOf(login).getNextStartedActivity() != null);
        LogMe.logIntoLogFile("SessionTest", "card reader paired");
        // The N5 line is written after the terminal type becomes "N5". The upload checked below
        // must contain both log lines.
        PreferencesStorage.setTerminalType("N5");
        N5Log.addIntoLogFile("SessionTest", "N5 card read");
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();

        support.findViewById(R.id.tv_send_logs).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(support.getString(R.string.logs_success), ShadowToast.getTextOfLatestToast());
        // The text of every upload is joined as UTF-8, so the two lines may arrive in the same
        // upload or in separate ones.
        String sent = "";
        for (BackendStandIn.Upload upload : backend.logs()) {
            sent += new String(upload.content, StandardCharsets.UTF_8);
        }
        assertTrue(sent.contains("card reader paired") && sent.contains("N5 card read"));

        support.findViewById(R.id.tv_support_user_agreement).performClick();
        await(() -> shadowOf(support).peekNextStartedActivity() != null);
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, shadowOf(support).getNextStartedActivity()).setup().get();
        // Reads the data last passed to loadDataWithBaseURL, which must be exactly the paragraph.
        assertEquals("<p>Be fair.</p>", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void syncMovesProductsBothWays() {
        LoginActivity login = logIn("ada@shop.example", "secret");
        await(() -> shadowOf(login).getNextStartedActivity() != null);
        // The local product's guid "phone-rice" is what the server side is searched for below.
        DBHelper.addProduct(new Product("Rice", 150000, 7.5, "phone-rice", ""), 1);
        // The guid returned by the backend is used to read the downloaded product from the local
        // database.
        String serverGuid = backend.addProduct("ada@shop.example", "Beans", 90000, 7.5);

        // Delivers the sync action straight to a new receiver instance, without any broadcast.
        new SyncBroadcastReceiver().onReceive(App.getAppContext(), new Intent("com.norvidex.ziroo.sync.all"));
        await(() -> "com.norvidex.ziroo.sync.succeeded".equals(PreferencesStorage.getSyncStatus()));

        boolean onServer = false;
        for (JsonObject product : backend.products("ada@shop.example")) {
            // |= keeps the flag true once any product on the server carries the guid.
            onServer |= "phone-rice".equals(product.get("guid").getAsString());
        }
        assertTrue(onServer);
        // Checked for null first, so a missing product fails this assertion instead of throwing
        // NullPointerException on the next line.
        assertNotNull(DBHelper.readProduct(serverGuid));
        assertEquals("Beans", DBHelper.readProduct(serverGuid).getName());
    }

    @Test
    public void bankListAlarmStoresTheBackendsBanks() throws Exception {
        backend.addBank(44, "Access Bank");
        LoginActivity login = logIn("ada@shop.example", "secret");
        await(() -> shadowOf(login).getNextStartedActivity() != null);
        AlarmManager alarms = (AlarmManager) App.getAppContext().getSystemService(Context.ALARM_SERVICE);
        // Only alarms whose saved intent targets ZirooDataUpdateReceiver are fired, and the others
        // are skipped.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(ZirooDataUpdateReceiver.class.getName())) {
                // send() delivers the pending intent at once, without advancing any clock.
                alarm.operation.send();
            }
        }
        // Waits for exactly one stored bank, the one added with code 44.
        await(() -> DBHelper.readBanks().size() == 1);
        assertEquals("Access Bank", DBHelper.readBank(44).getBankName());
    }

    @Test
    public void engagementNotificationIsArmedAtBootAndShown() {
        LoginActivity login = logIn("ada@shop.example", "secret");
        await(() -> shadowOf(login).getNextStartedActivity() != null);
        // The boot broadcast goes straight to the receiver, which must arm the alarm checked next.
        new NotificationServiceStarterReceiver().onReceive(App.getAppContext(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(NotificationEventReceiver.isAlarmUp(App.getAppContext()));

        // handleIntent runs the service's work on the test thread, so the notification exists once
        // the call returns.
        Robolectric.buildIntentService(NotificationIntentService.class,
                NotificationIntentService.createIntentStartNotificationService(App.getAppContext())).handleIntent();
        NotificationManager notifications = (NotificationManager) App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification. If none was posted, get(0) throws.
        String text = shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString();
        // Any entry of the notification_add_product array passes, because the test does not fix
        // which one is shown.
        assertTrue(Arrays.asList(App.getAppContext().getResources().getStringArray(R.array.notification_add_product)).contains(text));
    }

    /** Follows the login to the splash and the splash to the merchant's home screen. */
    private static Activity home(LoginActivity login) {
        // Consumes the intent that login started, which is why callers only peek at it beforehand.
        Intent splash = shadowOf(login).getNextStartedActivity();
        SplashScreenActivity splashScreen = Robolectric.buildActivity(SplashScreenActivity.class, splash).setup().get();
        Intent next = shadowOf(splashScreen).getNextStartedActivity();
        // The splash must send a logged-in user to NewOrderActivity. Any other target fails here.
        assertEquals(NewOrderActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NewOrderActivity.class, next).setup().get();
    }

    private static LoginActivity logIn(String email, String password) {
        // Fills in the form and clicks. It returns before the backend replies, so callers must
        // await the outcome.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
        return login;
    }

    static void await(BooleanSupplier condition) {
        // The condition has 15 seconds, measured on the wall clock, to become true.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // Checked on each pass after a false condition, so a wait past the deadline fails with
            // "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs callbacks that background threads posted to the main looper. The sleep
            // then gives those threads time to make progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Turns an interrupt into a test failure instead of continuing the loop.
                throw new AssertionError(e);
            }
        }
    }
}
