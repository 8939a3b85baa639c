/*
 * Copies an access point's twenty settings across the binder as a Parcelable. Every setting is
 * held as a String, port numbers and the password included, and none is checked or parsed. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR
 * uses that constructor to rebuild instances.
 */
package com.melmerio.appsdk.api.struct;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An access point name as the terminal service stores it.
 */
public class ApnInfo implements Parcelable {
    public String apnId;
    public String name;
    public String apn;
    public String mcc;
    public String mnc;
    public String proxy;
    public String port;
    public String MMSProxy;
    public String MMSPort;
    public String userName;
    public String server;
    public String password;
    public String MMSC;
    public String authType;
    public String protocol;
    public String roamingProtocol;
    public String type;
    public String bearer;
    public String MVNOType;
    public String MVNOMatchData;

    public ApnInfo() {
    }

    /**
     * The reading order must match writeToParcel field for field. Swapping two lines, for example
     * mcc and mnc, would silently swap their values, since both are Strings and nothing fails.
     */
    protected ApnInfo(Parcel in) {
        apnId = in.readString();
        name = in.readString();
        apn = in.readString();
        mcc = in.readString();
        mnc = in.readString();
        proxy = in.readString();
        port = in.readString();
        MMSProxy = in.readString();
        MMSPort = in.readString();
        userName = in.readString();
        server = in.readString();
        password = in.readString();
        MMSC = in.readString();
        authType = in.readString();
        protocol = in.readString();
        roamingProtocol = in.readString();
        type = in.readString();
        bearer = in.readString();
        MVNOType = in.readString();
        MVNOMatchData = in.readString();
    }

    public static final Creator<ApnInfo> CREATOR = new Creator<ApnInfo>() {
        @Override
        public ApnInfo createFromParcel(Parcel in) {
            return new ApnInfo(in);
        }

        @Override
        public ApnInfo[] newArray(int size) {
            return new ApnInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null String is written as a null marker and readString gives back null, so unset
        // fields stay unset on the other side.
        dest.writeString(apnId);
        dest.writeString(name);
        dest.writeString(apn);
        dest.writeString(mcc);
        dest.writeString(mnc);
        dest.writeString(proxy);
        dest.writeString(port);
        dest.writeString(MMSProxy);
        dest.writeString(MMSPort);
        dest.writeString(userName);
        dest.writeString(server);
        dest.writeString(password);
        dest.writeString(MMSC);
        dest.writeString(authType);
        dest.writeString(protocol);
        dest.writeString(roamingProtocol);
        dest.writeString(type);
        dest.writeString(bearer);
        dest.writeString(MVNOType);
        dest.writeString(MVNOMatchData);
    }
}
