/*
 * Holds the app's single Google Tag Manager instance and its loaded container in static fields,
 * and exposes container values and data layer pushes through static methods. initialize creates
 * the TagManager once and requests the container asynchronously. The container holder is filled in
 * only when the load callback runs, so until then getString, getContainerId and getLastRefreshTime
 * return empty defaults. Data layer methods go through getDataLayer, which needs a successful
 * initialize; the push variants catch any exception and report false, while userTimings does not.
 */
package com.norvidex.ziroo.utils;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.norvidex.ziroo.R;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

/**
 * Usage: GoogleTagManager.initialize(context). After that use any available API.
 */

public class GoogleTagManager {
    private final static String TAG = "GoogleTagManager";

    /**
     * Set once by initialize and cleared only when initialization throws; a non-null value makes
     * later initialize calls skip setup.
     */
    private static TagManager tagManager;
    /**
     * Written from the load callback, so it stays null until the container load returns and after
     * initialization fails.
     */
    private static ContainerHolder containerHolder;

    private GoogleTagManager() { }


    public static boolean initialize(final Context context){
        LogMe.i(TAG, "GTM init");

        try{
            if(tagManager == null) {

                tagManager = TagManager.getInstance(context);
                tagManager.setVerboseLoggingEnabled(true);

                // Prefers a saved or downloaded container over the bundled default resource; the
                // result callback is given a two second timeout.
                tagManager.loadContainerPreferNonDefault("GTM-XXXXXXX", R.raw.gtm_default_container).setResultCallback(new ResultCallback<ContainerHolder>() {

                    @Override
                    public void onResult(ContainerHolder containerHolderRes) {
                        // Stored before the status check, so even a failed result replaces the
                        // null value.
                        containerHolder = containerHolderRes;
                        Container container = containerHolderRes.getContainer();
                        // Relies on containerHolder having just been assigned, since
                        // refreshContainer reads the static field rather than the callback
                        // argument.
                        refreshContainer();

                        if (!containerHolderRes.getStatus().isSuccess()) {
                            LogMe.e("Ziroo", "failure loading container");
                            LogMe.gtmException("ERROR-903-UNABLE-TO-LOAD-GTM-CONTAINER", false);
                            Toast.makeText(context, context.getResources().getString(R.string.gtm_load_error), Toast.LENGTH_SHORT).show();
                        } else {
                            LogMe.d(TAG, container.getContainerId() + " : " + DateTimeUtils.convertDateTime(new DateTime(container.getLastRefreshTime()), "yyyy-MM-dd HH:mm:ss"));
                            containerHolder = containerHolderRes;
                            LogMe.i("Ziroo", "success loading container");
                        }
                    }
                }, 2, TimeUnit.SECONDS);
            }
        }catch (Exception e){
            // Any exception during setup resets both fields so a later initialize call starts over
            // instead of seeing a half-built manager.
            LogMe.gtmException("ERROR-904-UNABLE-TO-INITIALIZE-GTM" + e.getMessage(), true);
            containerHolder = null;
            tagManager = null;
            LogMe.d(TAG, e.getMessage());
            LogMe.printStackTrace(e);
            return false;
        }
        // True means the container load was requested, not that it succeeded; a failed load is
        // only reported later from the callback.
        LogMe.i(TAG,"GTM ready");
        return true;
    }

    public static void userTimings(@NonNull String timingCategory,
                               long timingValue,
                               @NonNull String timingVar,
                               String timingLabel){
        // Pushes one timingEvent map carrying the category, value, variable and label; exceptions
        // are not caught here.
        getDataLayer().push(DataLayer.mapOf("event", "timingEvent", "timingVar", timingVar,
                "timingCategory", timingCategory, "timingValue", timingValue, "timingLabel", timingLabel));
    }

    /**
     * Returns an empty string rather than null while no container is held.
     */
    public static String getString(@NonNull String key){
        if (containerHolder == null) {
            return "";
        }
        return containerHolder.getContainer().getString(key);
    }

    public static String getContainerId(){
        if (containerHolder == null) {
            return null;
        }
        return containerHolder.getContainer().getContainerId();
    }

    public static long getLastRefreshTime(){
        if (containerHolder == null) {
            return 0;
        }
        return containerHolder.getContainer().getLastRefreshTime();
    }

    /**
     * Throws NullPointerException when initialize has not set tagManager.
     */
    public static DataLayer getDataLayer(){
        return tagManager.getDataLayer();
    }

    /**
     * Any exception, including one from a missing TagManager, is logged and turned into a false
     * result.
     */
    public static boolean push(@NonNull String key, @Nullable Object value){
        try{
            getDataLayer().push(key, value);
            return true;
        }catch (Exception e){
            LogMe.d(TAG, e.getMessage());
            LogMe.printStackTrace(e);
        }
        return false;
    }

    public static boolean push(Map<String, Object> update){

        try{
            getDataLayer().push(update);
            return true;
        }catch (Exception e){
            LogMe.d(TAG, e.getMessage());
            LogMe.printStackTrace(e);
        }
        return false;
    }


    public static boolean pushEvent(@NonNull String eventName , Map<String, Object> message){
        try{
            getDataLayer().pushEvent(eventName, message);
            return true;
        }catch (Exception e){
            LogMe.d(TAG, e.getMessage());
            LogMe.printStackTrace(e);
        }
        return false;
    }

    public static boolean pushEvent(@NonNull String eventName , Object... messages){
        // DataLayer.mapOf reads the arguments as alternating keys and values, so pushEvent(name,
        // "amount", 5) sends a map with amount set to 5.
        Map<String, Object> messageMap = DataLayer.mapOf(messages);
        return pushEvent(eventName, messageMap);
    }


    /**
     * Returns false, after logging, when containerHolder is still null or the refresh throws.
     */
    public static boolean refreshContainer(){
        try {
            containerHolder.refresh();
            return true;
        }catch (Exception e){
            LogMe.d(TAG, e.getMessage());
            LogMe.printStackTrace(e);
        }
        return false;
    }
}
