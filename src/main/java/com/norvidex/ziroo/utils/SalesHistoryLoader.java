/*
 * A loader that loads nothing and returns null. Each start forces a background load, each stop
 * cancels it, and a result reaches the callbacks only while the loader is started.
 */
package com.norvidex.ziroo.utils;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

public class SalesHistoryLoader extends AsyncTaskLoader<Void> {

    public SalesHistoryLoader(Context context) {
        super(context);
    }

    @Override
    public Void loadInBackground() {
        return null;
    }

    @Override
    public void deliverResult(Void data) {
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        // Reset takes the stop path, cancelling any load still in flight.
        onStopLoading();
    }
}
