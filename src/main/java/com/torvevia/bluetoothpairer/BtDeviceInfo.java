/*
 * Parcelable snapshot of a Bluetooth device's name, address, major class and full device class,
 * written to and rebuilt from an Android Parcel through CREATOR.
 */
package com.torvevia.bluetoothpairer;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class BtDeviceInfo implements Parcelable {

    private String name;
    private String address;
    private int deviceMajor;
    private int deviceClass;

    public BtDeviceInfo(String name, String address) {
        this.name = name;
        this.address = address;
        // No Bluetooth class is available from a bare name and address, so both class fields hold
        // -1.
        deviceMajor = -1;
        deviceClass = -1;
    }

    public BtDeviceInfo(BluetoothDevice device) {
        name = device.getName();
        address = device.getAddress();
        // getMajorDeviceClass holds only the major class bits, while getDeviceClass holds the
        // major and minor bits together.
        deviceMajor = device.getBluetoothClass().getMajorDeviceClass();
        deviceClass = device.getBluetoothClass().getDeviceClass();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either side alone
     * corrupts rebuilt objects.
     */
    protected BtDeviceInfo(Parcel in) {
        name = in.readString();
        address = in.readString();
        deviceMajor = in.readInt();
        deviceClass = in.readInt();
    }

    public static final Creator<BtDeviceInfo> CREATOR = new Creator<BtDeviceInfo>() {
        @Override
        public BtDeviceInfo createFromParcel(Parcel in) {
            return new BtDeviceInfo(in);
        }

        @Override
        public BtDeviceInfo[] newArray(int size) {
            return new BtDeviceInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeInt(deviceMajor);
        dest.writeInt(deviceClass);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getDeviceMajor() {
        return deviceMajor;
    }

    public int getDeviceClass() {
        return deviceClass;
    }

}
