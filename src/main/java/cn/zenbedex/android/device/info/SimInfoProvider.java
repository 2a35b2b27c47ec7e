/*
 * Holds a Context for DeviceUtils.collectSimInfo and runs that collection when execute is called;
 * create is the only way to build one.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;


final class SimInfoProvider
  implements Task2
{
  private final Context context;
  
  static SimInfoProvider create(Context paramContext)
  {
    return new SimInfoProvider(paramContext);
  }
  
  @Override
  public Object execute()
  {
    return DeviceUtils.collectSimInfo(this.context);
  }
  
  private SimInfoProvider(Context paramContext)
  {
    this.context = paramContext;
  }
}
