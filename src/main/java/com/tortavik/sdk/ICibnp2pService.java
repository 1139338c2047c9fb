/*
 * Binder interface with two calls: one returns a URL for a hash and a duration, the other stores a
 * JSON configuration string. Stub is the service side, and its onTransact reads arguments in
 * exactly the order P2pServiceProxy writes them. asInterface returns the local object when caller
 * and service share a process, and otherwise wraps the binder in a proxy. The transaction codes
 * are shared by both sides and must stay in step.
 */
package com.tortavik.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICibnp2pService extends IInterface
{

  String getP2pUrl(String hash, int duration) throws RemoteException;

  void setP2pConf(String json) throws RemoteException;

  public static abstract class Stub extends Binder implements ICibnp2pService
  {
    private static final String DESCRIPTOR = "";
    static final int TRANSACTION_getP2pUrl = 1;
    static final int TRANSACTION_setP2pConf = 2;

    public Stub()
    {
      // Registering the descriptor is what lets queryLocalInterface find this object in the same
      // process.
      attachInterface(this, DESCRIPTOR);
    }

    public static ICibnp2pService asInterface(IBinder binder)
    {
      ICibnp2pService service;
      if (binder == null)
      {
        service = null;
      }
      else
      {
        IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
        service = (localInterface != null && localInterface instanceof ICibnp2pService)
            ? (ICibnp2pService) localInterface
            : new P2pServiceProxy(binder);
      }
      return service;
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean handled = true;
      String url;
      switch (code)
      {
      case TRANSACTION_getP2pUrl:
        // enforceInterface checks the token the proxy wrote first; the reads must follow the write
        // order, string then int.
        data.enforceInterface(DESCRIPTOR);
        url = getP2pUrl(data.readString(), data.readInt());
        // The no-exception marker must come before the result, because the proxy calls
        // readException before readString.
        reply.writeNoException();
        reply.writeString(url);
        break;
      case TRANSACTION_setP2pConf:
        data.enforceInterface(DESCRIPTOR);
        setP2pConf(data.readString());
        reply.writeNoException();
        break;
      case INTERFACE_TRANSACTION:
        // Answers the framework's descriptor query without touching the implementation.
        reply.writeString(DESCRIPTOR);
        break;
      default:
        handled = super.onTransact(code, data, reply, flags);
        break;
      }
      return handled;
    }
  }
}
