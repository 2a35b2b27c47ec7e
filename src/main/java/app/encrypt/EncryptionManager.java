/*
 * Keeps one encryptor per app id and wraps a JSON event into an object with ekey, pkv and payload
 * when the config carries a public key whose algorithms a registered scheme supports. The chosen
 * scheme is cached in the instance and looked up again only when it no longer matches the key.
 * Each failure path, including an exception, returns the input object unchanged.
 */
package app.encrypt;

import android.text.TextUtils;

import cn.thinkingdata.analytics.TDConfig;
import cn.thinkingdata.analytics.encrypt.TDSecreteKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 加密管理类。
 *
 * 负责SDK上报数据的加密逻辑，支持多加密方案扩展。
 * <p>
 * 加密流程：
 * <ol>
 *   <li>从TDConfig获取TDSecreteKey公钥配置</li>
 *   <li>验证公钥配置是否有效</li>
 *   <li>根据公钥配置中的asymmetricEncryption与symmetricEncryption匹配对应的EncryptionScheme实现</li>
 *   <li>调用scheme.wrapKey()生成AES密钥并使用公钥加密</li>
 *   <li>调用scheme.encryptPayload()使用AES加密数据</li>
 * </ol>
 */
public class EncryptionManager {
    /**
     * Every access is made inside a synchronized block on the map itself.
     */
    private static final Map instances = new HashMap();

    private final TDConfig config;

    private final List<EncryptionScheme> schemes = new ArrayList<>();

    private EncryptionScheme scheme;

    private EncryptionManager(TDConfig config) {
        this.config = config;
        // The only scheme ever added, so only keys that name RSA and AES are encrypted.
        schemes.add(new DefaultEncryptionScheme());
    }

    /**
     * Returns null until getOrCreateInstance has run for appId.
     */
    public static EncryptionManager getInstance(String appId) {
        synchronized (instances) {
            return (EncryptionManager) instances.get(appId);
        }
    }

    /**
     * The config from the first caller for an app id is kept, and later configs for that id are
     * ignored.
     */
    public static EncryptionManager getOrCreateInstance(String appId, TDConfig config) {
        synchronized (instances) {
            EncryptionManager instance = (EncryptionManager) instances.get(appId);
            if (instance == null) {
                instance = new EncryptionManager(config);
                instances.put(appId, instance);
            }
            return instance;
        }
    }

    /**
     * 校验公钥配置或其中的公钥是否为空
     */
    private boolean isKeyInvalid(TDSecreteKey key) {
        return key == null || TextUtils.isEmpty(key.publicKey);
    }

    private boolean isSchemeInvalid(EncryptionScheme s) {
        return TextUtils.isEmpty(s.asymmetricAlgorithm()) || TextUtils.isEmpty(s.symmetricAlgorithm());
    }

    /**
     * 使用config中配置的公钥，加密数据JSONObject。
     */
    public JSONObject encrypt(JSONObject objectWithIdAndProps) {
        try {
            if (config == null) {
                return objectWithIdAndProps;
            }
            TDSecreteKey secretKey = config.getSecreteKey();
            if (isKeyInvalid(secretKey)) return objectWithIdAndProps;

            // When a key's algorithm names change, the cached scheme stops matching and is
            // replaced, possibly by null.
            if(!matchesScheme(scheme,secretKey)) {
                scheme = findScheme(secretKey);
            }
            if (scheme == null) return objectWithIdAndProps;

            String publicKey = secretKey.publicKey;
            // A key such as "EC:abc" is passed on as "abc", the text after the first colon.
            if (publicKey.startsWith("EC:")) {
                publicKey = publicKey.substring(publicKey.indexOf(":") + 1);
            }

            // wrapKey:生成AES密钥并用公钥加密
            String ekey = scheme.wrapKey(publicKey);
            // An empty or null wrapped key means wrapKey failed, so the event is returned
            // unencrypted.
            if (TextUtils.isEmpty(ekey)) {
                return objectWithIdAndProps;
            }
            // encryptedPayload:使用AES加密数据
            String encryptedPayload = scheme.encryptPayload(objectWithIdAndProps.toString());
            if (TextUtils.isEmpty(encryptedPayload)) {
                return objectWithIdAndProps;
            }

            // ekey and payload both come from the session key made in this call; pkv is the key's
            // version.
            JSONObject result = new JSONObject();
            result.put("ekey", ekey);
            result.put("pkv", secretKey.version);
            result.put("payload", encryptedPayload);
            return result;
        } catch (Exception e) {
            return objectWithIdAndProps;
        }
    }

    /**
     * Returns the first registered scheme that matches, or null.
     */
    EncryptionScheme findScheme(TDSecreteKey key) {
        if (isKeyInvalid(key)) return null;
        for (EncryptionScheme scheme : schemes) {
            if (scheme != null && matchesScheme(scheme, key)) {
                return scheme;
            }
        }
        return null;
    }

    /**
     * The key and scheme are checked first, and equals is called on the scheme's names, so a null
     * algorithm on the key just fails the match.
     */
    boolean matchesScheme(EncryptionScheme scheme, TDSecreteKey key) {
        return scheme != null && !isKeyInvalid(key) && !isSchemeInvalid(scheme) &&
                scheme.asymmetricAlgorithm().equals(key.asymmetricEncryption) &&  //非对称加密算法是否相同
                scheme.symmetricAlgorithm().equals(key.symmetricEncryption);      //对称加密算法是否相同
    }
}
