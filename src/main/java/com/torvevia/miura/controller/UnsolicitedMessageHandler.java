/*
 * Passes each unsolicited terminal response to every registered listener in registration order.
 * Dispatch, adding and removing all lock this handler, so the listener list cannot change while a
 * response is being delivered.
 */
package com.torvevia.miura.controller;

import com.torvevia.miura.core.MiuraResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnsolicitedMessageHandler {
    private static final String TAG = "UnsolicitedMessageHandler";
    private List<UnsolicitedMessageListener> strategies;

    public UnsolicitedMessageHandler() {
        strategies = Collections.synchronizedList(new ArrayList<UnsolicitedMessageListener>());
    }

    public void handleResponse(MiuraResponse response) {
        // The synchronized list locks on itself, not on this handler, so this block is what guards
        // the iteration.
        synchronized (this) {
            for (UnsolicitedMessageListener messageListener : strategies) {
                messageListener.process(response);
            }
        }
    }

    public synchronized void addListener(UnsolicitedMessageListener listener) {
        strategies.add(listener);
    }

    public synchronized void removeListener(UnsolicitedMessageListener listener) {
        strategies.remove(listener);
    }
}
