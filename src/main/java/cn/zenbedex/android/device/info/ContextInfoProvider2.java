/*
 * Wraps a Context as a Task2 so DeviceUtils.collectContextInfo can run later through execute;
 * instances come only from the static create factory.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;


final class ContextInfoProvider2
  implements Task2
{
  private final Context context;
  
  static ContextInfoProvider2 create(Context paramContext)
  {
    return new ContextInfoProvider2(paramContext);
  }
  
  @Override
  public Object execute()
  {
    return DeviceUtils.collectContextInfo(this.context);
  }
  
  private ContextInfoProvider2(Context paramContext)
  {
    this.context = paramContext;
  }
}
