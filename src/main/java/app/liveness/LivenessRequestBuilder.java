/*
 * Builds the encoded strings that a liveness detection flow gets from native code: phone facts,
 * per-frame detection state, an encrypted request, an upload-log record and a white-balance
 * record. Each builder collects its inputs at call time from shared global state, passes them to
 * one native assembler and returns the resulting string. That state includes the session
 * singleton's context, preference values, static screen and video fields, device flags and the
 * safety config. getPhoneInfo and getConnectionType feed several builders, so phone facts are
 * re-read on each call and a device UUID may be created and saved by any of them.
 * buildEncodedRequest also unpacks an embedded risk configuration with its own Base64 decoder and
 * hashes the app's signing certificate before native encryption and a final Base64 step.
 */
package app.liveness;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.evvemex.csg.lv5.lib.jni.FaceDelta;
import com.evvemex.csg.lv5.sdk.safe.SafeConfigBean;
import com.evvemex.csg.lv5.sdk.utils.BatteryInfo;
import com.evvemex.csg.lv5.sdk.utils.NDKUtils;
import com.evvemex.csg.lv5.sdk.utils.PhoneInfo;
import com.evvemex.csg.lv5.sdk.utils.ScreenVideoInfo;
import com.evvemex.csg.lv5.sdk.utils.WhiteBalanceDeltaParams;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;

/**
 * Declared abstract yet holds only static methods, so callers use it without an instance; no
 * method keeps state in fields, and all inputs come from global holders read at call time.
 */
