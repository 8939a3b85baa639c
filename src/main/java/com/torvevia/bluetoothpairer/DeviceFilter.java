/*
 * Decides whether a Bluetooth device counts as supported by checking its major class, its device
 * class and its name. Major and device class each have a whitelist and a blacklist built up
 * through addToWhitelist and addToBlacklist; a blacklisted value is always rejected and an empty
 * whitelist admits everything else. The name must begin with one of two fixed prefixes, and a null
 * name is rejected.
 */
package com.torvevia.bluetoothpairer;

import androidx.annotation.VisibleForTesting;

import java.util.HashSet;
import java.util.Set;

class DeviceFilter {

    public static final int FILTER_NOT_SET = -1;

    private final String devicePrefix = "Ziroo";

    private Set<Integer> majorWhitelist;
    private Set<Integer> classWhitelist;

    private Set<Integer> majorBlacklist;
    private Set<Integer> classBlacklist;

    public DeviceFilter() {
        majorWhitelist = new HashSet<>();
        classWhitelist = new HashSet<>();
        majorBlacklist = new HashSet<>();
        classBlacklist = new HashSet<>();
    }

    /**
     * FILTER_NOT_SET lets a caller restrict just one value, e.g. addToWhitelist(FILTER_NOT_SET, 7)
     * adds only class 7; duplicates are absorbed by the sets.
     */
    public void addToWhitelist(int major, int deviceClass) {
        if (major != FILTER_NOT_SET) {
            majorWhitelist.add(major);
        }
        if (deviceClass != FILTER_NOT_SET) {
            classWhitelist.add(deviceClass);
        }
    }

    public void addToBlacklist(int major, int deviceClass) {
        if (major != FILTER_NOT_SET) {
            majorBlacklist.add(major);
        }
        if (deviceClass != FILTER_NOT_SET) {
            classBlacklist.add(deviceClass);
        }
    }

    public boolean isCorrectType(BtDeviceInfo deviceInfo) {
        return isCorrectType(deviceInfo.getDeviceMajor(), deviceInfo.getDeviceClass(),
                deviceInfo.getName());
    }

    public boolean isCorrectType(final int major, final int deviceClass, final String name) {
        if (name == null) {
            return false;
        }
        boolean correctMajor = verifyDeviceMajor(major);
        boolean correctClass = verifyDeviceClass(deviceClass);
        // Prefix matching is case-sensitive, and all three checks must pass.
        boolean correctName = name.startsWith(devicePrefix) || name.startsWith("MPOS");
        return correctClass && correctMajor && correctName;
    }

    // Returns true if major device class quality fulfills all requirements.
    @VisibleForTesting
    boolean verifyDeviceMajor(final int major) {
        // Example: blacklist {1}, empty whitelist gives 1 false and 2 true; adding whitelist {2}
        // makes 3 false.
        if (majorBlacklist.contains(major)) {
            return false;
        }
        if (majorWhitelist.isEmpty()) {
            return true;
        }
        return majorWhitelist.contains(major);
    }

    // Returns true if device class quality fulfills all requirements.
    @VisibleForTesting
    boolean verifyDeviceClass(final int deviceClass) {
        if (classBlacklist.contains(deviceClass)) {
            return false;
        }
        if (classWhitelist.isEmpty()) {
            return true;
        }
        return classWhitelist.contains(deviceClass);
    }
}
