/*
 * Holds a terminal's reported status values, assembled with the Builder and read through getters,
 * plus two checks that compare its clock with an expected time. isClockSetRequired flags drift
 * beyond ten seconds in either direction, and isClockRebootRequired flags a different day of the
 * year regardless of drift. Both checks need terminalClock to have been set.
 */
package com.torvevia.miura.core;

import com.torvevia.miura.controller.responses.P2peErrorCode;

import org.joda.time.DateTime;
import org.joda.time.Seconds;

public class TerminalStatus {

    /**
     * Drift of exactly 10 seconds is still accepted and 11 requires a clock set, since the
     * comparison is strictly greater.
     */
    private static final int MAX_ALLOWED_CLOCK_TIME_DRIFT = 10; // Seconds

    private P2peErrorCode p2peErrorCode;

    private String interfaceDeviceSerialNumber;
    private String softwareIdentifier;
    private String softwareVersion;
    private String osIdentifier;
    private String osVersion;

    private DateTime terminalClock;

    private int batteryPercentage;

    private boolean preparedForRki;

    private boolean pinReady;
    private boolean sredReady;

    /**
     * Stores every argument as given without checks; a null clock is kept and only fails once one
     * of the clock checks runs.
     */
    public TerminalStatus(String interfaceDeviceSerialNumber,
                          String softwareIdentifier,
                          String softwareVersion,
                          String osIdentifier,
                          String osVersion,
                          DateTime terminalClock,
                          int batteryPercentage,
                          boolean preparedForRki,
                          boolean pinReady,
                          boolean sredReady,
                          P2peErrorCode p2peErrorCode) {

        this.interfaceDeviceSerialNumber = interfaceDeviceSerialNumber;
        this.softwareIdentifier = softwareIdentifier;
        this.softwareVersion = softwareVersion;
        this.osIdentifier = osIdentifier;
        this.osVersion = osVersion;
        this.terminalClock = terminalClock;
        this.batteryPercentage = batteryPercentage;
        this.preparedForRki = preparedForRki;
        this.pinReady = pinReady;
        this.sredReady = sredReady;
        this.p2peErrorCode = p2peErrorCode;
    }

    public String getInterfaceDeviceSerialNumber() {
        return interfaceDeviceSerialNumber;
    }

    public String getSoftwareIdentifier() {
        return softwareIdentifier;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getOsIdentifier() {
        return osIdentifier;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public DateTime getTerminalClock() {
        return terminalClock;
    }

    public int getBatteryPercentage() {
        return batteryPercentage;
    }

    public boolean isPreparedForRki() {
        return preparedForRki;
    }

    public boolean isPinReady() {
        return pinReady;
    }

    public boolean isSredReady() {
        return sredReady;
    }

    public P2peErrorCode getP2peErrorCode() {
        return p2peErrorCode;
    }

    /**
     * True when the terminal clock drifts from the expected clock by more than the allowed number of seconds.
     */
    public boolean isClockSetRequired(DateTime expectedClock) {
        // secondsBetween counts whole seconds from the expected to the terminal clock, positive
        // when the terminal is ahead, and abs makes direction irrelevant: expected 12:00:00 and
        // terminal 11:59:48 give -12, so 12 > 10 returns true.
        Seconds timeDrift = Seconds.secondsBetween(expectedClock, terminalClock);
        return Math.abs(timeDrift.getSeconds()) > MAX_ALLOWED_CLOCK_TIME_DRIFT;
    }

    public boolean isClockRebootRequired(DateTime expectedClock) {
        // Only the day of year is compared, not the year or time: expected 23:59:55 and terminal
        // 00:00:03 the next day drift 8 seconds, so no clock set is needed, yet this returns true,
        // while the same day number in different years returns false. Each DateTime reads its day
        // in its own zone, so differing zones can shift the result.
        return expectedClock.getDayOfYear() != terminalClock.getDayOfYear();
    }

    /**
     * Collects the same eleven values as the constructor; any setter not called leaves null, 0 or
     * false, and createTerminalStatus applies no validation.
     */
    public static class Builder {
        private String mInterfaceDeviceSerialNumber;
        private String mSoftwareIdentifier;
        private String mSoftwareVersion;
        private String mOsIdentifier;
        private String mOsVersion;
        private DateTime mTerminalClock;
        private int mBatteryPercentage;
        private boolean mPreparedForRki;
        private boolean mPinReady;
        private boolean mSredReady;
        private P2peErrorCode mP2peErrorCode;

        public Builder setInterfaceDeviceSerialNumber(String interfaceDeviceSerialNumber) {
            mInterfaceDeviceSerialNumber = interfaceDeviceSerialNumber;
            return this;
        }

        public Builder setSoftwareIdentifier(String softwareIdentifier) {
            mSoftwareIdentifier = softwareIdentifier;
            return this;
        }

        public Builder setSoftwareVersion(String softwareVersion) {
            mSoftwareVersion = softwareVersion;
            return this;
        }

        public Builder setOsIdentifier(String osIdentifier) {
            mOsIdentifier = osIdentifier;
            return this;
        }

        public Builder setOsVersion(String osVersion) {
            mOsVersion = osVersion;
            return this;
        }

        public Builder setTerminalClock(DateTime terminalClock) {
            mTerminalClock = terminalClock;
            return this;
        }

        public Builder setBatteryPercentage(int batteryPercentage) {
            mBatteryPercentage = batteryPercentage;
            return this;
        }

        public Builder setPreparedForRki(boolean preparedForRki) {
            mPreparedForRki = preparedForRki;
            return this;
        }

        public Builder setPinReady(boolean pinReady) {
            mPinReady = pinReady;
            return this;
        }

        public Builder setSredReady(boolean sredReady) {
            mSredReady = sredReady;
            return this;
        }

        public Builder setP2peErrorCode(P2peErrorCode p2peErrorCode) {
            mP2peErrorCode = p2peErrorCode;
            return this;
        }

        public TerminalStatus createTerminalStatus() {
            // Arguments are positional and several share a type, so the order must match the
            // constructor exactly; swapping pinReady and sredReady, for instance, would still
            // compile.
            return new TerminalStatus(mInterfaceDeviceSerialNumber,
                    mSoftwareIdentifier,
                    mSoftwareVersion,
                    mOsIdentifier,
                    mOsVersion,
                    mTerminalClock,
                    mBatteryPercentage,
                    mPreparedForRki,
                    mPinReady,
                    mSredReady,
                    mP2peErrorCode);

        }
    }


}