public abstract class LivenessRequestBuilder {
    /**
     * 获取手机型号、设备信息
     * @return 数据类
     */
    public static PhoneInfo getPhoneInfo() {
        // Combines build properties with values from preferences and the device bridge; every
        // builder below calls this again, so each call starts a getprop process and may create and
        // persist a device UUID.
        String platform = "Android";
        String version = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        String brand = Build.BRAND;
        String sdkVersion = "" + Build.VERSION.SDK_INT;
        String cpuType;
        Process process = null;
        try {
            // Runs the getprop shell command and reads only the first line it prints; the finally
            // block destroys the process whether reading succeeded or not.
            process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = bufferedReader.readLine();
            // Collapses the ABI to three labels: any x86 string gives x86, both ARM names listed
            // give armeabi-v7a, anything else armeabi; e.g. arm64-v8a is reported as armeabi-v7a.
            // If nothing is printed, readLine returns null, contains throws, and the catch picks
            // armeabi.
            if (line.contains("x86")) {
                cpuType = "x86";
            } else if (line.contains("armeabi-v7a") || line.contains("arm64-v8a")) {
                cpuType = "armeabi-v7a";
            } else {
                cpuType = "armeabi";
            }
        } catch (Exception e) {
            // Any failure to start or read the command falls back to the most generic label.
            cpuType = "armeabi";
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        // Relies on the context held by the session singleton, which the preference and
        // device-bridge reads below all use.
        Context context = LivenessSession.SingletonHolder.INSTANCE.context;
        // Exposure bounds default to 12 and -12 when the preferences lack them; the stored value
        // is cast to int and concatenated into text, e.g. -12 becomes "-12".
        String exposureHigh = "" + (int) SharedPrefsUtils.get(context, "exposure_high", 12);
        String exposureLow = "" + (int) SharedPrefsUtils.get(context, "exposure_low", -12);
        String deviceDescriptor = DeviceDescriptor.read(context);
        int chargingType = ReflectiveDeviceBridge.getInstance().getChargingType(context);
        String deviceUuid = DetectUtils.getDeviceUuid(context);
        // When no UUID is stored, a random one is made and saved, so later calls here and in
        // buildEncodedRequest reuse the same value.
        if (TextUtils.isEmpty(deviceUuid)) {
            deviceUuid = UUID.randomUUID().toString();
            DetectUtils.saveDeviceUuid(context, deviceUuid);
        }
        return new PhoneInfo(platform, version, model, brand, sdkVersion, cpuType, exposureHigh, exposureLow, deviceDescriptor, chargingType, deviceUuid);
    }

    /**
     * 组装活体检测过程信息
     *
     * @param debugMode 为0时模式为2000，否则为2001
     * @return native层组装的信息
     */
    public static String assembleDeltaInfo(int debugMode, int currentStep, int[] actions, List faceRect,
                                           int frameId, float noActionTime, String[] currentPrompt, int frameInterval, List landmarkPoints) {
        // Merges the caller's per-frame detection state with session token, config code,
        // preferences, phone, battery and screen info, and hands all of it to one native call
        // whose string is returned unchanged.
        LivenessSession instance = LivenessSession.SingletonHolder.INSTANCE;
        Context context = instance.context;
        DetectConfig config = DetectUtils.getDetectConfig(context);
        String token = DetectUtils.getSdkToken(context);
        int code = config.code;
        String faceLivenessConfig = (String) SharedPrefsUtils.get(context, "face_liveness_config", "");
        // The debugMode argument only selects this number (0 gives 2000, anything else 2001); the
        // first flag passed to the native call is read from DeviceFlags instead.
        int mode = 2000;
        if (debugMode != 0) {
            mode = 2001;
        }
        int level = (int) SharedPrefsUtils.get(context, "liveness_level", 0);
        // Whole seconds since the epoch by integer division, e.g. 12345678 ms gives 12345.
        long seconds = System.currentTimeMillis() / 1000;
        PhoneInfo phoneInfo = getPhoneInfo();

        SafeConfigBean safeConfigBean = SafeConfigParser.safeConfig;
        DetectConfig detectConfig = DetectUtils.getDetectConfig(context);
        // Flash availability is passed to native code as 1 or 0 rather than a boolean.
        int hasFlash = detectConfig.hasFlash ? 1 : 0;
        BatteryInfo batteryInfo = new BatteryInfo(ReflectiveDeviceBridge.getInstance().getChargingLevel(context), ReflectiveDeviceBridge.getInstance().isCharging(context), ReflectiveDeviceBridge.getInstance().getChargingType(context));
        // Screen size, video size and rotation come from static fields of the preference utility,
        // so they reflect whatever was last stored there.
        ScreenVideoInfo svInfo = new ScreenVideoInfo(SharedPrefsUtils.screenWidth, SharedPrefsUtils.screenHeight, SharedPrefsUtils.videoWidth, SharedPrefsUtils.videoHeight, SharedPrefsUtils.rotation);

        String packageName = context.getPackageName();
        // The network is probed only when the global debug flag is on or the session report type
        // is 3; otherwise 1 is sent, the code getConnectionType uses for an unknown network.
        int connectionType = (DeviceFlags.debugMode || instance.reportData.type == 3) ? getConnectionType() : 1;
        String base64 = NDKUtils.nativeAssembleDeltaInfo(DeviceFlags.debugMode, currentStep, actions, faceRect, frameId, noActionTime, currentPrompt, frameInterval, landmarkPoints, token, packageName, code, faceLivenessConfig, mode, level, seconds, "MegLiveStill 5.8.5A", config.licenseId, hasFlash, phoneInfo, batteryInfo, svInfo, safeConfigBean, connectionType);
        return base64;
    }


    /**
     * C层加密
     *
     * @return String
     */
    public static String buildEncodedRequest(Context context, ConfigBase settings, DetectionConfig config, String checkId, int livenessLevel, String filename) {
        // Falls back to a fixed token when settings carry none, so the native call always receives
        // non-empty token text.
        String token = TextUtils.isEmpty(settings.token) ? "default-token" : settings.token;
        String pkgName = context.getPackageName();
        String model = Build.MODEL;
        String release = Build.VERSION.RELEASE;
        // This global flag picks the data source: when off, presentation and risk switches come
        // from settings and device risk is evaluated; when on, everything comes from the detection
        // config, including the current action parameters.
        boolean debug = DeviceFlags.debugMode;
        boolean flip, mirror, silent, rotated, riskDetected, enabled, started, finished;
        boolean detectRoot, detectHook, detectInjection, detectEmulator, detectDebugger;
        int stateValue, actionSequence, actionCount, blinkCount, mouthCount, yawCount, pitchCount, rollCount,
            livingBodyType, nodYaw, tipType, nodPitch, brightness, timeout;
        int[] actions, actionList;
        String extraInfo, deviceDescriptor;
        if (!debug) {
            detectEmulator = settings.riskFlags.detectEmulator;
            detectHook = settings.riskFlags.detectHook;
            detectInjection = settings.riskFlags.detectInjection;
            detectDebugger = settings.riskFlags.detectDebugger;
            detectRoot = settings.riskFlags.detectRoot;
            extraInfo = settings.extraInfo;
            // A custom risk configuration may be stored in preferences; a default one is embedded
            // below and unpacked on each non-debug call.
            String riskConfig = (String) SharedPrefsUtils.get(context, "face_risk_config_v5", "");
            byte[] encodedConfig = "Cz6Q+VKmVu9eLSNoiRb+J6gBTzEG9XSsjlrYaexySVd1kC39QtPPTKLagRCvOySrmwvaPW5UAkfq\nT7fJoehzKQEMPOjGbZDkUBLflL0sEw9qiE/ekE/2C/s9RLeJHCDuLKwsRYQYCNDRT7WRk5V51O93\nYwu/k7YzQnv3DxH3h6gHTU8Crxw6h6e6WcPxeCOk8Zz8K7n4rJcVZ2b9I6ldkes+jjwn8f8REzvR\nmfAMpLx0t2iQqOrpktQk5j3Nn9cAhuEWvFJq1A8uApICCblvUNv8Ri46kgeN1VaWAQYTAvIlUVYP\nOJXDQOuqmbQj68WgdiiEznMDVNrM68H+0VjR98tUUiqO42b7TTAep6VoAb0wTRNG87TAqVp2xODZ\nWPKlhyc0ngh2230ACPkUIhzLRHLcJMo67TVDjb/YJ+lsUZ8p4pSNhEXYiO7Z3hEro3x5YCWn0dR0\nkg699+3b9CzAHj1y4gRwOjeggNSrSNCrpNKvmZAEa1erMkwuLk0esxupA1O8gVDrWNRvPh873mEY\n0xAI8eXyINd5/ZGzcqZqmvVQIPHx3MwsdCW8nUPrQiOFHmpUYdW8UeCGoq2+KmbvaANP+CkxUvvi\nyQ+VpZ4JjkTK89X/L39SRkoVdYHFJkO7NxwIxy/+vAnzPe3gYoEwFplA+y0Rx4xAxWtm8yVKv6Je\nNLtUxFk5Om1PvFNK+B1+uRyqLpxHLLqWsegknbs2XKrjpb4725PpV7F7lrfzOUXShpw30ThLPIgH\nu9gNo9vWb3TRuDcauej7/gIYLX0dxQaRPH+lCXJ15fOsvFfL9gVp21soLIZ2Uxz+I1PBFQns4SBH\nu0/hXvG/+o8dc4tqfqqkpMFGaj8ldeTw88vpv22uREmNhq5IQwSU3T+X/oqKs/ZaxuuyqVLhiDf3\nrXvSWp+aMygscH3LsjcXgdtJpookUciEtMDAF4NSXNsHhz+vC/QpYwNCP2qHWyhhIiRRCw9hxwo3\nhnTCvocZJMdcnpqVbyrDev8bDaQVNGNGggB01tgIk+HV5zmnMqZ8xhqDzs8zmnqFWE3af51wwabH\ngVUX/E4e91yuHDs1L952aNcXzz6XZXiPEcwmwXfk3p0xziXHjgQ1rQzmLzNmr1b0rYPHW1+lik4Q\nBIr07o7LhAmdxoSlgB74NY+YyDaCyIwkgCvz0aSrlz674lSZMNdyxmb9c3rdDGnCmdFwXzK9JgyN\nW4gpiWtz500fpF0f1eVxSVBLTVKl2qDU9TjsQ3lk5W/M6asloY8EulJfGi3LNgCFVh8RpQgOydHj\nspdPKnIVZqRMLz9Z0omvNnP4eDMK+MEUoLuoU8Zq0eMWwA+Dm0rQlAdNhLoZ4nI+6zc3l5Azru0f\nWjSUQJAywrVFTjFoX1QXd2EUBwYtWbMS+/ZAEIrWkcmkJO3BzNf9qvzYvLstRTxtZAKrN/+YpUmP\n8w4rkVHaJAKW+XlypX+iyN3mt25d8gWSTJkoQN/78laJqjZeZfeWUiSbc1NltJfitdifl0+sAz3z\n7MZXwJazJ6H+eQJmCCryZ4x3G965jVLvVW0qQ1lpZvEs/U+04IEH/o+sCZEn1uE1xM6cJg5lDH/a\nUOlj39Z2pUopQ37M4jheypoLtwQ4QQF0Dv+MvFH4a5LUGZVzD7K573rhzGm+pM1VWg49cEbhGlVN\neUi3dcTAtYLvaNf5Y7MxCge5Bz6BSpCqE8LCWKSaYcpr7GTstk9G1tFJoyyQrp1zz6CV9/MO9Ppq\nOxReHIr3pCKO4K9rQCA2p4s8Rcg5sy4IH5et2fXKfAlr7y1kqng4Y86d6ZtI74GOz72yV9c9OwOL\nf1tCbivbCjJ5Am2QqXidGi2X+l51LOGtsUM0YrE8Dy9JxxvIHH5AUXWUVDpjYiEq6MzmglCY5dXz\nOX3q7DpH/TwPl5AtQVsefcmt0fF8/6okDbQQV65aj0/lZAKD1wIPm81vBtlnekmW9dW90bsVdnn3\nzwywyWq2iwVNGBVzxkpDhJaGSolg/7i6T8FFsn1V+7FcZ32cZ3UPVAentwehH0LeHuPjHrnKfCwl\nIVf3mMt8JKrlhZUY6HyNyULam4RFzZmQZA9sxQHAi+maRzGXSfSi29sfRp5D0unir3mfGTPTAGsM\ndDJP9FADG711VHMyEGCt9JiYqcj2ZMxQA1FwOK0BdNJgSszvkIPbTac4NgVJilVtIsplSd68PMsX\nyaJmenkCS1YVigUjvfvQ1nVMoIXlQ7mBgvpCLh9Ht1bfrKeXriauqcNNFMNoN/Ury5PA7W+11+qp\n9nhc0uh3piHbO4hLl4GKZfGLVBUpuLU2FBzd8dB1RZWyo+9zzJ/02BNzKwpp8EnlB1xkZz+9yw6r\n+ra32dwrW2Eg91544HBmOo26VU8ROyBQbxolBKOitf0IU5SmXRAiR8a7cwW9ERb6pHQ+h4Z4ve6Y\nJUbqg+xVzDondDfunqmb27s0nUBaREIH3+UAZsecIixZ23UJ1TRAwfwCjiGae+USEWFd+Lyq/CGH\nyL4ph/cljdOTDU+NX9g0OPO1ODZdcSn++YAutD/2/QlAcE2sYWDCtKtOTVFLMmPNENgM1RXLJQsq\nDzRZ9PVqSmrFxocDrFgb9CBODmn9bbivQKpsPOFnJbc4NJZG6F5zX8279WoTKXIbLwuXKh4fQdhS\nv3q+yy/VTl/53cT7JzhERRgy0JQbS72OMAoFp60Be6cdiEaIKQyrIJX6VZHDL4MENjROWmsFIGQF\nlagjU9AV3sng6V68A+Z/dcpzxNUPpKdNVoG5GIMIOX2KSX7LNoe7rGt5o8CtG4PFLq9lN/NCWrgB\nXqphoLwqDj6nSXa2Qh8+hmK1qPBFZHaXaZmsKOCu9HjH61Ass9PJqp6ySkyg6CbG8dHLvUAXpouW\nExSkD4CbzlXuKzwA1KaYUcrKkuv/3kQmLL5oDUZCo3E00ruzx1aTN0Y7i1HLpSBo2dZkioOKg/ei\nzNWeB3vdcV/259qbYgnrdY/vuZEFJTUYcoikdE9o+Ne5r7NKiOGxP9XEw31PCKZQdVY3YTV2RtlC\n9qzy3f2zm1AbGV7n/Imbc3WqSMox6htXBILUBwjux1RHy7NtaVy4dCrvH2qXUUs+/7rqtPivCXj/\nXKgEvV07xUPZ8VJFUhTteEEUmjUqAV36uFdkBWxk4rCbOXkyh1UFQVl9m4CXG+5JyycjlxLxoHpT\nV9HAGrTOuzUN3nIVaZvFSvFJrxYMWEuNQddI4rRVGHkRat3Is7bL/ADAI7pSheF2DoOBooAg4R3S\n3DKNH20Ds+T1hHjmBQC+x/CJMHckDJaSi1IGD4RwP5XUiSGHxQypnE0eWJovRIsWj/ZfTB+x/n3B\nCg6YJ8WSyzzNxHGKYWEPHk4/a+54GSeZnQvpRtqNzgrgw+727Xx0JfseUwTTE0YUCAvWW+x5Jebk\n162KS0iMjpj1JypgtAQti8E6F8Sbcl3VnJgi0jQ7e0QBol4pk6Gjg7IlJrXTB4lrRXtIt2oHng+3\nGtp3Uyh1MXrRuKRO/Xi46Ou6dCYH/LHSt+Q0a6PIBlymZQeqJH6SVSJc5sjIl8jGjSVtHAj89dUt\n4aNpX/zM9sIlaiv9Dsb7Wl3JGxu6H5yXs1VVGeg30lNm+uryt6VqBleU+c2v6UH81nDTj3S3RtWN\n8MrgZ3jV7M/pZm5W8TD/Zz4WdIEGVz/bQbD7/b5kt/dtjuDghqgHQp6YvD+e94QjWMsoTjIi0q8b\nPsfu3j179YAXeUhgoCSDVM1yHs/QfGoK/TUrrcMZVusk08FjOqA2f02LRsslbO3IZLjXvJsLy5Yw\n4spUj1veJLWV+JO4AkucXRqDyQIZTp8pKuKyYS5zeb29YJKG2qpp+6JVPXmJESUPMb27E7QHH15C\nKep4/Gf8Hp+9Eda272OqX+aZdINxWVxh/zlD7u4WQDzohbNxziFWRZoEK5om+u9kvueHmXhZ+2wz\n2qszql95e+hOoB21Vu4XIQEuN3VYdYUqFpAUbANYwk674AdBBdriDuxlbDK3zQimdI3vjo83Kpl8\ngYhbXE8hXQwd0jVmScl4gr1gjVPXaedNHnq4H7Vzr4nP/6STes9eh6DGxk3t4877DR0W7ywI2OoW\n821mnbv67sZfsCEIPr2Qdet1WKnVv9mhJ+FuSF2CEl9CHS3Jh/toRaKAQjLurIJArm8zrKsmTcjZ\naA84KVL+0ZhVj1+9HdzoIoz4doome/zinDiaeKo6OsFLDrQLaCiiFAekYSiDp7MhXGxvbsCl7Eyl\nWwDFapGk1an0QhAjo7WKcPYDeYRgNcg+wgVCcaaQdRVlIuTNZ54Edw==\n"
                    .getBytes();
            // The embedded text is Base64 with line breaks, decoded by decodeBase64 and then
            // passed to the native parameter decoder; a decoding failure throws
            // IllegalArgumentException out of this method.
            byte[] decodedConfig = decodeBase64(encodedConfig);
            byte[] configBytes = FaceDelta.decodeParameter(false, "", decodedConfig);
            String defaultRiskConfig = new String(configBytes);
            boolean customRisk;
            boolean defaultRisk;
            // With neither configuration available, risk comes only from the device bridge's own
            // check; otherwise each non-empty configuration is checked on its own, the default one
            // after being parsed and turned back into text.
            if (TextUtils.isEmpty(riskConfig) && TextUtils.isEmpty(defaultRiskConfig)) {
                customRisk = ReflectiveDeviceBridge.getInstance().isEnvironmentRisky();
                defaultRisk = false;
            } else {
                customRisk = !TextUtils.isEmpty(riskConfig) ? SharedPrefsUtils.checkRiskConfig(context, riskConfig) : false;
                if (!TextUtils.isEmpty(defaultRiskConfig)) {
                    defaultRisk = SharedPrefsUtils.checkRiskConfig(context, SharedPrefsUtils.parseConfig(defaultRiskConfig).toString());
                } else {
                    defaultRisk = false;
                }
            }
            // Either check alone is enough to mark the device as risky.
            riskDetected = customRisk || defaultRisk;
            deviceDescriptor = DeviceDescriptor.read(context);
            brightness = settings.brightness;
            silent = settings.silent;
            timeout = settings.timeout;
            rotated = settings.rotated;
            mirror = settings.mirror;
            flip = settings.flip;
            // Action parameters are not used on this path: all counts are sent as -1, both arrays
            // as null and the three state flags as false.
            actionSequence = -1;
            yawCount = -1;
            pitchCount = -1;
            rollCount = -1;
            livingBodyType = -1;
            nodYaw = -1;
            tipType = -1;
            nodPitch = -1;
            enabled = false;
            started = false;
            finished = false;
            actionList = null;
            actions = null;
            actionCount = -1;
            blinkCount = -1;
            mouthCount = -1;
            stateValue = -1;
        } else {
            // Debug path: state value, enabled, started, finished, action set, sequence and flip
            // come from the detection config whatever the state.
            stateValue = config.state.value;
            enabled = config.getConfig().enabled;
            started = config.started;
            finished = config.finished;
            actions = config.getConfig().actions;
            flip = config.flip;
            actionSequence = config.getConfig().actionSequence;
            // 仅当前状态对应的参数有效，其余为-1
            switch (config.state.ordinal()) {
                // Cases key on the state's ordinal, i.e. its declaration order, while stateValue
                // above is the separate value field. Ordinal 0 sends the action count and list.
                case 0:
                    actionCount = config.getConfig().actionCount;
                    actionList = config.getConfig().actionList;
                    blinkCount = -1;
                    mouthCount = -1;
                    yawCount = -1;
                    pitchCount = -1;
                    rollCount = -1;
                    livingBodyType = -1;
                    nodYaw = -1;
                    tipType = -1;
                    nodPitch = -1;
                    break;
                case 1:
                    // Ordinal 1 sends the blink and mouth counts.
                    blinkCount = config.getConfig().blinkCount;
                    yawCount = -1;
                    pitchCount = -1;
                    rollCount = -1;
                    livingBodyType = -1;
                    mouthCount = config.getConfig().mouthCount;
                    actionList = null;
                    actionCount = -1;
                    nodYaw = -1;
                    tipType = -1;
                    nodPitch = -1;
                    break;
                case 2:
                    // Ordinal 2 sends yaw, pitch and roll counts and the body type, and keeps the
                    // mouth count as ordinal 1 does.
                    yawCount = config.getConfig().yawCount;
                    pitchCount = config.getConfig().pitchCount;
                    rollCount = config.getConfig().rollCount;
                    livingBodyType = config.getConfig().livingBodyType;
                    blinkCount = -1;
                    mouthCount = config.getConfig().mouthCount;
                    actionList = null;
                    actionCount = -1;
                    nodYaw = -1;
                    tipType = -1;
                    nodPitch = -1;
                    break;
                case 3:
                    // Ordinal 3 sends only the nod and tip values.
                    nodYaw = config.getConfig().nodYaw;
                    tipType = config.getConfig().tipType;
                    nodPitch = config.getConfig().nodPitch;
                    blinkCount = -1;
                    mouthCount = -1;
                    yawCount = -1;
                    pitchCount = -1;
                    actionList = null;
                    actionCount = -1;
                    rollCount = -1;
                    livingBodyType = -1;
                    break;
                default:
                    // Any other ordinal sends every action parameter as -1 and no list.
                    blinkCount = -1;
                    mouthCount = -1;
                    yawCount = -1;
                    pitchCount = -1;
                    actionList = null;
                    actionCount = -1;
                    rollCount = -1;
                    livingBodyType = -1;
                    nodYaw = -1;
                    tipType = -1;
                    nodPitch = -1;
                    break;
            }
            // Risk switches and presentation settings are read from the detection config here, not
            // from settings.
            detectEmulator = config.riskFlags.detectEmulator;
            detectHook = config.riskFlags.detectHook;
            detectInjection = config.riskFlags.detectInjection;
            detectDebugger = config.riskFlags.detectDebugger;
            detectRoot = config.riskFlags.detectRoot;
            brightness = config.brightness;
            timeout = config.timeout;
            silent = config.silent;
            rotated = config.rotated;
            mirror = config.mirror;
            // No risk evaluation happens on this path: risk is false, and descriptor and extra
            // info are left blank.
            riskDetected = false;
            deviceDescriptor = "";
            extraInfo = "";
        }
        // Same stored-or-new UUID rule as getPhoneInfo, so both report one identifier once it is
        // saved.
        String uuid = DetectUtils.getDeviceUuid(context);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            DetectUtils.saveDeviceUuid(context, uuid);
        }

        String packageName = context.getPackageName();
        // Hex digest of the app's first signing certificate; blank if the package lookup or the
        // hashing fails.
        String signature = getSignature(context, packageName);

        String encrypted = NDKUtils.generateRequestDataNative(token, filename, "MegLiveStill 5.8.5A", pkgName, checkId, livenessLevel, "android", model, release,
                debug, flip, extraInfo, riskDetected, deviceDescriptor, stateValue, actionSequence, actionCount, enabled, started, finished, actionList, actions,
                blinkCount, mouthCount, yawCount, pitchCount, rollCount, livingBodyType, nodYaw, tipType, nodPitch,
                detectEmulator, detectHook, detectInjection, detectDebugger, detectRoot, brightness, timeout, silent, rotated, mirror, signature, uuid);
        // The native string becomes bytes in the platform default charset, goes through the native
        // delta encoder with the debug flag, and is Base64 encoded with flag 2 (NO_WRAP), so the
        // result has no line breaks.
        byte[] requestBytes = encrypted.getBytes();
        byte[] encodedBytes = FaceDelta.encodeDelta(debug, requestBytes);
        return Base64.encodeToString(encodedBytes, 2);
    }

