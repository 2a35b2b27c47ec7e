// Stand-in for the ThinkingData analytics SDK (cn.thinkingdata.android:ThinkingAnalyticsSDK), which no registry here
// serves: the configuration that carries the public key the app encrypts its events with.
package cn.thinkingdata.analytics.encrypt;

public class TDSecreteKey {
    public String publicKey;
    public int version;
    public String symmetricEncryption;
    public String asymmetricEncryption;
}
