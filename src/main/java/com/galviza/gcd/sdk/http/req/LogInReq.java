/*
 * Login body, tagged @BlackBox and @NoToken. Its constructor fills in the SDK version, app id,
 * device description and app source, so callers set only mobileNo and smsToken.
 */
package com.galviza.gcd.sdk.http.req;

import android.os.Build;

import com.galviza.gcd.sdk.config.ConfigCenter;
import com.galviza.gcd.sdk.http.annotation.BlackBox;
import com.galviza.gcd.sdk.http.annotation.NoToken;
import com.galviza.gcd.sdk.util.InitUtil;

@BlackBox
@NoToken
public class LogInReq {
    public String mobileNo;
    public String smsToken;

    private String sdkVersion;
    private String appId;
    public DeviceDTO device;
    private int appSource;

    public static class DeviceDTO {
        public String brand;
        public String imei;
        public String deviceInfo;
        public String deviceModel;
        public String systemType;

        /**
         * The constructor is private, but Java lets the enclosing LogInReq still call it, so only
         * LogInReq can create a DeviceDTO.
         */
        private DeviceDTO() {
        }
    }

    public LogInReq() {
        sdkVersion = InitUtil.version();
        appId = ConfigCenter.get().app_id;
        device = new DeviceDTO();
        device.brand = Build.BRAND;
        device.imei = InitUtil.deviceId();
        device.deviceInfo = InitUtil.deviceInfo();
        device.deviceModel = Build.MODEL;
        device.systemType = "Android";
        // Integer.parseInt throws NumberFormatException if InitUtil.appSource() does not return a
        // decimal integer string, and the LogInReq constructor then fails.
        appSource = Integer.parseInt(InitUtil.appSource());
    }
}
