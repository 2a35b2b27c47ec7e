/*
 * Runnable that passes the owning DeviceUtils' payload through DataProcessor.process and hands the
 * result to that object's callback.
 */
package cn.zenbedex.android.device.info;

class DeviceInfoRunnable
  implements Runnable
{
  final DeviceUtils device;
  
  DeviceInfoRunnable(DeviceUtils deviceUtils)
  {
    this.device = deviceUtils;
  }
  
  @Override
  public void run()
  {
    this.device.callback.onResult(DataProcessor.process(this.device.payload,
      121));
  }
}
