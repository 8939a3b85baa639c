/*
 * Returns the host's chosen application index to the payment flow.
 */
package com.example.qpos.callback;

public interface QPosSelectApplicationCallback {
    void onApplicationSelected(int check);
}
