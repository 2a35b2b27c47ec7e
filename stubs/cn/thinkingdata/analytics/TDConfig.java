// Stand-in for the ThinkingData analytics SDK (cn.thinkingdata.android:ThinkingAnalyticsSDK), which no registry here
// serves: the configuration that carries the public key the app encrypts its events with.
package cn.thinkingdata.analytics;

import cn.thinkingdata.analytics.encrypt.TDSecreteKey;

public class TDConfig {
    private TDSecreteKey secreteKey;

    public TDSecreteKey getSecreteKey() {
        return secreteKey;
    }
}
