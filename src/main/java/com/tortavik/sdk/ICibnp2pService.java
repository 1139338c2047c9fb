package com.tortavik.sdk;

import android.os.IInterface;
import android.os.RemoteException;

public interface ICibnp2pService extends IInterface
{

  String getP2pUrl(String hash, int duration) throws RemoteException;

  void setP2pConf(String json) throws RemoteException;

}
