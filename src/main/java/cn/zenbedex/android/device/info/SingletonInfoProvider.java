/*
 * Task2 whose execute returns DeviceUtils.collectBasicInfo; getInstance builds a new object on
 * every call.
 */
package cn.zenbedex.android.device.info;


final class SingletonInfoProvider
  implements Task2
{
  private SingletonInfoProvider() {}
  
  public static SingletonInfoProvider getInstance()
  {
    return new SingletonInfoProvider();
  }
  
  @Override
  public Object execute()
    throws Throwable
  {
    return DeviceUtils.collectBasicInfo();
  }
}
