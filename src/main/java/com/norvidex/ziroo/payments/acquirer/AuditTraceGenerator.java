/*
 * Supplies ISO 8583 trace numbers from one stored value in preferences. nextTrace reads the stored
 * STAN, advances it, and saves it before returning it, and getLastTrace reads the same stored
 * value without advancing it.
 */
package com.norvidex.ziroo.payments.acquirer;

import androidx.annotation.VisibleForTesting;

import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.solab.iso8583.TraceNumberGenerator;

public class AuditTraceGenerator implements TraceNumberGenerator {
    public static final String STAN = "com.ziroo.stan";

    @Override
    public int nextTrace() {
        return updateCurrentTrace(calculateNextTrace(PreferencesStorage.getStan()));
    }

    private int updateCurrentTrace(int trace) {
        PreferencesStorage.setStan(trace);
        return trace;
    }

    @Override
    public int getLastTrace() {
        return PreferencesStorage.getStan();
    }

    @VisibleForTesting
    int calculateNextTrace(int current) {
        // Wraps to 0 after 999999 so the trace stays within six digits, e.g. 41 gives 42 and
        // 999999 gives 0.
        return current == 999999 ? 0 : current + 1;
    }
}
