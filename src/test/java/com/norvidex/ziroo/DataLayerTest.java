package com.norvidex.ziroo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The real App from the manifest, and the per-user database behind ZirooProvider. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Static, so the counter keeps rising across tests in this class; the first test gets user
     * 101.
     */
    private static int user = 100;

    @Before
    public void logIn() {
        // a user of its own for each test: the per-user database helper is a static of the app
        PreferencesStorage.setCurrentUserId(++user);
    }

    @Test
    public void appStartArmsAlarmsAndBuildsClients() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        AlarmManager alarms = (AlarmManager) App.getAppContext().getSystemService(Context.ALARM_SERVICE);
        // Three alarms are expected from app start alone, before any login.
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());
        assertNotNull(App.syncApi);
        assertNotNull(App.authApi);
        assertNotNull(App.paymentsApi);
    }
}
