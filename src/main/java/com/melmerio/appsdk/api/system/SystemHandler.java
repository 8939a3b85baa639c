/*
 * Exposes the terminal service's system functions as one binder interface. These cover device
 * information and versions returned as Bundles and Strings, time and beeper control, and reads and
 * writes of NV-RAM, secure-element files and flash blocks. They also cover system update, silent
 * install and uninstall, reboot and power off. The update, install and uninstall calls take
 * callback objects. Stub binds an implementation in this process to its binder.
 */
package com.melmerio.appsdk.api.system;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.melmerio.appsdk.api.interfaces.IApkInstallResultAIDL;
import com.melmerio.appsdk.api.interfaces.IApkUnInstallResultAIDL;
import com.melmerio.appsdk.api.interfaces.ISystemUpdate;
import java.util.ArrayList;

/**
 * The terminal service's system functions: device information, versions, beeper, secure storage, installs.
 */
public interface SystemHandler extends IInterface {
    Bundle getSystemInform_Api() throws RemoteException;

    int getSmartPosID(byte[] id) throws RemoteException;

    int setSmartPosID(byte[] id) throws RemoteException;

    int SetTime_Api(String time) throws RemoteException;

    void Beep_Api(int ms) throws RemoteException;

    void stopBeep_api() throws RemoteException;

    /**
     * Beef_Api takes a frequency in addition to the duration that Beep_Api takes.
     */
    void Beef_Api(int frequency, int ms) throws RemoteException;

    Bundle GetAllVersion_Api() throws RemoteException;

    String getMachineType_Api() throws RemoteException;

    String ReadPosSn() throws RemoteException;

    /**
     * The NV-RAM calls put the offset before the buffer. The secure-element file calls below put
     * the offset after the name and the buffer, so check the argument order when calling each.
     */
    int writeNvRamFile_Api(int offset, byte[] data, int len) throws RemoteException;

    int readNvRamFile_Api(int offset, byte[] data, int len) throws RemoteException;

    int CheckModuleStatue_Api(int module) throws RemoteException;

    String getRootCertName_Api() throws RemoteException;

    String getRootCertVersion_Api() throws RemoteException;

    Intent getSysHWMaintainIntent() throws RemoteException;

    Intent getSysgHWDetectionIntent() throws RemoteException;

    String getSysOTAVerison_Api() throws RemoteException;

    String getImei() throws RemoteException;

    Bundle getModuleSupport_Api() throws RemoteException;

    int updateSystem_Api(String path, ISystemUpdate callback) throws RemoteException;

    int IsHandleOnBase_Api() throws RemoteException;

    void SetBaseBroadcast_Api(boolean enable) throws RemoteException;

    String getHardwareVersion() throws RemoteException;

    String getAndroidKernelVersion() throws RemoteException;

    String getROMVersion() throws RemoteException;

    String getFirmwareVersion() throws RemoteException;

    String getCSN() throws RemoteException;

    boolean setSystemFunction(Bundle functions) throws RemoteException;

    int writeFileToSE_Api(String name, byte[] data, int offset, int len) throws RemoteException;

    int readFileFromSE_Api(String name, byte[] data, int offset, int len) throws RemoteException;

    int deleteFileInSe_Api(String name) throws RemoteException;

    int getFileListInSe_Api(ArrayList<String> names) throws RemoteException;

    /**
     * Flash data is addressed by block number, and deleteFlashData_Api takes a block and a count.
     */
    int readFlashData_Api(int block, byte[] data) throws RemoteException;

    int writeFlashData_Api(int block, byte[] data) throws RemoteException;

    int deleteFlashData_Api(int block, int count) throws RemoteException;

    void silentInstallApk_Api(String path, String packageName, IApkInstallResultAIDL callback) throws RemoteException;

    void silentUnInstallApk_Api(String packageName, IApkUnInstallResultAIDL callback) throws RemoteException;

    void SystemReboot_Api() throws RemoteException;

    void SystemPowerOff_Api() throws RemoteException;

    abstract class Stub extends Binder implements SystemHandler {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.system.SystemHandler";

        public Stub() {
            // Registering under DESCRIPTOR is what lets asInterface find this object again from
            // its binder.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The service object in this process; the vendor's transaction codes are not known. */
        public static SystemHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface gives null for a binder from another process, so callers there
            // get null rather than a proxy.
            return (SystemHandler) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
