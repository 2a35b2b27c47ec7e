package com.obrerel.model.net;

import java.io.Serializable;

/**
 * The versions of the user agreement (EULA) and the privacy policy, and which of them changed:
 * "EULA", "PRIVACY", "BOTH" or "NONE".
 */
public class TermsInfo implements Serializable {
    private int eulaVersion;
    private int privacyPolicyVersion;
    private String type;

    public int getEulaVersion() {
        return eulaVersion;
    }

    public void setEulaVersion(int eulaVersion) {
        this.eulaVersion = eulaVersion;
    }

    public int getPrivacyPolicyVersion() {
        return privacyPolicyVersion;
    }

    public void setPrivacyPolicyVersion(int privacyPolicyVersion) {
        this.privacyPolicyVersion = privacyPolicyVersion;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
