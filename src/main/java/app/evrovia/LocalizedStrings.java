/*
 * Holds a fixed table of diagnosis report labels, each with a Chinese and an English text, built
 * once by the static initializer when the class is first used. lookup returns the English text of
 * a key, so the report is written in English; the Chinese texts are stored but not read here. Most
 * labels end in a colon and are joined directly to a value, while section headers end in a
 * newline.
 */
package app.evrovia;

import java.util.HashMap;
import java.util.Map;

public abstract class LocalizedStrings {
    /**
     * Raw map from key to LocalizedString. It is public and mutable, so entries put here by other
     * code would also be seen by lookup.
     */
    public static Map strings;

    private static class LocalizedString {
        public String chinese;
        public String english;

        public LocalizedString(String chinese, String english) {
            this.english = english;
            this.chinese = chinese;
        }
    }

    /**
     * An absent key maps to null, and reading english from null throws NullPointerException, which
     * the catch turns into an empty string. A misspelled key therefore yields an empty string in
     * the report instead of failing.
     */
    public static String lookup(String key) {
        try {
            return ((LocalizedString) strings.get(key)).english;
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // The typed local and the public raw field refer to the same map, so the puts below fill
        // strings.
        Map<String, LocalizedString> localizedStringMap = strings = new HashMap<>();

        localizedStringMap.put("start", new LocalizedString("诊断开始\n", "BEGIN - Diagnosing\n"));
        localizedStringMap.put("userId", new LocalizedString("用户ID：", "MeloID: "));
        localizedStringMap.put("tcpConn", new LocalizedString("Https 连接...\n", "Https connect...\n"));
        localizedStringMap.put("httpTest", new LocalizedString("Https 测试...\n", "Https Test...\n"));

        localizedStringMap.put("noLogin", new LocalizedString("未登录", "not login"));
        localizedStringMap.put("appVersion", new LocalizedString("App 版本：", "App Version: "));
        localizedStringMap.put("userAct", new LocalizedString("用户行为：", "User act: "));
        localizedStringMap.put("userTime", new LocalizedString("请求时间：", "Request time: "));
        localizedStringMap.put("userUrl", new LocalizedString("请求链接：", "Request url: "));
        localizedStringMap.put("userMsg", new LocalizedString("错误信息：", "Request error msg: "));

        localizedStringMap.put("deviceInfo", new LocalizedString("设备信息\n", "Device info\n"));
        // The English deviceId label ends in a colon rather than a newline, so in the report the
        // device id follows it on the same line.
        localizedStringMap.put("deviceId", new LocalizedString("设备ID\n", "DeviceID："));

        localizedStringMap.put("deviceModel", new LocalizedString("机器类型：", "Device model: "));
        localizedStringMap.put("systemVersion", new LocalizedString("系统版本：", "System version: "));
        localizedStringMap.put("countryCode", new LocalizedString("国家码：", "Country code: "));

        localizedStringMap.put("localDiagnosis", new LocalizedString("本地网络诊断\n", "Local network diagnosis\n"));

        localizedStringMap.put("netConnect", new LocalizedString("是否已联网：", "Network connect: "));
        localizedStringMap.put("netConnected", new LocalizedString("已联网", "connected"));
        localizedStringMap.put("netNotConnected", new LocalizedString("未联网", "not connected"));

        localizedStringMap.put("networkType", new LocalizedString("当前联网类型：", "Network type: "));
        localizedStringMap.put("opInfo", new LocalizedString("运营商信息：", "Operator info: "));

        localizedStringMap.put("localIP", new LocalizedString("本地IP：", "Local IP: "));
        localizedStringMap.put("localDNS", new LocalizedString("本地DNS：", "Local DNS: "));
        localizedStringMap.put("publicIP", new LocalizedString("外网IP：", "Public IP: "));

        localizedStringMap.put("diagnosisDomain", new LocalizedString("诊断域名：", "Diagnosis domain: "));
        localizedStringMap.put("dnsParse", new LocalizedString("DNS解析结果：", "DNS parse result: "));

        localizedStringMap.put("pingTesting", new LocalizedString("ping连接性测试...\n", "Ping testing...\n"));
        localizedStringMap.put("tracerouteTesting", new LocalizedString("traceroute测试 开始\n", "BEGIN - Traceroute\n"));
        localizedStringMap.put("tracerouteTestingEnd", new LocalizedString("traceroute测试 结束\n", "END - Traceroute\n"));
        localizedStringMap.put("diagnosisCompleted", new LocalizedString("诊断结束", "END - Diagnosing"));
        // The English text ends in a newline, which the storage section of NetDiagnosis relies on
        // to start its entries on their own line.
        localizedStringMap.put("storageDiagnosis", new LocalizedString("存储诊断", "Storage diagnosis\n"));
        localizedStringMap.put("downloadDiagnosis", new LocalizedString("下载测试...", "Download diagnosis...\n"));
        localizedStringMap.put("diagnosisVersion", new LocalizedString("诊断版本：", "Diagnosis Version："));

    }
}
