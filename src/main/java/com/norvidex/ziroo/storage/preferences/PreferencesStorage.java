/*
 * Static accessors read and write single settings in Android SharedPreferences, each under a fixed
 * string key or a fixed prefix plus a suffix. Three stores are used: AppPreferencesStorage's
 * preferences, which need no user session, and UserPreferencesStorage's regular and secure
 * preferences, whose getters throw the checked OutOfUserSessionException. Apart from putByteArray
 * and getByteArray, which declare that exception, each user-store method either rethrows it as the
 * unchecked OutOfUserSessionRunTimeException or logs it through printAccessErrorMsg and falls back
 * to a default, in which case setters silently drop the write. Suffixed keys take a TerminalType
 * name, a terminal-type string or a bank id, giving one entry per type or bank. Every write ends
 * in apply(), which updates the in-memory preferences at once and writes to disk in the
 * background.
 */
package com.norvidex.ziroo.storage.preferences;

import com.norvidex.tlvtools.HexUtils;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.acquirer.AuditTraceGenerator;
import com.norvidex.ziroo.storage.OutOfUserSessionException;
import com.norvidex.ziroo.storage.OutOfUserSessionRunTimeException;
import com.norvidex.ziroo.utils.LogMe;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * Has no instance state; every member is static, so callers use the class name and no object is
 * created.
 */
public class PreferencesStorage {

    public static final String APP_PREFERENCES_NAME = "production_ziroo_app_prefs";
    public static final String USER_PREFERENCES_NAME_PREFIX = "production_ziroo_user_acc_prefs_";
    public static final String USER_SECURE_PREFERENCES_NAME_PREFIX = "production_ziroo_user_acc_secure_prefs_";
    public static final String PREFERENCES_DIRECTORY = "shared_prefs";
    /**
     * Log tag that printAccessErrorMsg passes to LogMe.e for every swallowed session failure.
     */
    private static final String TAG = "PreferencesStorage";

    /**
     * Encodes the bytes as text with HexUtils.bytesToHex and stores it in the regular user
     * preferences. The checked session exception goes to the caller; setSredBdk is the shown
     * caller and wraps it.
     */
    public static void putByteArray(String key, byte[] value)
        throws OutOfUserSessionException {
        UserPreferencesStorage.getSharedPreferences()
            .edit()
            .putString(key, HexUtils.bytesToHex(value))
            .apply();
    }

    /**
     * Reverse of putByteArray: reads the stored text, with "" for an absent key, and decodes it
     * with HexUtils.hexToBytes. Whatever sits under the key is decoded as hex, so only values
     * written through putByteArray are meant to be read here.
     */
    public static byte[] getByteArray(String key) throws OutOfUserSessionException {
        return HexUtils.hexToBytes(UserPreferencesStorage.getSharedPreferences()
            .getString(key, ""));
    }

