/*
 * Receives each parsed terminal response; MiuraClient implements it to route replies.
 */
package com.torvevia.miura.comms;

import com.torvevia.miura.core.MiuraResponse;

public interface MiuraResponseCallback {
    void handleResponse(MiuraResponse response);
}
