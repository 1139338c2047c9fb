/*
 * Service-side implementation: the config string lives on the owning service and is passed to
 * P2pUrlResolver on every getP2pUrl call.
 */
package com.tortavik.sdk;

import com.dallelix.live.tv.utils.P2pUrlResolver;

class P2pServiceImpl extends ICibnp2pService.Stub
{
  final Cibnp2pService service;

  P2pServiceImpl(Cibnp2pService service)
  {
    this.service = service;
  }

  @Override
  public String getP2pUrl(String hash, int duration)
  {
    return P2pUrlResolver.withConf(this.service.p2pConf).getP2pUrl(hash, duration);
  }

  @Override
  public void setP2pConf(String json)
  {
    this.service.p2pConf = json;
  }
}
