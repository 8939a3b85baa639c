/*
 * Receives the version request outcome on the UI thread: a parsed response or a failure.
 */
package com.norvidex.ziroo.android.service;

public interface VersionInfoRequestCallbacks {

    public void onReceived(VersionInfoResponse versionInfoResponse);

    public void onFailed();
}