    /**
     * Base64解码，非法输入时抛出IllegalArgumentException
     * 解码表中-1表示跳过的字符，-2表示填充符
     */
    private static byte[] decodeBase64(byte[] input) {
        // Runs a state machine over a lookup table: a fast loop takes whole four-character groups,
        // and a slow path takes one character at a time for skipped characters, padding and tails.
        // The buffer is sized for the worst case, e.g. 8 input bytes give room for 6.
        int length = input.length;
        int capacity = length * 3 / 4;
        byte[] output = new byte[capacity];
        int[] decodeTable = Base64Utils.Decoder.DECODE;
        int position = 0;
        int state = 0;
        int value = 0;
        int outputLength = 0;
        boolean valid = true;
        decode:
        while (position < length) {
            if (state == 0) {
                // 按4个字符一组快速解码
                while (position + 4 <= length) {
                    // Packs four 6-bit digits into 24 bits; skip and pad entries are negative, so
                    // any such character makes the whole value negative and drops to the slow
                    // path, e.g. at an embedded line break.
                    value = decodeTable[input[position] & 0xff] << 18 | decodeTable[input[position + 1] & 0xff] << 12
                            | decodeTable[input[position + 2] & 0xff] << 6 | decodeTable[input[position + 3] & 0xff];
                    if (value < 0) {
                        break;
                    }
                    // Writes from high to low byte: bits 16-23, 8-15, then 0-7 of the group.
                    output[outputLength + 2] = (byte) value;
                    output[outputLength + 1] = (byte) (value >> 8);
                    output[outputLength] = (byte) (value >> 16);
                    outputLength += 3;
                    position += 4;
                }
                // Stops when the fast loop has consumed the input exactly.
                if (position >= length) {
                    break;
                }
            }
            // Slow path: states 0 to 3 count digits seen in the current group, 4 means one pad
            // after two digits, and 5 means padding has closed the group.
            int digit = decodeTable[input[position++] & 0xff];
            switch (state) {
                case 0:
                    if (digit >= 0) {
                        value = digit;
                        state++;
                    } else if (digit != -1) {
                        valid = false;
                        break decode;
                    }
                    break;
                case 1:
                    if (digit >= 0) {
                        value = value << 6 | digit;
                        state++;
                    } else if (digit != -1) {
                        valid = false;
                        break decode;
                    }
                    break;
                case 2:
                    if (digit >= 0) {
                        value = value << 6 | digit;
                        state++;
                    } else if (digit == -2) {
                        output[outputLength] = (byte) (value >> 4);
                        outputLength++;
                        state = 4;
                    } else if (digit != -1) {
                        valid = false;
                        break decode;
                    }
                    break;
                case 3:
                    if (digit >= 0) {
                        value = digit | value << 6;
                        output[outputLength + 2] = (byte) value;
                        output[outputLength + 1] = (byte) (value >> 8);
                        output[outputLength] = (byte) (value >> 16);
                        outputLength += 3;
                        state = 0;
                    } else if (digit == -2) {
                        output[outputLength + 1] = (byte) (value >> 2);
                        output[outputLength] = (byte) (value >> 10);
                        outputLength += 2;
                        state = 5;
                    } else if (digit != -1) {
                        valid = false;
                        break decode;
                    }
                    break;
                case 4:
                    if (digit == -2) {
                        state++;
                    } else if (digit != -1) {
                        valid = false;
                        break decode;
                    }
                    break;
                case 5:
                    // After padding, only skipped characters may follow; any further digit or pad
                    // is rejected.
                    if (digit != -1) {
                        valid = false;
                        break decode;
                    }
                    break;
            }
        }
        if (valid) {
            // Input ending mid-group: a lone digit (state 1) or a single pad after two digits
            // (state 4) is invalid, while two or three trailing digits still yield one or two
            // bytes, as in the padded cases.
            switch (state) {
                case 1:
                case 4:
                    valid = false;
                    break;
                case 2:
                    output[outputLength] = (byte) (value >> 4);
                    outputLength++;
                    break;
                case 3:
                    output[outputLength] = (byte) (value >> 10);
                    output[outputLength + 1] = (byte) (value >> 2);
                    outputLength += 2;
                    break;
            }
        }
        if (!valid) {
            throw new IllegalArgumentException("bad base-64");
        }
        // Shrinks to the bytes actually written; e.g. 8 characters ending in two pads give 3 + 1 =
        // 4 bytes, so the 6-byte buffer is copied down to 4.
        if (outputLength != capacity) {
            byte[] trimmed = new byte[outputLength];
            System.arraycopy(output, 0, trimmed, 0, outputLength);
            output = trimmed;
        }
        return output;
    }

