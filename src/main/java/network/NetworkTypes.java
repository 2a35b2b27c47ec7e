/*
 * Maps the label from DeviceUtil.getNetworkType2 to a numeric code: 2G through 5G give 2–5, WIFI
 * gives 6 and Other gives 7, while an unknown label or no available network gives 0.
 */
package network;

import android.text.TextUtils;

import com.obrerel.util.DeviceUtil;

public abstract class NetworkTypes {
    public static int getNetworkType(){
        String net = DeviceUtil.getNetworkType2();
        int type = 0;
        if (DeviceUtil.isNetworkAvailable()) {
            if (TextUtils.equals(net,"2G")) type = 2;
            else  if (TextUtils.equals(net,"3G"))type = 3;
            else  if (TextUtils.equals(net,"4G"))type = 4;
            else  if (TextUtils.equals(net,"5G"))type = 5;
            else  if (TextUtils.equals(net,"WIFI"))type = 6;
            else  if (TextUtils.equals(net,"Other"))type = 7;
        }
        return type;
    }
}
