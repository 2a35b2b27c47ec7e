/*
 * Exposes the default Bluetooth adapter as an InvokeHandler; invoke just returns getAdapter.
 */
package cn.zenbedex.android.device.info;

import android.bluetooth.BluetoothAdapter;

import cn.zenbedex.android.shell.inter.InvokeHandler;

class BluetoothAdapterProvider implements InvokeHandler {
  public BluetoothAdapter getAdapter() {
    // Null when the device has no Bluetooth.
    return BluetoothAdapter.getDefaultAdapter();
  }
  
  @Override
  public Object invoke() {
    return getAdapter();
  }
}
