/*
 * Sets up process-wide services at startup: the tag manager and analytics, a Bluetooth check, the
 * static Retrofit API clients, two repeating sync alarms, the boot receiver and the data-update
 * alarm. The API interfaces are built on OkHttp clients with per-group timeouts and two Gson
 * setups. Most of these clients send any HTTP 403 to a forced return to the login screen. The
 * static context and API fields are assigned only in onCreate, so they are null until the
 * Application has been created.
 */
package com.norvidex.ziroo.android.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.interfaces.MerchantApi;
import com.norvidex.ziroo.network.DeviceBootReceiver;
import com.norvidex.ziroo.sync.SyncBroadcastReceiver;
import com.norvidex.ziroo.utils.GoogleTagManager;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.ZirooAnalytics;
import com.norvidex.ziroo.utils.ZirooDataUpdateAlarmHandler;
import com.torvevia.bluetoothpairer.BtManager;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class App extends MultiDexApplication {

    private static final String TAG = "App";

    public static MerchantApi.Api api;
    public static MerchantApi.Image imageApi;
    public static MerchantApi.Auth authApi;
    public static MerchantApi.LogsUpload logsApi;
    public static MerchantApi.AgentInfo agentInfo;
    public static MerchantApi.Transactions paymentsApi;
    /**
     * Uses the same interface as paymentsApi but is backed by a 20-second client instead of a
     * 90-second one.
     */
    public static MerchantApi.Transactions paymentsStatusApi;
    public static MerchantApi.Sync syncApi;
    public static MerchantApi.Rki rkiApi;
    public static MerchantApi.Terminal terminalApi;
    private static ExecutorService transactionExecutorService;
    private static ExecutorService syncExecutorService;

    /**
     * We can use this context in our static methods
     */
    public static Context context;

    public static Context getAppContext() {
        return App.context;
    }

    /**
     * Lazily builds a pool with exactly one thread and a SynchronousQueue, which holds no waiting
     * tasks. While a task is running, another execute call finds no free thread and no queue
     * space, so ThreadPoolExecutor's default policy throws RejectedExecutionException.
     */
    public static Executor getTransactionSingleThreadExecutorService() {
        if (transactionExecutorService == null) {
            synchronized (App.class) {
                if (transactionExecutorService == null) {
                    transactionExecutorService = new ThreadPoolExecutor
                            (1, 1, 0, TimeUnit.MILLISECONDS, new SynchronousQueue());
                }
            }
        }
        return transactionExecutorService;
    }

    /**
     * Built the same way as the transaction executor but kept separate, so sync work and
     * transaction work each have their own thread.
     */
    public static Executor getSyncSingleThreadExecutorService() {
        if (syncExecutorService == null) {
            synchronized (App.class) {
                if (syncExecutorService == null) {
                    syncExecutorService = new ThreadPoolExecutor
                            (1, 1, 0, TimeUnit.MILLISECONDS, new SynchronousQueue());
                }
            }
        }
        return syncExecutorService;
    }

    /**
     * Relies on context being set in onCreate; called any earlier, getAppContext returns null.
     */
    public static InputStream getRawResource(int resourceId) {
        return getAppContext().getResources().openRawResource(resourceId);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();
        GoogleTagManager.initialize(context);
        ZirooAnalytics.recordFirstLaunch();

        // A device without Bluetooth gets a toast and a logged exception, but startup continues.
        if (!BtManager.deviceHasSupportForBluetooth()) {
            Toast.makeText(getAppContext(), getAppContext().getString(R.string.no_bluetooth_support), Toast.LENGTH_SHORT).show();

            // Log to GTM
            LogMe.gtmException("ERROR-500-UNABLE-TO-CONNECT-BLUETOOTH-HARDWARE", true);
        }

        // The first Gson maps camelCase fields to snake_case JSON names and uses Gson's
        // DateTypeAdapter for Date. It serves api, imageApi, logsApi and authApi.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .create();

        OkHttpClient okHttpClient60Sec = getOkHttpClient(60);
        RestAdapter restAdapterFor60sec = getRestAdapter(okHttpClient60Sec, gson);

        api = restAdapterFor60sec.create(MerchantApi.Api.class);
        imageApi = restAdapterFor60sec.create(MerchantApi.Image.class);
        logsApi = restAdapterFor60sec.create(MerchantApi.LogsUpload.class);
        // Auth gets its own 10-second client built without the 403 interceptor, so a 403 from auth
        // calls does not trigger the redirect to login.
        authApi = getRestAdapter(getOkHttpClient(10, false), gson).create(MerchantApi.Auth.class);

        // The second Gson keeps field names as they are and reads dates with milliseconds and a
        // zone offset. Every client created below uses it.
        gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                .create();
        RestAdapter restAdapterWithDateFormat = getRestAdapter(okHttpClient60Sec, gson);

        syncApi = restAdapterWithDateFormat.create(MerchantApi.Sync.class);
        rkiApi = restAdapterWithDateFormat.create(MerchantApi.Rki.class);
        terminalApi = restAdapterWithDateFormat.create(MerchantApi.Terminal.class);
        // Timeouts per group are 10 s for agent info, 90 s for payments and 20 s for payment
        // status, and each of these builds its own OkHttpClient.
        agentInfo = getRestAdapter(getOkHttpClient(10), gson).create(MerchantApi.AgentInfo.class);
        paymentsApi = getRestAdapter(getOkHttpClient(90), gson).create(MerchantApi.Transactions.class);
        paymentsStatusApi = getRestAdapter(getOkHttpClient(20), gson).create(MerchantApi.Transactions.class);


        setUpAutomaticSync();
        setUpLocalChangesPeriodicSync();

        // Enables DeviceBootReceiver
        enableDeviceBootReceiver();

        ZirooDataUpdateAlarmHandler zirooDataUpdateAlarmHandler = new ZirooDataUpdateAlarmHandler(context);
        zirooDataUpdateAlarmHandler.cancelZirooDataUpdateAlarmManager();
        zirooDataUpdateAlarmHandler.setZirooDataUpdateAlarmManager();

    }

    private RestAdapter getRestAdapter(OkHttpClient client, Gson gson) {
        // The endpoint comes from the ziroo.backend.url system property, with a fixed default when
        // the property is unset. BASIC logging records the request line and the response status,
        // not the bodies.
        return new RestAdapter.Builder()
                        .setLogLevel(RestAdapter.LogLevel.BASIC)
                        .setEndpoint(System.getProperty("ziroo.backend.url", "https://account.payments.example/api1"))
                        .setClient(new OkClient(client))
                        .setConverter(new GsonConverter(gson))
                        .build();
    }

    private OkHttpClient getOkHttpClient(int timeoutSec) {
        return getOkHttpClient(timeoutSec, true);
    }

    /**
     * Read and connect timeouts both use timeoutSec. When is403Handled is true, an application
     * interceptor checks each response and opens the login screen on a 403. The response is still
     * returned unchanged, so the calling code also sees the 403.
     */
    private OkHttpClient getOkHttpClient(int timeoutSec, boolean is403Handled) {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(timeoutSec, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(timeoutSec, TimeUnit.SECONDS);
        if (is403Handled) {
            okHttpClient.interceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response response = chain.proceed(chain.request());
                    if (response.code() == 403) {
                        handleForbiddenResponse();
                    }
                    return response;
                }
            });
        }
        return okHttpClient;
    }

    private void handleForbiddenResponse() {
        Intent intent = new Intent();
        intent.setClass(App.this, LoginActivity.class);
        intent.putExtra("LOGOUT_REQUIRED", true);
        // The activity is started from the application context on an OkHttp thread, so
        // FLAG_ACTIVITY_NEW_TASK is required. Together with CLEAR_TASK, it removes every existing
        // activity, leaving login as the only screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void enableDeviceBootReceiver() {
        ComponentName receiver = new ComponentName(getAppContext(), DeviceBootReceiver.class);
        PackageManager pm = getAppContext().getPackageManager();
        // DONT_KILL_APP keeps the running process alive while the component's enabled state
        // changes.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    private void setUpAutomaticSync() {

        // Get time period within which to start repeating sync
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.MINUTE, 0);
        // Setting HOUR to 0 with AM_PM set to AM moves to midnight today, while seconds and
        // milliseconds keep their current values. Adding 2 hours and then 1 day gives 02:00
        // tomorrow.
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.AM_PM, Calendar.AM);
        cal.add(Calendar.HOUR, 2);
        cal.add(Calendar.DATE, 1);

        // Add a small random period to the start time
        final int maxRandomMinutes = 180;
        Random random = new Random();
        // nextInt(180) returns 0 to 179, so the offset runs from -90 to +89 minutes. For example,
        // 30 gives -60 and a start of 01:00 tomorrow, so the first run falls between 00:30 and
        // 03:29 tomorrow.
        int randomNumInMinutes = random.nextInt(maxRandomMinutes) - maxRandomMinutes / 2;

        cal.add(Calendar.MINUTE, randomNumInMinutes);

        Intent intent = new Intent(context, SyncBroadcastReceiver.class);
        intent.setAction("com.norvidex.ziroo.sync.all");
        PendingIntent pendingIntent = createPendingIntent(intent);

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC alarms do not wake a sleeping device, and inexact repeating lets the system shift
        // the daily delivery. The sync.all action keeps this PendingIntent distinct from the
        // local-sync one: both use request code 0, and extras are ignored when intents are
        // matched.
        manager.setInexactRepeating(AlarmManager.RTC, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Alarm scheduled to sync local changes
     */
    private void setUpLocalChangesPeriodicSync() {
        Intent intent = new Intent(context, SyncBroadcastReceiver.class);
        intent.putExtra("com.norvidex.ziroo.sync.local", true);
        PendingIntent pendingIntent = createPendingIntent(intent);

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first run is two hours from now and later runs come about every two hours, again
        // without waking the device.
        manager.setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR * 2,
                AlarmManager.INTERVAL_HOUR * 2,
                pendingIntent);
    }

    /**
     * Android 12 (API 31, S) and later require an explicit mutability flag, so FLAG_IMMUTABLE is
     * added there. With FLAG_UPDATE_CURRENT a matching PendingIntent is reused with fresh extras,
     * so on each app start the new alarm replaces the old one instead of adding another.
     */
    private PendingIntent createPendingIntent(Intent intent) {
        final PendingIntent pendingIntent;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }
}
