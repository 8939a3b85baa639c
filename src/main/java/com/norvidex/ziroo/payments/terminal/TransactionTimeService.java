/*
 * Supplies the current time in UTC for transactions. When the device's automatic time setting is
 * on, the system clock is used directly. Otherwise an NTP query to the platform's configured
 * server runs on an AsyncTask while the caller blocks for at most 1.5 seconds, and the device
 * clock is used if that query fails or times out.
 */
package com.norvidex.ziroo.payments.terminal;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.utils.LogMe;

import java.io.IOException;
import java.net.InetAddress;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@SuppressWarnings("deprecation")
public class TransactionTimeService {

  private static final String TAG = TransactionTimeService.class.getSimpleName();
  /**
   * Serves two limits: the NTP socket timeout (2000 ms) and, at three quarters, the wait for the
   * background task (2000 - 500 = 1500 ms).
   */
  private static final int TIMEOUT = 2000;
  public static final TimeZone UTC_TIME_ZONE = TimeZone.getTimeZone("UTC");

  private static DateTime getNetworkTime() {
    final NTPUDPClient timeClient = new NTPUDPClient();
    // The NTP query runs on a background thread because Android forbids network I/O on the main
    // thread. The caller still waits for the result through get() below.
    AsyncTask<Void, Void, DateTime> getNetworkTimeTask = new AsyncTask<Void, Void, DateTime>() {
      @Override
      protected DateTime doInBackground(Void... voids) {
        try {
          return getDefaultNTPTime(timeClient);
        } catch (Exception ex) {
          LogMe.e(TAG, "Can't get local network time from default system NTP server: " + ex.getMessage());
        }
        // Any query failure is logged and becomes null, which getCurrentUTCTime treats as a signal
        // to use the device clock.
        return null;
      }
    };
    try {
      // Blocks the calling thread for up to 1500 ms. A timeout, interruption or execution failure
      // ends in the catch below.
      return getNetworkTimeTask.execute().get(TIMEOUT - (TIMEOUT / 4), TimeUnit.MILLISECONDS);
    } catch (Exception ex) {
      // Interrupts the task so it does not keep running after the caller has fallen back.
      getNetworkTimeTask.cancel(true);
      return null;
    } finally {
      timeClient.close();
    }
  }

  private static DateTime getDefaultNTPTime(NTPUDPClient timeClient) throws IOException {
    Context context = App.getAppContext();
    // Looks up the framework's own "config_ntpServer" string in the "android" package, so the
    // server is whichever one the platform configures, not one set by this app.
    int defaultNtpServerId = Resources.getSystem().getIdentifier("config_ntpServer", "string", "android");
    InetAddress inetAddress = InetAddress.getByName(context.getResources().getString(defaultNtpServerId));
    timeClient.setDefaultTimeout(TIMEOUT);
    TimeInfo timeInfo = timeClient.getTime(inetAddress);
    // Takes the server's receive timestamp from the reply as the current time. The round-trip
    // delay is not corrected.
    return new DateTime(timeInfo.getMessage().getReceiveTimeStamp().getTime(), DateTimeZone.forTimeZone(UTC_TIME_ZONE));
  }

  /**
   * Get current UTC Time from one of these sources:
   * - from NTP network server
   * - from automatic synced +0 GMT by system (global preference)
   * - from manual synced +0 GMT by system (global preference)
   */
  public static DateTime getCurrentUTCTime() {
    // When the device keeps its clock in sync automatically, that clock is trusted and no network
    // call is made.
    if (isAutoDateTimeEnabled()) {
      LogMe.d(TAG, "Using system synced time");
      return new DateTime(DateTimeZone.forTimeZone(UTC_TIME_ZONE));
    } else {
      DateTime networkTime = getNetworkTime();
      if (networkTime == null) {
        LogMe.d(TAG, "Using user manually set time");
        // The device clock set by hand is the last resort, used only when the NTP lookup returned
        // nothing.
        return new DateTime(DateTimeZone.forTimeZone(UTC_TIME_ZONE));
      } else {
        LogMe.d(TAG, "Using NTP time");
        return networkTime;
      }
    }
  }

  private static boolean isAutoDateTimeEnabled() {
    int autoTimeAvailable;
    Context context = App.getAppContext();
    // AUTO_TIME moved to Settings.Global in API 17. Older releases read it from Settings.System.
    // In both cases a missing setting defaults to 0, which counts as disabled.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      autoTimeAvailable = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0);
    } else {
      autoTimeAvailable = Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME, 0);
    }
    return autoTimeAvailable == 1;
  }
}
