/*
 * Shared Task2 whose execute defers to DeviceUtils.collectExtendedInfo; any Throwable it raises
 * propagates to the caller of execute.
 */
package cn.zenbedex.android.device.info;


final class ExtendedInfoSingleton
  implements Task2
{
  private static ExtendedInfoSingleton INSTANCE = new ExtendedInfoSingleton();
  
  static ExtendedInfoSingleton getInstance()
  {
    return INSTANCE;
  }
  
  @Override
  public Object execute()
    throws Throwable
  {
    return DeviceUtils.collectExtendedInfo();
  }
}
