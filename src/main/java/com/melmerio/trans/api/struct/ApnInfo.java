/*
 * Plain holder with the same twenty String fields as the Parcelable ApnInfo in the appsdk struct
 * package, with no parceling and no checks.
 */
package com.melmerio.trans.api.struct;

/**
 * An access point name, as ApnApi's callers fill and read it.
 */
public class ApnInfo {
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
}
