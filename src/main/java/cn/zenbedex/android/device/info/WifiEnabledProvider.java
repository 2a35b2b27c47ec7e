/*
 * InvokeHandler reporting whether Wi-Fi is switched on, using the WifiManager given at
 * construction.
 */
package cn.zenbedex.android.device.info;

import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

class WifiEnabledProvider
  implements InvokeHandler
{
  final WifiManager wifiManager;
  
  WifiEnabledProvider(WifiManager paramWifiManager)
  {
    this.wifiManager = paramWifiManager;
  }
  
  public Boolean isEnabled()
  {
    // Autoboxed to Boolean so invoke can return it as Object.
    return this.wifiManager.isWifiEnabled();
  }
  
  @Override
  public Object invoke()
  {
    return isEnabled();
  }
}