    /**
     * Uses the key constant owned by AuditTraceGenerator, so this setter, getStan and that class
     * all point at one entry.
     */
    public static void setStan(int stan) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putInt(AuditTraceGenerator.STAN, stan)
                .apply();
        } catch (OutOfUserSessionException e) {
            // Only the message is handed to the unchecked exception; the original exception object
            // is not passed along, so its stack trace is not carried with it.
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Returns 0 until setStan has stored a value for the current user.
     */
    public static int getStan() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getInt(AuditTraceGenerator.STAN, 0);
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * First of the logging-style accessors: without a user session the value is not stored, the
     * failure is logged with the label SET, and the caller gets no signal.
     */
    public static void setLogLastResetDate(long newDate) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putLong("com.ziroo.logfile_last_reset_date", newDate)
                .apply();
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.logfile_last_reset_date", "SET");
        }
    }

    /**
     * The caller's defaultValue covers two cases: an absent key, returned by getLong, and a
     * missing session, reached by falling through the catch to the final return.
     */
    public static long getLogLastResetDate(long defaultValue) {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getLong("com.ziroo.logfile_last_reset_date", defaultValue);
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.logfile_last_reset_date", "GET");
        }
        return defaultValue;
    }

    /**
     * Kept in the app-wide store rather than a per-user one, so it can be written and read with no
     * user session and no exception handling.
     */
    public static void setCurrentUserId(int userId) {
        AppPreferencesStorage.getSharedPreferences()
            .edit()
            .putInt("com.ziroo.currentUserId", userId)
            .apply();
    }

    /**
     * Returns 0 when no user id has ever been saved.
     */
    public static int getCurrentUserId() {
        return AppPreferencesStorage.getSharedPreferences()
            .getInt("com.ziroo.currentUserId", 0);
    }

    public static void setNotificationStatus(boolean status) {
        AppPreferencesStorage.getSharedPreferences()
            .edit()
            .putBoolean("com.ziroo.notification", status)
            .apply();
    }

    /**
     * Defaults to true, so notifications count as on until setNotificationStatus(false) has been
     * stored.
     */
    public static boolean getNotificationStatus() {
        return AppPreferencesStorage.getSharedPreferences()
            .getBoolean("com.ziroo.notification", true);
    }

    /**
     * Stored in the regular user preferences from getSharedPreferences, not the secure ones used
     * further down.
     */
    public static void setVerificationCode(String verificationCode) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putString("com.ziroo.verification_code", verificationCode)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Returns "" when no code is stored; outside a user session it throws the unchecked
     * OutOfUserSessionRunTimeException instead of returning.
     */
    public static String getVerificationCode() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getString("com.ziroo.verification_code", "");
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Stores any string as given; unlike the accessors below that take a TerminalType, this value
     * is not tied to the enum.
     */
    public static void setTerminalType(String terminalType) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putString("com.ziroo.terminalType", terminalType)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    public static String getTerminalType() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getString("com.ziroo.terminalType", "");
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Same rethrow pattern as the other regular user-store setters; the value is stored as text
     * under com.ziroo.printerMAC.
     */
    public static void setPrinterMAC(String printerMAC) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putString("com.ziroo.printerMAC", printerMAC)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    public static String getPrinterMAC() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getString("com.ziroo.printerMAC", "");
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Stored per user; getTerminalBankId returns "" until this is called.
     */
    public static void setTerminalBankId(String terminalBankId) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putString("com.ziroo.terminal_bank_id", terminalBankId)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    public static String getTerminalBankId() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getString("com.ziroo.terminal_bank_id", "");
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * The key is the prefix with terminalType.name() appended and no separator, so a constant
     * named X gives com.ziroo.acquirer_emv_configX and each terminal type keeps its own copy. A
     * null terminalType throws NullPointerException while the key is being built, after the editor
     * is created and before apply, so nothing is written.
     */
    public static void setAcquirerEmvConfig(TerminalType terminalType, String acquirerEmvConfig) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putString("com.ziroo.acquirer_emv_config" + terminalType.name(), acquirerEmvConfig)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Must be called with the same TerminalType used when storing; returns "" if that type has
     * never been set.
     */
    public static String getAcquirerEmvConfig(TerminalType terminalType) {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getString("com.ziroo.acquirer_emv_config" + terminalType.name(), "");
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Same per-type key scheme as setAcquirerEmvConfig, built on the prefix com.ziroo.emv_config.
     */
    public static void setEmvConfigTemplate(TerminalType terminalType, String emvConfig) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putString("com.ziroo.emv_config" + terminalType.name(), emvConfig)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Reads the per-type entry written by setEmvConfigTemplate; returns "" when that type has
     * none.
     */
    public static String getEmvConfigTemplate(TerminalType terminalType) {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getString("com.ziroo.emv_config" + terminalType.name(), "");
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Per-type key built on com.ziroo.terminal_emv_config, distinct from the com.ziroo.emv_config
     * entry of setEmvConfigTemplate.
     */
    public static void setTerminalEmvConfig(TerminalType terminalType, String emvConfig) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putString("com.ziroo.terminal_emv_config" + terminalType.name(), emvConfig)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Returns "" when no terminal EMV config has been stored for this type.
     */
    public static String getTerminalEmvConfig(TerminalType terminalType) {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getString("com.ziroo.terminal_emv_config" + terminalType.name(), "");
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Per-type key built on com.ziroo.terminal_capks_config plus terminalType.name().
     */
    public static void setTerminalCapksConfig(TerminalType terminalType, String capksConfig) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putString("com.ziroo.terminal_capks_config" + terminalType.name(), capksConfig)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Returns "" when this terminal type has no stored CAPKs config.
     */
    public static String getTerminalCapksConfig(TerminalType terminalType) {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getString("com.ziroo.terminal_capks_config" + terminalType.name(), "");
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Per-type key built on com.ziroo.terminal_pin_keys plus terminalType.name(); the value is
     * stored as plain text in the regular user preferences.
     */
    public static void setTerminalPinKeys(TerminalType terminalType, String pinKeys) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putString("com.ziroo.terminal_pin_keys" + terminalType.name(), pinKeys)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Returns "" when no PIN keys are stored for this terminal type.
     */
    public static String getTerminalPinKeys(TerminalType terminalType) {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getString("com.ziroo.terminal_pin_keys" + terminalType.name(), "");
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Stores an int per terminal type; the getter's default of 0 means a stored 0 cannot be told
     * apart from a value that was never set.
     */
    public static void setEmvConfigLastModified(TerminalType terminalType, int lastModified) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putInt("com.ziroo.emv_config_last_modified"
                    + terminalType.name(), lastModified)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Returns 0 when nothing has been stored for this terminal type.
     */
    public static int getEmvConfigLastModified(TerminalType terminalType) {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getInt("com.ziroo.emv_config_last_modified"
                    + terminalType.name(), 0);
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Same int-per-type scheme as setEmvConfigLastModified, under
     * com.ziroo.capks_config_last_modified.
     */
    public static void setCapksConfigLastModified(TerminalType terminalType, int lastModified) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putInt("com.ziroo.capks_config_last_modified"
                    + terminalType.name(), lastModified)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Returns 0 for a terminal type with no stored value.
     */
    public static int getCapksConfigLastModified(TerminalType terminalType) {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getInt("com.ziroo.capks_config_last_modified"
                    + terminalType.name(), 0);
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Same int-per-type scheme, under com.ziroo.pin_keys_last_modified.
     */
    public static void setPinKeysLastModified(TerminalType terminalType, int lastModified) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putInt("com.ziroo.pin_keys_last_modified"
                    + terminalType.name(), lastModified)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Returns 0 for a terminal type with no stored value.
     */
    public static int getPinKeysLastModified(TerminalType terminalType) {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getInt("com.ziroo.pin_keys_last_modified"
                    + terminalType.name(), 0);
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * One boolean per terminal type. The matching getter defaults to true, so a type with no
     * stored flag counts as needing an update and only an explicit false clears it.
     */
    public static void setTerminalEmvConfigToUpdate(TerminalType terminalType, boolean needToUpdate) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putBoolean("com.ziroo.terminal_emv_config_update_status"
                    + terminalType.name(), needToUpdate)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * The getter's name differs from the setter's (Configs against Config), but both use the same
     * key literal; an absent key reads as true.
     */
    public static boolean getTerminalEmvConfigsToUpdate(TerminalType terminalType) {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getBoolean("com.ziroo.terminal_emv_config_update_status"
                    + terminalType.name(), true);
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Per-type boolean under com.ziroo.terminal_capks_config_update_status;
     * getTerminalCapksConfigsToUpdate reads the same key.
     */
    public static void setTerminalCapksConfigToUpdate(TerminalType terminalType, boolean needToUpdate) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putBoolean("com.ziroo.terminal_capks_config_update_status"
                    + terminalType.name(), needToUpdate)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Defaults to true, so CAPKs for a new terminal type count as pending until marked false.
     */
    public static boolean getTerminalCapksConfigsToUpdate(TerminalType terminalType) {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getBoolean("com.ziroo.terminal_capks_config_update_status"
                    + terminalType.name(), true);
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Per-type boolean under com.ziroo.terminal_pin_key_update_status.
     */
    public static void setTerminalPinKeyToUpdate(TerminalType terminalType, boolean needToUpdate) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putBoolean("com.ziroo.terminal_pin_key_update_status"
                    + terminalType.name(), needToUpdate)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Defaults to true when no flag is stored for this terminal type.
     */
    public static boolean getTerminalPinKeyToUpdate(TerminalType terminalType) {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getBoolean("com.ziroo.terminal_pin_key_update_status"
                    + terminalType.name(), true);
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Per-type boolean under com.ziroo.terminal_config_update_status, separate from the EMV, CAPKs
     * and PIN-key flags above.
     */
    public static void setTerminalConfigsToUpdate(TerminalType terminalType, boolean needToUpdate) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putBoolean("com.ziroo.terminal_config_update_status"
                    + terminalType.name(), needToUpdate)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Defaults to true, so an unseen terminal type reports that its configs need updating.
     */
    public static boolean getTerminalConfigsToUpdate(TerminalType terminalType) {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getBoolean("com.ziroo.terminal_config_update_status"
                    + terminalType.name(), true);
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Same int-per-type scheme as the other last-modified setters, under
     * com.ziroo.acquirer_emv_config_last_modified.
     */
    public static void setAcquirerEmvConfigLastModified(TerminalType terminalType, int lastModified) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putInt("com.ziroo.acquirer_emv_config_last_modified"
                    + terminalType.name(), lastModified)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Returns 0 for a terminal type with no stored value.
     */
    public static int getAcquirerEmvConfigLastModified(TerminalType terminalType) {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getInt("com.ziroo.acquirer_emv_config_last_modified"
                    + terminalType.name(), 0);
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * The connected-device keys use upper-case names after the com.ziroo. prefix; the setter and
     * getter must keep the same literal.
     */
    public static void setConnectedDeviceSerialNumber(String serialNumber) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putString("com.ziroo.CONNECTED_DEVICE_SERIAL_NUMBER", serialNumber)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Returns "" when no serial number is stored; outside a session it throws the unchecked
     * exception.
     */
    public static String getConnectedDeviceSerialNumber() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getString("com.ziroo.CONNECTED_DEVICE_SERIAL_NUMBER", "");
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    public static void setConnectedDeviceName(String deviceName) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putString("com.ziroo.CONNECTED_DEVICE_NAME", deviceName)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Returns "" when no device name is stored.
     */
    public static String getConnectedDeviceName() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getString("com.ziroo.CONNECTED_DEVICE_NAME", "");
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    public static void setVersionUpdateReminderRequired(boolean required) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putBoolean("com.ziroo.version_update_reminder_required", required)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Defaults to true, so the reminder counts as required until it has been set to false.
     */
    public static boolean getVersionUpdateReminderRequired() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getBoolean("com.ziroo.version_update_reminder_required", true);
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    public static void setConnectedDeviceMac(String mac) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putString("com.ziroo.CONNECTED_DEVICE_MAC", mac)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Returns "" when no MAC is stored.
     */
    public static String getConnectedDeviceMac() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getString("com.ziroo.CONNECTED_DEVICE_MAC", "");
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * The key says API_IDENTIFIER while the method says Mpi; setter and getter share the literal,
     * and changing it would leave already stored values under the old key. From here the
     * connected-device accessors log instead of throwing.
     */
    public static void setConnectedDeviceMpiIdentifier(String mpiIdentifier) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putString("com.ziroo.CONNECTED_DEVICE_API_IDENTIFIER", mpiIdentifier)
                .apply();
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.CONNECTED_DEVICE_API_IDENTIFIER", "SET");
        }
    }

    /**
     * Returns "" both for an absent key and, through the fall-through return, when there is no
     * user session.
     */
    public static String getConnectedDeviceMpiIdentifier() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getString("com.ziroo.CONNECTED_DEVICE_API_IDENTIFIER", "");
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.CONNECTED_DEVICE_API_IDENTIFIER", "GET");
        }
        return "";
    }

    /**
     * Outside a user session the write is dropped and logged with the label SET.
     */
    public static void setConnectedDeviceOsIdentifier(String osIdentifier) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putString("com.ziroo.CONNECTED_DEVICE_OS_IDENTIFIER", osIdentifier)
                .apply();
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.CONNECTED_DEVICE_OS_IDENTIFIER", "SET");
        }
    }

    /**
     * Falls back to "" for both an absent key and a missing session.
     */
    public static String getConnectedDeviceOsIdentifier() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getString("com.ziroo.CONNECTED_DEVICE_OS_IDENTIFIER", "");
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.CONNECTED_DEVICE_OS_IDENTIFIER", "GET");
        }
        return "";
    }

    public static void setConnectedDeviceOsVersion(String osVersion) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putString("com.ziroo.CONNECTED_DEVICE_OS_VERSION", osVersion)
                .apply();
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.CONNECTED_DEVICE_OS_VERSION", "SET");
        }
    }

    /**
     * Falls back to "" for both an absent key and a missing session.
     */
    public static String getConnectedDeviceOsVersion() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getString("com.ziroo.CONNECTED_DEVICE_OS_VERSION", "");
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.CONNECTED_DEVICE_OS_VERSION", "GET");
        }
        return "";
    }

    public static void setConnectedDeviceApiVersion(String apiVersion) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putString("com.ziroo.CONNECTED_DEVICE_API_VERSION", apiVersion)
                .apply();
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.CONNECTED_DEVICE_API_VERSION", "SET");
        }
    }

    /**
     * Falls back to "" for both an absent key and a missing session.
     */
    public static String getConnectedDeviceApiVersion() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getString("com.ziroo.CONNECTED_DEVICE_API_VERSION", "");
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.CONNECTED_DEVICE_API_VERSION", "GET");
        }
        return "";
    }

    /**
     * Outside a user session the flag is not saved, so a later read will still give the old value
     * or false.
     */
    public static void setConnectedDevicePinReadyStatus(boolean ready) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putBoolean("com.ziroo.CONNECTED_DEVICE_PIN_READY_STATUS", ready)
                .apply();
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.CONNECTED_DEVICE_PIN_READY_STATUS", "SET");
        }
    }

    /**
     * Returns false when the flag is absent and also when the session is missing, so both cases
     * read as not ready.
     */
    public static boolean getConnectedDevicePinReadyStatus() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getBoolean("com.ziroo.CONNECTED_DEVICE_PIN_READY_STATUS", false);
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.CONNECTED_DEVICE_PIN_READY_STATUS", "GET");
        }
        return false;
    }

    public static void setConnectedDeviceSredReadyStatus(boolean ready) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putBoolean("com.ziroo.CONNECTED_DEVICE_SRED_READY_STATUS", ready)
                .apply();
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.CONNECTED_DEVICE_SRED_READY_STATUS", "SET");
        }
    }

    /**
     * Returns false for an absent key and for a missing session alike.
     */
    public static boolean getConnectedDeviceSredReadyStatus() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getBoolean("com.ziroo.CONNECTED_DEVICE_SRED_READY_STATUS", false);
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.CONNECTED_DEVICE_SRED_READY_STATUS", "GET");
        }
        return false;
    }

    /**
     * Stored as free text; this code places no limit on which strings are valid.
     */
    public static void setSyncStatus(String newStatus) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putString("com.ziroo.sync_status", newStatus)
                .apply();
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.sync_status", "SET");
        }
    }

    /**
     * Returns "" when nothing is stored or when the session is missing.
     */
    public static String getSyncStatus() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getString("com.ziroo.sync_status", "");
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.sync_status", "GET");
        }
        return "";
    }

    public static void setVersionInfo(String newInfo) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putString("com.ziroo.version_info", newInfo)
                .apply();
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.version_info", "SET");
        }
    }

    /**
     * Returns "" when nothing is stored or when the session is missing.
     */
    public static String getVersionInfo() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getString("com.ziroo.version_info", "");
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.version_info", "GET");
        }
        return "";
    }

    /**
     * Stores the long as given; the unit is whatever the caller uses, since nothing here converts
     * it.
     */
    public static void setSyncTimestamp(long value) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putLong("com.ziroo.sync_timestamp", value)
                .apply();
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.sync_timestamp", "SET");
        }
    }

    /**
     * The caller's defaultValue is returned for an absent key and for a missing session.
     */
    public static long getSyncTimestamp(long defaultValue) {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getLong("com.ziroo.sync_timestamp", defaultValue);
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.sync_timestamp", "GET");
        }
        return defaultValue;
    }

    /**
     * Kept under its own key, separate from com.ziroo.sync_timestamp, so the two timestamps can
     * differ.
     */
    public static void setLastSuccessfulSyncTimestamp(long value) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putLong("com.ziroo.last_success_sync_timestamp", value)
                .apply();
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.last_success_sync_timestamp", "SET");
        }
    }

    /**
     * The caller's defaultValue is returned for an absent key and for a missing session.
     */
    public static long getLastSuccessfulSyncTimestamp(long defaultValue) {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getLong("com.ziroo.last_success_sync_timestamp", defaultValue);
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.last_success_sync_timestamp", "GET");
        }
        return defaultValue;
    }

    /**
     * Stored as a long under com.ziroo.sms_total_amount_limit; outside a session the write is
     * dropped and logged.
     */
    public static void setSmsTotalAmountLimit(long smsAmountLimit) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putLong("com.ziroo.sms_total_amount_limit", smsAmountLimit)
                .apply();
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.sms_total_amount_limit", "SET");
        }
    }

    /**
     * The caller's defaultAmount is returned for an absent key and for a missing session.
     */
    public static long getSmsTotalAmountLimit(long defaultAmount) {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getLong("com.ziroo.sms_total_amount_limit", defaultAmount);
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.sms_total_amount_limit", "GET");
        }
        return defaultAmount;
    }

    public static void setCurrentTransactionCommunicationTime(int communicationTime) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putInt("com.ziroo.current_transaction_communication_time", communicationTime)
                .apply();
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.current_transaction_communication_time", "SET");
        }
    }

    /**
     * The caller's defaultCommTime is returned for an absent key and for a missing session.
     */
    public static int getCurrentTransactionCommunicationTime(int defaultCommTime) {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getInt("com.ziroo.current_transaction_communication_time", defaultCommTime);
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.current_transaction_communication_time", "GET");
        }
        return defaultCommTime;
    }


    //User secure preferences
    public static void setCatalogSize(int value) {
        // This group reads and writes getSecureSharedPreferences, the second user-level store;
        // session failures here are rethrown as the unchecked exception.
        try {
            UserPreferencesStorage.getSecureSharedPreferences()
                .edit()
                .putInt("com.ziroo.catalogSize", value)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Defaults to 3 when no catalog size has been stored for the current user.
     */
    public static int getCatalogSize() {
        try {
            return UserPreferencesStorage.getSecureSharedPreferences()
                .getInt("com.ziroo.catalogSize", 3);
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    public static void setAgencyPinThreshold(long value) {
        try {
            UserPreferencesStorage.getSecureSharedPreferences()
                .edit()
                .putLong("com.ziroo.agencyPinThreshold", value)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Defaults to 0 when no threshold has been stored.
     */
    public static long getAgencyPinThreshold() {
        try {
            return UserPreferencesStorage.getSecureSharedPreferences()
                .getLong("com.ziroo.agencyPinThreshold", 0);
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Stored as given under com.ziroo.pinCode in the secure user store; nothing here checks its
     * format.
     */
    public static void setAppPin(String pin) {
        try {
            UserPreferencesStorage.getSecureSharedPreferences()
                .edit()
                .putString("com.ziroo.pinCode", pin)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Returns "" when no PIN has been stored, so an empty result means none is set.
     */
    public static String getAppPin() {
        try {
            return UserPreferencesStorage.getSecureSharedPreferences()
                .getString("com.ziroo.pinCode", "");
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Stored as given under com.ziroo.agencyPin, separate from the app PIN key.
     */
    public static void setAgencyAuthPin(String agencyAuthPin) {
        try {
            UserPreferencesStorage.getSecureSharedPreferences()
                .edit()
                .putString("com.ziroo.agencyPin", agencyAuthPin)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Returns "" when no agency PIN has been stored.
     */
    public static String getAgencyAuthPin() {
        try {
            return UserPreferencesStorage.getSecureSharedPreferences()
                .getString("com.ziroo.agencyPin", "");
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * The key is com.ziroo.terminal_sred_bdk with terminalBankId appended, one entry per bank id.
     * The bytes go through putByteArray, so they are stored as hex text in the regular user
     * preferences, and its checked exception is wrapped here.
     */
    public static void setSredBdk(String terminalBankId, byte[] bdk) {
        try {
            putByteArray(
                "com.ziroo.terminal_sred_bdk" + terminalBankId, bdk);
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Reads the entry written by setSredBdk for the same bank id and decodes it back to bytes
     * through getByteArray.
     */
    public static byte[] getSredBdk(String terminalBankId) {
        try {
            return getByteArray("com.ziroo.terminal_sred_bdk" + terminalBankId);
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * One boolean per bank id, with the id appended to the key; it lives in the regular user
     * preferences from getSharedPreferences.
     */
    public static void setSredDecryptionFailed(String terminalBankId, boolean failedDecryption) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putBoolean(
                    "com.ziroo.terminal_sred_decryption_failed" + terminalBankId,
                    failedDecryption)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Defaults to false, so a bank id with no record counts as not having failed.
     */
    public static boolean getSredDecryptionFailed(String terminalBankId) {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getBoolean("com.ziroo.terminal_sred_decryption_failed" +
                    terminalBankId, false);
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * A single flag for the current user, not keyed per terminal type or bank.
     */
    public static void setTerminalPinInjected(boolean pinInjected) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putBoolean("com.ziroo.terminal_pin_injected", pinInjected)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Defaults to false until setTerminalPinInjected(true) is stored.
     */
    public static boolean getTerminalPinInjected() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getBoolean("com.ziroo.terminal_pin_injected", false);
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * The key has no com.ziroo. prefix and must stay spelled as it is, or values already stored
     * under it would no longer be found.
     */
    public static void setInitialSyncNotCompleted(boolean notCompleted) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putBoolean("intial_sync_not_completed", notCompleted)
                .apply();
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "intial_sync_not_completed", "SET");
        }
    }

    /**
     * Returns true both when the key is absent and when there is no session, so a fresh or
     * unreachable user counts as not yet synced.
     */
    public static boolean getInitialSyncNotCompleted() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getBoolean("intial_sync_not_completed", true);
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "intial_sync_not_completed", "GET");
        }
        return true;
    }

    /**
     * Logging-style accessor on the secure store: outside a session the value is dropped and the
     * failure is logged.
     */
    public static void setAcquirerInfo(String acquirerInfo) {
        try {
            UserPreferencesStorage.getSecureSharedPreferences()
                .edit()
                .putString("com.ziroo.acquirer_info", acquirerInfo)
                .apply();
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.acquirer_info", "SET");
        }
    }

    /**
     * Returns "" for an absent key and for a missing session.
     */
    public static String getAcquirerInfo() {
        try {
            return UserPreferencesStorage.getSecureSharedPreferences()
                .getString("com.ziroo.acquirer_info", "");
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.acquirer_info", "GET");
        }
        return "";
    }

    /**
     * Same secure-store, logging pattern as setAcquirerInfo, under com.ziroo.merchant_info.
     */
    public static void setMerchantInfo(String merchantInfo) {
        try {
            UserPreferencesStorage.getSecureSharedPreferences()
                .edit()
                .putString("com.ziroo.merchant_info", merchantInfo)
                .apply();
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.merchant_info", "SET");
        }
    }

    /**
     * Returns "" for an absent key and for a missing session.
     */
    public static String getMerchantInfo() {
        try {
            return UserPreferencesStorage.getSecureSharedPreferences()
                .getString("com.ziroo.merchant_info", "");
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.merchant_info", "GET");
        }
        return "";
    }

    /**
     * The terminal type is a String appended directly to the key, so passing TerminalType.name()
     * gives the same suffix style as the enum-keyed methods; a null string does not throw but
     * yields the key com.ziroo.tmknull.
     */
    public static void setTmk(String terminalType, String tmkKey) {
        try {
            UserPreferencesStorage.getSecureSharedPreferences()
                .edit()
                .putString("com.ziroo.tmk" + terminalType, tmkKey)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }

    }

    /**
     * Returns "" when no value exists for this terminal-type string; the string must match the one
     * used when storing.
     */
    public static String getTmk(String terminalType) {
        try {
            return UserPreferencesStorage.getSecureSharedPreferences()
                .getString("com.ziroo.tmk" + terminalType, "");
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Same String-suffixed key scheme as setTmk, under com.ziroo.tsk.
     */
    public static void setTsk(String terminalType, String tskKey) {
        try {
            UserPreferencesStorage.getSecureSharedPreferences()
                .edit()
                .putString("com.ziroo.tsk" + terminalType, tskKey)
                .apply();
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    /**
     * Returns "" when no value exists for this terminal-type string.
     */
    public static String getTsk(String terminalType) {
        try {
            return UserPreferencesStorage.getSecureSharedPreferences()
                .getString("com.ziroo.tsk" + terminalType, "");
        } catch (OutOfUserSessionException e) {
            throw new OutOfUserSessionRunTimeException(e.getMessage());
        }
    }

    //App preferences
    public static void setUserAgreementHtml(String html) {
        // Kept in the app-wide store, so it needs no user session and is shared by every user.
        AppPreferencesStorage.getSharedPreferences()
            .edit()
            .putString("com.ziroo.userAgreementHtml", html)
            .apply();
    }

    /**
     * Returns "" until an agreement has been stored.
     */
    public static String getUserAgreementHtml() {
        return AppPreferencesStorage.getSharedPreferences()
            .getString("com.ziroo.userAgreementHtml", "");
    }

    /**
     * Despite sitting under the app heading, this uses the per-user store, so each user keeps a
     * separate currency code and a missing session drops the write.
     */
    public static void setKeyCurrencyCode(String currencyCode) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putString("com.ziroo.currencyCode", currencyCode)
                .apply();
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.currencyCode", "SET");
        }
    }

    /**
     * The default comes from the string resource currency_code_default. Java evaluates that
     * argument before getString runs, so App.getAppContext() is called even when a code is stored.
     * On a missing session the method returns "", not the resource default.
     */
    public static String getKeyCurrencyCode() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getString("com.ziroo.currencyCode",
                    App.getAppContext().getString(R.string.currency_code_default));
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.currencyCode", "GET");
        }
        return "";
    }

    public static void setKeyDefaultVat(String vat) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putString("com.ziroo.defaultVat", vat)
                .apply();
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.defaultVat", "SET");
        }
    }

    /**
     * The resource default_vat is used both when no VAT is stored and, through the final return,
     * when there is no user session.
     */
    public static String getKeyDefaultVat() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getString("com.ziroo.defaultVat",
                    App.getAppContext().getString(R.string.default_vat));
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.defaultVat", "GET");
        }
        return App.getAppContext().getString(R.string.default_vat);
    }

    public static void setKeyShowStatusBar(boolean show) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putBoolean("com.ziroo.statusBar", show)
                .apply();
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.statusBar", "SET");
        }
    }

    /**
     * Returns false for an absent key and for a missing session.
     */
    public static boolean getKeyShowStatusBar() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getBoolean("com.ziroo.statusBar", false);
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.statusBar", "GET");
        }
        return false;
    }


    /**
     * App-wide flag needing no session; the getter defaults to true, so the first read on a fresh
     * install reports a first launch.
     */
    public static void setFirstLaunch(boolean first) {
        AppPreferencesStorage.getSharedPreferences()
            .edit()
            .putBoolean("com.ziroo.firstAppLaunch", first)
            .apply();
    }

    /**
     * Returns true until setFirstLaunch(false) has been stored.
     */
    public static boolean getFirstLaunch() {
        return AppPreferencesStorage.getSharedPreferences()
            .getBoolean("com.ziroo.firstAppLaunch", true);
    }

    public static void setFirstRegister(boolean completed) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putBoolean("com.ziroo.firstRegisterCompleted", completed)
                .apply();
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.firstRegisterCompleted", "SET");
        }
    }

    /**
     * Defaults to true both for an absent key and for a missing session.
     */
    public static boolean getFirstRegister() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getBoolean("com.ziroo.firstRegisterCompleted", true);
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.firstRegisterCompleted", "GET");
        }
        return true;
    }

    public static void setFirstLogin(boolean first) {

        try {
            UserPreferencesStorage.getSharedPreferences()
                    .edit()
                    .putBoolean("com.ziroo.firstLogin", first)
                    .apply();
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.firstLogin", "SET");
        }
    }

    /**
     * Defaults to true both for an absent key and for a missing session, so a user with no record
     * counts as logging in for the first time.
     */
    public static boolean getFirstLogin() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                    .getBoolean("com.ziroo.firstLogin", true);
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.firstLogin", "GET");
        }
        return true;
    }

    public static void setRecordingSalesRequired(boolean recordingRequired) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                .edit()
                .putBoolean("com.ziroo.isRecordingSalesRequired", recordingRequired)
                .apply();
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.isRecordingSalesRequired", "SET");
        }
    }

    /**
     * Defaults to true both for an absent key and for a missing session.
     */
    public static boolean getRecordingSalesRequired() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                .getBoolean("com.ziroo.isRecordingSalesRequired", true);
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.isRecordingSalesRequired", "GET");
        }
        return true;
    }


    /**
     * Outside a user session the count is not stored; a read-increment-write sequence there would
     * read 0 and then drop the write.
     */
    public static void setNumberCardSales(int numberCardSales) {
        try {
            UserPreferencesStorage.getSharedPreferences()
                    .edit()
                    .putInt("com.ziroo.cardPaymentNumber", numberCardSales)
                    .apply();
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.cardPaymentNumber", "SET");
        }
    }

    /**
     * Returns 0 for an absent key and for a missing session.
     */
    public static int getNumberCardSales() {
        try {
            return UserPreferencesStorage.getSharedPreferences()
                    .getInt("com.ziroo.cardPaymentNumber", 0);
        } catch (OutOfUserSessionException e) {
            printAccessErrorMsg(e, "com.ziroo.cardPaymentNumber", "GET");
        }
        return 0;
    }


    /**
     * Renders the exception's stack trace into a string through a PrintWriter over a StringWriter
     * and logs one error entry. For a failed getSyncStatus the entry is GET com.ziroo.sync_status,
     * then the exception message, a newline and the trace.
     */
    private static void printAccessErrorMsg(Exception ex, String keyPrefName, String methodName) {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        LogMe.e(TAG, methodName + " " + keyPrefName + " " + ex.getMessage() + "\n" + sw.toString());
    }


    /**
     * Stores the date as a caller-formatted string; no parsing or format check happens here.
     */
    public static void setAppActivityDate(String newDate) {
        AppPreferencesStorage.getSharedPreferences()
            .edit()
            .putString("com.ziroo.AppLastActivity", newDate)
            .apply();
    }

    /**
     * Returns null, not "", when nothing has been stored, so callers must check for null before
     * using the result.
     */
    public static String getAppLastActivityDate() {
        return AppPreferencesStorage.getSharedPreferences()
                .getString("com.ziroo.AppLastActivity", null);
    }

    /**
     * Stores the date as milliseconds from Date.getTime(); a null newDate throws
     * NullPointerException before anything is written.
     */
    public static void setUpdateDataDate(Date newDate) {
        AppPreferencesStorage.getSharedPreferences()
                .edit()
                .putLong("com.ziroo.LastUpdateDataDate", newDate.getTime())
                .apply();
    }

    /**
     * Reads the stored milliseconds with 0 as the marker for no value.
     */
    public static Date getUpdateDataDate() {
        long lastUpdate = AppPreferencesStorage.getSharedPreferences()
                .getLong("com.ziroo.LastUpdateDataDate", 0);
        // 0 means nothing was stored, so a saved new Date(0) also reads back as null.
        if (lastUpdate == 0) {
            return null;
        } else {
            return new Date(lastUpdate);
        }
    }
}
