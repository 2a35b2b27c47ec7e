/*
 * Single shared Task2 whose execute returns DeviceUtils.collectSystemInfo; getInstance hands out
 * that one instance.
 */
package cn.zenbedex.android.device.info;


final class SystemInfoProvider2
  implements Task2
{
  private static SystemInfoProvider2 INSTANCE = new SystemInfoProvider2();
  
  static Task2 getInstance()
  {
    return INSTANCE;
  }
  
  @Override
  public final Object execute()
  {
    return DeviceUtils.collectSystemInfo();
  }
}
