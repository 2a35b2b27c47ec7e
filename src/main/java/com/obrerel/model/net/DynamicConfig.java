package com.obrerel.model.net;

import java.io.Serializable;

/**
 * Texts the server sends with a verification step: the button's text and the toast shown when
 * the code is sent.
 */
public class DynamicConfig implements Serializable {

    private String buttonText;
    private String toastText;

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getToastText() {
        return toastText;
    }

    public void setToastText(String toastText) {
        this.toastText = toastText;
    }
}
