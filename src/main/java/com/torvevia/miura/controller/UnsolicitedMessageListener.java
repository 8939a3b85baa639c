/*
 * Callback that receives each unsolicited response passed on to registered listeners.
 */
package com.torvevia.miura.controller;

import com.torvevia.miura.core.MiuraResponse;

public interface UnsolicitedMessageListener {
    void process(MiuraResponse response);
}