    /**
     * 获取app的签名
     * @param packageName 应用包名
     * @return 签名SHA256的十六进制字符串，获取失败时为空字符串
     */
    private static String getSignature(Context context, String packageName) {
        // Returns this empty text on either failure instead of throwing.
        String signature = "";
        byte[] signatureBytes;
        try {
            // Uses only the first signature reported for the package.
            signatureBytes = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        } catch (PackageManager.NameNotFoundException e) {
            return signature;
        }
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA256");
        } catch (Exception e) {
            // Any failure to obtain the digest also yields the empty result.
            return signature;
        }

        byte[] digestBytes = messageDigest.digest(signatureBytes);
        StringBuffer stringBuffer = new StringBuffer();

        for (int i = 0; i < digestBytes.length; i++) {
            // Each byte is masked to 0-255 and written as two lowercase hex digits, with a zero
            // added below 16, e.g. 0x0a gives "0a" and 0xff gives "ff"; an n-byte digest gives 2n
            // characters.
            int digest = digestBytes[i] & 0xFF;
            if (digest < 0x10) {
                stringBuffer.append("0");
            }
            stringBuffer.append(Integer.toHexString(digest));
        }
        signature = stringBuffer.toString();
        return signature;
    }

    /**
     * 构建上传日志信息
     * @param uploadText 上传信息
     * @return 编码字符串
     */
    public static String buildUploadLogInfo(Context context, String uploadText) {
        // Sends the caller's text with package name, time in seconds, phone, battery, screen and
        // safety config to a separate native assembler; it reads no token or detection config,
        // though getPhoneInfo still reads preferences.
        String packageName = context.getPackageName();
        long seconds = System.currentTimeMillis() / 1000;
        PhoneInfo phoneInfo = getPhoneInfo();

        SafeConfigBean safeConfigBean = SafeConfigParser.safeConfig;

        BatteryInfo batteryInfo = new BatteryInfo(ReflectiveDeviceBridge.getInstance().getChargingLevel(context), ReflectiveDeviceBridge.getInstance().isCharging(context),
                ReflectiveDeviceBridge.getInstance().getChargingType(context));
        ScreenVideoInfo svInfo = new ScreenVideoInfo(SharedPrefsUtils.screenWidth, SharedPrefsUtils.screenHeight, SharedPrefsUtils.videoWidth, SharedPrefsUtils.videoHeight, SharedPrefsUtils.rotation);

        return NDKUtils.nativeAssembleDeltaInfoForUploadLog(DeviceFlags.debugMode, uploadText, packageName, seconds, "MegLiveStill 5.8.5A", phoneInfo, batteryInfo, svInfo, safeConfigBean);
    }

    /**
     * 获取网络类型
     * @return 1未知网络，2使用wifi，3使用移动网络
     */
    public static int getConnectionType() {
        // Uses the session singleton's context; Wi-Fi wins when both checks are true, and 1 is
        // returned when neither is.
        Context context = LivenessSession.SingletonHolder.INSTANCE.context;
        boolean wifi = DetectUtils.isWifi(context);
        boolean mobileData = DetectUtils.isMobileNetwork(context);
        int type = 1;
        if (wifi) {
            type = 2;
        } else if (mobileData) {
            type = 3;
        }
        return type;
    }

    /**
     * @return 白平衡开始上传信息
     */
    public static String assembleWhiteBalanceInfo() {
        // Gathers the same phone, battery, screen and safety data as assembleDeltaInfo, but no
        // per-frame state.
        PhoneInfo phoneInfo = getPhoneInfo();
        ScreenVideoInfo svInfo = new ScreenVideoInfo(SharedPrefsUtils.screenWidth, SharedPrefsUtils.screenHeight, SharedPrefsUtils.videoWidth, SharedPrefsUtils.videoHeight, SharedPrefsUtils.rotation);
        Context context = LivenessSession.SingletonHolder.INSTANCE.context;
        SafeConfigBean safeConfigBean = SafeConfigParser.safeConfig;
        DetectConfig config = DetectUtils.getDetectConfig(context);
        BatteryInfo batteryInfo = new BatteryInfo(ReflectiveDeviceBridge.getInstance().getChargingLevel(context), ReflectiveDeviceBridge.getInstance().isCharging(context), ReflectiveDeviceBridge.getInstance().getChargingType(context));
        // Token, config code, stored config and level, time in seconds, client label, connection
        // type and debug flag go into one parameter object; the connection type is always probed
        // here, unlike in assembleDeltaInfo.
        WhiteBalanceDeltaParams whiteBalanceDeltaParams = new WhiteBalanceDeltaParams(DetectUtils.getSdkToken(context), context.getPackageName(), config.code, (String) SharedPrefsUtils.get(context, "face_liveness_config", ""), (int) SharedPrefsUtils.get(context, "liveness_level", 0), System.currentTimeMillis() / 1000, "MegLiveStill 5.8.5A", getConnectionType(), DeviceFlags.debugMode);

        // The native result is returned as is.
        String whiteBalanceDeltaInfo = NDKUtils.nativeAssembleWhiteBalanceDeltaInfo(DeviceFlags.debugMode, whiteBalanceDeltaParams, phoneInfo, batteryInfo, svInfo, safeConfigBean);
        return whiteBalanceDeltaInfo;
    }
}
