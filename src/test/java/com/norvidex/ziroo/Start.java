package com.norvidex.ziroo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.norvidex.backend.BackendStandIn;
import com.norvidex.ziroo.android.activity.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

/**
 * Starts the app as a phone would, with Robolectric as the host: the backend stand-in at the app's
 * backend setting, the App from the manifest, then the launcher activity and each activity it starts.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        BackendStandIn backend = BackendStandIn.start(URI.create(System.getProperty("ziroo.backend.url")).getPort());
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(App.getAppContext().getPackageName());
            // Throws if the manifest declares no launcher activity in the app's package.
            ResolveInfo info = App.getAppContext().getPackageManager().queryIntentActivities(launcher, 0).get(0);
            Intent next = launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            // Ends only when a screen starts no further activity.
            while (next != null) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screen, next).setup().get();
                System.out.println("Screen reached: " + screen.getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
                next = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            // In finally so the port is freed even when a screen throws during setup.
            backend.stop();
        }
    }
}
