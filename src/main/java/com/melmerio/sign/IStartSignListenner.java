/*
 * Defines a Binder callback contract through which a signing session reports one of four outcomes:
 * completion with captured bytes and an optional bitmap, cancellation, an error code with a
 * message, or a timeout. A caller holding a remote IBinder gets a Proxy from Stub.asInterface. The
 * Proxy writes each call's arguments into a Parcel and sends it with transact under a fixed code.
 * On the receiving side, Stub.onTransact checks the interface token, reads the arguments back in
 * the same order and calls the abstract method that the receiver implements. The descriptor, the
 * codes and the argument order must match exactly on both sides.
 */
package com.melmerio.sign;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IStartSignListenner
  extends IInterface
{
  public abstract void onCancle()
    throws RemoteException;
  
  /**
   * The data array travels through writeByteArray and createByteArray, so a null array written by
   * the sender arrives as null. A null bitmap is carried by a zero flag rather than an empty
   * bitmap.
   */
  public abstract void onDone(byte[] data, Bitmap bitmap)
    throws RemoteException;
  
  public abstract void onError(int code, String message)
    throws RemoteException;
  
  public abstract void onTimerOut()
    throws RemoteException;
  
  /**
   * Receivers subclass Stub and implement the four callbacks. Stub itself only unmarshals incoming
   * transactions and dispatches them.
   */
  public static abstract class Stub
    extends Binder
    implements IStartSignListenner
  {
    private static final String DESCRIPTOR = "com.melmerio.sign.IStartSignListenner";
    /**
     * These codes must equal the case labels in onTransact and the codes passed to transact in
     * Proxy. onDone is 1 and onCancle is 2, which differs from the order in which the methods are
     * declared.
     */
    static final int TRANSACTION_onCancle = 2;
    static final int TRANSACTION_onDone = 1;
    static final int TRANSACTION_onError = 3;
    static final int TRANSACTION_onTimerOut = 4;
    
    public Stub()
    {
      // Registering under the descriptor lets queryLocalInterface in asInterface find this object
      // when caller and receiver share a process.
      attachInterface(this, "com.melmerio.sign.IStartSignListenner");
    }
    
    public static IStartSignListenner asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      // In the same process the Stub itself is returned, so calls run directly with no parcels.
      // Otherwise a Proxy marshals every call across the binder.
      IInterface localInterface = binder.queryLocalInterface("com.melmerio.sign.IStartSignListenner");
      if ((localInterface != null) && ((localInterface instanceof IStartSignListenner))) {
        return (IStartSignListenner)localInterface;
      }
      return new Proxy(binder);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default: 
        // Codes outside 1 to 4 and the interface query fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
      // INTERFACE_TRANSACTION
      case 1598968902: 
        reply.writeString("com.melmerio.sign.IStartSignListenner");
        return true;
      case 1: 
        data.enforceInterface("com.melmerio.sign.IStartSignListenner");
        byte[] signData = data.createByteArray();
        // A nonzero int means a parcelled bitmap follows, and zero means none. This must mirror
        // the writeInt(1) or writeInt(0) in Proxy.onDone, or the bitmap bytes would be misread.
        Bitmap bitmap = data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null;
        onDone(signData, bitmap);
        // Marking the reply as successful lets the Proxy's readException return normally instead
        // of throwing.
        reply.writeNoException();
        return true;
      case 2: 
        data.enforceInterface("com.melmerio.sign.IStartSignListenner");
        onCancle();
        reply.writeNoException();
        return true;
      case 3: 
        data.enforceInterface("com.melmerio.sign.IStartSignListenner");
        onError(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case 4: 
        data.enforceInterface("com.melmerio.sign.IStartSignListenner");
        onTimerOut();
        reply.writeNoException();
        return true;
      }
    }
    
    private static class Proxy
      implements IStartSignListenner
    {
      /**
       * The binder of the receiving object; every call is sent through it and asBinder returns it.
       */
      private IBinder mRemote;
      
      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      public String getInterfaceDescriptor()
      {
        return "com.melmerio.sign.IStartSignListenner";
      }
      
      public void onCancle()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.melmerio.sign.IStartSignListenner");
          // Flag 0 makes the call synchronous: the calling thread blocks until the receiver's
          // onTransact returns. readException then rethrows any exception that the receiver wrote
          // into the reply.
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          // Recycling in finally returns both parcels to the pool even when transact or
          // readException throws.
          reply.recycle();
          data.recycle();
        }
      }
      
      public void onDone(byte[] signData, Bitmap bitmap)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.melmerio.sign.IStartSignListenner");
          // The array, then the presence flag, then the bitmap: the same order in which case 1 of
          // onTransact reads them.
          data.writeByteArray(signData);
          if (bitmap != null)
          {
            data.writeInt(1);
            bitmap.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void onError(int code, String message)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.melmerio.sign.IStartSignListenner");
          data.writeInt(code);
          data.writeString(message);
          this.mRemote.transact(3, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void onTimerOut()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.melmerio.sign.IStartSignListenner");
          this.mRemote.transact(4, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
