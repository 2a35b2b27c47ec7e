/*
 * Captures a Context and a TelephonyManager at creation and passes both to
 * DeviceUtils.collectTelephonyInfo each time execute runs, so the same pair is reused on every
 * call.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.telephony.TelephonyManager;


final class TelephonyInfoProvider
  implements Task2
{
  private final Context context;
  /**
   * Taken from the caller, not looked up from the context.
   */
  private final TelephonyManager telephonyManager;
  
  static TelephonyInfoProvider create(Context paramContext, TelephonyManager paramTelephonyManager)
  {
    return new TelephonyInfoProvider(paramContext, paramTelephonyManager);
  }
  
  @Override
  public Object execute()
  {
    return DeviceUtils.collectTelephonyInfo(this.context, this.telephonyManager);
  }
  
  private TelephonyInfoProvider(Context paramContext, TelephonyManager paramTelephonyManager)
  {
    this.context = paramContext;
    this.telephonyManager = paramTelephonyManager;
  }
}
