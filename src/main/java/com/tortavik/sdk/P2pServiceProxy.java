/*
 * Client side of the binder interface. Each call writes the interface token and then its arguments
 * in the order Stub reads them, and transacts synchronously.
 */
package com.tortavik.sdk;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class P2pServiceProxy
  implements ICibnp2pService
{
  private IBinder remote;

  P2pServiceProxy(IBinder remote)
  {
    this.remote = remote;
  }

  @Override
  public IBinder asBinder()
  {
    return this.remote;
  }

  @Override
  public String getP2pUrl(String hash, int duration) throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("");
      data.writeString(hash);
      data.writeInt(duration);
      this.remote.transact(ICibnp2pService.Stub.TRANSACTION_getP2pUrl, data, reply, 0);
      // Rethrows any exception the service side reported before the result is read.
      reply.readException();
      return reply.readString();
    }
    finally
    {
      // The finally block returns both parcels to the pool even when transact or readException
      // throws.
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void setP2pConf(String json) throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("");
      data.writeString(json);
      this.remote.transact(ICibnp2pService.Stub.TRANSACTION_setP2pConf, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
