/*
 * Forwards EEPROM open, close, read, write and type-check calls to the handler returned by
 * SdkApi.getInstance().getAt24cXXHandler(). Each method returns the handler's result unchanged.
 * When the remote call throws RemoteException, the method prints the stack trace and returns -1
 * instead of propagating the exception. The class keeps no state.
 */
package com.melmerio.trans.api;

import android.os.RemoteException;

import com.melmerio.appsdk.client.SdkApi;

public class AT24CApi
{
  /**
   * Public type codes numbered 1 to 6. Nothing in this class compares them with a result.
   */
  public static final int AT24C01 = 1;
  public static final int AT24C02 = 2;
  public static final int AT24C04 = 3;
  public static final int AT24C08 = 4;
  public static final int AT24C16 = 5;
  public static final int AT24C64 = 6;
  
  public static int open_Api()
  {
    try
    {
      return SdkApi.getInstance().getAt24cXXHandler().open_Api();
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public static int close_Api()
  {
    try
    {
      return SdkApi.getInstance().getAt24cXXHandler().close_Api();
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public static int read_Api(int offset, byte[] buffer, int length)
  {
    try
    {
      // The buffer and length go to the remote handler as given; this method does no bounds check
      // on offset or length.
      return SdkApi.getInstance().getAt24cXXHandler().read_Api(offset, buffer, length);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public static int write_Api(int offset, byte[] data, int length)
  {
    try
    {
      return SdkApi.getInstance().getAt24cXXHandler().write_Api(offset, data, length);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public static int checkType_Api()
  {
    try
    {
      return SdkApi.getInstance().getAt24cXXHandler().checkType_Api();
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return -1;
  }
}
